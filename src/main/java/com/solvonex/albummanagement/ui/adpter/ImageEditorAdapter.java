/*
 * Lists the images being edited as thumbnails and tracks one selected image. Items flagged 2 are
 * drawn as an add button, while every other item shows its handled image and is highlighted when
 * it is the same object as the selected bean. The constructor and updateItems preselect the second
 * entry when the list has more than one, and both setSelectBean overloads change the selection and
 * rebind every row. Clicks on any row, the add button included, go to the listener inherited from
 * the base adapter.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseRecyclerAdapter;
import com.solvonex.albummanagement.database.bean.AlbumBean;

import java.util.List;

public class ImageEditorAdapter extends BaseRecyclerAdapter<AlbumBean, ImageEditorAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    /**
     * Compared by identity in onBindViewHolder, so an equal but distinct object does not count as
     * selected.
     */
    private AlbumBean mSelectBean;
    private Context mContext;

    public ImageEditorAdapter(Context context, List<AlbumBean> data) {
        super(context, data);
        // With items [A, B, C], B starts selected; with zero or one item the selection stays null.
        if (data.size() > 1){
            mSelectBean = data.get(1);
        }
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void updateItems(List<AlbumBean> data){
        // With one item or none the previous selection is kept, even if that bean is absent from
        // the new list.
        if (data.size() > 1){
            mSelectBean = data.get(1);
        }
        super.updateItems(data);
    }

    public AlbumBean getSelectBean() {
        return mSelectBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_image_editor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AlbumBean albumBean = items.get(position);
        // The add tile is never marked selected and gets a plain colour background in place of the
        // selection drawable.
        if (albumBean.getFlag() == 2) {
            holder.mIvContent.setSelected(false);
            holder.mIvContent.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.mIvContent.setBackgroundColor(mContext.getResources().getColor(R.color.color_f6f6f6));
            Glide.with(mContext)
                    .load(R.drawable.ic_add)
                    .apply(new RequestOptions()
                            .centerInside())
                    .into(holder.mIvContent);
        } else {
            holder.mIvContent.setSelected(mSelectBean == albumBean);
            holder.mIvContent.setBackgroundResource(R.drawable.selector_rectangle);
            Glide.with(mContext)
                    .load(albumBean.getHandlePath())
                    .apply(new RequestOptions()
                            .centerCrop())
                    .into(holder.mIvContent);
        }
        // The bean and position are those captured at bind time.
        holder.mIvContent.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(albumBean, position);
            }
        });
    }

    public void setSelectBean(int position) {
        // The position must be valid for the current items; the full refresh clears the old
        // highlight and draws the new one.
        mSelectBean = items.get(position);
        notifyDataSetChanged();
    }

    public void setSelectBean(AlbumBean bean) {
        mSelectBean = bean;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_content)
        ImageView mIvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
