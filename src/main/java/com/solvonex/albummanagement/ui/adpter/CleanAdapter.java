/*
 * Shows a list of clean-up categories, one row per CleanBean, each with a title, a description, an
 * item count, a formatted total size and up to four thumbnails. setData replaces the whole list,
 * removeItem and removeSimilarItem take single rows out with removal notifications, and
 * getTotalSize sums the sizes of the rows held right now. onBindViewHolder picks each row's texts
 * and thumbnail source from the bean type: similar photos for type 0, and classified photos for
 * types 2, 7 and 10. Taps go to the registered onItemClickListener with the row's current
 * position.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.database.bean.CleanBean;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.view.MyFontSpan;

import java.util.ArrayList;
import java.util.List;

public class CleanAdapter extends RecyclerView.Adapter<CleanAdapter.CleanViewHolder> {
    /**
     * Rows in display order. setData fills this list by copying entries into it, and the remove
     * methods change it in place.
     */
    private List<CleanBean> mBeans = new ArrayList<>();
    /**
     * Optional. It may stay null, and clicks are then ignored.
     */
    private onItemClickListener mOnItemClickListener;

    public CleanAdapter() {

    }

    /**
     * A null or empty argument returns at once and leaves the rows already shown in place, so this
     * method can never clear the list. Otherwise the old rows are dropped, the new ones are copied
     * in and the whole list is redrawn.
     */
    public void setData(List<CleanBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        if (mBeans == null) {
            mBeans = new ArrayList<>();
        }
        mBeans.clear();
        mBeans.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Adds up getSize() of every held bean, so an empty adapter gives 0. For example, beans of
     * 1024 and 2048 bytes give 3072.
     */
    public long getTotalSize() {
        long size = 0;
        for (CleanBean bean : mBeans) {
            size += bean.getSize();
        }
        return size;
    }

    /**
     * Positions at or past the end are ignored. A valid position removes that row and plays the
     * removal animation for it.
     */
    public void removeItem(int position) {
        if (mBeans == null || position >= mBeans.size()) {
            return;
        }
        mBeans.remove(position);
        notifyItemRemoved(position);
    }

    public void setmOnItemClickListener(onItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Removes at most one row: the last bean whose getType() equals type. For example, with types
     * [0, 2, 0] and type 0, only index 2 is removed. If no bean matches, nothing changes.
     */
    public void removeSimilarItem(int type) {
        if (mBeans == null || mBeans.isEmpty()) {
            return;
        }
        // Stays -1 unless a match is found. Each later match overwrites it, which is why the last
        // matching index wins.
        int placeHolder = -1;
        for (int i = 0; i < mBeans.size(); i++) {
            CleanBean cleanBean = mBeans.get(i);
            int lastType = cleanBean.getType();
            if (lastType == type) {
                placeHolder = i;
            }
        }
        // When the removal empties the list, the whole data set is redrawn instead of playing a
        // single-item removal.
        if (placeHolder != -1) {
            mBeans.remove(placeHolder);
            if (mBeans.isEmpty()) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(placeHolder);
            }

        }
    }

    @Override
    public CleanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clean, parent, false);
        return new CleanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CleanViewHolder holder, final int position) {
        // A null bean leaves the recycled row exactly as its last bind left it.
        final CleanBean cleanBean = mBeans.get(position);
        if (cleanBean == null) {
            return;
        }
        // The action label is set on every bind, styled across its full text with the two fixed
        // colours through getRadiusGradientSpan.
        holder.immediateClean.setText(getRadiusGradientSpan(holder.immediateClean.getContext().getString(R.string.clean_im), Color.parseColor("#01b0f1"), Color.parseColor("#5677FC")));
        int type = cleanBean.getType();
        // Forced visible first, because type 10 can hide the row and this holder may be reused for
        // another row.
        holder.itemView.setVisibility(View.VISIBLE);
        // All four thumbnail slots are reset to the default image before the type switch. Slots
        // the switch does not fill then show the default and not a picture left over from a
        // recycled row.
        Glide.with(holder.itemView.getContext()).load(R.drawable.iv_moren).into(holder.item1);
        Glide.with(holder.itemView.getContext()).load(R.drawable.iv_moren).into(holder.item2);
        Glide.with(holder.itemView.getContext()).load(R.drawable.iv_moren).into(holder.item3);
        Glide.with(holder.itemView.getContext()).load(R.drawable.iv_moren).into(holder.item4);
        // Formats the bean's byte size with Android's file-size formatter, so a value of 2048
        // shows as about 2 kB in the device's number format.
        String s = Formatter.formatFileSize(holder.itemView.getContext(), cleanBean.getSize());
        holder.count.setText("" + s);
        // Only types 0, 2, 7 and 10 set titles, descriptions and thumbnails. Any other type keeps
        // the holder's previous texts and the four default thumbnails.
        switch (type) {
            case 0:
                holder.title.setText(R.string.clean_similar_photo);
                holder.desc.setText(R.string.similar_photo_placeholder);
                int size = cleanBean.getSimilarPhotos().size();
                holder.descCount.setText("" + size);
                List<PhotoUpImageItem> similarPhotos = cleanBean.getSimilarPhotos();
                // With fewer than four photos, each index fills the slot of the same number. For
                // example, two photos fill slots one and two, and slots three and four keep the
                // default image.
                if (similarPhotos.size() < 4) {
                    for (int i = 0; i < similarPhotos.size(); i++) {
                        if (i == 0) {
                            Glide.with(holder.itemView.getContext()).load(similarPhotos.get(0).getImagePath()).into(holder.item1);
                        } else if (i == 1) {
                            Glide.with(holder.itemView.getContext()).load(similarPhotos.get(1).getImagePath()).into(holder.item2);
                        } else if (i == 2) {
                            Glide.with(holder.itemView.getContext()).load(similarPhotos.get(2).getImagePath()).into(holder.item3);
                        } else if (i == 3) {
                            Glide.with(holder.itemView.getContext()).load(similarPhotos.get(3).getImagePath()).into(holder.item4);
                        }
                    }
                    break;
                }
                // With four or more similar photos, slot one shows index 0 on the first pass.
                // Slots two to four then take, in list order from index 1, the photos whose
                // getType() is 6. Loading stops once loadCount reaches 4, or when the list runs
                // out before four matches are found.
                int loadCount = 0;
                // Trace for six photos whose indices 1 to 5 have types [6, other, 6, 6, 6]: index
                // 0 goes to slot one, index 1 to slot two, index 2 is skipped, index 3 goes to
                // slot three, index 4 to slot four, and the loop breaks at index 5.
                for (int i = 0; i < similarPhotos.size(); i++) {
                    if (loadCount == 0) {
                        Glide.with(holder.itemView.getContext()).load(similarPhotos.get(0).getImagePath()).into(holder.item1);
                        loadCount++;
                    } else if (loadCount == 1) {
                        PhotoUpImageItem photoUpImageItem = similarPhotos.get(i);
                        if (photoUpImageItem.getType() == PhotoUpImageItem.TYPE_PHOTO) {
                            Glide.with(holder.itemView.getContext()).load(photoUpImageItem.getImagePath()).into(holder.item2);
                            loadCount++;
                        }
                    } else if (loadCount == 2) {
                        PhotoUpImageItem photoUpImageItem = similarPhotos.get(i);
                        if (photoUpImageItem.getType() == PhotoUpImageItem.TYPE_PHOTO) {
                            Glide.with(holder.itemView.getContext()).load(photoUpImageItem.getImagePath()).into(holder.item3);
                            loadCount++;
                        }
                    } else if (loadCount == 3) {
                        PhotoUpImageItem photoUpImageItem = similarPhotos.get(i);
                        if (photoUpImageItem.getType() == PhotoUpImageItem.TYPE_PHOTO) {
                            Glide.with(holder.itemView.getContext()).load(photoUpImageItem.getImagePath()).into(holder.item4);
                            loadCount++;
                        }
                    } else if (loadCount == 4) {
                        break;
                    }
                }
                break;
            case 2:
                holder.title.setText(R.string.clean_text_photo);
                holder.desc.setText(R.string.text_photo_placeholder);
                int size1 = cleanBean.getPhotos().size();
                holder.descCount.setText("" + size1);
                List<ClassificationPhoto> photos = cleanBean.getPhotos();
                // Types 2, 7 and 10 share this scheme. Under four photos, they fill slots by
                // index. From four photos on, they show exactly the first four by list order, with
                // no type filter.
                if (photos.size() < 4) {
                    for (int i = 0; i < photos.size(); i++) {
                        if (i == 0) {
                            Glide.with(holder.itemView.getContext()).load(photos.get(0).getPath()).into(holder.item1);
                        } else if (i == 1) {
                            Glide.with(holder.itemView.getContext()).load(photos.get(1).getPath()).into(holder.item2);
                        } else if (i == 2) {
                            Glide.with(holder.itemView.getContext()).load(photos.get(2).getPath()).into(holder.item3);
                        } else if (i == 3) {
                            Glide.with(holder.itemView.getContext()).load(photos.get(3).getPath()).into(holder.item4);
                        }
                    }
                    break;
                }
                for (int i = 0; i < 4; i++) {
                    if (i == 0) {
                        Glide.with(holder.itemView.getContext()).load(photos.get(0).getPath()).into(holder.item1);
                    } else if (i == 1) {
                        Glide.with(holder.itemView.getContext()).load(photos.get(1).getPath()).into(holder.item2);
                    } else if (i == 2) {
                        Glide.with(holder.itemView.getContext()).load(photos.get(2).getPath()).into(holder.item3);
                    } else if (i == 3) {
                        Glide.with(holder.itemView.getContext()).load(photos.get(3).getPath()).into(holder.item4);
                    }
                }
                break;
            // The description is set after the count here. The two views are independent, so the
            // order does not matter.
            case 7:
                holder.title.setText(R.string.clean_shoot);
                int size2 = cleanBean.getPhotos().size();
                holder.descCount.setText("" + size2);
                holder.desc.setText(R.string.shot_placeholder);
                List<ClassificationPhoto> photos2 = cleanBean.getPhotos();
                if (photos2.size() < 4) {
                    for (int i = 0; i < photos2.size(); i++) {
                        if (i == 0) {
                            Glide.with(holder.itemView.getContext()).load(photos2.get(0).getPath()).into(holder.item1);
                        } else if (i == 1) {
                            Glide.with(holder.itemView.getContext()).load(photos2.get(1).getPath()).into(holder.item2);
                        } else if (i == 2) {
                            Glide.with(holder.itemView.getContext()).load(photos2.get(2).getPath()).into(holder.item3);
                        } else if (i == 3) {
                            Glide.with(holder.itemView.getContext()).load(photos2.get(3).getPath()).into(holder.item4);
                        }
                    }
                    break;
                }
                for (int i = 0; i < 4; i++) {
                    if (i == 0) {
                        Glide.with(holder.itemView.getContext()).load(photos2.get(0).getPath()).into(holder.item1);
                    } else if (i == 1) {
                        Glide.with(holder.itemView.getContext()).load(photos2.get(1).getPath()).into(holder.item2);
                    } else if (i == 2) {
                        Glide.with(holder.itemView.getContext()).load(photos2.get(2).getPath()).into(holder.item3);
                    } else if (i == 3) {
                        Glide.with(holder.itemView.getContext()).load(photos2.get(3).getPath()).into(holder.item4);
                    }
                }
                break;
            case 10:
                holder.title.setText(R.string.clean_backup_photo);
                holder.desc.setText(R.string.text_photo_placeholder);
                int size3 = cleanBean.getPhotos().size();
                // An empty backup category stays in the adapter and still counts in getItemCount,
                // but its row is hidden by making it GONE.
                if (size3 == 0) {
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                }
                holder.descCount.setText("" + size3);
                List<ClassificationPhoto> photos3 = cleanBean.getPhotos();
                if (photos3.size() < 4) {
                    for (int i = 0; i < photos3.size(); i++) {
                        if (i == 0) {
                            Glide.with(holder.itemView.getContext()).load(photos3.get(0).getPath()).into(holder.item1);
                        } else if (i == 1) {
                            Glide.with(holder.itemView.getContext()).load(photos3.get(1).getPath()).into(holder.item2);
                        } else if (i == 2) {
                            Glide.with(holder.itemView.getContext()).load(photos3.get(2).getPath()).into(holder.item3);
                        } else if (i == 3) {
                            Glide.with(holder.itemView.getContext()).load(photos3.get(3).getPath()).into(holder.item4);
                        }
                    }
                    break;
                }
                for (int i = 0; i < 4; i++) {
                    if (i == 0) {
                        Glide.with(holder.itemView.getContext()).load(photos3.get(0).getPath()).into(holder.item1);
                    } else if (i == 1) {
                        Glide.with(holder.itemView.getContext()).load(photos3.get(1).getPath()).into(holder.item2);
                    } else if (i == 2) {
                        Glide.with(holder.itemView.getContext()).load(photos3.get(2).getPath()).into(holder.item3);
                    } else if (i == 3) {
                        Glide.with(holder.itemView.getContext()).load(photos3.get(3).getPath()).into(holder.item4);
                    }
                }
        }
        // The listener is replaced on every bind. The bean is captured at bind time, while the
        // position is read again when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the position at tap time keeps it right after removals above this row.
                // NO_POSITION, for example during a pending removal, suppresses the callback.
                int adapterPosition = holder.getAdapterPosition();
                if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(adapterPosition, cleanBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards the null case, although mBeans is created at declaration and setData recreates it
        // if needed.
        return mBeans == null ? 0 : mBeans.size();
    }

    /**
     * Wraps the whole text, from 0 to its length, in one MyFontSpan built from the two colours.
     * Empty text gives a zero-length span.
     */
    public static SpannableStringBuilder getRadiusGradientSpan(String text, int startColor, int endColor) {
        SpannableStringBuilder textStyle = new SpannableStringBuilder(text);
        int start = 0;
        int end = textStyle.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the builder outside the
        // span.
        textStyle.setSpan(new MyFontSpan(startColor, endColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textStyle;
    }

    /**
     * Caches the row's views so that each bind does not search the view tree again.
     */
    static class CleanViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc;
        TextView immediateClean;
        TextView descCount;
        TextView count;
        LinearLayout thumbLayout;
        ImageView item1;
        ImageView item2;
        ImageView item3;
        ImageView item4;

        public CleanViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_clean);
            desc = itemView.findViewById(R.id.desc_clean);
            immediateClean = itemView.findViewById(R.id.tv_clean_immedia);
            descCount = itemView.findViewById(R.id.desc_clean_count);
            count = itemView.findViewById(R.id.count_clean);
            item1 = itemView.findViewById(R.id.item_1);
            item2 = itemView.findViewById(R.id.item_2);
            item3 = itemView.findViewById(R.id.item_3);
            item4 = itemView.findViewById(R.id.item_4);
            thumbLayout = itemView.findViewById(R.id.thum_layout);
        }
    }

    /**
     * Receives the current adapter position of the row and the bean shown in that row.
     */
    public interface onItemClickListener {
        void onItemClick(int position, CleanBean cleanBean);
    }
}
