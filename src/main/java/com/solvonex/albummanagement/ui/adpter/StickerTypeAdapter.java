/*
 * Shows a horizontal strip of ImageProcessBean items, choosing a layout and selection style from
 * each bean's type. Types 2, 3 and 4 use their own layouts and show selection on the icon. Any
 * other type shows selection on the whole row background. When all items fit across the screen at
 * 60dp each, they are widened to share the screen width equally. Otherwise each row goes back to
 * the size its layout declared. Taps go to the registered listener together with the bean and its
 * position.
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

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.database.ordinarybean.ImageProcessBean;
import com.solvonex.albummanagement.util.Check;

import java.util.ArrayList;
import java.util.List;

public class StickerTypeAdapter extends RecyclerView.Adapter<StickerTypeAdapter.ViewHolder> {
    private static final String TAG = "StickerTypeAdapter";

    /**
     * Chooses between the black and the white rounded selector drawn behind the icons of type 3
     * and type 4.
     */
    private int mThemeStyle = 0; // 0表示暗黑和 其他表示 明亮

    private Context context;
    private int screenWidth;
    private LayoutInflater inflater;
    private List<ImageProcessBean> mList;

    public StickerTypeAdapter(Context context, List<ImageProcessBean> list, int themeStyle) {
        this.context = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
        screenWidth = ScreenUtils.getScreenWidth();

        mThemeStyle = themeStyle;
    }

    @Override
    public int getItemViewType(int position) {
        if (Check.isEmpty(mList)) {
            return super.getItemViewType(position);
        }
        return mList.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Type 2 has its own layout, types 3 and 4 share one, and all other types use the plain
        // sticker layout.
        switch (viewType) {
            case 2:
                view = inflater.inflate(R.layout.item_sticker_type_second, parent, false);
                break;
            case 3:
            case 4:
                view = inflater.inflate(R.layout.item_sticker_type_third, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.item_sticker_type, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ImageProcessBean bean = mList.get(position);
        int type = bean.getType();

        // If every item fits at 60dp, each one gets an equal share of the screen. For example,
        // with a 1080px screen and 60dp equal to 180px, 6 items fit, so 4 items get 270px each.
        // Only types other than 2, 3 and 4 get the square height.
        int itemViewWidth = ConvertUtils.dp2px(60);
        if (mList.size() <= (screenWidth / itemViewWidth)) {
            int interval = screenWidth / mList.size();
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = interval;
            if (type != 2 && type != 3 && type != 4) {
                params.height = itemViewWidth;
            }
            holder.itemView.setLayoutParams(params);
        } else {
            // A recycled holder may still have the stretched width from an earlier bind, so the
            // size captured in the ViewHolder constructor is applied again.
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = holder.originalWidth;
            params.height = holder.originalHeight;
            holder.itemView.setLayoutParams(params);
        }

        Glide.with(context).load(mList.get(position).getImageId()).into(holder.typeIcon);

        if (type == 2) {
            holder.typeIcon.setSelected(bean.isChecked());
            holder.typeName.setText(bean.getName());
            holder.typeName.setVisibility(View.VISIBLE);

        } else if (type == 3) {
            if (mThemeStyle == 0) {
                holder.typeIcon.setBackgroundResource(R.drawable.selector_rectangle_concer_theme_black);
            } else {
                holder.typeIcon.setBackgroundResource(R.drawable.selector_rectangle_concer_theme_white);
            }

            holder.typeIcon.setSelected(bean.isChecked());
            holder.typeName.setText(bean.getName());
            // Type 3 sets a name but hides it. Type 4 shows the theme's name instead of the bean's
            // own name.
            holder.typeName.setVisibility(View.GONE);
        } else if (type == 4) {
            if (mThemeStyle == 0) {
                holder.typeIcon.setBackgroundResource(R.drawable.selector_rectangle_concer_theme_black);
            } else {
                holder.typeIcon.setBackgroundResource(R.drawable.selector_rectangle_concer_theme_white);
            }
            holder.typeIcon.setSelected(bean.isChecked());
            holder.typeName.setText(bean.getTHEMES().getThemeName());
            holder.typeName.setVisibility(View.VISIBLE);
        } else {
            // Other types have no label, and selection is shown by the row background. Resource 0
            // removes that background.
            holder.typeName.setVisibility(View.GONE);
            if (mList.get(position).isChecked()) {
                holder.itemView.setBackgroundResource(R.drawable.shape_item_selected_bg);
            } else {
                holder.itemView.setBackgroundResource(0);
            }
        }

        // The listener keeps the position from this bind and looks it up in mList when tapped, so
        // the list must not change between binding and tapping.
        holder.itemView.setOnClickListener(v -> {
            if (setOnItemClickListener != null) {
                setOnItemClickListener.onItemClick(v, mList.get(position), position);
            }
        });
    }

    public void updateData(List<ImageProcessBean> data) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Copying first keeps the data safe when the caller passes mList itself, because clear()
        // would otherwise empty the source before addAll runs.
        List<ImageProcessBean> copy = new ArrayList<>(data);
        mList.clear();
        mList.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_sticker_type)
        ImageView typeIcon;
        @BindView(R.id.tv_item_sticker_type)
        TextView typeName;
        /**
         * Taken from the inflated layout's params and used to undo the equal-width stretching when
         * the items no longer fit.
         */
        int originalWidth;
        int originalHeight;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            originalWidth = itemView.getLayoutParams().width;
            originalHeight = itemView.getLayoutParams().height;
        }
    }

    /**
     * If no listener is set, taps on the rows are ignored.
     */
    private OnItemClickListener setOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.setOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ImageProcessBean imgBean, int pos);
    }
}
