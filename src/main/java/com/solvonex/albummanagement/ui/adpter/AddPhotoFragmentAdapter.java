/*
 * Feeds a grid of photos and videos grouped under day headers, where each list entry is either a
 * header (empty path, which may be an ad slot) or a media item, and keeps multi-selection state on
 * the shared AlbumBean objects themselves. onBindViewHolder draws each entry from its flags, and
 * the click listeners it attaches change those flags. Those listeners also walk the list to keep
 * each header's whole-day flag in step with its items, ask RecyclerView to redraw the touched
 * range, and post ChangeMainTitleEvent on EventBus so the hosting screen can update. Selection
 * state is 0 for no overlay, 1 for selected and 2 for shown but unselected, and the public select,
 * unselect and reset methods apply these states to the whole list at once.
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

public class AddPhotoFragmentAdapter extends BaseRecyclerAdapter<AlbumBean, RecyclerView.ViewHolder> {

    /**
     * Same list handed to the base class; entries are changed in place, and their order decides
     * which header an item belongs to, so each header must come before its items.
     */
    private ArrayList<AlbumBean> datas;
    private final int TYPE_TITLE = 0;
    private final int TYPE_CONTENT = 1;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Locale.US keeps the month name in English whatever the device language is.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("MMMM", Locale.US);         //January
    private SimpleDateFormat sf1 = new SimpleDateFormat("dd", Locale.US);          //20
    private SimpleDateFormat sf2 = new SimpleDateFormat("yyyy", Locale.US);        //2016

    public AddPhotoFragmentAdapter(Context context, List<AlbumBean> datas) {
        super(context, datas);
        this.context = context;
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        this.datas = (ArrayList<AlbumBean>) datas;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType below, so entries with an empty path get the header
        // layout and all others get the media cell.
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_main_title, parent, false));
        } else {
            return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_main_content, parent, false));
        }
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView must already have a GridLayoutManager set. Headers take 3 spans and
        // cells take 1, so in a three-column grid a header fills a whole row and media sit three
        // per row.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (getItemViewType(i) == TYPE_TITLE) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final AlbumBean albumBean = datas.get(i);
        if (getItemViewType(i) == TYPE_TITLE) {
            // An ad header hides the date row and the select button and loads a native ad into its
            // frame again each time the row is bound.
            if (albumBean.isAd()) {
                ((TitleViewHolder) viewHolder).ad.setVisibility(View.VISIBLE);
                ((TitleViewHolder) viewHolder).content.setVisibility(View.GONE);
                ((TitleViewHolder) viewHolder).select.setVisibility(View.GONE);
                AdsUtils.loadNativeNoAnm(((TitleViewHolder) viewHolder).ad.getContext(), ((TitleViewHolder) viewHolder).ad, "photo_n", 0, AdsUtils.NATIVE_180);
            } else {
                ((TitleViewHolder) viewHolder).ad.setVisibility(View.GONE);
                ((TitleViewHolder) viewHolder).content.setVisibility(View.VISIBLE);
                ((TitleViewHolder) viewHolder).select.setVisibility(View.VISIBLE);
                Date date = SortDataByDate.string2Date(albumBean.getAddDate());
                // For a date of 20 January 2016 this builds the US weekday name followed by ",
                // January 20, 2016".
                final String value = TimeUtils.getUSWeek(date) + ", " + sf.format(date) + " " + sf1.format(date) + ", " + sf2.format(date);
                ((TitleViewHolder) viewHolder).data.setText(value);
                ((TitleViewHolder) viewHolder).select.setOnClickListener(new ChooseOnDayClickListener(i));
                // The button offers Unselect once the whole day is flagged as chosen, and Select
                // otherwise.
                if (albumBean.isChooseOneDay()) {
                    ((TitleViewHolder) viewHolder).select.setText(R.string.unselect);
                } else {
                    ((TitleViewHolder) viewHolder).select.setText(R.string.select);
                }
            }
        } else if (getItemViewType(i) == TYPE_CONTENT) {
            // State 0 hides the selection overlay entirely, state 1 shows the selected icon and
            // state 2 shows the empty icon.
            if (albumBean.getIsChoose() == 0) {
                ((ContentViewHolder) viewHolder).flSelect.setVisibility(View.GONE);
            } else if (albumBean.getIsChoose() == 1) {
                ((ContentViewHolder) viewHolder).flSelect.setVisibility(View.VISIBLE);
                ((ContentViewHolder) viewHolder).ivSelect.setImageResource(R.drawable.photo_select);
            } else if (albumBean.getIsChoose() == 2) {
                ((ContentViewHolder) viewHolder).flSelect.setVisibility(View.VISIBLE);
                ((ContentViewHolder) viewHolder).ivSelect.setImageResource(R.drawable.photo_notselect);
            }
            String path = albumBean.getPath();
            if (!TextUtils.isEmpty(path)) {
                // Flag 0 is a still image with no video badge; flag 1 shows the badge and the
                // formatted duration. Both load the path through Glide with the same placeholder
                // and error drawable.
                if (albumBean.getFlag() == 0) {
                    ((ContentViewHolder) viewHolder).isVideo.setVisibility(View.GONE);
                    ((ContentViewHolder) viewHolder).duration.setVisibility(View.GONE);
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.iv_moren)
                            .placeholder(R.drawable.iv_moren);
                    Glide.with(context).load(path).apply(options).into(((ContentViewHolder) viewHolder).iv);
                } else if (albumBean.getFlag() == 1) {
                    ((ContentViewHolder) viewHolder).isVideo.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) viewHolder).duration.setVisibility(View.VISIBLE);
                    String duration = albumBean.getDuration();
                    ((ContentViewHolder) viewHolder).duration.setText(SortDataByDate.string2Duration(duration));
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.iv_moren)
                            .placeholder(R.drawable.iv_moren);
                    Glide.with(context).load(path).apply(options).into(((ContentViewHolder) viewHolder).iv);
                }
            }
            // The click listeners keep the position taken at bind time; if the holder has no
            // adapter position yet, no new listeners are set.
            final int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {

                ((ContentViewHolder) viewHolder).flSelect.setOnClickListener(new ItemChooseClickListener(adapterPosition));

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // The outside listener gets the path of the entry at the bound
                            // position, read from the list at click time.
                            onItemClickListener.onClick(v, datas.get(adapterPosition).getPath());
                        }
                    }
                });
            }
        }
    }

    private void playVibration() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A short 30 ms buzz as feedback for a long press.
        vibrator.vibrate(30);
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats both null and "" as empty, so every header, ad slots included,
        // becomes TYPE_TITLE.
        if (TextUtils.isEmpty(datas.get(position).getPath()))
            return TYPE_TITLE;
        return TYPE_CONTENT;
    }

    /**
     * A long press starts selection mode: the pressed row goes to state 1 and every other row to
     * state 2, then the whole list is redrawn and event 0 is posted.
     */
    private class LongClickListener implements View.OnLongClickListener {

        int position;

        public LongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            playVibration();
            for (int index = 0; index < datas.size(); index++) {
                AlbumBean bean = datas.get(index);
                if (index == position) {
                    bean.setIsChoose(1);
                } else {
                    bean.setIsChoose(2);
                    setSelectIconStatus(true, position);
                }
            }
            notifyDataSetChanged();
            EventBus.getDefault().post(new ChangeMainTitleEvent(0));
            return true;
        }
    }


    private class ItemChooseClickListener implements View.OnClickListener {

        int position;


        public ItemChooseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final AlbumBean bean = datas.get(position);
            int status = bean.getIsChoose();

            // Toggles only between states 1 and 2; a row in state 0 keeps its state, but it is
            // still redrawn and event 9 is still posted.
            if (status == 1) {
                bean.setIsChoose(2);
                // Unselecting any item means its day can no longer be fully chosen, so the header
                // flag is cleared.
                setSelectIconStatus(false, position);
            } else if (status == 2) {

                bean.setIsChoose(1);
                setSelectIconStatus(true, position);
            }
            // A non-null payload lets the default item animator reuse the same holder, which
            // avoids a full change animation.
            notifyItemChanged(position, "haha");
            EventBus.getDefault().post(new ChangeMainTitleEvent(9));
        }

    }

    // Updates the "whole day selected" state of the title row the given item belongs to.
    private void setSelectIconStatus(boolean needSelect, int position) {

        // Walks back to the nearest row whose path is null and is not an ad, which is taken to be
        // the day header.
        int firstItemPosition = position;
        while (firstItemPosition >= 0) {
            if (datas.get(firstItemPosition).getPath() == null && !datas.get(firstItemPosition).isAd()) {
                break;
            }
            firstItemPosition--;
        }
        // No header was found above the item, so there is no whole-day flag to update.
        if (firstItemPosition < 0) {
            return;
        }
        boolean chooseOneDay = datas.get(firstItemPosition).isChooseOneDay();
        if (needSelect) {
            if (!chooseOneDay) {
                int nextPosition = firstItemPosition + 1;
                // When selecting, the header flag is set only if every non-ad row from the header
                // up to the next null-path row that is not an ad, or the end of the list, is now in
                // state 1.
                while (nextPosition < datas.size()) {
                    if ((datas.get(nextPosition).getPath() != null && datas.get(nextPosition).getIsChoose() == 1) || datas.get(nextPosition).isAd()) {
                        nextPosition++;
                    } else {
                        break;
                    }
                }
                // Example: header at 0, items at 1 to 3, next header at 4. Selecting item 2 while
                // 1 and 3 are in state 1 walks on to 4, where the path is null, so the header is
                // flagged. If item 3 were in state 2 the walk would stop at 3, whose path is set,
                // and the flag would stay off.
                if (nextPosition >= datas.size() || datas.get(nextPosition).getPath() == null) {
                    datas.get(firstItemPosition).setChooseOneDay(true);
                    notifyItemChanged(firstItemPosition, "haha");
                }
            }
        } else {
            if (chooseOneDay) {
                datas.get(firstItemPosition).setChooseOneDay(false);
                notifyItemChanged(firstItemPosition, "haha");
            }
        }
    }

    /**
     * Header "select/unselect" button. It sets every row after the header to 0 or, except ad rows,
     * to 1, until the next row that has a null path and is not an ad.
     */
    private class ChooseOnDayClickListener implements View.OnClickListener {

        int position;
        int cursor;

        public ChooseOnDayClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Pressing on a day that is already fully chosen clears its items to state 0, ad rows
            // included; otherwise the non-ad items are set to state 1.
            if (datas.get(position).isChooseOneDay()) {
                cursor = position;
                cursor++;
                while (cursor < datas.size() && (datas.get(cursor).getPath() != null || datas.get(cursor).isAd())) {
                    datas.get(cursor).setIsChoose(0);
                    cursor++;
                }
                datas.get(position).setChooseOneDay(false);
                // The range covers the header and its items. Example: header at 5 and next header
                // at 9 leave cursor at 9, so 4 rows from 5 to 8 are redrawn.
                notifyItemRangeChanged(position, cursor - position, "haha");
            } else {
                cursor = position;
                cursor++;
                while (cursor < datas.size() && (datas.get(cursor).getPath() != null || datas.get(cursor).isAd())) {
                    if (!datas.get(cursor).isAd())
                        datas.get(cursor).setIsChoose(1);
                    cursor++;
                }
                datas.get(position).setChooseOneDay(true);
                notifyItemRangeChanged(position, cursor - position, "haha");
            }
            // The second event value is 0 while any row is still in state 1 or 2 and 1 once none
            // are, which means every row is now in state 0.
            if (getSelectCount(1) || getSelectCount(2)) {
                EventBus.getDefault().post(new ChangeMainTitleEvent(5, 0));
            } else {
                EventBus.getDefault().post(new ChangeMainTitleEvent(5, 1));
            }

        }
    }

    /**
     * The argument is compared with each row's selection state, not used as an index; the result
     * is true when at least one row has that state.
     */
    private boolean getSelectCount(int position) {
        int count = 0;
        for (AlbumBean bean : datas) {
            if (bean.getIsChoose() == position) {
                count++;
            }
        }
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Counts the rows in state 1, the selected media.
     */
    public int getSelectCount() {
        int count = 0;
        for (AlbumBean bean : datas) {
            if (bean.getIsChoose() == 1) {
                count++;
            }
        }
        return count;
    }

    public void selectAllItem() {
        for (AlbumBean bean : datas) {
            // Only rows with a non-null path are marked. Header whole-day flags are left as they
            // are, so header buttons may still read Select.
            if (bean.getPath() != null)
                bean.setIsChoose(1);
        }
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    public void unSelectAllItem() {
        for (AlbumBean bean : datas) {
            // Rows with a null path, which are headers, get their whole-day flag cleared instead.
            if (bean.getPath() != null)
                bean.setIsChoose(2);
            else
                bean.setChooseOneDay(false);
        }
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    /**
     * Leaves selection mode: every media row goes back to state 0, which hides its overlay, and
     * every header flag is cleared.
     */
    public void resetAllItem() {
        for (AlbumBean bean : datas) {
            if (bean.getPath() != null) {
                bean.setIsChoose(0);
            } else {
                bean.setChooseOneDay(false);
            }
        }
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    /**
     * Header row views; ButterKnife fills the annotated fields from the inflated layout when the
     * holder is created.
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
     * Media cell views, bound by ButterKnife in the same way as the header holder.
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
     * Passing null turns off item clicks, because onClick checks for null before it calls the
     * listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View v, String path);
    }


}
