package com.solvonex.albummanagement.collage.easyphotos.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * Strip of the photos chosen for a collage, each with a delete button that reports its position.
 */
public class PuzzleSelectorPreviewAdapter extends RecyclerView.Adapter<PuzzleSelectorPreviewAdapter.PreviewViewHolder> {

    private final Context context;
    private final ArrayList<Photo> dataList;
    private final LayoutInflater inflater;
    private final OnClickListener listener;

    public PuzzleSelectorPreviewAdapter(Context context, ArrayList<Photo> dataList, OnClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewViewHolder(inflater.inflate(R.layout.item_puzzle_selector_preview_easy_photos, parent, false));
    }

    @Override
    public void onBindViewHolder(final PreviewViewHolder holder, int position) {
        Glide.with(context).load(dataList.get(position).path)
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.iv_moren).error(R.drawable.iv_moren))
                .into(holder.ivPhoto);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = holder.getAdapterPosition();
                if (clicked != RecyclerView.NO_POSITION) {
                    listener.onDeleteClick(clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class PreviewViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPhoto;
        final ImageView ivDelete;

        PreviewViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface OnClickListener {
        void onDeleteClick(int position);
    }
}
