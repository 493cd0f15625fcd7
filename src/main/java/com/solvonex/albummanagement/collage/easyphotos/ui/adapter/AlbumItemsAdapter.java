package com.solvonex.albummanagement.collage.easyphotos.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.AlbumItem;

import java.util.ArrayList;

/**
 * List of albums (cover, name, photo count) with a mark on the selected one. A click selects the
 * album and reports its position.
 */
public class AlbumItemsAdapter extends RecyclerView.Adapter<AlbumItemsAdapter.AlbumItemsViewHolder> {

    private final Context context;
    private final ArrayList<?> dataList;
    private final LayoutInflater inflater;
    private final OnClickListener listener;
    private int selectedPosition;

    /**
     * dataList holds AlbumItem objects.
     */
    public AlbumItemsAdapter(Context context, ArrayList<?> dataList, int selectedPosition, OnClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    @Override
    public AlbumItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumItemsViewHolder(inflater.inflate(R.layout.item_album_items_easy_photos, parent, false));
    }

    @Override
    public void onBindViewHolder(final AlbumItemsViewHolder holder, int position) {
        AlbumItem item = (AlbumItem) dataList.get(position);
        Glide.with(context).load(item.coverImagePath)
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.iv_moren).error(R.drawable.iv_moren))
                .into(holder.ivAlbumCover);
        holder.tvAlbumName.setText(item.name);
        holder.tvAlbumPhotosCount.setText(String.valueOf(item.photos.size()));
        holder.ivSelected.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                int previous = selectedPosition;
                selectedPosition = clicked;
                notifyItemChanged(previous);
                notifyItemChanged(clicked);
                listener.onAlbumItemClick(clicked, clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class AlbumItemsViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAlbumCover;
        final TextView tvAlbumName;
        final TextView tvAlbumPhotosCount;
        final ImageView ivSelected;

        AlbumItemsViewHolder(View itemView) {
            super(itemView);
            ivAlbumCover = (ImageView) itemView.findViewById(R.id.iv_album_cover);
            tvAlbumName = (TextView) itemView.findViewById(R.id.tv_album_name);
            tvAlbumPhotosCount = (TextView) itemView.findViewById(R.id.tv_album_photos_count);
            ivSelected = (ImageView) itemView.findViewById(R.id.iv_album_selected);
        }
    }

    public interface OnClickListener {
        /**
         * position is the clicked row; realPosition is the album's index in the model (the same
         * here, since every row is an album).
         */
        void onAlbumItemClick(int position, int realPosition);
    }
}
