/*
 * Shows one cell per photo category, taking its image from the ClassificationPhoto's path. The
 * label and count come from its type code, 1 to 12. The count is read fresh from the
 * classification database on every bind, so it reflects the stored photos of that category rather
 * than anything in datas. Tapping a cell opens one of two screens chosen by whichPage. 0 opens the
 * hidden-category screen, while 1 opens the screen for choosing photos to make a film and also
 * forwards mFlag and the earlier album map. Both screens receive the category type code.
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
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.ui.activity.SortItemChoosePhotosToMakeFilmActivity;
import com.solvonex.albummanagement.ui.activity.SortItemFloderHiddenActivity;

import java.util.HashMap;
import java.util.List;

public class FloderFragmentAdapter extends RecyclerView.Adapter<FloderFragmentAdapter.SortItemViewHolder> {
    private Context context;
    private List<ClassificationPhoto> datas;
    /**
     * Any value other than 0 and 1 makes taps do nothing.
     */
    private int whichPage = 0;//0隐藏页面 1选择添加照片页面
    /**
     * Never null after construction, because a null argument is replaced by an empty map. The film
     * screen therefore always receives a map.
     */
    private HashMap<String, AlbumBean> mOldMap;
    /**
     * Not read by this adapter; it is passed unchanged to the film screen under "flag".
     */
    private int mFlag;

    /**
     * Each count field holds the last count queried for its category. Every bind of that category
     * overwrites it, and it only feeds the count label of the cell being bound.
     */
    private int number_Animal;
    private int number_building;
    private int number_document;
    private int number_flowers;
    private int number_food;
    private int number_fruit;
    private int number_landscape;
    private int number_multiphoto;
    private int number_screenshot;
    private int number_selfperson;
    private int number_starrysky;
    private int number_transportation;

    public FloderFragmentAdapter(Context context, List<ClassificationPhoto> datas, int whichPage, int flag, HashMap<String, AlbumBean> oldMap) {
        this.context = context;
        this.datas = datas;
        this.whichPage = whichPage;
        this.mFlag = flag;
        this.mOldMap = oldMap;
        if (mOldMap == null) {
            mOldMap = new HashMap<>();
        }
    }

    @Override
    public SortItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Items are inflated with the inflater of the RecyclerView's own context.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.floder_fragment_adapter_item, null,false);
        return new SortItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SortItemViewHolder viewHolder, final int position) {
        // The image always comes from the bean's path, regardless of the type switch below.
        Glide.with(context).load(datas.get(position).getPath()).into(viewHolder.mImAlbum);
        // A new listener is made on each bind, so it always carries this row's current position.
        viewHolder.itemView.setOnClickListener(new ItemChooseClickListener(position));
        // Every case follows the same pattern: query the category, show the size of the result and
        // set the label. For example, type 9 with 40 rows in the Flowers query shows "40" and the
        // Flowers name. A type outside 1 to 12 leaves the name and count that the recycled view
        // showed before.
        switch (datas.get(position).getType()) {
            case 1://Animal
                // The count is the size of the full list the query returns, not the number of
                // entries in datas.
                number_Animal = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Animal().size();
                viewHolder.mTvSortAlbumNumber.setText(String.valueOf(number_Animal));
                viewHolder.mTvSortAlbumName.setText(R.string.sort_Animal);
                break;
            case 2://Document Photo
                number_document = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Document_Photo().size();
                viewHolder.mTvSortAlbumNumber.setText(String.valueOf(number_document));
                viewHolder.mTvSortAlbumName.setText(R.string.sort_Document_Photo);
                break;
            case 3://FOOD
                number_food = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Document_Food().size();
                viewHolder.mTvSortAlbumNumber.setText(String.valueOf(number_food));
                viewHolder.mTvSortAlbumName.setText(R.string.sort_Food);
                break;
            case 4://Landscape
                number_landscape = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Landscape().size();
                viewHolder.mTvSortAlbumNumber.setText(String.valueOf(number_landscape));
                viewHolder.mTvSortAlbumName.setText(R.string.sort_Landscape);
                break;
            case 5://MultiPersonphoto
                number_multiphoto = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_MultiPersonphoto().size();
                viewHolder.mTvSortAlbumNumber.setText(String.valueOf(number_multiphoto));
                viewHolder.mTvSortAlbumName.setText(R.string.sort_MultiPersonphoto);
                break;
            case 6://Selfie-Personal
                number_selfperson = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_SelfiePersonal().size();
                viewHolder.mTvSortAlbumNumber.setText(String.valueOf(number_selfperson));
                viewHolder.mTvSortAlbumName.setText(R.string.sort_SelfiePersonal);
                break;
            case 7://phone Screenshot
                number_screenshot = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Document_PhoneScreenshot().size();
                viewHolder.mTvSortAlbumNumber.setText(String.valueOf(number_screenshot));
                viewHolder.mTvSortAlbumName.setText(R.string.sort_PhoneScreenshot);
                break;
            case 8://Building
                number_building = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Building().size();
                viewHolder.mTvSortAlbumNumber.setText(String.valueOf(number_building));
                viewHolder.mTvSortAlbumName.setText(R.string.sort_Building);
                break;
            case 9://Flowers
                number_flowers = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Flowers().size();
                viewHolder.mTvSortAlbumNumber.setText(String.valueOf(number_flowers));
                viewHolder.mTvSortAlbumName.setText(R.string.sort_Flowers);
                break;
            case 10://Fruit
                number_fruit = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Fruits().size();
                viewHolder.mTvSortAlbumNumber.setText(String.valueOf(number_fruit));
                viewHolder.mTvSortAlbumName.setText(R.string.sort_Fruit);
                break;
            case 11://Starrysky
                number_starrysky = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Starrysky().size();
                viewHolder.mTvSortAlbumNumber.setText(String.valueOf(number_starrysky));
                viewHolder.mTvSortAlbumName.setText(R.string.sort_Starrysky);
                break;
            case 12://Transportation
                number_transportation = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Transportation().size();
                viewHolder.mTvSortAlbumNumber.setText(String.valueOf(number_transportation));
                viewHolder.mTvSortAlbumName.setText(R.string.sort_Transportation);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // datas must be non-null, since its size is read directly.
        return datas.size();
    }

    public class SortItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.im_album)
        ImageView mImAlbum;
        @BindView(R.id.tv_sort_album_name)
        TextView mTvSortAlbumName;
        @BindView(R.id.tv_sort_album_number)
        TextView mTvSortAlbumNumber;

        public SortItemViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields so onBindViewHolder can set them.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the position it was created with and looks the bean up in datas only when tapped.
     */
    private class ItemChooseClickListener implements View.OnClickListener {
        int position;

        public ItemChooseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The bean is fetched at click time, so it reflects what datas holds at that index
            // then.
            ClassificationPhoto classificationPhoto = datas.get(position);
            if (whichPage == 0) {
                Intent intent = new Intent(context, SortItemFloderHiddenActivity.class);
                // The hidden-category screen receives the type code under this key.
                intent.putExtra("image_8_gif_9_video_10", classificationPhoto.getType());
                context.startActivity(intent);
            } else if (whichPage == 1) {
                Intent intent = new Intent(context, SortItemChoosePhotosToMakeFilmActivity.class);
                intent.putExtra("image_8_gif_9_video_10", classificationPhoto.getType());
                // The film screen gets the same type key plus mFlag and the album map.
                intent.putExtra("flag", mFlag);
                // A HashMap is Serializable, so the whole map travels in the intent as a
                // Serializable extra.
                intent.putExtra("oldAlbum", mOldMap);
                context.startActivity(intent);
            }
        }
    }

    private class ChooseOnDayClickListener implements View.OnClickListener {
        int position;

        public ChooseOnDayClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View viewitem) {
        }

    }

}
