/*
 * Fills a grid of category cards, each showing a photo from a ClassificationPhoto, the category
 * name and how many photos it holds. Tapping the photo opens SortItemActivity for that category.
 * The card width is half the screen width, worked out once in the constructor. Each bind reads the
 * image's pixel size to pick a height that keeps the aspect ratio with a 180dp floor. Counts for
 * types 1 to 12 come from a fresh database query per bind, while types 23, 24 and 26 use the size
 * stored on the item.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.hidden.view.TCommonUtils;
import com.solvonex.albummanagement.ui.activity.SortItemActivity;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortItemViewHolder> {
        /**
         * Each holds the count last queried for one category; onBindViewHolder writes it and shows
         * it straight away.
         */
        private int number_Animal,number_flowers,number_fruit,number_landscape,number_building,
            number_document,number_food,number_screenshot,number_multiphoto,number_selfperson,
            number_starrysky,number_transportation;
    private Context context;
    /**
     * The caller's list is kept as given, not copied, so the caller must notify the adapter after
     * changing it.
     */
    private List<ClassificationPhoto> datas;

    /**
     * Half the screen width in pixels, used as every card's image width.
     */
    private int baseWidth;

    public SortAdapter(Context context, List<ClassificationPhoto> datas) {
        this.context = context;
        this.datas = datas;
        baseWidth = TCommonUtils.getScreenWidth(context) / 2;

    }

    @NonNull
    @Override
    public SortItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without a parent, so the root's own layout_* attributes are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_sort, null, false);


        SortItemViewHolder holder = new SortItemViewHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SortItemViewHolder holder, int position) {
        // With inJustDecodeBounds set, decodeFile reads only the image header and fills outWidth
        // and outHeight without building a bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(datas.get(position).getPath(), options);

        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        BitmapFactory.decodeFile(datas.get(position).getPath(), options);
        // outWidth and outHeight now hold the image's pixel size as read by the decodes above.
        int w = options.outWidth, h;

        // A zero width falls back to 120 so the divisions below never divide by zero.
        if (w == 0) {
            w = 120;
        }
        h = options.outHeight;
        RequestOptions requestOptions = new RequestOptions();
        int width = baseWidth;
        // Keep the aspect ratio, but never go below 180dp in height
        if (width * h / w > SizeUtils.dp2px(180)) {
            // Example: with baseWidth 540 and a 1000x2000 image, 540*2000/1000 = 1080, which beats
            // 180dp (540 px at density 3.0), so the height is 1080; a 2000x1000 image gives 270
            // and is raised to 540.
            h = width * h / w;
        } else {
            h = SizeUtils.dp2px(180);
        }


        // Glide resizes the loaded image to exactly these pixel dimensions for the card.
        requestOptions.override(width, h);


        // A file that fails to load shows the default drawable instead.
        requestOptions.error(R.drawable.iv_moren);
        Glide.with(context).load(datas.get(position).getPath()).apply(requestOptions).into(holder.mImAlbum);
        // The listener keeps this bind's position and opens the category screen on tap.
        holder.mImAlbum.setOnClickListener(new ItemChooseClickListener(position));
        // Types 1 to 12 each run their own database query on every bind, so each rebind while
        // scrolling queries again; for any type not listed, neither text is set, and a recycled
        // holder keeps what it showed before.
        switch (datas.get(position).getType()) {
            case 1: {
                number_Animal = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Animal().size();

                holder.mTvSortAlbumNumber.setText(String.valueOf(number_Animal));
                holder.mTvSortAlbumName.setText(R.string.sort_Animal);
                break;
            }
            case 2: {
                number_document = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Document_Photo().size();

                holder.mTvSortAlbumNumber.setText(String.valueOf(number_document));
                holder.mTvSortAlbumName.setText(R.string.sort_Document_Photo);
                break;

            }
            case 3: {
                number_food = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Document_Food().size();

                holder.mTvSortAlbumNumber.setText(String.valueOf(number_food));
                holder.mTvSortAlbumName.setText(R.string.sort_Food);
                break;
            }
            case 4: {
                number_landscape = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Landscape().size();

                holder.mTvSortAlbumNumber.setText(String.valueOf(number_landscape));
                holder.mTvSortAlbumName.setText(R.string.sort_Landscape);

                break;
            }
            case 5: {
                number_multiphoto = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_MultiPersonphoto().size();

                holder.mTvSortAlbumNumber.setText(String.valueOf(number_multiphoto));
                holder.mTvSortAlbumName.setText(R.string.sort_MultiPersonphoto);
                break;
            }
            case 6: {
                number_selfperson = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_SelfiePersonal().size();

                holder.mTvSortAlbumNumber.setText(String.valueOf(number_selfperson));
                holder.mTvSortAlbumName.setText(R.string.sort_SelfiePersonal);
                break;
            }
            case 7: {
                number_screenshot = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Document_PhoneScreenshot().size();

                holder.mTvSortAlbumNumber.setText(String.valueOf(number_screenshot));
                holder.mTvSortAlbumName.setText(R.string.sort_PhoneScreenshot);
                break;
            }
            case 8: {
                number_building = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Building().size();
                holder.mTvSortAlbumNumber.setText(String.valueOf(number_building));
                holder.mTvSortAlbumName.setText(R.string.sort_Building);

                break;
            }
            case 9: {
                number_flowers = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Flowers().size();
                holder.mTvSortAlbumNumber.setText(String.valueOf(number_flowers));
                holder.mTvSortAlbumName.setText(R.string.sort_Flowers);

                break;
            }
            case 10: {
                number_fruit = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Fruits().size();

                holder.mTvSortAlbumNumber.setText(String.valueOf(number_fruit));
                holder.mTvSortAlbumName.setText(R.string.sort_Fruit);

                break;
            }
            case 11: {
                number_starrysky = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Starrysky().size();


                holder.mTvSortAlbumNumber.setText(String.valueOf(number_starrysky));
                holder.mTvSortAlbumName.setText(R.string.sort_Starrysky);

                break;
            }
            case 12: {
                number_transportation = DBManagerClassifiy.getInstance(context).queryList_ClassificationPhoto_bytype_Transportation().size();
                holder.mTvSortAlbumNumber.setText(String.valueOf(number_transportation));
                holder.mTvSortAlbumName.setText(R.string.sort_Transportation);

                break;
            }
            // Types 23, 24 and 26 show the size stored on the item instead of querying; the Gif
            // and Video names are fixed strings, not string resources.
            case 23:
                holder.mTvSortAlbumNumber.setText(String.valueOf(datas.get(position).getSize()));
                holder.mTvSortAlbumName.setText("Gif");
                break;
            case 24:
                holder.mTvSortAlbumNumber.setText(String.valueOf(datas.get(position).getSize()));
                holder.mTvSortAlbumName.setText("Video");
                break;
            case 26:
                holder.mTvSortAlbumNumber.setText(String.valueOf(datas.get(position).getSize()));
                holder.mTvSortAlbumName.setText(R.string.favorites);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Reads the list held by reference, so the count follows the caller's list.
        return datas.size();
    }

    private class ChooseOnDayClickListener implements View.OnClickListener {
        int position;

        public ChooseOnDayClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

        }
    }

    private class ItemChooseClickListener implements View.OnClickListener {
        int position;

        public ItemChooseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Reads the item at the position captured at bind time and passes its type as the only
            // extra of the intent.
            final ClassificationPhoto imageItem = datas.get(position);
            Intent intent = new Intent(context, SortItemActivity.class);
            intent.putExtra("image_8_gif_9_video_10", imageItem.getType());
            context.startActivity(intent);

        }
    }

    public class SortItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.im_album)
        ImageView mImAlbum;
        @BindView(R.id.tv_sort_album_name)
        TextView mTvSortAlbumName;
        @BindView(R.id.tv_sort_album_number)
        TextView mTvSortAlbumNumber;

        public SortItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
