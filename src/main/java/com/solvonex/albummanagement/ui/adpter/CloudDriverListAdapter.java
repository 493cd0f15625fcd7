/*
 * Shows a list of CloudeFile entries in a grid: entries with no file become date header rows, and
 * the rest become thumbnail cells. getItemViewType makes that split, onCreateViewHolder inflates
 * the matching layout, and onAttachedToRecyclerView gives headers three spans and cells one. The
 * shared isShowSelect flag shows or hides the select controls in both row kinds. Taps, select taps
 * and long presses are all passed to the CloudListCallBack given to the constructor.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.CloudeFile;

import java.util.List;

public class CloudDriverListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_TITLE = 0;
    private final int TYPE_CONTENT = 1;
    /**
     * The caller's list is kept by reference, so the caller's later changes show up only after the
     * caller notifies the adapter.
     */
    private List<CloudeFile> mList;

    private Context context;
    private boolean isShowSelect;

    public CloudDriverListAdapter(Context context, List<CloudeFile> mList, CloudListCallBack mCallBack, boolean isShowSelect) {
        this.context = context;
        this.mList = mList;
        this.mCallBack = mCallBack;
        this.isShowSelect = isShowSelect;
    }

    private CloudListCallBack mCallBack;

    /**
     * Only stores the flag. Rows already on screen keep their old select visibility until they are
     * rebound, for example after notifyDataSetChanged.
     */
    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    public interface CloudListCallBack {
        void onItemCallBack(int position);

        void onItemSelectCallBack(int position);

        void onSelectCallBack(int position);

        void onLongCallBack();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_TITLE gets a content cell.
        return viewType == TYPE_TITLE ? new CloudTitleHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_main_title, parent, false)) : new CloudImageHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_main_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A null entry leaves the recycled holder showing whatever it was last bound to.
        CloudeFile item = mList.get(position);
        if (null != item) {
            if (holder instanceof CloudTitleHolder) {
                CloudTitleHolder mHolder = (CloudTitleHolder) holder;
                if (isShowSelect) {
                    mHolder.mTvSelect.setVisibility(View.VISIBLE);
                } else {
                    mHolder.mTvSelect.setVisibility(View.GONE);
                }
                mHolder.mTvData.setText(item.getDate());
                // The header's label tells the user what the next tap will do: "unselect" while
                // the group's isMoreSelect() is true, and "select" otherwise.
                if (item.isMoreSelect()) {
                    mHolder.mTvSelect.setText(context.getResources().getString(R.string.unselect));
                } else {
                    mHolder.mTvSelect.setText(context.getResources().getString(R.string.select));
                }
                mHolder.mTvSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallBack != null) {
                            mCallBack.onSelectCallBack(position);
                        }
                    }
                });
            } else {
                CloudImageHolder mHolder2 = (CloudImageHolder) holder;
                // The duration text and the cloud badge are hidden for every cell in this adapter.
                mHolder2.tv_item_photo_main_video_duration.setVisibility(View.GONE);
                mHolder2.ivCloud.setVisibility(View.GONE);
                String fileType = item.getFile().getMimeType();
                // files without a mime type are treated as videos
                boolean isVideo = true;
                if (!TextUtils.isEmpty(fileType)) {
                    // A plain substring test, so "video/mp4" counts as a video and "image/jpeg"
                    // does not.
                    isVideo = fileType.contains("video");
                }
                mHolder2.iv_item_photo_main_is_video_tip.setVisibility(isVideo ? View.VISIBLE : View.GONE);
                // The same drawable serves as both placeholder and error image, chosen by file
                // kind. A missing or failing thumbnail link therefore shows the video or file
                // default.
                RequestOptions options = new RequestOptions().error(isVideo ? R.mipmap.bg_cloud_video_default : R.mipmap.bg_cloud_file_default).placeholder(isVideo ? R.mipmap.bg_cloud_video_default : R.mipmap.bg_cloud_file_default);
                Glide.with(context).load(item.getFile().getThumbnailLink()).apply(options).into(mHolder2.mIv);
                mHolder2.mIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallBack != null) {
                            mCallBack.onItemCallBack(position);
                        }
                    }
                });
                if (isShowSelect) {
                    mHolder2.select.setVisibility(View.VISIBLE);
                } else {
                    mHolder2.select.setVisibility(View.GONE);
                }
                // The selected or unselected background is set on every bind, even when the select
                // control is hidden, so it is already right when selection mode is turned on.
                if (mList.get(position).isSelect()) {
                    mHolder2.select.setBackgroundResource(R.mipmap.selected);
                } else {
                    mHolder2.select.setBackgroundResource(R.mipmap.file_unselected);
                }
                mHolder2.select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallBack != null) {
                            mCallBack.onItemSelectCallBack(position);
                        }
                    }
                });
                // Returning true consumes the long press, so the click listener does not also
                // fire when the finger lifts.
                mHolder2.mIv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mCallBack != null) {
                            mCallBack.onLongCallBack();
                        }
                        return true;
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Requires a GridLayoutManager. Any other layout manager makes this cast throw when the
        // adapter is attached.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take 3 spans and content cells take 1. In a three-column grid, each date
                // header therefore fills a whole line above its thumbnails.
                return getItemViewType(position) == TYPE_TITLE ? 3 : 1;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are marked only by having no file. Any entry with getFile() == null is drawn
        // as a title, whatever its other fields hold.
        return mList.get(position).getFile() == null ? TYPE_TITLE : TYPE_CONTENT;
    }

    public class CloudImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_photo)
        ImageView mIv;
        @BindView(R.id.iv_item_photo_main_is_video_tip)
        ImageView iv_item_photo_main_is_video_tip;
        @BindView(R.id.tv_item_photo_main_video_duration)
        TextView tv_item_photo_main_video_duration;
        @BindView(R.id.select)
        ImageView select;
        @BindView(R.id.iv_cloud_drived)
        ImageView ivCloud;

        public CloudImageHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the annotated fields through the generated CloudImageHolder view
            // binding, and throws while the holder is being created if a required view is missing.
            ButterKnife.bind(this, itemView);
        }
    }

    public class CloudTitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_photo_main_title_date)
        TextView mTvData;
        @BindView(R.id.tv_item_photo_main_title_select)
        TextView mTvSelect;

        public CloudTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
