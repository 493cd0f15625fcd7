/*
 * Fills a RecyclerView with story entries. Each row shows an image that Glide loads from the
 * entry's path, the entry's date, and its title when it has one. Rows are inflated from
 * item_story, and the holder wires their views with ButterKnife. Binding a row also logs an event
 * through the app's Firebase wrapper. Tapping a row hands the entry's title and date to the
 * listener set through setOnItemClickListener.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.content.Context;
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
import com.solvonex.albummanagement.corebase.BaseRecyclerAdapter;
import com.solvonex.albummanagement.database.ordinarybean.StoryMainBean;
import com.solvonex.albummanagement.firebase.Firebase;

import java.util.List;

public class StoryMainAdapter extends BaseRecyclerAdapter<StoryMainBean, StoryMainAdapter.StoryViewHolder> {
    private Context context;
    /**
     * The list given to the constructor; onBindViewHolder reads entries from it by adapter
     * position.
     */
    private List<StoryMainBean> datas;

    public StoryMainAdapter(Context context, List<StoryMainBean> datas) {
        super(context, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_story, parent, false));
    }

    @Override
    public void onBindViewHolder(final StoryViewHolder holder, int position) {
        final StoryMainBean item = datas.get(position);

        // The same drawable shows while the image loads and stays if loading fails.
        RequestOptions requestOptions = new RequestOptions().error(R.drawable.iv_moren).placeholder(R.drawable.iv_moren);
        Glide.with(context).load(item.getPath()).apply(requestOptions).into(holder.icon);

        holder.date.setText(item.getDate());
        // With no title the title view is hidden and the date grows from 16 to 22 to fill the row.
        // Both branches set visibility and size because a recycled holder keeps the previous row's
        // state; for example, a hidden title would otherwise stay hidden on a titled row.
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.title.setVisibility(View.GONE);
            holder.date.setTextSize(22);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.getTitle());
            holder.date.setTextSize(16);
        }

        //Firebase event
        Firebase.getInstance(context).logEvent("Sort界面生成的文件夹", item.getTitle(), "数量" + item.getCount());


        // The listener captures this bind's item. getAdapterPosition() returns -1 when the row has
        // been removed or is waiting for layout, so clicks in that window are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null && holder.getAdapterPosition() != -1) {
                    onItemClickListener.onClick(view, item.getTitle(),item.getDate());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onClick(View view, String name,String date);
    }

    /**
     * Stays null until set; clicks are dropped while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The ButterKnife binding in the constructor fills icon, title and date, which
     * onBindViewHolder then writes on every bind.
     */
    public class StoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_story_icon)
        ImageView icon;
        @BindView(R.id.tv_item_story_title)
        TextView title;
        @BindView(R.id.tv_item_story_date)
        TextView date;

        public StoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }



}
