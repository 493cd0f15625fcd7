/*
 * Shows one cover tile per classified photo in a RecyclerView, each with the photo loaded by
 * Glide, a category label and a count of that category's photos. onBindViewHolder picks the label
 * and a per-category database query from the item's numeric type, and the number shown is the size
 * of that query's result rather than anything held in the adapter's list. Tapping a cover opens
 * SortItemFloderHiddenActivity with the item's type as an extra. The holder's views are filled by
 * ButterKnife when each holder is built.
 */
package com.solvonex.albummanagement.ui.adpter;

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

import com.bumptech.glide.Glide;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.ui.activity.SortItemFloderHiddenActivity;

import java.util.List;

public class FloderFragmentAdapterCloud extends RecyclerView.Adapter<FloderFragmentAdapterCloud.SortItemViewHolder> {

    private Context context;
    /**
     * Assigned from the caller without copying, so later changes to that list show here only after
     * the adapter is notified.
     */
    private List<ClassificationPhoto> datas;
    /**
     * Each field receives the latest count computed for its category during binding; it is
     * overwritten on every bind of that category and is not read anywhere else in this class.
     */
    private int number_transportation, number_flowers, number_Animal,
            number_document, number_screenshot, number_fruit,
            number_food, number_landscape, number_building, number_starrysky,
            number_selfperson, number_multiphoto;

    /**
     * The context is used both for Glide and for database access, and to start the category screen
     * on click.
     */
    public FloderFragmentAdapterCloud(Context context, List<ClassificationPhoto> albumMedias) {
        this.context = context;
        this.datas = albumMedias;
    }

    @Override
    public SortItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.floder_fragment_adapter_item, null, false);
        SortItemViewHolder myViewHolder = new SortItemViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(SortItemViewHolder holder, final int position) {
        // Loads the item's stored path into the cover, then attaches a new listener on every bind
        // so the listener carries the position being bound now.
        Glide.with(context)
                .load(datas.get(position).getPath())
                .into(holder.mImAlbum);
        holder.mImAlbum.setOnClickListener(new ItemChooseClickListener(position));

        // Types 1 to 12 each pick one category query and one label; for example an item of type 4
        // runs the landscape query, and if that returns 37 rows the tile shows 37 with the
        // landscape label. Any other type matches no case, so both text views keep whatever the
        // recycled holder showed before.
        switch (datas.get(position).getType()) {
            case 1:
                // The query runs against the database on every bind of this tile, so each rebind
                // repeats it; only the size of the returned list is used.
                number_Animal = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Animal().size();
                holder.mTvSortAlbumNumber.setText(String.valueOf(number_Animal));
                holder.mTvSortAlbumName.setText(R.string.sort_Animal);
                break;
            case 2:
                number_document = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Document_Photo().size();
                holder.mTvSortAlbumNumber.setText(String.valueOf(number_document));
                holder.mTvSortAlbumName.setText(R.string.sort_Document_Photo);
                break;
            case 3:
                number_food = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Document_Food().size();
                holder.mTvSortAlbumNumber.setText(String.valueOf(number_food));
                holder.mTvSortAlbumName.setText(R.string.sort_Food);
                break;
            case 4:
                number_landscape = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Landscape().size();
                holder.mTvSortAlbumNumber.setText(String.valueOf(number_landscape));
                holder.mTvSortAlbumName.setText(R.string.sort_Landscape);
                break;
            case 5:
                number_multiphoto = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_MultiPersonphoto().size();
                holder.mTvSortAlbumNumber.setText(String.valueOf(number_multiphoto));
                holder.mTvSortAlbumName.setText(R.string.sort_MultiPersonphoto);
                break;
            case 6:
                number_selfperson = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_SelfiePersonal().size();
                holder.mTvSortAlbumNumber.setText(String.valueOf(number_selfperson));
                holder.mTvSortAlbumName.setText(R.string.sort_SelfiePersonal);
                break;
            case 7:
                number_screenshot = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Document_PhoneScreenshot().size();
                holder.mTvSortAlbumNumber.setText(String.valueOf(number_screenshot));
                holder.mTvSortAlbumName.setText(R.string.sort_PhoneScreenshot);
                break;
            case 8:
                number_building = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Building().size();
                holder.mTvSortAlbumNumber.setText(String.valueOf(number_building));
                holder.mTvSortAlbumName.setText(R.string.sort_Building);
                break;
            case 9:
                number_flowers = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Flowers().size();
                holder.mTvSortAlbumNumber.setText(String.valueOf(number_flowers));
                holder.mTvSortAlbumName.setText(R.string.sort_Flowers);
                break;
            case 10:
                number_fruit = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Fruits().size();
                holder.mTvSortAlbumNumber.setText(String.valueOf(number_fruit));
                holder.mTvSortAlbumName.setText(R.string.sort_Fruit);
                break;
            case 11:
                number_starrysky = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Starrysky().size();
                holder.mTvSortAlbumNumber.setText(String.valueOf(number_starrysky));
                holder.mTvSortAlbumName.setText(R.string.sort_Starrysky);
                break;
            case 12:
                number_transportation = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Transportation().size();
                holder.mTvSortAlbumNumber.setText(String.valueOf(number_transportation));
                holder.mTvSortAlbumName.setText(R.string.sort_Transportation);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the cover image and the two text views of a row; ButterKnife fills them from the row
     * view while the holder is constructed.
     */
    public class SortItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.im_album)
        ImageView mImAlbum;
        @BindView(R.id.tv_sort_album_name)
        TextView mTvSortAlbumName;
        @BindView(R.id.tv_sort_album_number)
        TextView mTvSortAlbumNumber;

        public SortItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * The position is captured when the row is bound and read again at click time, so the list
     * must still hold an item at that index when the cover is tapped.
     */
    private class ItemChooseClickListener implements View.OnClickListener {
        //点击分类封面，跳转到 SortItemFloderHiddenActivity 并传入该分类的类型
        int position;

        public ItemChooseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ClassificationPhoto photo = datas.get(position);
            Intent intent = new Intent(context, SortItemFloderHiddenActivity.class);
            // Only the photo's type is passed, under this exact extra key, so the opened screen
            // must read it with the same key.
            intent.putExtra("image_8_gif_9_video_10", photo.getType());
            context.startActivity(intent);
        }
    }

    private class ChooseOnDayClickListener implements View.OnClickListener {
        int index;


        public ChooseOnDayClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
        }
    }
}
