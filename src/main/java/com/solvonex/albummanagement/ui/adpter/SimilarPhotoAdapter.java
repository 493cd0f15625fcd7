/*
 * Shows photos grouped under date headers in a grid, lets the user tick photos one at a time or a
 * whole group from its header, and reports what is ticked. setDatas fills the single backing list,
 * and getItemViewType reads each item's type. That type makes onCreateViewHolder build either a
 * header holder or a photo holder, and makes onAttachedToRecyclerView widen headers to the full
 * row. Tapping a photo flips its flag, redraws only that cell through a payload bind and posts an
 * event on the default EventBus. Tapping a header's button flips its whole group and calls the
 * UpdateSeletedItems callback, while counting and collecting skip header rows.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SimilarPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for resources: the screen density for header padding and the file-size formatter.
     */
    private Context context;

    public SimilarPhotoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Callback run after a header toggles its group, so the host can refresh its title; photo taps
     * post an EventBus event instead.
     */
    public interface UpdateSeletedItems {
        void updateTitile();
    }

    private UpdateSeletedItems updateSeletedItems;

    public void setUpdateSeletedItems(UpdateSeletedItems updateSeletedItems) {
        this.updateSeletedItems = updateSeletedItems;
    }

    /**
     * Holds headers and photos in one list in display order; every RecyclerView position indexes
     * straight into it.
     */
    private ArrayList<PhotoUpImageItem> datas = new ArrayList<>();

    public void setDatas(List<PhotoUpImageItem> datas) {
        // A null or empty list is ignored, so whatever was shown before stays on screen rather
        // than being cleared.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // the adapter without another call.
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires the RecyclerView to already use a GridLayoutManager when the adapter
        // is attached; otherwise this throws.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Title rows (type 5) span the whole row of the grid
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take 3 spans and photos 1, so in a three-column grid a header fills its
                // row and photos run three across.
                int spanSize = getItemViewType(position) == PhotoUpImageItem.TYPE_TITLE ? 3 : 1;
                return spanSize;
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header rows get the title layout, which holds both the date bar and the ad container;
        // every other type gets the photo cell layout.
        if (viewType == PhotoUpImageItem.TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item_title, parent, false);
            TitleViewHolder titleViewHolder = new TitleViewHolder(view);
            return titleViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo__item, parent, false);
            ContentViewHolder contentViewHolder = new ContentViewHolder(view);
            return contentViewHolder;
        }


    }

    /**
     * Sums the on-disk lengths of ticked photos, skipping headers, and formats the byte total for
     * display; a path whose file no longer exists adds 0 because File.length returns 0 for it.
     */
    private String getTotalSize() {
        long total = 0;
        for (PhotoUpImageItem item :
                datas) {
            if (item.isSelected() && item.getType() != PhotoUpImageItem.TYPE_TITLE) {
                total += new File(item.getImagePath()).length();
            }
        }
        return Formatter.formatFileSize(context, total);
    }

    /**
     * Flips one photo's ticked flag; a position at or past the end of the list is ignored.
     */
    private void addItem(int position) {
        if (datas == null || position >= datas.size()) {
            return;
        }
        PhotoUpImageItem removeItem = datas.get(position);
        removeItem.setSelected(!removeItem.isSelected());
        // The "item" payload makes the RecyclerView call the three-argument onBindViewHolder,
        // which swaps only the check icon instead of reloading the image.
        notifyItemChanged(position, "item");
        // Tells listeners on the default EventBus that the selection changed; the
        // UpdateSeletedItems callback is not called on this path.
        ChangeMainTitleEvent e = new ChangeMainTitleEvent(112);
        EventBus.getDefault().post(e);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload this falls back to the full bind below; with any payload only a photo
        // cell's check icon is refreshed from its flag, and header rows are left untouched.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof ContentViewHolder) {
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                contentViewHolder.checkView.setImageResource(datas.get(position).isSelected() ? R.drawable.photo_select : R.drawable.photo_notselect);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleViewHolder) {
            // An ad item reuses the header holder: the date bar is hidden and a native ad is
            // loaded into the ad container instead.
            if (datas.get(position).isAD()) {
                ((TitleViewHolder) holder).photoContainer.setVisibility(View.GONE);
                ((TitleViewHolder) holder).adPhotoContainer.setVisibility(View.VISIBLE);
                AdsUtils.loadNativeNoAnm(((TitleViewHolder) holder).adPhotoContainer.getContext(), ((TitleViewHolder) holder).adPhotoContainer, "clean_n", 0, AdsUtils.NATIVE_180);
            } else {
                ((TitleViewHolder) holder).photoContainer.setVisibility(View.VISIBLE);
                ((TitleViewHolder) holder).adPhotoContainer.setVisibility(View.GONE);
                // Holders are recycled, so padding is set in both branches; a header that is not
                // first gets 8dp on top, e.g. 8 * 2.0 = 16 px at density 2.0, and the first header
                // gets none.
                if (!datas.get(position).isFirst()) {
                    int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
                    holder.itemView.setPadding(0, padding, 0, 0);
                } else {
                    holder.itemView.setPadding(0, 0, 0, 0);
                }
                // getData turns the item's millisecond timestamp into a date string; the button
                // then reads "unselect" when the header is ticked and "select all" when it is not.
                String date = getData(datas.get(position).getDate());
                ((TitleViewHolder) holder).dateView.setText(date);
                ((TitleViewHolder) holder).checkAllView.setText(datas.get(position).isSelected() ? R.string.unselect : R.string.select_all);

                ((TitleViewHolder) holder).checkAllView.setOnClickListener(new View.OnClickListener() {
                                                                               @Override
                                                                               public void onClick(View view) {
                                                                                   // The header's own flag is flipped first, then every
                                                                                   // item with the same group value, the header
                                                                                   // included, is set to match it, so one tap selects
                                                                                   // or clears the whole group.
                                                                                   PhotoUpImageItem photoUpImageItem = datas.get(position);
                                                                                   photoUpImageItem.setSelected(!photoUpImageItem.isSelected());
                                                                                   for (PhotoUpImageItem item :
                                                                                           datas) {
                                                                                       if (photoUpImageItem.getGroup() == item.getGroup()) {
                                                                                           if (photoUpImageItem.isSelected()) {
                                                                                               item.setSelected(true);
                                                                                           } else {
                                                                                               item.setSelected(false);
                                                                                           }
                                                                                       }
                                                                                   }
                                                                                   // A full refresh is used because the group's photos
                                                                                   // may sit at many positions and the header's button
                                                                                   // text changes too.
                                                                                   notifyDataSetChanged();
                                                                                   if (updateSeletedItems != null) {
                                                                                       updateSeletedItems.updateTitile();
                                                                                   }

                                                                               }
                                                                           }

                );
            }

        } else if (holder instanceof ContentViewHolder) {
            // Glide loads the file path asynchronously into the thumbnail view.
            displayImg(holder.itemView.getContext(), datas.get(position).getImagePath(), ((ContentViewHolder) holder).imageView);

            ((ContentViewHolder) holder).checkView.setImageResource(datas.get(position).isSelected() ? R.drawable.photo_select : R.drawable.photo_notselect);

            ((ContentViewHolder) holder).itemView.setTag(position);
            // INVISIBLE rather than GONE keeps the cell's layout the same whether or not the star
            // shows.
            boolean showStar = datas.get(position).isShowStar();
            ((ContentViewHolder) holder).starView.setVisibility(showStar ? View.VISIBLE : View.INVISIBLE);

            ((ContentViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position used here is the one captured when this cell was last bound.
                    addItem(position);
                }
            });
        }
    }


    /**
     * Counts ticked items that are not headers, so a ticked header never adds to the total.
     */
    public int getSelectedItemCount() {
        int count = 0;
        for (PhotoUpImageItem item :
                datas) {
            if (item.isSelected() && item.getType() != PhotoUpImageItem.TYPE_TITLE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sets every item, headers included, to the given flag, so header buttons show the matching
     * label after the full refresh; on an empty list only the refresh runs.
     */
    public void selectAll(boolean isSelected) {
        if (datas != null && !datas.isEmpty()) {
            for (PhotoUpImageItem item :
                    datas) {
                item.setSelected(isSelected);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list holding the ticked photos in display order, with headers left out.
     */
    public ArrayList<PhotoUpImageItem> getSelectedItems() {
        ArrayList<PhotoUpImageItem> imageItems = new ArrayList<>();
        for (PhotoUpImageItem item :
                datas) {
            if (item.isSelected() && item.getType() != PhotoUpImageItem.TYPE_TITLE) {
                imageItems.add(item);
            }
        }
        return imageItems;
    }

    /**
     * Formats epoch milliseconds with the default locale's date style; the Long is unboxed, so it
     * must not be null.
     */
    private String getData(Long date) {
        DateFormat timeInstance = DateFormat.getDateInstance();
        return timeInstance.format(new Date(date));
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it appear only after the
     * caller notifies the adapter.
     */
    public ArrayList<PhotoUpImageItem> getListData() {
        if (datas == null) {
            return new ArrayList<>();
        }
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's stored type doubles as the view type, which decides both the holder class and
        // the span size.
        return datas.get(position).getType();
    }

    /**
     * Holds the photo cell's thumbnail, check icon and star icon.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView checkView;
        ImageView starView;

        ContentViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            checkView = itemView.findViewById(R.id.iv_check);
            starView = itemView.findViewById(R.id.iv_star);
        }
    }


    /**
     * Holds the header row's date text, its select-all button, and the two containers that switch
     * between the date bar and an ad.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView dateView, checkAllView;
        FrameLayout adPhotoContainer, photoContainer;

        TitleViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            adPhotoContainer = itemView.findViewById(R.id.title_ad_photo);
            photoContainer = itemView.findViewById(R.id.title_photo);
            checkAllView = itemView.findViewById(R.id.iv_checkAll);
        }

    }

    /**
     * Loads the path with Glide's default request options, with no placeholder or resize.
     */
    private static void displayImg(Context context, String iconUrl, ImageView imageView) {
        Glide.with(context)
                .load(iconUrl)
                .into(imageView);

    }
}
