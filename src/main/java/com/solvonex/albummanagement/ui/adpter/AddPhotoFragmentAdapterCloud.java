/*
 * Feeds a grid from one flat list in which rows with an empty path act as date headers or ad
 * slots, and rows with a path are photos or videos that follow their header. Selection is kept on
 * the list items: each content row's choose status drives its select icon, and each header's
 * one-day flag records whether its whole group is chosen. Long press, taps on a cell's select
 * frame and taps on a header's select text rewrite those fields, refresh the affected rows and
 * post a ChangeMainTitleEvent on EventBus. Cloud items never show a select frame and ignore long
 * press.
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
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.corebase.BaseRecyclerAdapter;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.loader.SortDataByDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class AddPhotoFragmentAdapterCloud extends BaseRecyclerAdapter<AlbumBean, RecyclerView.ViewHolder> {

    private final int TYPE_TITLE = 0;
    private final int TYPE_CONTENT = 1;

    /**
     * Holds the caller's list itself, cast to ArrayList, so a list of another type fails in the
     * constructor; the listeners below change its items in place.
     */
    private ArrayList<AlbumBean> datas;

    private Context context;

    private OnItemClickListener onItemClickListener;

    /**
     * US-locale formats for the full month name, the two-digit day and the four-digit year, used
     * to build header dates.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("MMMM", Locale.US);
    private SimpleDateFormat sf1 = new SimpleDateFormat("dd", Locale.US);
    private SimpleDateFormat sf2 = new SimpleDateFormat("yyyy", Locale.US);

    public AddPhotoFragmentAdapterCloud(Context context, List<AlbumBean> datas) {
        super(context, datas);
        this.context = context;
        this.datas = (ArrayList<AlbumBean>) datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only TYPE_TITLE gets the header layout; any other view type value is inflated as a
        // content cell.
        return viewType == TYPE_TITLE ? new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_main_title, parent, false)) : new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_main_content, parent, false));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take three spans and cells take one, so with a span count of three
                // each header fills its own row. The cast above requires the RecyclerView to use a
                // GridLayoutManager.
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
        // Rows are read straight from the shared list by position, so the list must match what the
        // adapter has been notified of. A null item leaves the recycled holder as it was.
        final AlbumBean bean = datas.get(position);
        if (bean == null) {
            return;
        }
        if (getItemViewType(position) == TYPE_TITLE) {
            // Ad headers show the ad frame and load a native ad into it instead of the date.
            if (bean.isAd()) {
                ((TitleViewHolder) holder).ad.setVisibility(View.VISIBLE);
                ((TitleViewHolder) holder).content.setVisibility(View.GONE);
                AdsUtils.loadNativeNoAnm(((TitleViewHolder) holder).ad.getContext(), ((TitleViewHolder) holder).ad, "photo_n", 0, AdsUtils.NATIVE_180);
            } else {
                ((TitleViewHolder) holder).ad.setVisibility(View.GONE);
                ((TitleViewHolder) holder).content.setVisibility(View.VISIBLE);
                final Date date = SortDataByDate.string2Date(bean.getAddDate());
                // Header text is weekday, full month, two-digit day and four-digit year, taken
                // from the item's add date after parsing.
                String strDate = TimeUtils.getUSWeek(date) + ", " + sf.format(date) + " " + sf1.format(date) + ", " + sf2.format(date);
                ((TitleViewHolder) holder).data.setText(strDate);

                ((TitleViewHolder) holder).select.setOnClickListener(new ChooseOnDayClickListener(position));

                // The select label follows the group flag, so toggling the flag rewrites both this
                // text and the group's cells through a range refresh.
                if (bean.isChooseOneDay()) {
                    ((TitleViewHolder) holder).select.setText(R.string.unselect);
                } else {
                    ((TitleViewHolder) holder).select.setText(R.string.select);
                }
            }
        } else if (getItemViewType(position) == TYPE_CONTENT) {
            // Cloud items never show the select frame, whatever their choose status; a null
            // isCloud counts as not cloud.
            if (bean.getIsCloud() != null && bean.getIsCloud()) {
                ((ContentViewHolder) holder).flSelect.setVisibility(View.GONE);
            } else {
                // Status 0 hides the frame. Status 1 shows it with the selected icon and status 2
                // with the unselected icon; any other value leaves the frame as the recycled
                // holder had it.
                if (bean.getIsChoose() == 0) {
                    ((ContentViewHolder) holder).flSelect.setVisibility(View.GONE);
                } else {
                    if (bean.getIsChoose() == 1) {
                        ((ContentViewHolder) holder).flSelect.setVisibility(View.VISIBLE);
                        ((ContentViewHolder) holder).ivSelect.setImageResource(R.drawable.photo_select);
                    } else if (bean.getIsChoose() == 2) {
                        ((ContentViewHolder) holder).flSelect.setVisibility(View.VISIBLE);
                        ((ContentViewHolder) holder).ivSelect.setImageResource(R.drawable.photo_notselect);
                    }
                }
            }
            // The cloud badge appears only when isCloud is true; null and false both hide it.
            if (bean.getIsCloud() == null){
                ((ContentViewHolder) holder).mIvCloudDrived.setVisibility(View.GONE);
            }else {
                ((ContentViewHolder) holder).mIvCloudDrived.setVisibility(bean.getIsCloud() ? View.VISIBLE : View.GONE);
            }

            String url = bean.getPath();
            if (!TextUtils.isEmpty(url)) {
                // Flag 0 loads the item as a still image with the video tip and duration hidden.
                // Flag 1 also shows the tip and the duration text converted from the stored
                // duration string.
                if (bean.getFlag() == 0) {
                    ((ContentViewHolder) holder).isVideo.setVisibility(View.GONE);
                    ((ContentViewHolder) holder).duration.setVisibility(View.GONE);

                    // The same default drawable serves as the placeholder while loading and as the
                    // fallback on error.
                    RequestOptions options = new RequestOptions().error(R.drawable.iv_moren).placeholder(R.drawable.iv_moren);
                    Glide.with(context).load(url).apply(options).into(((ContentViewHolder) holder).iv);

                } else if (bean.getFlag() == 1) {
                    ((ContentViewHolder) holder).isVideo.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).duration.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).duration.setText(SortDataByDate.string2Duration(bean.getDuration()));
                    RequestOptions options = new RequestOptions().error(R.drawable.iv_moren).placeholder(R.drawable.iv_moren);
                    Glide.with(context).load(url).apply(options).into(((ContentViewHolder) holder).iv);
                }
            }
            // The long-press and select listeners capture the bound position, so they act on the
            // row index as of this bind.
            holder.itemView.setOnLongClickListener(new LongClickListener(position));
            ((ContentViewHolder) holder).flSelect.setOnClickListener(new ItemChooseClickListener(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The tap reads the path at the holder's current adapter position rather
                        // than the bound one.
                        onItemClickListener.onClick(view, datas.get(holder.getAdapterPosition()).getPath());
                    }
                }
            });
        }
    }

    /**
     * Starts selection from a long-pressed cell: marks that cell selected and every other row not
     * already selected as unselected, then redraws the whole list.
     */
    private class LongClickListener implements View.OnLongClickListener {
        int position;

        public LongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(final View v) {
            // Cloud items consume the long press without changing any state.
            if (datas.get(position).getIsCloud() != null && datas.get(position).getIsCloud()) {
                return true;
            }
            playVibration();
            for (int i = 0; i < datas.size(); i++) {
                AlbumBean bean = datas.get(i);
                if (i == position) {
                    bean.setIsChoose(1);
                } else {
                    if (bean.getIsChoose() != 1) {
                        bean.setIsChoose(2);
                        // Checks whether the long-pressed cell's group is now fully selected. It
                        // runs once for each row switched to 2, always with the pressed position.
                        setSelectIconStatus(true, position);
                    }
                }
            }
            notifyDataSetChanged();
            // Event code 0 is posted after each accepted long press.
            EventBus.getDefault().post(new ChangeMainTitleEvent(0));
            // Returning true consumes the event, so the item's click listener does not also run
            // when the finger lifts.
            return true;
        }
    }

    private void playVibration() {
        final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 30 milliseconds.
        vibrator.vibrate(30);
    }

    /**
     * 根据path是否为空获取view的类型，0为头部，1是文件item
     */
    @Override
    public int getItemViewType(int position) {
        return TextUtils.isEmpty(datas.get(position).getPath()) ? TYPE_TITLE : TYPE_CONTENT;
    }

    /**
     * Toggles a whole date group from its header. When selecting, the rows after the header up to
     * the next non-ad header get status 1; when unselecting, they get status 0.
     */
    private class ChooseOnDayClickListener implements View.OnClickListener {
        int position;
        /**
         * Ends one past the group's last row when the scan stops; it is kept as a field but
         * rewritten on each click.
         */
        int endIndex;

        public ChooseOnDayClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (datas.get(position).isChooseOneDay()) {
                endIndex = position;
                for (endIndex++; endIndex < datas.size(); endIndex++) {
                    // Rows with a non-null path or an ad flag stay in the group, and the first row
                    // with neither ends the scan.
                    if (datas.get(endIndex).getPath() != null || datas.get(endIndex).isAd()) {
                        datas.get(endIndex).setIsChoose(0);
                    } else {
                        break;
                    }
                }
                datas.get(position).setChooseOneDay(false);
                // Refreshes the header and its group. For example, with a header at index 4 and
                // the next header at 8, endIndex is 8 and rows 4 to 7 are redrawn.
                notifyItemRangeChanged(position, endIndex - position, "haha");
            } else {
                endIndex = position;
                for (endIndex++; endIndex < datas.size(); endIndex++) {
                    if (datas.get(endIndex).getPath() != null || datas.get(endIndex).isAd()) {
                        datas.get(endIndex).setIsChoose(1);
                    } else {
                        break;
                    }
                }
                datas.get(position).setChooseOneDay(true);
                notifyItemRangeChanged(position, endIndex - position, "haha");
            }
            // Posts code 5 with 0 while any content row still has status 1 or 2, and with 1 when
            // none does.
            if (getSelectCount(1) || getSelectCount(2)) {
                EventBus.getDefault().post(new ChangeMainTitleEvent(5, 0));
            } else {
                EventBus.getDefault().post(new ChangeMainTitleEvent(5, 1));
            }
        }
    }

    /**
     * Flips one cell between selected and unselected and keeps its header's group flag in step. A
     * cell with status 0 is left as it is but is still refreshed and reported.
     */
    private class ItemChooseClickListener implements View.OnClickListener {
        int position;

        public ItemChooseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final AlbumBean albumBean = datas.get(position);
            final int status = albumBean.getIsChoose();
            if (status == 1) {
                albumBean.setIsChoose(2);
                setSelectIconStatus(false, position);
            } else if (status == 2) {
                albumBean.setIsChoose(1);
                setSelectIconStatus(true, position);
            }
            notifyItemChanged(position, "haha");
            // Event code 9 is posted for every tap on a select frame.
            EventBus.getDefault().post(new ChangeMainTitleEvent(9));
        }
    }

    private void setSelectIconStatus(boolean iconIsSelected, int startPosition) {//更新同组是否需要选中"全选"icon
        int titlePosition = startPosition;
        // Walks backwards from the given row to the nearest row with a null path, which is taken
        // as the group's header; the start row itself counts if its path is null.
        while (titlePosition < datas.size()) {
            if (datas.get(titlePosition).getPath() == null) {
                break;
            }
            titlePosition--;
        }
        boolean isFullchoose = datas.get(titlePosition).isChooseOneDay();
        // Selecting can only set the group flag, and unselecting can only clear it.
        if (iconIsSelected) {
            if (!isFullchoose) {
                // Example: with a header at index 4, cells 5 to 7 all at status 1 and a header at
                // 8, the scan stops at 8 and the group is marked full. A single cell at status 2
                // stops the scan earlier and leaves the flag unset.
                int i = titlePosition + 1;
                while (i < datas.size()) {
                    if (datas.get(i).getPath() == null || datas.get(i).getIsChoose() != 1) {
                        break;
                    }
                    i++;
                }
                // the group is fully selected when the scan reached the next header or the end of the list
                if (i == datas.size() || datas.get(i).getPath() == null) {
                    datas.get(titlePosition).setChooseOneDay(true);
                    notifyItemChanged(titlePosition, "haha");
                }
            }
        } else {
            if (isFullchoose) {
                datas.get(titlePosition).setChooseOneDay(false);
                notifyItemChanged(titlePosition, "haha");
            }
        }
    }

    /**
     * True when at least one content row has the given status.
     */
    private boolean getSelectCount(int status) {
        // Rows with an empty path are skipped, so headers never count.
        int count = 0;
        for (AlbumBean bean :
                datas) {
            if (!TextUtils.isEmpty(bean.getPath()) && bean.getIsChoose() == status) {
                count++;
            }
        }
        return count > 0;
    }

    /**
     * Counts every row with status 1, headers and ads included, without the path check used by the
     * private overload.
     */
    public int getSelectCount() {
        int count = 0;
        for (AlbumBean bean :
                datas) {
            if (bean.getIsChoose() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Marks every row with a non-null path as selected; header group flags are left unchanged.
     */
    public void selectAllItem() {
        for (AlbumBean bean :
                datas) {
            if (bean.getPath() != null) {
                bean.setIsChoose(1);
            }
        }
        // Refreshes all rows with the same payload the listeners use.
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    public void unSelectAllItem() {
        for (AlbumBean bean :
                datas) {
            if (bean.getPath() != null) {
                bean.setIsChoose(2);
            }
        }
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    /**
     * Returns every cell to status 0, which hides all select frames, and clears every header's
     * group flag.
     */
    public void resetAllItem() {
        for (AlbumBean bean :
                datas) {
            if (bean.getPath() != null) {
                bean.setIsChoose(0);
            } else {
                bean.setChooseOneDay(false);
            }
        }
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    /**
     * Holder for a photo or video cell; ButterKnife fills its views from the cell layout when the
     * holder is constructed.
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
        ImageView mIvCloudDrived;

        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holder for a header row, which shows either the date and select text or an ad frame.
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

        public TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Receives the tapped cell's view and path; only content cells report taps.
     */
    public interface OnItemClickListener {

        void onClick(View view, String url);

    }

    /**
     * May be set at any time; taps are ignored while it is null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
