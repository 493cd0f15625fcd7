/*
 * Lists image filter choices. Each cell shows a fixed preview drawable taken from FILTERS by
 * position and the name of the ImageProcessBean at that position. The bean marked checked gets a
 * highlighted background. Taps hand the view, bean and position to the registered
 * OnItemClickListener. updateData replaces the contents and redraws every cell, while
 * setVisiableTypeText switches the name labels on or off for later binds.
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
import com.solvonex.albummanagement.database.ordinarybean.ImageProcessBean;

import java.util.ArrayList;
import java.util.List;

public class FilterTypeAdapter extends RecyclerView.Adapter<FilterTypeAdapter.ViewHolder> {

    private Context context;
    private List<ImageProcessBean> mList;
    private LayoutInflater inflater;
    /**
     * Refers only to the most recently created holder; each onCreateViewHolder call overwrites it.
     */
    private ViewHolder mHolder;
    /**
     * Read on each bind; true shows the filter names.
     */
    private boolean visiableTypeName = true;

    private OnItemClickListener setOnItemClickListener;
    /**
     * Preview drawables in list order. The bean at position n uses entry n, so the bean list must
     * line up with this array index by index, and positions run from 0 to 12.
     */
    public static final int[] FILTERS = new int[]{
            R.drawable.origin_0,
            R.drawable.soft_1,
            R.drawable.black_2,
            R.drawable.classic_3,
            R.drawable.gorgeous_4,
            R.drawable.retro_5,
            R.drawable.grace_6,
            R.drawable.film_7,
            R.drawable.memory_8,
            R.drawable.yogurt_9,
            R.drawable.fleeting_10,
            R.drawable.shine_11,
            R.drawable.mosaic_12
    };

    public FilterTypeAdapter(Context context, List<ImageProcessBean> mList) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mHolder = new ViewHolder(inflater.inflate(R.layout.item_filter_type, parent, false));
        return mHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Glide loads a drawable resource id here. For example, position 3 shows the fourth
        // drawable in FILTERS.
        Glide.with(context).load(FILTERS[position]).into(holder.typeIcon);
        holder.typeName.setText(mList.get(position).getName());
        if (!visiableTypeName) {
            holder.typeName.setVisibility(View.GONE);
        } else {
            holder.typeName.setVisibility(View.VISIBLE);
        }

        if (mList.get(position).isChecked()) {
            holder.itemView.setBackgroundResource(R.drawable.shape_item_selected_bg);
        } else {
            // Resource 0 removes the background, so a recycled cell does not keep the highlight
            // from an earlier checked bean.
            holder.itemView.setBackgroundResource(0);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnItemClickListener != null) {
                    // mList.get(position) runs at tap time. After updateData, the listener
                    // therefore reports whatever bean now sits at that index.
                    setOnItemClickListener.onItemClick(v, mList.get(position), position);
                }
            }
        });
    }

    public void updateData(List<ImageProcessBean> list) {
        // When the adapter was built with a null list, the first update creates one.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // The copy is taken before clearing. If the caller passes mList itself, clearing it first
        // would empty the source before addAll, leaving no items.
        List<ImageProcessBean> copy = new ArrayList<>(list);
        mList.clear();
        mList.addAll(copy);
        notifyDataSetChanged();
    }


    /**
     * Only 0 (View.VISIBLE) and View.INVISIBLE change the flag, and INVISIBLE hides names with
     * GONE. Any other value, such as View.GONE, leaves the flag unchanged. Nothing is notified
     * here, so the change shows on the next bind.
     */
    public void setVisiableTypeText(int flag) {
        if (flag == 0) {
            visiableTypeName = true;
        } else if (flag == View.INVISIBLE) {
            visiableTypeName = false;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_item_filter_type)
        ImageView typeIcon;
        @BindView(R.id.tv_item_filter_type)
        TextView typeName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills typeIcon and typeName from itemView before any bind uses them.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, ImageProcessBean processBean, int position);
    }

    /**
     * Passing null stops click reports.
     */
    public void setOnItemClickListener(OnItemClickListener setOnItemClickListener) {
        this.setOnItemClickListener = setOnItemClickListener;
    }

}
