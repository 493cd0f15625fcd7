/*
 * Drives a photo grid grouped by day: rows with an empty path are date headers or ad slots, and
 * rows with a path are photos or videos. Each AlbumBean carries its own selection state.
 * getIsChoose is 0 when selection is off, 1 when chosen and 2 when shown but not chosen, and a
 * header's isChooseOneDay marks its whole day as chosen. Click listeners change these beans in the
 * shared list and call setSelectIconStatus to keep the header flag in step. They then refresh the
 * affected rows and post EventBus events for the hosting screen, and type decides which event
 * class is posted.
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

public class SortImageCreatFloderAdapter extends BaseRecyclerAdapter<AlbumBean, RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType. Positions past the end of the list get -1
     * instead, which onCreateViewHolder turns into a blank holder.
     */
    private final int TYPE_TITLE = 0;
    private final int TYPE_CONTENT = 1;

    private Context context;
    private ArrayList<AlbumBean> datas;
    private OnItemClickListener onItemClickListener;
    private boolean isLongClick = true;

    /**
     * Chooses the event class posted after selection changes: 1 posts RecentDeleteEvent, and any
     * other value posts ChangeMainTitleEvent.
     */
    private int type = 0;

    /**
     * Locale.US keeps the month name in English whatever the device language, in step with the US
     * weekday name used in the header.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.US);
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.US);
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);

    public void setType(int type) { this.type = type; }

    public SortImageCreatFloderAdapter(Context context, List<AlbumBean> datas) {
        super(context, datas);
        this.context = context;
        // The cast needs the caller to pass an ArrayList. This field refers to the caller's own
        // list, so selection changes made here are visible to the caller, and the caller's changes
        // are visible here.
        this.datas = (ArrayList<AlbumBean>) datas;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == TYPE_TITLE) {
            TitleViewHolder holder = new TitleViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_photo_main_title, viewGroup, false));
            return holder;
        } else if (type == TYPE_CONTENT) {
            ContentViewHolder holder = new ContentViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_photo_main_content, viewGroup, false));
            return holder;
        } else {
            // Reached only for type -1, which getItemViewType returns for a position past the end
            // of the list.
            return new RecyclerView.ViewHolder(new View(context)) {
            };
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast assumes the RecyclerView uses a GridLayoutManager. Header rows take 3 spans and
        // each photo takes 1, so a header fills a whole row when the grid has 3 columns.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) == TYPE_TITLE ? 3 : 1;
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The bean is fetched before the type check, so every bound position must lie inside
        // datas.
        AlbumBean bean = datas.get(position);

        if (getItemViewType(position) == TYPE_TITLE) {

            // Ad slots are header rows: the date content is hidden, and the native ad is loaded
            // into the ad frame each time the row is bound.
            if (bean.isAd()) {

                ((TitleViewHolder) holder).ad.setVisibility(View.VISIBLE);
                ((TitleViewHolder) holder).content.setVisibility(View.GONE);

                AdsUtils.loadNativeNoAnm(((TitleViewHolder) holder).ad.getContext(), ((TitleViewHolder) holder).ad, "photo_n", 0, AdsUtils.NATIVE_180);
            } else {

                ((TitleViewHolder) holder).ad.setVisibility(View.GONE);
                ((TitleViewHolder) holder).content.setVisibility(View.VISIBLE);

                Date date = SortDataByDate.string2Date(bean.getAddDate());
                // The header text is the weekday, a comma, the full month name and the two-digit
                // day, a comma, and the four-digit year, with no space after either comma.
                String s = TimeUtils.getUSWeek(date) + "," + monthFormat.format(date) + " " + dayFormat.format(date) + "," + yearFormat.format(date);
                ((TitleViewHolder) holder).data.setText(s);

                ((TitleViewHolder) holder).select.setOnClickListener(new ChooseOnDayClickListener(position));

                // The toggle label shows what the next tap will do: unselect when the day is
                // already chosen, select otherwise.
                if (bean.isChooseOneDay()) {
                    ((TitleViewHolder) holder).select.setText(R.string.unselect);
                } else {
                    ((TitleViewHolder) holder).select.setText(R.string.select);
                }
            }

        } else if (getItemViewType(position) == TYPE_CONTENT) {

            // State 0 hides the selection frame, 1 shows it with the selected icon, and 2 shows it
            // with the empty icon.
            if (bean.getIsChoose() == 0) {
                ((ContentViewHolder) holder).flSelect.setVisibility(View.GONE);
            } else if (bean.getIsChoose() == 1) {
                ((ContentViewHolder) holder).flSelect.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).ivSelect.setImageResource(R.drawable.photo_select);
            } else if (bean.getIsChoose() == 2) {
                ((ContentViewHolder) holder).flSelect.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).ivSelect.setImageResource(R.drawable.photo_notselect);
            }

            // A null cloud flag is treated as false.
            if(bean.getIsCloud() == null) {
                ((ContentViewHolder) holder).ivCloud.setVisibility(View.GONE);
            } else {
                ((ContentViewHolder) holder).ivCloud.setVisibility(bean.getIsCloud() ? View.VISIBLE : View.GONE);
            }

            String path = bean.getPath();
            if (!TextUtils.isEmpty(path)) {
                // Flag 0 is a still image. Flag 1 is a video, which also shows the video badge and
                // its formatted duration. An empty path or any other flag loads nothing.
                if (bean.getFlag() == 0) {
                    ((ContentViewHolder) holder).isVideo.setVisibility(View.GONE);
                    ((ContentViewHolder) holder).duration.setVisibility(View.GONE);
                    Glide.with(context).load(path).into(((ContentViewHolder) holder).iv);
                } else if (bean.getFlag() == 1) {
                    ((ContentViewHolder) holder).isVideo.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).duration.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).duration.setText(SortDataByDate.string2Duration(bean.getDuration()));
                    Glide.with(context).load(path).into(((ContentViewHolder) holder).iv);
                }
            }
            if (isLongClick) {
            }
            ((ContentViewHolder) holder).flSelect.setOnClickListener(new SortImageCreatFloderAdapter.ItemChooseClickListener(position));

            // The position goes into a tag and is read back and range-checked at click time, so
            // the listener gets the path at that index then. The select frame's listener instead
            // keeps the position it was given at bind time.
            holder.itemView.setTag(R.id.pos, position);
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    int pos = (int) v.getTag(R.id.pos);
                    if (pos >= 0 && pos < datas.size()) {
                        onItemClickListener.onClick(v, datas.get(pos).getPath());
                    }
                }
            });
        }
    }

    public void setIsLong(boolean isLong) {
        this.isLongClick = isLong;
    }

    /**
     * Enters selection mode from a long press. The pressed row becomes chosen (1), and every other
     * row, headers included, becomes shown but not chosen (2). Each non-pressed row also calls
     * setSelectIconStatus(true, position), which checks again whether the pressed photo's day is
     * now fully chosen.
     */
    public void onLongClick_postion(View view, int position) {

        playVibration();
        for (int i = 0; i < datas.size(); i++) {
            AlbumBean bean = datas.get(i);
                if (i == position) {
                    bean.setIsChoose(1);
                } else {
                    bean.setIsChoose(2);
                    setSelectIconStatus(true, position);
                }

        }

        // A full refresh is used because any row's state may have changed.
        notifyDataSetChanged();

        if (type == 1) {
            EventBus.getDefault().post(new RecentDeleteEvent(1));
        } else {
            EventBus.getDefault().post(new ChangeMainTitleEvent(0, 1));
        }
    }

    private void playVibration() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 30 milliseconds as long-press feedback.
        vibrator.vibrate(30);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= datas.size()) {
            return -1;
        }

        AlbumBean bean = datas.get(position);

        String path = bean.getPath();
        // An empty or null path marks a header row, so ad slots need an empty path to be bound as
        // headers.
        if (TextUtils.isEmpty(path)) {
            return TYPE_TITLE;
        } else {
            return TYPE_CONTENT;
        }
    }

    public int getSelectCount() {
        int count = 0;
        for (AlbumBean bean : datas) {
            // Ad slots are not counted. getSelectedItems below skips them too.
            if (bean.getIsChoose() == 1 && !bean.isAd()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only rows with a non-null path are chosen. Header day flags are left as they were, so the
     * header labels do not switch.
     */
    public void selectAllItem() {
        for (AlbumBean bean : datas) {
            if (bean.getPath() != null) {
                bean.setIsChoose(1);
            }
        }
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    public void unSelectAllItem() {
        for (AlbumBean bean : datas) {
            if (bean.getPath() != null) {
                bean.setIsChoose(2);
            }
        }
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    /**
     * Unlike unSelectAllItem, this also clears every header's day flag, which puts the select
     * label back on the headers.
     */
    public void resetAllItem() {
        for (AlbumBean bean : datas) {
            if (bean.getPath() != null) {
                bean.setIsChoose(2);
            } else {
                bean.setChooseOneDay(false);
            }
        }
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    public List<AlbumBean> getSelectedItems() {
        List<AlbumBean> list = new ArrayList<>();
        for (AlbumBean bean : datas) {
            if (bean.getIsChoose() == 1 && !bean.isAd()) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Handles a tap on a header's select/unselect toggle for the day that starts at position.
     */
    private class ChooseOnDayClickListener implements View.OnClickListener {

        int position;
        int index;

        public ChooseOnDayClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (datas.get(position).isChooseOneDay()) {
                index = position;
                index++;
                // Walks the day's rows, from just after the header up to the next row that has a
                // null path and is not an ad. Example: with a header at 4, photos at 5 to 7 and a
                // header at 8, the walk stops at 8, so the refresh covers 8 - 4 = 4 rows (the
                // header and three photos).
                while (index < datas.size() && (datas.get(index).getPath() != null || datas.get(index).isAd())) {
                    // Unselecting a day sets state 0, which hides these rows' selection frames
                    // rather than showing the empty icon.
                    datas.get(index).setIsChoose(0);
                    index++;
                }
                datas.get(position).setChooseOneDay(false);
                notifyItemRangeChanged(position, index - position, "haha");

                if (type == 1) {
                    EventBus.getDefault().post(new RecentDeleteEvent(2, 1));
                } else {
                    EventBus.getDefault().post(new ChangeMainTitleEvent(5, 1));
                }

            } else {
                index = position;
                index++;
                while (index < datas.size() && (datas.get(index).getPath() != null || datas.get(index).isAd())) {
                    datas.get(index).setIsChoose(1);
                    index++;
                }
                datas.get(position).setChooseOneDay(true);
                notifyItemRangeChanged(position, index - position, "haha");
            }
            // Posts with 1 as the second argument when no row holds state 1 or 2, and with 0
            // otherwise. In the unselect branch this is a second post after the one above.
            if (!getSelectCount(1) && !getSelectCount(2)) {
                if (type == 1) {
                    EventBus.getDefault().post(new RecentDeleteEvent(2, 1));
                } else {
                    EventBus.getDefault().post(new ChangeMainTitleEvent(5, 1));
                }
            } else {
                if (type == 1) {
                    EventBus.getDefault().post(new RecentDeleteEvent(2, 0));
                } else {
                    EventBus.getDefault().post(new ChangeMainTitleEvent(5, 0));
                }
            }
        }
    }

    /**
     * isSelect ? true: select false: unselect
     *
     * @param isSelect
     * @param position
     */
    private void setSelectIconStatus(boolean isSelect, int position) {

        // Walks back from position to the nearest row with a null path, which is the day's header.
        // This needs such a row at or before position.
        int index;

        while (position < datas.size() && datas.get(position).getPath() != null) {
            position--;
        }

        // Selecting inside a day already marked chosen changes nothing, and unselecting any photo
        // clears that day's flag. Unselecting inside an unmarked day also returns without a
        // change.
        if (datas.get(position).isChooseOneDay()) {
            if (isSelect) {
                return;
            } else {
                datas.get(position).setChooseOneDay(false);
                notifyItemChanged(position, "haha");
            }
        } else {
            if (isSelect) {

                // Counts the consecutive selected rows after the title. The day is marked fully
                // selected only when this run reaches the next title or the end of the list.
                index = position + 1;
                while (index < datas.size() && datas.get(index).getPath() != null) {
                    if (datas.get(index).getIsChoose() == 1) {
                        index++;
                    } else {
                        break;
                    }
                }

                // Example: a header at 4 with photos 5, 6 and 7 all in state 1 stops at 8 (the
                // next header) and marks the day. If photo 6 is in state 2, the scan stops at 6
                // and the flag stays false.
                if (index >= datas.size() || datas.get(index).getPath() == null) {
                    datas.get(position).setChooseOneDay(true);
                    notifyItemChanged(position, "haha");
                }
            } else {
                return;
            }
        }
    }

    /**
     * Long-press handler with the same selection effect as onLongClick_postion. It first posts
     * ChangeMainTitleEvent(0, 1) whatever the type is. For an out-of-range position it returns
     * false before changing any row.
     */
    private class LongClickListener implements View.OnLongClickListener {

        int position;

        public LongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {

            ChangeMainTitleEvent event = new ChangeMainTitleEvent(0, 1);
            EventBus.getDefault().post(event);

            playVibration();
            for (int i = 0; i < datas.size(); i++) {
                AlbumBean bean = datas.get(i);
                if (position < 0 || position >= datas.size()) return false;
                if (i == position) {
                    bean.setIsChoose(1);
                } else {
                    bean.setIsChoose(2);
                    setSelectIconStatus(true, position);
                }

            }

            notifyDataSetChanged();

            if (type == 1) {
                EventBus.getDefault().post(new RecentDeleteEvent(1));
            } else {
                EventBus.getDefault().post(new ChangeMainTitleEvent(0, 1));
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    /**
     * Toggles one photo's choice between 1 and 2 when its selection frame is tapped. State 0 is
     * left alone, but the row is still refreshed and the event still posted.
     */
    private class ItemChooseClickListener implements View.OnClickListener {
        int position;

        public ItemChooseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            AlbumBean bean = datas.get(position);
            int isChoose = bean.getIsChoose();

            if (isChoose == 1) {
                bean.setIsChoose(2);
                // Keeps the day header in step: unselecting clears the day flag, and selecting
                // sets it once the whole day is chosen.
                setSelectIconStatus(false, position);
            } else if (isChoose == 2) {
                bean.setIsChoose(1);
                setSelectIconStatus(true, position);
            }

            // Only the photo row is refreshed here, because setSelectIconStatus refreshes the
            // header itself when its flag changes.
            notifyItemChanged(position, "haha");

            if (type == 1) {
                EventBus.getDefault().post(new RecentDeleteEvent(3));
            } else {
                //通知主页面是否开启全选bt
                EventBus.getDefault().post(new ChangeMainTitleEvent(9));
            }
        }
    }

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
     * Holds one grid cell's views, which ButterKnife.bind fills from the cell layout.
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
        @BindView(R.id.iv_cloud_drived)
        ImageView ivCloud;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives a photo row's view and its path on a plain tap.
     */
    public interface OnItemClickListener {
        void onClick(View v, String path);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * true: at least one item has the given choose state
     * false: no item has it
     *
     * @return
     */
    private boolean getSelectCount(int position) {
        // The argument is compared with getIsChoose, so it is a choose state (0, 1 or 2) rather
        // than a row position.
        int count = 0;
        for (AlbumBean bean : datas) {
            if (bean.getIsChoose() == position) {
                count++;
            }
        }
        return count > 0;
    }
}
