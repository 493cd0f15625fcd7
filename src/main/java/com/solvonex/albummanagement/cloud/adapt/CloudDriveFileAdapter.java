/*
 * Shows cloud folders in a RecyclerView, and each bean's type decides how its row looks: 0 is a
 * named folder, 2 is the add tile, and any other value is a folder whose thumbnail and file count
 * are fetched through CloudAction. Those fetches can finish after the row has been reused. The
 * count view's tag therefore holds the folder id that was requested, and a result is dropped when
 * the tag no longer matches. A click passes the position stored in the row's tag to
 * ItemClickListener, and a long click notifies it without a position.
 */
package com.solvonex.albummanagement.cloud.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.CloudAction;
import com.solvonex.albummanagement.cloud.UploadActionCallbackListener;
import com.solvonex.albummanagement.cloud.bean.CloudFolderBean;

import java.util.List;

public class CloudDriveFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    private CloudAction cloudAction;
    /**
     * When true, rows of type 1 show a selection mark. setShow only changes the flag, so rows
     * already on screen keep their look until they are bound again.
     */
    private boolean isShow;
    //列表
    private List<CloudFolderBean> fileList;
    private CloudDriveFileAdapter.ItemClickListener itemClickListener = null;

    public CloudDriveFileAdapter(Context context, List<CloudFolderBean> fileList, CloudAction cloudAction, boolean isShow) {
        this.context = context;
        this.fileList = fileList;
        this.cloudAction = cloudAction;
        this.isShow = isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setItemClickListener(CloudDriveFileAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_userapp_grid_recycle_new, null);
        CloudDriveFileAdapter.ViewHolder holder = new CloudDriveFileAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final ViewHolder holder = (ViewHolder) holder1;
        // Clearing the tag makes any pending selectFile callback from this holder's previous item
        // fail its tag check. For types 0 and 2 the tag stays null.
        holder.mTvNumber.setTag(null);
        // Cancels a Glide load still running for the previous item, so it can't land in this
        // reused image view.
        Glide.with(context).clear(holder.mIvPic);
        int type = fileList.get(position).getType();
        if (isShow == true && fileList.get(position).getType() == 1) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
        // The selected or unselected background is set for every row, even when the mark is
        // hidden.
        holder.selectView.setBackgroundResource(
                fileList.get(position).isSelect() ?
                        R.mipmap.selected : R.mipmap.file_unselected
        );
        // Type 0 shows the name and the image view but loads nothing into it.
        if (type == 0) {
            holder.mTvName.setText(fileList.get(position).getName());
            holder.mFlAdd.setVisibility(View.GONE);
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mTvNumber.setVisibility(View.GONE);
            holder.mIvPic.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            holder.mFlAdd.setVisibility(View.VISIBLE);
            holder.mTvName.setVisibility(View.INVISIBLE);
            holder.mTvNumber.setVisibility(View.GONE);
            holder.mIvPic.setVisibility(View.GONE);
        } else {
            holder.mFlAdd.setVisibility(View.GONE);
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mTvNumber.setVisibility(View.VISIBLE);
            holder.mIvPic.setVisibility(View.VISIBLE);
            holder.mTvName.setText(fileList.get(position).getName());
            setPic(fileList.get(position), holder.mIvPic, holder.mTvNumber);
        }
        // onClick reads this stored value back, so it holds the position at the time of binding.
        holder1.itemView.setTag(position);
        holder1.itemView.setOnClickListener(this);
        holder1.itemView.setOnLongClickListener(this);
    }

    private void setPic(CloudFolderBean folderBean, final ImageView mIvPic, final TextView mTvNumber) {
        if (cloudAction != null) {
            // The callbacks compare the tag with this object by reference, so only this same
            // object still sitting in the tag counts as a match.
            final Object key = folderBean.getId();
            mTvNumber.setTag(key);
            cloudAction.selectFile(folderBean.getId(), new UploadActionCallbackListener<Void>() {
                @Override
                public void onSuccess(Object object) {
                    // A different tag means the holder now shows another folder, so this result is
                    // stale and is dropped.
                    if (mTvNumber.getTag() != key) {
                        return;
                    }
                    // The result is treated as a list of Drive files. The first file's thumbnail
                    // link becomes the cover and the list size becomes the count; a null or empty
                    // list shows the default image and 0.
                    List<com.google.api.services.drive.model.File> files = (List<com.google.api.services.drive.model.File>) object;
                    if (files != null && files.size() > 0) {
                        String uri = files.get(0).getThumbnailLink();
                        if (mIvPic != null) {
                            RequestOptions options = new RequestOptions().error(R.mipmap.bg_cloud_file_default).placeholder(R.mipmap.bg_cloud_file_default);
                            Glide.with(context).load(uri).apply(options).into(mIvPic);
                        }
                        if (mTvNumber != null) {
                            mTvNumber.setText(String.valueOf(files.size()));
                        }
                    } else {
                        mIvPic.setImageResource(R.mipmap.bg_cloud_file_default);
                        mTvNumber.setText("0");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (mTvNumber.getTag() != key) {
                        return;
                    }
                    if (mTvNumber != null) {
                        mTvNumber.setText("0");
                    }
                    if (mIvPic != null) {
                        mIvPic.setImageResource(R.mipmap.bg_cloud_file_default);
                    }
                }

                @Override
                public void onComplete(Object object) {

                }

                @Override
                public void onProcess(long currentSize) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null)
            itemClickListener.ItemClick(view, (int) view.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null)
            itemClickListener.inItemLongClick();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    public interface ItemClickListener {
        void ItemClick(View view, int position);

        void inItemLongClick();

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        //文件夹缩略图 或 添加按钮
        private ImageView mIvPic;
        //添加文件夹按钮
        private FrameLayout mFlAdd;
        //文件夹名
        private TextView mTvName;
        //文件夹内文件数量
        private TextView mTvNumber;
        private ImageView selectView;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mFlAdd = itemView.findViewById(R.id.fl_add);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            selectView = itemView.findViewById(R.id.selectview);
        }
    }
}
