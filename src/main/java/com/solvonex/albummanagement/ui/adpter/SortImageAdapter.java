/*
 * Feeds a RecyclerView grid of photos and videos grouped under date header rows, and tracks a
 * multi-select mode in the shared AlbumBean list. A row with an empty path is a header spanning
 * three columns, which shows an ad instead when isAd is set; other rows are one-column cells. Each
 * bean's isChoose is 0 when selection mode is off, 1 when selected and 2 when shown unselected,
 * and headers also keep an isChooseOneDay flag. Long click enters selection mode, header and cell
 * clicks change these states, setSelectIconStatus keeps the header flag in step, and each change
 * posts an EventBus event whose class depends on type.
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
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.corebase.BaseRecyclerAdapter;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.RecentDeleteEvent;
import com.solvonex.albummanagement.loader.SortDataByDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SortImageAdapter extends BaseRecyclerAdapter<AlbumBean, RecyclerView.ViewHolder> {
    /**
     * These are the values getItemViewType returns; the span lookup compares against the literal
     * 0, so TYPE_TITLE must stay 0.
     */
    private final int TYPE_TITLE = 0;
    private final int TYPE_CONTENT = 1;
    private Context context;
    /**
     * While true, each bound content cell gets a LongClickListener; holders bound earlier keep
     * theirs after setIsLong(false).
     */
    private boolean isLongClick = true;
    /**
     * The same list object passed to the constructor, cast rather than copied, so state changes
     * made here are seen by whoever holds that list.
     */
    private ArrayList<AlbumBean> datas;
    private OnItemClickListener onItemClickListener;
    /**
     * 1 routes every event as a RecentDeleteEvent, any other value as a ChangeMainTitleEvent.
     */
    private int type = 0; //默认主界面

    public void setType(int type) {
        this.type = type;
    }

    public SortImageAdapter(Context context, List<AlbumBean> data) {
        super(context, data);
        this.context = context;
        // The cast requires data to be an ArrayList; any other List implementation throws
        // ClassCastException here.
        datas = (ArrayList<AlbumBean>) data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_TITLE) {
            view = LayoutInflater.from(context).inflate(R.layout.item_photo_main_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == TYPE_CONTENT) {
            view = LayoutInflater.from(context).inflate(R.layout.item_photo_main_content, parent, false);
            return new ContentViewHolder(view);
        } else {
            // Unknown view types, such as the -1 returned for a position past the end of datas,
            // get an empty placeholder view.
            return new RecyclerView.ViewHolder(new View(context)) {
            };
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView must already use a GridLayoutManager, otherwise this cast fails.
        final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take three spans and every other type one span, so with three columns a
                // header fills its own row.
                return getItemViewType(position) == 0 ? 3 : 1;
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        AlbumBean albumBean = datas.get(position);
        if (getItemViewType(position) == TYPE_TITLE) {
            // An ad header hides the date content and loads a native ad into the ad container on
            // each bind.
            if (albumBean.isAd()) {
                ((TitleViewHolder) holder).ad.setVisibility(View.VISIBLE);
                ((TitleViewHolder) holder).content.setVisibility(View.GONE);
                AdsUtils.loadNativeNoAnm(((TitleViewHolder) holder).ad.getContext(), ((TitleViewHolder) holder).ad, "photo_n", 0, AdsUtils.NATIVE_180);
            } else {
                // The header's own isChoose decides whether the select text shows, so long click
                // setting headers to 2 reveals it.
                if (albumBean.getIsChoose() == 0) {
                    ((TitleViewHolder) holder).select.setVisibility(View.GONE);
                } else {
                    ((TitleViewHolder) holder).select.setVisibility(View.VISIBLE);
                }
                ((TitleViewHolder) holder).ad.setVisibility(View.GONE);
                ((TitleViewHolder) holder).content.setVisibility(View.VISIBLE);
                String time = albumBean.getAddDate();
                Date date = SortDataByDate.string2Date(time);
                // Joins the TimeUtils.getUSWeek string, a comma, the full month name, the
                // two-digit day, a comma and the four-digit year, all formatted in the US locale.
                String format = TimeUtils.getUSWeek(date) + "," + sf.format(date) + " " + sf1.format(date) + "," + sf2.format(date);
                ((TitleViewHolder) holder).data.setText(format);
                ((TitleViewHolder) holder).select.setOnClickListener(new ChooseOnDayClickListener(position));
                if (albumBean.isChooseOneDay()) {
                    ((TitleViewHolder) holder).select.setText(R.string.unselect);
                } else {
                    ((TitleViewHolder) holder).select.setText(R.string.select);
                }
            }
        } else if (getItemViewType(position) == TYPE_CONTENT) {
            // State 0 hides the selection frame, 1 shows the selected icon and 2 the unselected
            // icon; any other value leaves the frame as the recycled holder had it.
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
            // Rows with an empty path get no image, video mark or cloud icon update and keep what
            // the recycled holder showed.
            if (!TextUtils.isEmpty(path)) {
                // flag 0 is shown as a still image with the video mark and duration hidden; flag 1
                // shows both and formats the duration string.
                if (albumBean.getFlag() == 0) {
                    ((ContentViewHolder) holder).isVideo.setVisibility(View.GONE);
                    ((ContentViewHolder) holder).duration.setVisibility(View.GONE);
                    Glide.with(context).load(path).into(((ContentViewHolder) holder).iv);
                } else if (albumBean.getFlag() == 1) {
                    ((ContentViewHolder) holder).isVideo.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).duration.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).duration.setText(SortDataByDate.string2Duration(albumBean.getDuration()));
                    Glide.with(context).load(path).into(((ContentViewHolder) holder).iv);
                }
                // A database query runs on every bind to decide whether the cloud mark shows for
                // this path.
                if (DBManagerClassifiy.getInstance(context).queryFileIsUpload(path)) {
                    ((ContentViewHolder) holder).ivCloud.setVisibility(View.VISIBLE);
                } else {
                    ((ContentViewHolder) holder).ivCloud.setVisibility(View.GONE);
                }

            }
            if (isLongClick) {
                holder.itemView.setOnLongClickListener(new LongClickListener(position));
            }
            ((ContentViewHolder) holder).flSelect.setOnClickListener(new ItemChooseClickListener(position));
            // The position is stored as a tag and read back at click time, then checked against
            // the current list size before its path is passed on.
            holder.itemView.setTag(R.id.pos, position);
            holder.itemView.setOnClickListener((view -> {
                if (onItemClickListener != null) {
                    int pos = (int) view.getTag(R.id.pos);
                    if (pos >= 0 && pos < datas.size()) {
                        onItemClickListener.onClick(view, datas.get(pos).getPath());
                    }
                }
            }));
        }
    }


    //设置长按
    public void setIsLong(boolean isLong) {
        this.isLongClick = isLong;
    }

    public void onLongClick_postion(View view, int position) {
        // Runs the same long-click logic as a press on the row at position, including the
        // vibration and the event.
        new LongClickListener(position).onLongClick(view);
    }

    //长按事件
    private class LongClickListener implements View.OnLongClickListener {
        int position;

        public LongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            // Vibration runs before the bounds check, so an out-of-range position still vibrates
            // and then returns false with no state changed.
            playVibration();
            for (int i = 0; i < datas.size(); i++) {
                AlbumBean albumBean = datas.get(i);
                if (position < 0 || position >= datas.size())
                    return false;
                // Every row, headers included, enters selection mode: the pressed row becomes 1
                // and the rest 2. setSelectIconStatus is called with the pressed position for each
                // other row and may mark the pressed row's header as a fully chosen day.
                if (i == position) {
                    albumBean.setIsChoose(1);
                } else {
                    albumBean.setIsChoose(2);
                    setSelectIconStatus(true, position);
                }
            }
            // The whole data set is redrawn because any row's state may have changed.
            notifyDataSetChanged();
            if (type == 1) {
                EventBus.getDefault().post(new RecentDeleteEvent(1));
            } else {
                EventBus.getDefault().post(new ChangeMainTitleEvent(0, 1));
            }
            // Returns true, so the long click is reported as consumed.
            return true;
        }
    }

    //选择一天事件
    private class ChooseOnDayClickListener implements View.OnClickListener {
        int position;

        public ChooseOnDayClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            int size;
            // position is the header; the loop walks the following rows until the first row with a
            // null path that is not an ad, or the list end. For a header at 4 with cells 5 to 7
            // and another header at 8, size ends at 8 and rows 4 to 7 are refreshed.
            if (datas.get(position).isChooseOneDay()) {
                size = position;
                size++;
                while (size < datas.size()&&(datas.get(size).getPath()!=null||datas.get(size).isAd())) {
                    // Unchecking a day sets its rows to 0, which hides their selection frames
                    // instead of showing them unselected.
                    datas.get(size).setIsChoose(0);
                    size++;
                }
                datas.get(position).setChooseOneDay(false);
                notifyItemRangeChanged(position, size - position, "haha");
            } else {
                size = position;
                size++;
                while (size < datas.size()&&(datas.get(size).getPath()!=null||datas.get(size).isAd())) {
                    // Checking a day sets every cell and ad row in that day to 1.
                    datas.get(size).setIsChoose(1);
                    size++;
                }
                datas.get(position).setChooseOneDay(true);
                notifyItemRangeChanged(position, size - position, "haha");
            }
            // Reports 1 when no row is in state 1 or 2, meaning selection mode has ended, and 0
            // otherwise. This is the only event posted after a deselect.
            if (!getSelectCount(1) && !getSelectCount(2)) {
                if (SortImageAdapter.this.type == 1) {
                    EventBus.getDefault().post(new RecentDeleteEvent(2, 1));
                } else {
                    EventBus.getDefault().post(new ChangeMainTitleEvent(5, 1));
                }
            } else {
                if (SortImageAdapter.this.type == 1) {
                    EventBus.getDefault().post(new RecentDeleteEvent(2, 0));
                } else {
                    EventBus.getDefault().post(new ChangeMainTitleEvent(5, 0));
                }
            }
        }
    }

    //item选择
    private class ItemChooseClickListener implements View.OnClickListener {
        int position;

        public ItemChooseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // A row in state 0 stays unchanged but is still refreshed and still posts an event.
            AlbumBean bean = datas.get(position);
            int isChoose = bean.getIsChoose();
            if (isChoose == 1) {
                bean.setIsChoose(2);
                // Passing the row's position lets setSelectIconStatus find the header above it and
                // update that day's flag.
                setSelectIconStatus(false, position);
            } else if (isChoose == 2) {
                bean.setIsChoose(1);
                setSelectIconStatus(true, position);
            }
            notifyItemChanged(position, "haha");
            if (SortImageAdapter.this.type == 1) {
                EventBus.getDefault().post(new RecentDeleteEvent(3));
            } else {
                EventBus.getDefault().post(new ChangeMainTitleEvent(9));
            }
        }
    }

    /**
     * 震动
     */
    private void playVibration() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Gives a 30 millisecond pulse; the app needs the VIBRATE permission for this call.
        vibrator.vibrate(30);
    }

    /**
     * SimpleDateFormat is not thread-safe, so these shared formatters suit only binding on the UI
     * thread.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("MMMM", Locale.US);
    private SimpleDateFormat sf1 = new SimpleDateFormat("dd", Locale.US);
    private SimpleDateFormat sf2 = new SimpleDateFormat("yyyy", Locale.US);

    @Override
    public int getItemViewType(int position) {
        // Positions past the end return -1, which onCreateViewHolder maps to a blank placeholder.
        if (position >= datas.size())
            return -1;
        // A null or empty path marks a header, including headers used as ad slots.
        if (TextUtils.isEmpty(datas.get(position).getPath())) {
            return TYPE_TITLE;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * 获取选中的条目个数
     */
    public int getSelectCount() {
        // Counts rows in state 1 that are not ads; unlike the private getSelectCount(int), it does
        // not check the path.
        int temp = 0;
        for (AlbumBean albumBean : datas) {
            if (albumBean.getIsChoose() == 1) { // 选中的容器中去除广告
                if (!albumBean.isAd()) {
                    temp++;
                }
            }
        }
        return temp;
    }

    //选择所有的
    public void selectAllItem() {
        // Only rows with a non-null path become selected; header day flags stay as they were, then
        // the whole list is refreshed.
        for (AlbumBean bean : datas) {
            if (bean.getPath() != null)
                bean.setIsChoose(1);
        }
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    //取消所有的
    public void unSelectAllItem() {
        // Rows with a non-null path become 2, so the grid stays in selection mode with nothing
        // chosen.
        for (AlbumBean bean : datas)
            if (bean.getPath() != null)
                bean.setIsChoose(2);
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    //重置
    public void resetAllItem() {
        // Rows with a path leave selection mode; rows with a null path only lose their day flag.
        for (AlbumBean bean : datas)
            if (bean.getPath() != null)
                bean.setIsChoose(0);
            else bean.setChooseOneDay(false);
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    //获取所有选中的条目
    public List<AlbumBean> getSelectedItems() {
        // Collects the same rows that getSelectCount() counts, in list order.
        List<AlbumBean> selected = new ArrayList<>();
        for (AlbumBean bean : datas) {
            if (bean.getIsChoose() == 1 && !bean.isAd()) {
                selected.add(bean);
            }
        }
        return selected;
    }

    /**
     * The adapter toggles content and ad between GONE and VISIBLE to switch this row between a
     * date header and an ad.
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
        @BindView(R.id.iv_cloud_drived)
        ImageView ivCloud;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * 控制修改title
     */
    private void setSelectIconStatus(boolean isChoose, int pos) {
        // -1 stands for no row and is ignored.
        if (pos == -1)
            return;
        int temp = pos;
        // Walks back from pos to the nearest header, meaning a row with a null path that is not an
        // ad.
        while (temp >= 0)
            if (datas.get(temp).getPath() == null && !datas.get(temp).isAd()) {
                break;
            } else {
                temp--;
            }
        boolean chooseOneDay = datas.get(temp).isChooseOneDay();
        if (isChoose) { // 选中
            if (!chooseOneDay) {
                // The day is marked chosen only when the forward scan reaches the next title or the
                // end of the list and
                // every row before it is in state 1.
                int size = temp + 1;
                while (size < datas.size() && (datas.get(size).getPath() != null || datas.get(size).isAd())) {
                    if (datas.get(size).isAd() || datas.get(size).getIsChoose() == 1) {
                        size++;
                        continue;
                    } else
                        break;
                }
                // Example: with a header at 0, cells 1 and 2 in state 1 and a header at 3, size
                // moves through 1, 2 and 3, and row 3 has a null path, so header 0 is marked.
                if (size >= datas.size() || datas.get(size).getPath() == null) {
                    datas.get(temp).setChooseOneDay(true);
                    notifyItemChanged(temp, "haha");

                }
            }
        } else { //取消选中
            // Any cell being deselected clears its day's flag, since the day can no longer be
            // fully chosen.
            if (chooseOneDay) {
                datas.get(temp).setChooseOneDay(false);
                notifyItemChanged(temp, "haha");
            }
        }
    }

    /**
     * 判断各种类型是否存在
     */
    private boolean getSelectCount(int type) {
        // The parameter type hides the type field and here holds an isChoose value; the method
        // reports whether at least one row with a non-null path is in that state.
        int temp = 0;
        for (AlbumBean bean : datas) {
            if (bean.getPath() != null && bean.getIsChoose() == type) {
                temp++;
            }
        }
        return temp > 0 ? true : false;
    }

    /**
     * 点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Only one listener is kept; a later call replaces it, and null turns item clicks off.
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked cell's view and the path of the bean at its tagged position.
         */
        void onClick(View itemView, String path);
    }

}
