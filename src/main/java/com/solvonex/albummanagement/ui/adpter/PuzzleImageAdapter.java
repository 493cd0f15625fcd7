/*
 * Shows a grid of photos for choosing puzzle images, loading each photo's path with Glide and
 * drawing a selected or unselected mark from its selected flag. The adapter keeps no selection
 * state of its own: a tap only reports the row position to the callback, and the mark changes only
 * when the photo's flag changes and the row is bound again.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.Photo;

import java.util.List;

public class PuzzleImageAdapter extends RecyclerView.Adapter<PuzzleImageAdapter.ImageHolder> {
    private Context mContext;
    private List<Photo> newPhotos;
    private CloudImageCallBack mCallBack;
    public PuzzleImageAdapter(Context context,List<Photo> newPhotos,CloudImageCallBack callBack) {
        this.mContext = context;
        this.newPhotos = newPhotos;
        this.mCallBack = callBack;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageHolder holder = new ImageHolder(View.inflate(mContext, R.layout.item_cloud_image,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        final Photo photo = newPhotos.get(position);
        // A null entry is skipped entirely, so a recycled holder keeps its previous photo, mark
        // and click listener.
        if(photo!=null){
            // The same default drawable shows while loading and when loading fails.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.iv_moren).placeholder(R.drawable.iv_moren);
            Glide.with(mContext).load(photo.path).apply(options).into(holder.mIvPhoto);
            holder.mIvSelect.setImageResource(photo.selected?R.drawable.photo_select:R.drawable.photo_notselect);
            // The reported position is the one at bind time; with a null callback a tap does
            // nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack!=null){
                        mCallBack.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return newPhotos == null?0:newPhotos.size();
    }

    /**
     * Receives the position of the tapped row as it was when the row was bound.
     */
    public interface CloudImageCallBack{
        void onItemClick(int position);
    }
    public class ImageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_photo)
        ImageView mIvPhoto;
        @BindView(R.id.iv_item_photo_main_select)
        ImageView mIvSelect;
        @BindView(R.id.iv_cloud_drived)
        ImageView mIvCloudDrived;
        public ImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

        }
    }
}
