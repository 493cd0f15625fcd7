/*
 * Adapter for category rows backed by a list of CloudeFile. It inflates item_main_sort for each
 * row and reports the list size as the item count. onBindViewHolder sets nothing, so each row
 * shows its layout as inflated.
 */
package com.solvonex.albummanagement.cloud.adapt;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.CloudeFile;
import com.solvonex.albummanagement.ui.activity.SortItemActivityCloud;

import java.util.List;

/**
 * 分类适配器
 */
public class PersonFilesAdapterCloud extends RecyclerView.Adapter<PersonFilesAdapterCloud.SortItemViewHolder> {
    private int number_selfperson;
    private int number_Animal;
    private int number_landscape;

    private int number_flowers;

    private int number_starrysky;

    private int number_document;

    private int number_food;

    private int number_fruit;

    private int number_transportation;

    private int number_building;

    private int number_multiphoto;
    private int number_screenshot;
    public class SortItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.im_album)
        ImageView mImAlbum;
        @BindView(R.id.tv_sort_album_name)
        TextView mTvSortAlbumName;
        @BindView(R.id.tv_sort_album_number)
        TextView mTvSortAlbumNumber;

        /**
         * ButterKnife.bind fills the three annotated fields from itemView through the matching
         * _ViewBinding class.
         */
        public SortItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    private Context context;
    private List<CloudeFile> datas;
    public PersonFilesAdapterCloud(Context context, List<CloudeFile> datas) {
        this.context = context;
        this.datas = datas;
    }
    @Override
    public SortItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent and not attached; the RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_sort, null, false);
        return new SortItemViewHolder(view);
    }

        @Override
    public void onBindViewHolder(SortItemViewHolder holder, int position) {
            }


    @Override
    public int getItemCount() {
        // The constructor keeps the caller's list itself, so changes the caller makes to it are
        // counted here.
        return datas.size();
    }

    private class ChooseOnDayClickListener implements View.OnClickListener {
        int index;

        public ChooseOnDayClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Keeps the position it was given and, on click, opens SortItemActivityCloud with no extras.
     * No FLAG_ACTIVITY_NEW_TASK is set, so the context has to be one that can start an activity
     * this way, such as an Activity.
     */
    private class ItemChooseClickListener implements View.OnClickListener {
        int position;

        public ItemChooseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            final CloudeFile entity = datas.get(position);
            Intent intent = new Intent(context, SortItemActivityCloud.class);
            context.startActivity(intent);
        }
    }
}
