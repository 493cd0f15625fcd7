package com.solvonex.albummanagement.collage.easyphotos.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.Photo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Photo grid of the collage picker. A Photo without a path is a day header (its time is shown)
 * and spans the whole row of a GridLayoutManager. Photos show their selected flag; a click on a
 * photo reports its position.
 */
public class PuzzleSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PHOTO = 1;

    private final Context context;
    private final ArrayList<Photo> dataList;
    private final LayoutInflater inflater;
    private final OnClickListener listener;

    public PuzzleSelectorAdapter(Context context, ArrayList<Photo> dataList, OnClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).path == null ? TYPE_HEADER : TYPE_PHOTO;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_puzzle_selector_header_easy_photos, parent, false));
        }
        return new PhotoViewHolder(inflater.inflate(R.layout.item_puzzle_selector_easy_photos, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Photo photo = dataList.get(position);
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).tvDate.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(photo.time)));
            return;
        }
        PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        Glide.with(context).load(photo.path)
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.iv_moren).error(R.drawable.iv_moren))
                .into(photoHolder.ivPhoto);
        photoHolder.ivSelector.setImageResource(photo.selected ? R.drawable.photo_select : R.drawable.photo_notselect);
        photoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = holder.getAdapterPosition();
                if (clicked != RecyclerView.NO_POSITION) {
                    listener.onPhotoClick(clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPhoto;
        final ImageView ivSelector;

        PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            ivSelector = (ImageView) itemView.findViewById(R.id.iv_selector);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDate;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    public interface OnClickListener {
        void onPhotoClick(int position);
    }
}
