/*
 * Shows photos in a grid. Each cell has a loading and error image and is marked either as
 * selectable or as already in the cloud. A selectable cell shows a select mark that reflects
 * isSelected; a cloud photo shows only a badge. Taps on local photos report their position through
 * CloudImageCallBack, and taps on cloud photos are ignored. The adapter only reads the selected
 * flag, so the caller toggles it in the bean and rebinds to update the mark.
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
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;

import java.util.List;

public class CloudImageAdapter extends RecyclerView.Adapter<CloudImageAdapter.ImageHolder> {

    private Context mContext;
    private List<PhotoUpImageItem> newPhotos;
    private CloudImageCallBack mCallBack;

    public CloudImageAdapter(Context mContext, List<PhotoUpImageItem> newPhotos, CloudImageCallBack mCallBack) {
        this.mContext = mContext;
        this.newPhotos = newPhotos;
        this.mCallBack = mCallBack;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(View.inflate(mContext, R.layout.item_cloud_image, null));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        final PhotoUpImageItem photo = newPhotos.get(position);
        // A null photo skips binding, leaving the recycled cell as it was last bound.
        if (photo != null) {
            // The same drawable serves as the placeholder while loading and as the fallback when
            // loading fails.
            RequestOptions options = new RequestOptions().error(R.drawable.iv_moren).placeholder(R.drawable.iv_moren);
            Glide.with(mContext).load(photo.getImagePath()).apply(options).into(holder.mIvPhoto);
            // The two icons are mutually exclusive: cloud photos show only the badge, local photos
            // only the select mark.
            holder.mIvSelect.setVisibility(photo.isCloud() ? View.GONE : View.VISIBLE);
            holder.mIvCloudDrived.setVisibility(photo.isCloud() ? View.VISIBLE : View.GONE);
            holder.mIvSelect.setImageResource(photo.isSelected() ? R.drawable.photo_select : R.drawable.photo_notselect);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCloud is read again at tap time on the same bean object. A photo whose
                    // flag turns to cloud therefore stops reporting taps even before the cell is
                    // rebound.
                    if (!photo.isCloud() && mCallBack != null) {
                        mCallBack.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return newPhotos == null ? 0 : newPhotos.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_photo)
        ImageView mIvPhoto;
        @BindView(R.id.iv_item_photo_main_select)
        ImageView mIvSelect;
        @BindView(R.id.iv_cloud_drived)
        ImageView mIvCloudDrived;

        public ImageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface CloudImageCallBack {
        void onItemClick(int position);
    }

}
