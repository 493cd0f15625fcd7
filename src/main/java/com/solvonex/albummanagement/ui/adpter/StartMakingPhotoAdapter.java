/*
 * Shows a list of albums as cards, where the card drawn for each album depends on its flag. Flag 2
 * is a placeholder "create new" card, flag 3 is a card whose background is loaded from a Uri, and
 * every other album is a selectable card whose mark depends on isChoose. The item list and click
 * listener come from BaseRecyclerAdapter. A tap reports the album and position stored on the card
 * view. The placeholder can be taken off the front and put back later as the same object, and a
 * select-all or clear-all can be applied to every item.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseRecyclerAdapter;
import com.solvonex.albummanagement.database.bean.AlbumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 数据适配器
 */
public class StartMakingPhotoAdapter extends BaseRecyclerAdapter<AlbumBean, StartMakingPhotoAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    public StartMakingPhotoAdapter(Context context, List<AlbumBean> data) {
        super(context, data);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Holds the placeholder taken off by removeFirstDefault, so that addFirstDefault can insert
     * that same object again.
     */
    private AlbumBean mDefaultBean;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_start_making_photo_film, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AlbumBean mBean = items.get(position);
        // The placeholder card has no background, so any Glide load still pending on a recycled
        // holder is cancelled and its old picture removed.
        if (mBean.getFlag() == 2) {
            holder.name.setText(mBean.getDisplayName());
            holder.select.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.ic_add).into(holder.icon);
            Glide.with(context).clear(holder.bg);
            holder.bg.setImageResource(0);
        } else if (mBean.getFlag() == 3) {
            holder.name.setText(mBean.getDisplayName());
            holder.select.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.icon_play_video_nick).into(holder.icon);
            Glide.with(context).load(Uri.parse(items.get(position).getPath())).into(holder.bg);
        } else {
            // isChoose 1 shows the mark in its selected state and 2 shows it unselected. Any other
            // value, such as the 0 given to the placeholder, hides the mark.
            switch (mBean.getIsChoose()) {
                case 1:
                    holder.select.setVisibility(View.VISIBLE);
                    holder.select.setSelected(true);
                    break;
                case 2:
                    holder.select.setVisibility(View.VISIBLE);
                    holder.select.setSelected(false);
                    break;
                default:
                    holder.select.setVisibility(View.GONE);
                    break;
            }
            // Glide is skipped only when the background view's R.id.imgUrl tag already equals this
            // album's path.
            if (!StringUtils.equals((CharSequence) holder.bg.getTag(R.id.imgUrl), items.get(position).getPath())) {
                Glide.with(context).load(items.get(position).getPath()).into(holder.bg);
            }
            Glide.with(context).load(R.drawable.icon_play_video_nick).into(holder.icon);
            holder.name.setText(items.get(position).getDisplayName());
        }
        // The click listener reads the album and the position from these tags, which are rewritten
        // on every bind, so a recycled card reports its current row.
        holder.cv.setTag(R.id.pos, position);
        holder.cv.setTag(R.id.entity, mBean);
        holder.cv.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v.getTag(R.id.entity), (Integer) v.getTag(R.id.pos));
            }
        });
    }

    /**
     * Counts albums with isChoose 1 and skips ads. getSelectList below does not skip ads, so the
     * count and the size of that list can differ.
     */
    public int getSelectCount() {
        int i = 0;
        for (AlbumBean albumBean : items) {
            if (albumBean.getIsChoose() == 1 && !albumBean.isAd()) {
                i++;
            }
        }
        return i;
    }

    public List<AlbumBean> getList() {
        return items;
    }

    /**
     * Returns a new list, so changing it does not change the adapter's items.
     */
    public List<AlbumBean> getSelectList() {
        List<AlbumBean> list = new ArrayList<>();
        for (AlbumBean albumBean : items) {
            if (albumBean.getIsChoose() == 1) {
                list.add(albumBean);
            }
        }
        return list;
    }

    /**
     * 如果第一个是默认专辑 则移除
     */
    public void removeFirstDefault() {
        // The check reads the first item, so an empty list throws IndexOutOfBoundsException.
        if (items.get(0).getFlag() == 2) {
            mDefaultBean = removeItem(0);
        }
    }

    /**
     * 在第一个位置添加默认样式专辑
     * 如果mDefaultBean不为空且flag为2  则直接添加进去
     */
    public void addFirstDefault() {
        // A new placeholder is built only when none was saved or the saved one no longer has flag
        // 2. Otherwise the saved object is inserted again unchanged.
        if (mDefaultBean == null || mDefaultBean.getFlag() != 2) {
            mDefaultBean = new AlbumBean();
            mDefaultBean = new AlbumBean();
            mDefaultBean.setFlag(2);
            mDefaultBean.setDisplayName(context.getResources().getString(R.string.create_new_movies));
            mDefaultBean.setIsChoose(0);
        }
        addItem(mDefaultBean, 0);
    }

    /**
     * Gives every item the same isChoose, including a placeholder or flag 3 item, and then redraws
     * all rows.
     */
    public void doWitchSelect(int select) {
        for (AlbumBean albumBean : items) {
            albumBean.setIsChoose(select);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_item)
        CardView cv;
        @BindView(R.id.iv_item_start_making_photo_film_bg)
        ImageView bg;
        @BindView(R.id.tv_item_start_making_photo_film_title)
        TextView name;
        @BindView(R.id.iv_item_start_making_photo_film_icon)
        ImageView icon;
        @BindView(R.id.iv_item_start_making_photo_film_select)
        ImageView select;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
