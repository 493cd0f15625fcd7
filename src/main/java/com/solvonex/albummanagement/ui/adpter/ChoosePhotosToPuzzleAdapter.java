/*
 * Drives a selectable photo grid that mixes date header rows with photo and video cells, all
 * backed by one list of AlbumBean rows shared with the caller. A row with an empty path is a
 * header, which shows either a native ad or a formatted date with a select-day toggle; any other
 * row is a thumbnail cell. Selection state lives in each row's isChoose value and in each header's
 * chooseOneDay flag. The click listeners change this state, keep each header flag in line with its
 * day's cells, refresh the affected rows and post EventBus events, while the public helpers read
 * or bulk-set the same state.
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
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.Photo;
import com.solvonex.albummanagement.corebase.BaseRecyclerAdapter;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.UpdateCollageEvent;
import com.solvonex.albummanagement.loader.SortDataByDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ChoosePhotosToPuzzleAdapter extends BaseRecyclerAdapter<AlbumBean, RecyclerView.ViewHolder> {
    private static final String TAG = "PhotoMainAdapter";

    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * This is the same list object the constructor received, not a copy, so every index used by
     * the listeners and helpers refers to the caller's rows.
     */
    private ArrayList<AlbumBean> datas;
    private List<PhotoUpImageItem> newPhotos;
    /**
     * View type that getItemViewType returns for header rows; it also decides the span size in
     * onAttachedToRecyclerView.
     */
    private final int TYPE_TITLE = 0;
    private final int TYPE_CONTENT = 1;
    /**
     * These format the month name, two-digit day of month and four-digit year of the header date,
     * fixed to US English so the text does not follow the device locale.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("MMMM", Locale.US);
    private SimpleDateFormat sf1 = new SimpleDateFormat("dd", Locale.US);
    private SimpleDateFormat sf2 = new SimpleDateFormat("yyyy", Locale.US);

    public ChoosePhotosToPuzzleAdapter(Context context, List<AlbumBean> albumBeans) {
        super(context, albumBeans);

        this.context = context;
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        this.datas = (ArrayList<AlbumBean>) albumBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header rows inflate the title layout; every other view type gets a content cell.
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_main_title, parent, false));
        } else {
            return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_main_content, parent, false));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A GridLayoutManager must be set before the adapter is attached; otherwise this cast
        // fails, and a null manager throws on the next line.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take 3 spans and cells take 1, so in a 3-column grid each header fills
                // its own row and cells flow three per row.
                return ChoosePhotosToPuzzleAdapter.this.getItemViewType(position) == TYPE_TITLE ? 3 : 1;
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlbumBean data = datas.get(position);

        if (getItemViewType(position) == TYPE_TITLE) {
            // Ad headers hide the date content and load a native ad into the ad frame every time
            // the row is bound.
            if (data.isAd()) {
                ((TitleViewHolder) holder).ad.setVisibility(View.VISIBLE);
                ((TitleViewHolder) holder).content.setVisibility(View.GONE);
                AdsUtils.loadNativeNoAnm(((TitleViewHolder) holder).ad.getContext(), ((TitleViewHolder) holder).ad,
                        "photo_n", 0, AdsUtils.NATIVE_180);
            } else {
                // The header's select text is hidden when isChoose is 0 and shown for any other
                // value.
                if (data.getIsChoose() == 0) {
                    ((TitleViewHolder) holder).select.setVisibility(View.GONE);
                } else {
                    ((TitleViewHolder) holder).select.setVisibility(View.VISIBLE);
                }
                ((TitleViewHolder) holder).ad.setVisibility(View.GONE);
                ((TitleViewHolder) holder).content.setVisibility(View.VISIBLE);

                // Builds text of the form weekday, month name, day, year from the row's stored add
                // date, using the US formats above.
                Date date = SortDataByDate.string2Date(data.getAddDate());
                String dateStr = TimeUtils.getUSWeek(date) + ", " + sf.format(date) + " " + sf1.format(date) + ", " + sf2.format(date);
                ((TitleViewHolder) holder).data.setText(dateStr);
                ((TitleViewHolder) holder).select.setOnClickListener(new ChooseOnDayClickListener(position));
                // The label shows the unselect text when the whole day is already selected, and
                // the select prompt otherwise.
                if (data.isChooseOneDay()) {
                    ((TitleViewHolder) holder).select.setText(R.string.unselect);
                } else {
                    ((TitleViewHolder) holder).select.setText(R.string.selected_tip);
                }
            }
        } else if (getItemViewType(position) == TYPE_CONTENT) {
            // isChoose 0 hides the selection overlay, 1 shows it with the selected icon, and 2
            // shows it with the unselected icon. Any other value leaves the recycled holder's
            // previous overlay and icon in place.
            if (data.getIsChoose() == 0) {
                ((ContentViewHolder) holder).flSelect.setVisibility(View.GONE);
                ((ContentViewHolder) holder).ivSelect.setImageResource(R.drawable.photo_notselect);
            } else if (data.getIsChoose() == 1) {
                ((ContentViewHolder) holder).flSelect.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).ivSelect.setImageResource(R.drawable.photo_select);
            } else if (data.getIsChoose() == 2) {
                ((ContentViewHolder) holder).flSelect.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).ivSelect.setImageResource(R.drawable.photo_notselect);
            }
            String path = data.getPath();
            if (!TextUtils.isEmpty(path)) {
                // Flag 0 loads the path as an image with the video markers hidden; flag 1 also
                // shows the video icon and the duration text. Any other flag leaves the cell's
                // previous image and markers as they were.
                if (data.getFlag() == 0) {
                    ((ContentViewHolder) holder).isVideo.setVisibility(View.GONE);
                    ((ContentViewHolder) holder).duration.setVisibility(View.GONE);
                    // The same default drawable is shown while loading and when loading fails.
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.iv_moren)
                            .placeholder(R.drawable.iv_moren);
                    Glide.with(context)
                            .load(path)
                            .apply(options)
                            .into(((ContentViewHolder) holder).iv);
                } else if (data.getFlag() == 1) {
                    ((ContentViewHolder) holder).isVideo.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).duration.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).duration.setText(SortDataByDate.string2Duration(data.getDuration()));

                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.iv_moren)
                            .placeholder(R.drawable.iv_moren);
                    Glide.with(context)
                            .load(path)
                            .apply(options)
                            .into(((ContentViewHolder) holder).iv);
                }
            }
            // The position is captured now and used later by both listeners; if the holder has no
            // adapter position yet, no new listeners are set on this pass.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                ((ContentViewHolder) holder).flSelect.setOnClickListener(new ItemChooseClickListener(adapterPosition));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // Reads the clicked row's path from the list at click time and passes
                            // it on; with no listener registered, the click does nothing.
                            onItemClickListener.onClick(v, datas.get(adapterPosition).getPath());
                        }
                    }
                });
            }
        }
    }

    private void playVibration() {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(30);
    }

    @Override
    public int getItemViewType(int position) {
        String path = datas.get(position).getPath();
        int flag = datas.get(position).getFlag();
        // Only an empty or null path makes a header; the flag plays no part in the type.
        return TextUtils.isEmpty(path) ? TYPE_TITLE : TYPE_CONTENT;
    }

    /**
     * Copies the path and type of every row with isChoose 1 into new Photo objects, in list order;
     * ItemChooseClickListener posts this list with UpdateCollageEvent.
     */
    public List<Photo> getSelectedPhotos() {
        List<Photo> mSelectedPhotos = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getIsChoose() == 1) {
                Photo photo = new Photo();
                photo.path = datas.get(i).getPath();
                photo.type = datas.get(i).getType();
                mSelectedPhotos.add(photo);
            }
        }
        return mSelectedPhotos;
    }

    /**
     * Keeps a header's chooseOneDay flag in line with its day after one cell changes. It first
     * walks back from position, past rows that have a path or are ads, to reach the header. When
     * selecting, it sets the flag only if every non-ad row up to the next header or the end of the
     * list has isChoose 1; when deselecting, it clears a set flag. Example: header at 4, cells 5
     * to 7 all at 1, header at 8: the scan stops at 8 and marks row 4.
     */
    private void setSelectIconStatus(boolean selected, int position) {
        // walk back to the date title of this item's day
        int currentTip = position;
        while (currentTip < datas.size() && (datas.get(currentTip).getPath() != null || datas.get(currentTip).isAd())) {
            currentTip--;
        }
        boolean chooseOneDay = datas.get(currentTip).isChooseOneDay();
        if (selected) {
            if (chooseOneDay)
                return;
            int nextTip = currentTip + 1;
            while (nextTip < datas.size() && (datas.get(nextTip).getPath() != null || datas.get(nextTip).isAd())) {
                if (datas.get(nextTip).isAd() || datas.get(nextTip).getIsChoose() == 1) {
                    nextTip++;
                } else {
                    return;
                }
            }
            // The scan ends on another title, or at the end of the list for the last day.
            if (nextTip >= datas.size() || datas.get(nextTip).getPath() == null) {
                datas.get(currentTip).setChooseOneDay(true);
                // Only the header row is refreshed here; callers refresh the changed cell
                // themselves.
                notifyItemChanged(currentTip, "haha");
            }
        } else {
            if (chooseOneDay) {
                datas.get(currentTip).setChooseOneDay(false);
                notifyItemChanged(currentTip, "haha");
            }
        }
    }


    /**
     * Returns true when at least one row, header or cell, has isChoose equal to selectState, so
     * any cell in state 1 or 2 makes the matching call true.
     */
    private boolean getSelectCount(int selectState) {
        boolean result = false;
        int sum = 0;
        for (AlbumBean data : datas) {
            sum = data.getIsChoose() == selectState ? sum + 1 : sum;
        }
        result = sum > 0 ? true : result;
        return result;
    }

    /**
     * Counts only rows that have a non-null path, are not ads and have isChoose 1, so null-path
     * rows never add to the total.
     */
    public int getSelectCount() {
        int selected = 0;
        for (AlbumBean data : datas) {
            if (data.getPath() != null) {
                if (data.getIsChoose() == 1 && !data.isAd()) {
                    selected++;
                }
            }
        }
        return selected;
    }

    /**
     * Returns the row objects themselves for every row with isChoose 1, so changing them changes
     * the adapter's data.
     */
    public List<AlbumBean> getSelectedItems() {
        List<AlbumBean> items = new ArrayList<>();
        for (AlbumBean data : datas) {
            if (data.getIsChoose() == 1) {
                items.add(data);
            }
        }
        return items;
    }

    /**
     * Sets isChoose 1 on every row with a non-null path and rebinds the whole list; rows with a
     * null path keep their chooseOneDay flag.
     */
    public void selectAllItem() {
        for (AlbumBean data : datas) {
            if (data.getPath() != null) {
                data.setIsChoose(1);
            }
        }
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    /**
     * Puts every row with a non-null path into state 2, which keeps the overlay visible but
     * unselected, and clears chooseOneDay on rows with a null path.
     */
    public void unSelectAllItem() {
        for (AlbumBean data : datas) {
            if (data.getPath() != null) {
                data.setIsChoose(2);
            } else {
                data.setChooseOneDay(false);
            }
        }
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    /**
     * State 0 hides each cell's overlay, and rows with a null path lose their day flag.
     */
    public void resetAllItem() {
        for (AlbumBean data : datas) {
            if (data.getPath() != null) {
                data.setIsChoose(0);

            } else {
                data.setChooseOneDay(false);
            }
        }
        notifyItemRangeChanged(0, datas.size(), "haha");
    }

    /**
     * Holder for header rows; ButterKnife.bind fills its fields from the views with the annotated
     * ids.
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
     * Holder for photo and video cells; flSelect takes selection clicks, while the item view
     * passes its clicks to OnItemClickListener.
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

    private class LongClickListener implements View.OnLongClickListener {
        int position;

        public LongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            playVibration();
            for (int contentPosition = 0; contentPosition < datas.size(); contentPosition++) {
                AlbumBean data = datas.get(contentPosition);
                if (contentPosition == position) {
                    data.setIsChoose(1);
                } else if (data.getIsChoose() != 1) {
                    data.setIsChoose(2);
                    setSelectIconStatus(true, position);
                }
            }
            notifyDataSetChanged();
            EventBus.getDefault().post(new ChangeMainTitleEvent(0));
            return false;
        }
    }

    /**
     * Toggles one cell between selected (1) and unselected (2); a cell at 0 keeps its state but is
     * still refreshed, and an event is still posted.
     */
    private class ItemChooseClickListener implements View.OnClickListener {
        int position;

        public ItemChooseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            AlbumBean data = datas.get(position);
            int isChoose = data.getIsChoose();
            if (isChoose == 1) {
                data.setIsChoose(2);
                // The header is updated after the cell's own state changes, so the day scan sees
                // the new value.
                setSelectIconStatus(false, position);
            } else if (isChoose == 2) {
                data.setIsChoose(1);
                setSelectIconStatus(true, position);
            }
            notifyItemChanged(position, "haha");

            // Posts the full current selection as Photo objects after each toggle.
            EventBus.getDefault().post(new UpdateCollageEvent(1, true, getSelectedPhotos()));
        }
    }

    /**
     * Toggles all cells of one day from its header. The scan starts after the header and runs
     * while rows have a non-null path or are ads. It sets every non-ad row to 2 when the day was
     * fully selected and to 1 otherwise, then flips the header flag. Example: header at 10, cells
     * 11 to 13, next header at 14: endIndex ends at 14 and rows 10 to 13 are refreshed.
     */
    private class ChooseOnDayClickListener implements View.OnClickListener {
        int position;
        /**
         * Holds one past the last row of the day after onClick runs; it is a field but is reset on
         * every click.
         */
        int endIndex;

        public ChooseOnDayClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (datas.get(position).isChooseOneDay()) {
                endIndex = position;
                endIndex++;
                // The day runs until the next row that has a null path and is not an ad. Ad rows
                // inside the day are passed over and keep their state.
                while (endIndex < datas.size() && (datas.get(endIndex).getPath() != null || datas.get(endIndex).isAd())) {
                    if (!datas.get(endIndex).isAd())
                        datas.get(endIndex).setIsChoose(2);
                    endIndex++;
                }
                datas.get(position).setChooseOneDay(false);
                // The item count endIndex - position covers the header as well as its cells.
                notifyItemRangeChanged(position, endIndex - position, "haha");
            } else {
                endIndex = position;
                endIndex++;
                while (endIndex < datas.size() && (datas.get(endIndex).getPath() != null || datas.get(endIndex).isAd())) {
                    if (!datas.get(endIndex).isAd())
                        datas.get(endIndex).setIsChoose(1);
                    endIndex++;
                }
                datas.get(position).setChooseOneDay(true);
                notifyItemRangeChanged(position, endIndex - position, "haha");
            }

            // Posts ChangeMainTitleEvent(5, 0) while any row is in state 1 or 2, and (5, 1) only
            // when none is.
            if (getSelectCount(1) || getSelectCount(2)) {
                EventBus.getDefault().post(new ChangeMainTitleEvent(5, 0));
            } else {
                EventBus.getDefault().post(new ChangeMainTitleEvent(5, 1));
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked cell's view and its path; register it with setOnItemClickListener
     * before cells are clicked.
     */
    public interface OnItemClickListener {
        void onClick(View v, String address);
    }
}
