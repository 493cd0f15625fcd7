/*
 * Shows a list of folders, with one row per FolderBean. Each row shows the first album item's
 * image as its cover, the folder's item count and the folder name. Tapping a row reports its
 * position through CloudCallBack. The list passed to the constructor is kept, not copied, and is
 * read by position on every bind. The caller therefore owns it and must notify the adapter after
 * changing it.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.ui.bean.FolderBean;

import java.util.List;

public class CloudFolderAdapter extends RecyclerView.Adapter<CloudFolderAdapter.MyHolder> {

    private Context context;
    private List<FolderBean> mList;
    private CloudCallBack mCallBack;

    public CloudFolderAdapter(Context context, List<FolderBean> mList, CloudCallBack mCallBack) {
        this.context = context;
        this.mList = mList;
        this.mCallBack = mCallBack;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.floder_fragment_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        final FolderBean folderBean = mList.get(position);
        // A null entry skips all binding, so the holder keeps whatever an earlier bind set on it,
        // including its click listener.
        if (folderBean != null) {
            List<AlbumBean> vides = folderBean.getVides();
            // A null or empty list shows a count of "0" and clears the cover.
            if (vides != null && vides.size() > 0) {
                // The cover is the first item's path and the count is the list size. For example,
                // a folder with 5 items shows vides.get(0) as its cover and the text "5".
                Glide.with(context).load(vides.get(0).getPath()).into(holder.mImAlbum);
                holder.mTvSortAlbumNumber.setText(vides.size() + "");
            } else {
                Glide.with(context).load((String) null).into(holder.mImAlbum);
                holder.mTvSortAlbumNumber.setText("0");
            }

            holder.mTvSortAlbumName.setText(folderBean.getFolderName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        // The position reported is the one captured when this row was bound.
                        mCallBack.onItemClickCallBack(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.im_album)
        ImageView mImAlbum;
        @BindView(R.id.tv_sort_album_name)
        TextView mTvSortAlbumName;
        @BindView(R.id.tv_sort_album_number)
        TextView mTvSortAlbumNumber;

        public MyHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView. Without this call they stay null and
            // onBindViewHolder fails on first use.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the owner of the list. It receives the adapter position of the tapped folder.
     */
    public interface CloudCallBack {
        void onItemClickCallBack(int position);
    }

}
