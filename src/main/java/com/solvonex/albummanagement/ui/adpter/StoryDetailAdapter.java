/*
 * Shows a list of AlbumBean items in a grid. Position 0 is a full-width header, beans with an
 * empty path are full-width title rows (day headings, or native ad slots when isAd is set), and
 * the rest are photo or video cells. Selection state lives on the beans: isChoose is 0 when the
 * overlay is hidden, 1 when selected and 2 when unselected, and title beans carry the
 * isChooseOneDay flag. Click listeners change the beans and call setSelectIconStatus to keep each
 * day title in step. They then notify the adapter with a "haha" payload and post a
 * ChangeMainTitleEvent on EventBus.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.corebase.BaseRecyclerAdapter;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.ui.activity.PlayPhotoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class StoryDetailAdapter extends BaseRecyclerAdapter<AlbumBean, RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType. Header and title rows also get a span of 3 in
     * the span lookup.
     */
    private final int TYPE_HEAD = 2;
    private final int TYPE_TITLE = 0;
    private final int TYPE_CONTENT = 1;

    private LayoutInflater inflater;

    /**
     * These formatters are fixed to Locale.US and give the month name, the two-digit day and the
     * four-digit year for the day-title text.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("MMMM", Locale.US);
    private SimpleDateFormat sf1 = new SimpleDateFormat("dd", Locale.US);
    private SimpleDateFormat sf2 = new SimpleDateFormat("yyyy", Locale.US);

    /**
     * This is the same list passed to the base class, cast to ArrayList, so a caller passing
     * another List type gets a ClassCastException. All listeners index into it by position.
     */
    private ArrayList<AlbumBean> datas;
    private Context context;

    public StoryDetailAdapter(Context context, List<AlbumBean> datas) {
        super(context, datas);
        this.context = context;
        this.datas = (ArrayList<AlbumBean>) datas;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 inflates the header, type 0 the title/ad row, and any other value the photo cell.
        return viewType == TYPE_HEAD ? new HeadViewHolder(inflater.inflate(R.layout.item_story_detail_header, parent, false)) : viewType == TYPE_TITLE ? new TitleViewHolder(inflater.inflate(R.layout.item_photo_main_title, parent, false)) : new ContentViewHolder(inflater.inflate(R.layout.item_photo_main_content, parent, false));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A GridLayoutManager must already be set. Another manager type makes the cast throw, and
        // a null manager makes the next call throw NullPointerException.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = getItemViewType(position);
                // Header and title rows take 3 spans, so in a three-column grid each title starts
                // its own row and the cells below it fill three per row.
                return viewType == TYPE_HEAD || viewType == TYPE_TITLE ? 3 : 1;
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * 需要检查item的position
     *
     * @param holder   ViewHolder
     * @param position 注意此处的position是AdapterPosition
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bean is read before the view-type check, so position must be a valid index into
        // datas.
        AlbumBean albumBean = datas.get(position);
        // View types are recomputed from position and path for each branch, matching
        // onCreateViewHolder, so each cast lands on the holder class created for that type.
        if (getItemViewType(position) == TYPE_HEAD) {
            ((HeadViewHolder) holder).type.setText(albumBean.getTitle());
            ((HeadViewHolder) holder).type.setVisibility(TextUtils.isEmpty(albumBean.getTitle()) ? View.GONE : View.VISIBLE);
            ((HeadViewHolder) holder).dateDuration.setText(albumBean.getAddDate());
            // When there is no title line, the date is enlarged to 20sp; with a title it is 15sp.
            if (TextUtils.isEmpty(albumBean.getTitle())) {
                ((HeadViewHolder) holder).dateDuration.setTextSize(20f);
            } else {
                ((HeadViewHolder) holder).dateDuration.setTextSize(15f);
            }

            // 图片
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.iv_moren)
                    .placeholder(R.drawable.iv_moren);
            Glide.with(context).
                    load(albumBean.getPath())
                    .apply(options)
                    .into(((HeadViewHolder) holder).mIvBg);
            ((HeadViewHolder) holder).ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Firebase.getInstance(App.getInstance()).logEvent("Store页面", "照片播放");
                    // The whole list goes to the player, including the header bean and the title
                    // beans.
                    PlayPhotoActivity.startActivity(context, datas);
                }
            });
        } else if (getItemViewType(position) == TYPE_TITLE) {
            // Ad beans reuse the title layout: the ad frame is shown, the date/select row is
            // hidden, and a native ad is loaded into the frame.
            if (albumBean.isAd()) {
                ((TitleViewHolder) holder).ad.setVisibility(View.VISIBLE);
                ((TitleViewHolder) holder).content.setVisibility(View.GONE);
                AdsUtils.loadNativeNoAnm(((TitleViewHolder) holder).ad.getContext(),
                        ((TitleViewHolder) holder).ad, "photo_n", 0, AdsUtils.NATIVE_180);
            } else {
                // 标题头部
                ((TitleViewHolder) holder).ad.setVisibility(View.GONE);
                ((TitleViewHolder) holder).content.setVisibility(View.VISIBLE);
                // The text is weekday + ", " + month name + " " + two-digit day + ", " +
                // four-digit year, with the weekday taken from TimeUtils.getUSWeek.
                Date date = SortDataByDate.string2Date(albumBean.getAddDate());
                String nowDate = (TimeUtils.getUSWeek(date) + ",") + " " + (sf.format(date));
                nowDate = nowDate + " " + sf1.format(date);
                nowDate = nowDate + "," + " " + sf2.format(date);
                ((TitleViewHolder) holder).data.setText(nowDate);
                ((TitleViewHolder) holder).select.setOnClickListener(new ChooseOnDayClickListener(position));
                // The button offers "unselect" while the whole day is marked selected, and
                // "select" otherwise.
                if (albumBean.isChooseOneDay()) {
                    ((TitleViewHolder) holder).select.setText(R.string.unselect);
                } else {
                    ((TitleViewHolder) holder).select.setText(R.string.select);
                }

            }
        } else if (getItemViewType(position) == TYPE_CONTENT) {
            // isChoose 0 hides the overlay. 1 shows the selected icon and 2 the unselected icon.
            // Any other value leaves the overlay as the recycled view last had it.
            if (albumBean.getIsChoose() == 0) {
                ((ContentViewHolder) holder).flSelect.setVisibility(View.GONE);
            } else if (albumBean.getIsChoose() == 1) {
                ((ContentViewHolder) holder).flSelect.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).ivSelect.setImageResource(R.drawable.photo_select);
            } else if (albumBean.getIsChoose() == 2) {
                ((ContentViewHolder) holder).flSelect.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).ivSelect.setImageResource(R.drawable.photo_notselect);
            }
            String path = albumBean.getPath();
            if (!TextUtils.isEmpty(path)) {
                // Flag 0 loads a still image. Flag 1 also shows the video marker and a duration
                // formatted by string2Duration. Other flags load nothing into the cell.
                if (albumBean.getFlag() == 0) {
                    ((ContentViewHolder) holder).isVideo.setVisibility(View.GONE);
                    ((ContentViewHolder) holder).duration.setVisibility(View.GONE);
                    // 图片
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.iv_moren)
                            .placeholder(R.drawable.iv_moren);
                    Glide.with(context).
                            load(path)
                            .apply(options)
                            .into(((ContentViewHolder) holder).iv);

                } else if (albumBean.getFlag() == 1) {
                    ((ContentViewHolder) holder).isVideo.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).duration.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).duration.setText(SortDataByDate.string2Duration(albumBean.getDuration()));
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.iv_moren)
                            .placeholder(R.drawable.iv_moren);
                    Glide.with(context).
                            load(path)
                            .apply(options)
                            .into(((ContentViewHolder) holder).iv);
                }
            }
            // Listeners use the holder's current adapter position. They are not attached while the
            // holder has no position (NO_POSITION).
            final int position1 = holder.getAdapterPosition();
            if (position1 != RecyclerView.NO_POSITION) {
                holder.itemView.setOnLongClickListener(new LongClickListener(position1));
                ((ContentViewHolder) holder).flSelect.setOnClickListener(new ItemChooseClickListener(position1));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // The click re-reads the bean at the captured position and hands its
                            // path to the registered listener, if there is one.
                            onItemClickListener.onClick(v, datas.get(position1).getPath());
                        }
                    }
                });
            }
        }
    }

    /**
     * Gives 30 ms of vibration as long-press feedback. The Android vibrate permission is needed
     * for this call.
     */
    private void playVibration() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(30);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever its bean holds. After that, a null or empty
        // path marks a title or ad row, and anything else a cell.
        String path = datas.get(position).getPath();
        return position == 0 ? TYPE_HEAD : TextUtils.isEmpty(path) ? TYPE_TITLE : TYPE_CONTENT;
    }

    /**
     * Counts beans whose isChoose is 1, skipping ad beans.
     */
    public int getSelectCount() {
        int count = 0;
        for (AlbumBean albumBean : datas) {
            if (albumBean.getIsChoose() == 1 && !albumBean.isAd()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor through the matching ViewBinding
     * class.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bg)
        ImageView mIvBg;
        @BindView(R.id.tv_item_story_detail_header_type)
        TextView type;
        @BindView(R.id.tv_item_story_detail_header_date)
        TextView dateDuration;
        @BindView(R.id.iv_play)
        ImageView ivPlay;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds three included sub-layouts as plain views. All three ids must be present in the item
     * view or binding throws.
     */
    public class ThreeGViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.include_story_detail_one)
        View one;
        @BindView(R.id.include_story_detail_two)
        View two;
        @BindView(R.id.include_story_detail_three)
        View three;

        public ThreeGViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The same layout serves both day titles and ad slots; onBindViewHolder shows either content
     * or ad.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_photo_main_title_date)
        TextView data;
        @BindView(R.id.tv_item_photo_main_title_select)
        TextView select;
        @BindView(R.id.title_content)
        LinearLayout content;
        @BindView(R.id.title_ad)
        FrameLayout ad;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The cell shows a thumbnail, a video marker with duration, and a selection overlay with its
     * icon.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_photo)
        ImageView iv;
        @BindView(R.id.iv_item_photo_main_is_video_tip)
        ImageView isVideo;
        @BindView(R.id.tv_item_photo_main_video_duration)
        TextView duration;
        @BindView(R.id.fl_item_photo_main_select)
        FrameLayout flSelect;
        @BindView(R.id.iv_item_photo_main_select)
        ImageView ivSelect;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 设置选中状态
     *
     * @param status
     */
    private void setSelectIconStatus(boolean status, int pos) {
        //获取当前下标的title下标
        int index = pos;
        // Walks backward from pos past photo and ad beans to the nearest bean with a null path
        // that is not an ad, and treats it as the day's title. Example: titles at 1 and 5 with
        // photos at 2 to 4; for pos 3, the walk steps to 2, then to 1, and stops there.
        while (index < datas.size()) {
            AlbumBean albumBean = datas.get(index);
            if (albumBean.getPath() != null || albumBean.isAd()) {
                index--;
            } else {
                break;
            }
        }
        // The old flag is read so the title is changed and rebound only when its state actually
        // flips.
        boolean oldStatus = datas.get(index).isChooseOneDay();
        if (status) {//当前item被选中
            if (!oldStatus) {//原来不是全选状态
                //判断是不是当前天的内容都选中
                int index2 = index + 1;
                while (index2 < datas.size()) {
                    AlbumBean albumBean = datas.get(index2);
                    if (albumBean.getPath() != null || albumBean.isAd()) {
                        if (!albumBean.isAd() && albumBean.getIsChoose() != 1) {
                            break;
                        }
                        index2++;
                    } else {
                        break;
                    }
                }
                // The day counts as fully selected only if the scan ended on the next null-path
                // title or at the end of the list.
                if (index2 >= datas.size() || datas.get(index2).getPath() == null) {//当天都选中
                    datas.get(index).setChooseOneDay(true);
                    // Only the title row is rebound, so its select/unselect text refreshes.
                    notifyItemChanged(index, "haha");
                }
            }
        } else {//当前item取消选中
            // Any unselect inside a fully selected day clears the title flag without rescanning
            // the day.
            if (oldStatus) {
                datas.get(index).setChooseOneDay(false);
                notifyItemChanged(index, "haha");
            }
        }
    }

    private int getCountFromCurrentDay(int pos) {
        int index = pos;
        int count = 0;
        // Counts non-null-path beans forward from pos, then backward from pos, until a null-path
        // bean is met. pos is counted in both passes, hence the final minus one. Example: titles
        // at 1 and 5, pos 3: forward counts 3 and 4, backward counts 3 and 2, and 4 - 1 = 3 photos
        // in the day.
        while (index < datas.size()) {
            AlbumBean albumBean = datas.get(index);
            if (albumBean.getPath() != null) {
                //不是title
                count++;
                index++;
            } else {
                //遇到新的title
                break;
            }
        }
        //判断头部的情况
        index = pos;
        while (index < datas.size()) {
            AlbumBean albumBean = datas.get(index);
            if (albumBean.getPath() != null) {
                index--;
                count++;
            } else {
                break;
            }
        }
        return count - 1;
    }

    private int getOrderFromCurrentDay(int pos) {
        int index = pos;
        int order = 0;
        // Returns the 1-based place of pos within its day by counting non-null-path beans back to
        // the previous title. Example: title at 1, pos 3 counts 3 and 2, giving 2. A pos that is
        // itself a title gives 0.
        while (index >= 0) {
            AlbumBean albumBean = datas.get(index);
            if (albumBean.getPath() != null) {
                //不是title
                index--;
                order++;
            } else {
                //遇到新的title
                break;
            }
        }
        return order;
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped cell view and the path of that cell's bean.
         */
        void onClick(View view, String path);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Sets every bean with a non-null path to 1, including the header bean if its path is set.
     * Day-title flags are left as they are, and every row is rebound.
     */
    public void selectAllItem() {
        for (AlbumBean albumBean : datas) {
            if (albumBean.getPath() != null) {
                albumBean.setIsChoose(1);
            }
        }
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    /**
     * Marks every bean with a non-null path as unselected (2), keeping overlays visible, and
     * rebinds all rows.
     */
    public void unSelectAllItem() {

        for (AlbumBean albumBean : datas) {
            if (albumBean.getPath() != null) {
                albumBean.setIsChoose(2);
            }
        }
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    /**
     * Sets photo beans to 0 so their overlays hide, and clears the day flag on every null-path
     * bean.
     */
    public void resetAllItem() {
        for (AlbumBean albumBean : datas) {
            if (albumBean.getPath() != null) {
                albumBean.setIsChoose(0);
            } else {
                albumBean.setChooseOneDay(false);
            }
        }
        notifyItemRangeChanged(0, datas.size(), "haha"); //更改部分页面
    }

    private class ItemChooseClickListener implements View.OnClickListener {
        int position;

        public ItemChooseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            AlbumBean albumBean = datas.get(position);
            // The tap toggles only between 1 and 2. A bean at 0 is left unchanged but is still
            // rebound, and the event is still posted.
            int type = albumBean.getIsChoose();
            if (type == 1) {
                albumBean.setIsChoose(2);
                //遍历所有的数据，看是否同一天有遗漏没选中的item
                setSelectIconStatus(false, position);
            } else if (type == 2) {
                albumBean.setIsChoose(1);
                //遍历所有的数据，看是否同一天都已经选中了，来确定title的全选按钮状态
                setSelectIconStatus(true, position);
            }
            notifyItemChanged(position, "haha");
            EventBus.getDefault().post(new ChangeMainTitleEvent(9, -1));
        }
    }

    private class LongClickListener implements View.OnLongClickListener {
        int position;

        public LongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press sets the pressed bean to 1 and every other bean to 2, including the
            // header and title beans.
            playVibration();
            for (int i = 0; i < datas.size(); i++) {
                AlbumBean albumBean = datas.get(i);
                if (i == position) {
                    //长按的item
                    albumBean.setIsChoose(1);
                } else {
                    albumBean.setIsChoose(2);
                    //遍历所有的数据，看是否同一天有遗漏没选中的item
                    setSelectIconStatus(true, position);
                }
            }
            // All rows are rebound because every bean may have changed.
            notifyDataSetChanged();
            ChangeMainTitleEvent changeMainTitleEvent = new ChangeMainTitleEvent(0, 1);
            // Returning true consumes the long press, so it is not also handled as an ordinary
            // press.
            EventBus.getDefault().post(changeMainTitleEvent);
            // Returning true consumes the long press, so the itemView click listener does not
            // also fire when the finger lifts.
            return true;
        }
    }

    /**
     * 判断是否有item处于flag对应的选择状态
     *
     * @param flag
     */

    private boolean getSelectCount(int flag) {

        int selectNum = 0;
        boolean isSelect;
        for (AlbumBean albumBean : datas) {
            // The first bean is excluded by identity, and only beans with a non-null path are
            // compared with flag.
            if (albumBean != datas.get(0) && albumBean.getPath() != null && albumBean.getIsChoose() == flag) {
                selectNum++;
            }
        }

        // The result is true if at least one matching bean was found.
        if (selectNum > 0) {
            isSelect = true;
        } else {
            isSelect = false;
        }
        return isSelect;
    }


    private class ChooseOnDayClickListener implements View.OnClickListener {
        int position;
        /**
         * index keeps its value between clicks and ends one past the last bean of the day that was
         * processed.
         */
        int index;

        public ChooseOnDayClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            //某一天的全选按钮
            if (datas.get(position).isChooseOneDay()) {
                //设置为取消状态
                //取消的时候应该把整天的item都取消
                index = position;
                index++;
                // Starting after the title, walks photo and ad beans until the next plain title or
                // the end of the list. Deselecting a day sets its beans to 0, which hides their
                // overlays, not to 2.
                while (index < datas.size()) {
                    if (datas.get(index).getPath() != null || datas.get(index).isAd()) {
                        datas.get(index).setIsChoose(0);
                        index++;
                    } else {
                        break;
                    }
                }
                datas.get(position).setChooseOneDay(false);
                // The rebound range is the title plus its day: index - position rows from
                // position. Example: title at 5, beans at 6 to 8, and the next title at 9 give 4
                // rows.
                notifyItemRangeChanged(position, index - position, "haha");
            } else {
                //设置成全选状态
                index = position;
                index++;
                while (index < datas.size()) {
                    if (datas.get(index).getPath() != null || datas.get(index).isAd()) {
                        // Selecting a whole day sets each bean, ad beans included, to 1.
                        datas.get(index).setIsChoose(1);
                        index++;
                    } else {
                        break;
                    }
                }
                datas.get(position).setChooseOneDay(true);
                notifyItemRangeChanged(position, index - position, "haha");
            }
            // Posts code 5 with 0 when any non-header bean with a path is at 1 or 2, and code 5
            // with 1 otherwise.
            if (getSelectCount(1) || getSelectCount(2)) {
                ChangeMainTitleEvent changeMainTitleEvent = new ChangeMainTitleEvent(5, 0);
                EventBus.getDefault().post(changeMainTitleEvent);
            } else {
                ChangeMainTitleEvent changeMainTitleEvent = new ChangeMainTitleEvent(5, 1);
                EventBus.getDefault().post(changeMainTitleEvent);
            }
        }
    }
}
