/*
 * Builds a media overview screen. Four tiles cover jpg/png images, GIFs, videos and recently
 * deleted items, each with its newest thumbnail and a count. Below them sits a list with one
 * representative photo per classification category. On view creation, and on each resume while
 * visible, it requests storage permission. Once permission is granted, initFourDate rescans
 * MediaStore and then calls initRecyclerview, which reads the fragment arguments, rebuilds the
 * category list through initmList and installs a fresh adapter. Tile clicks open a detail activity
 * with a code, but only when that tile's list is not empty.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.ui.activity.SortItemDelActivity;
import com.solvonex.albummanagement.ui.activity.SortItemFloderHiddenActivity;
import com.solvonex.albummanagement.ui.adpter.FloderFragmentAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FloderFragment extends BaseFragment {
    /**
     * The category list shown by the adapter: at most one ClassificationPhoto per non-empty
     * category, excluding paths that are keys of mOldMap.
     */
    private List<ClassificationPhoto> mList = new ArrayList<>();
    /**
     * jpg and png images found by the last MediaStore scan, newest first.
     */
    private List<AlbumBean> mList_image_size = new ArrayList<>();
    /**
     * Video file paths from the last scan, newest first; only the paths are kept.
     */
    private List<String> mList_video_size = new ArrayList<>();
    /**
     * GIF images from the last scan, newest first.
     */
    private List<AlbumBean> list_gif = new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_floder_hidden, parent, false);
    }

    /**
     * Nothing is loaded here; data loads only after the storage permission is granted.
     */
    @Override
    protected void initData() {
    }
    /**
     * Read from the "flag" argument (default 0) and passed to the adapter unchanged.
     */
    private int mFlag = 0;
    /**
     * Read from the "from_which_page" argument and passed to the adapter; it is 0 when the key is
     * missing.
     */
    private int whichPage;
    /**
     * Keyed by photo path. initmList leaves out any category photo whose path is a key here.
     * initRecyclerview replaces it from the "oldAlbum" argument, or with an empty map if that is
     * null.
     */
    private HashMap<String, AlbumBean> mOldMap = new HashMap<>();

    @BindView(R.id.rv_sort)
    RecyclerView mRvSort;
    @BindView(R.id.sort_type)
    LinearLayout mLinearLayout_type;
    @BindView(R.id.sort_ad)
    FrameLayout sort_ad;

    @BindView(R.id.im_album)
    ImageView mImAlbum;
    @BindView(R.id.im_gif)
    ImageView mImGif;
    @BindView(R.id.im_video)
    ImageView mImVideo;
    @BindView(R.id.im_recent_del)
    ImageView mImRecentDel;

    @BindView(R.id.sort_album_number)
    TextView mSortAlbumNumber;
    @BindView(R.id.sort_gif_number)
    TextView mSortGifNumber;
    @BindView(R.id.sort_video_number)
    TextView mSortVideoNumber;
    @BindView(R.id.sort_recent_del_number)
    TextView mSortRecentDelNumber;

    private FloderFragmentAdapter mSortAdapter;
    /**
     * The last divider added is kept so each rebuild can remove it before adding a new one;
     * otherwise dividers would stack on every rescan.
     */
    private DividerItemDecoration mDividerItemDecoration;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs an analytics event each time the view is created.
        Firebase.getInstance(getActivity()).logEvent("添加隐私照片", "文件界面");
        // Errors from the ad load or the permission request are only printed, which leaves the
        // tiles and counts unfilled.
        try {
            AdsUtils.loadNativeNoAnm(view.getContext(), sort_ad, "sort", 0, AdsUtils.NATIVE_180);
            // The scan runs only in the granted callback; on denial a toast appears and the tiles
            // keep their previous content.
            PermissionUtils.permission("android.permission-group.STORAGE")
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> granted) {
                            initFourDate();
                        }

                        @Override
                        public void onDenied(List<String> deniedForever, List<String> denied) {
                            ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                        }
                    }).request();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Queries images and then videos from MediaStore, sets each tile's thumbnail and count, and
     * finally rebuilds the category list. It uses getActivity() without a check, so it needs an
     * attached fragment.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initFourDate() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        // Sorting by DATE_TAKEN descending puts the newest item at index 0, which the thumbnails
        // below use.
        String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, orderBy);
        // The lists are cleared so a repeated scan replaces earlier results instead of appending
        // to them.
        mList_image_size.clear();
        list_gif.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                //图片路径
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Holds the SIZE column value; rows whose size is 0 or less are skipped entirely.
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                if (duration > 0) {
                    // The suffix test is case-sensitive, so "a.JPG" or "b.jpeg" fall into neither
                    // list. Only exact ".jpg" and ".png" count as images here, and ".gif" is
                    // handled separately below.
                    if (data.endsWith(".jpg") || data.endsWith(".png")) {
                        File file = new File(data);
                        // The file is checked on disk too, so MediaStore rows that point to
                        // missing or empty files are not counted.
                        if (file.exists() && file.length() > 0) {
                            AlbumBean bean = new AlbumBean();
                            bean.setPath(data);
                            bean.setFlag(0);
                            mList_image_size.add(bean);
                        }
                    }
                    if (data.endsWith(".gif")) {
                        File file = new File(data);
                        if (file.exists() && file.length() > 0) {
                            AlbumBean bean = new AlbumBean();
                            bean.setPath(data);
                            bean.setFlag(0);
                            list_gif.add(bean);
                        }
                    }
                }
            }
        }

        // Shows the newest image as the thumbnail, or a placeholder drawable when none was found;
        // the GIF tile below follows the same rule.
        if (mList_image_size.size() > 0) {
            Glide.with(getActivity()).load(mList_image_size.get(0).getPath()).into(mImAlbum);
        } else {
            Glide.with(getActivity()).load(R.drawable.ic_image_no_date).into(mImAlbum);
        }
        if (list_gif.size() > 0) {
            Glide.with(getActivity()).load(list_gif.get(0).getPath()).into(mImGif);
        } else {
            Glide.with(getActivity()).load(R.drawable.ic_gif_no_date).into(mImGif);
        }
        // The image cursor is closed only after the thumbnails are chosen, since both come from
        // the same scan.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        ContentResolver video_contentResolver = getActivity().getContentResolver();
        String video_orderBy = MediaStore.Video.Media.DATE_TAKEN + " DESC";
        // Same pattern for videos: ordered newest first, skipping rows with size 0 or less and
        // files that are missing or empty.
        Cursor video_cursor = video_contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, video_orderBy);
        mList_video_size.clear();
        if (video_cursor != null) {
            while (video_cursor.moveToNext()) {
                //视频路径
                String videoPaths = video_cursor.getString(video_cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                long size = video_cursor.getLong(video_cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                if (size > 0) {
                    File file = new File(videoPaths);
                    if (file.exists() && file.length() > 0) {
                        mList_video_size.add(videoPaths);
                    }
                }
            }
        }
        if (video_cursor != null && !video_cursor.isClosed()) {
            video_cursor.close();
        }

        // Loads the newest video path into the tile, or a placeholder when there are no videos.
        if (mList_video_size.size() > 0) {
            Glide.with(getActivity()).load(mList_video_size.get(0)).into(mImVideo);
        } else {
            Glide.with(getActivity()).load(R.drawable.ic_video_no_date).into(mImVideo);
        }

        // The recently deleted tile always shows the same background; its count comes from
        // DeleteHelper in initRecyclerview.
        mImRecentDel.setBackground(getResources().getDrawable(R.drawable.ic_del_no_date));
        // Counts equal the list sizes after filtering. For example, 10 rows with 3 jpg, 1 png and
        // 2 gif give an album count of 4 and a GIF count of 2.
        mSortAlbumNumber.setText(String.valueOf(mList_image_size.size()));
        mSortGifNumber.setText(String.valueOf(list_gif.size()));
        mSortVideoNumber.setText(String.valueOf(mList_video_size.size()));

        // Must run after the scan, because it sets the counts again from the same lists before
        // rebuilding the category list.
        initRecyclerview();
        // Logs the size of the rebuilt category list.
        Firebase.getInstance(getContext()).logEvent("Sort界面", "照片数量" + mList.size());
    }

    /**
     * Each tile opens its screen only when its source list is non-empty, and otherwise shows a
     * toast. Codes 22, 23 and 24 go to SortItemFloderHiddenActivity for images, GIFs and videos;
     * code 25 goes to SortItemDelActivity.
     */
    @OnClick({R.id.im_album, R.id.im_gif, R.id.im_video, R.id.im_recent_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_album:
                if (mList_image_size.size() > 0) {
                    Intent intent = new Intent(getActivity(), SortItemFloderHiddenActivity.class);
                    intent.putExtra("image_8_gif_9_video_10", 22);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.no_resource_files, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.im_gif:
                if (list_gif.size() > 0) {
                    Intent intent = new Intent(getActivity(), SortItemFloderHiddenActivity.class);
                    intent.putExtra("image_8_gif_9_video_10", 23);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.no_resource_files, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.im_video:
                if (mList_video_size.size() > 0) {
                    Intent intent = new Intent(getActivity(), SortItemFloderHiddenActivity.class);
                    intent.putExtra("image_8_gif_9_video_10", 24);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.no_resource_files, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.im_recent_del:
                // Recently deleted photos and videos are combined, so one deleted video alone is
                // enough to open the screen.
                List<AlbumBean> list = new ArrayList<>();
                List<AlbumBean> deletePhoto = DeleteHelper.getInsatnce().getDeletePhoto();
                List<AlbumBean> deleteVideo = DeleteHelper.getInsatnce().getDeleteVideo();
                list.addAll(deletePhoto);
                list.addAll(deleteVideo);
                if (list.size() > 0) {
                    Intent intent = new Intent(getActivity(), SortItemDelActivity.class);
                    intent.putExtra("image_8_gif_9_video_10", 25);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.no_resource_files, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Rebuilds the category list and its adapter from scratch. It repeats the tile counts, resets
     * mList, reads the arguments and counts deleted items.
     */
    private void initRecyclerview() {
        mSortAlbumNumber.setText(String.valueOf(mList_image_size.size()));
        mSortGifNumber.setText(String.valueOf(list_gif.size()));
        mSortVideoNumber.setText(String.valueOf(mList_video_size.size()));
        mRvSort.setHasFixedSize(true);
        mRvSort.setNestedScrollingEnabled(false);
        // mList is cleared before initmList refills it, so repeated scans do not duplicate
        // categories.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        initmList();
        mRvSort.setHasFixedSize(true);
        // A new layout manager is set on each rebuild.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRvSort.setLayoutManager(manager);
        if (mDividerItemDecoration != null) {
            mRvSort.removeItemDecoration(mDividerItemDecoration);
        }
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayout.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        mRvSort.addItemDecoration(dividerItemDecoration);
        mDividerItemDecoration = dividerItemDecoration;

        // Arguments are read on every rebuild. Without arguments, whichPage, mFlag and mOldMap
        // keep their current values.
        if (getArguments() != null) {
            whichPage = getArguments().getInt("from_which_page");
            mFlag = getArguments().getInt("flag", 0);
            mOldMap = (HashMap<String, AlbumBean>) getArguments().getSerializable("oldAlbum");
            if (mOldMap == null) {
                mOldMap = new HashMap<>();
            }
        }

        // A new adapter is built over mList on every rebuild, replacing the previous one.
        mSortAdapter = new FloderFragmentAdapter(getActivity(), mList, whichPage, mFlag, mOldMap);
        mRvSort.setAdapter(mSortAdapter);
        // The recently deleted count is photos plus videos from DeleteHelper; for example, 3
        // photos and 2 videos show 5.
        int recent_del_number = 0;
        List<AlbumBean> deletePhoto = DeleteHelper.getInsatnce().getDeletePhoto();
        List<AlbumBean> deleteVideo = DeleteHelper.getInsatnce().getDeleteVideo();
        recent_del_number += deletePhoto.size();
        recent_del_number += deleteVideo.size();
        mSortRecentDelNumber.setText(String.valueOf(recent_del_number));
        mSortAdapter.notifyDataSetChanged();
    }

    /**
     * Queries twelve categories in a fixed order and takes the first photo of each non-empty
     * result as that category's representative. It then keeps only representatives whose path is
     * not a key in mOldMap. For example, if only Landscape and Flowers have photos and Landscape's
     * first path is in mOldMap, mList ends up with just the Flowers photo.
     */
    private void initmList() {
        List<ClassificationPhoto> mList_clicked = new ArrayList<>();
        List<ClassificationPhoto> list = new ArrayList<>();
        //Animal
        list = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Animal();
        if (list.size() > 0) {
            mList_clicked.add(list.get(0));
            // Clearing the query result after taking its head does not affect the element already
            // copied into mList_clicked.
            list.clear();
        }
        //Document/Photo
        list = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Document_Photo();
        if (list.size() > 0) {
            mList_clicked.add(list.get(0));
            list.clear();
        }
        //Document/Food
        list = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Document_Food();
        if (list.size() > 0) {
            mList_clicked.add(list.get(0));
            list.clear();
        }
        //Landscape
        list = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Landscape();
        if (list.size() > 0) {
            mList_clicked.add(list.get(0));
            list.clear();
        }
        //MultiPersonphoto
        list = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_MultiPersonphoto();
        if (list.size() > 0) {
            mList_clicked.add(list.get(0));
            list.clear();
        }
        //SelfiePersonal
        list = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_SelfiePersonal();
        if (list.size() > 0) {
            mList_clicked.add(list.get(0));
            list.clear();
        }
        //Document/PhoneScreenshot
        list = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Document_PhoneScreenshot();
        if (list.size() > 0) {
            mList_clicked.add(list.get(0));
            list.clear();
        }
        //Fruits
        list = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Fruits();
        if (list.size() > 0) {
            mList_clicked.add(list.get(0));
            list.clear();
        }
        //Flowers
        list = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Flowers();
        if (list.size() > 0) {
            mList_clicked.add(list.get(0));
            list.clear();
        }
        //Building
        list = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Building();
        if (list.size() > 0) {
            mList_clicked.add(list.get(0));
            list.clear();
        }
        //Starrysky
        list = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Starrysky();
        if (list.size() > 0) {
            mList_clicked.add(list.get(0));
            list.clear();
        }
        //Transportation
        list = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Transportation();
        if (list.size() > 0) {
            mList_clicked.add(list.get(0));
            list.clear();
        }
        // Deduplicates by path against mOldMap and keeps the category order from the queries
        // above.
        for (int i = 0; i < mList_clicked.size(); i++) {
            //根据去重规则区分
            if (!mOldMap.containsKey(mList_clicked.get(i).getPath())) {
                mList.add(mList_clicked.get(i));
            }
        }
    }

    /**
     * Drives refreshes from pager visibility. Becoming visible while already resumed calls
     * onResume to rescan, and becoming hidden calls onPause.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible page requests permission, rescans and reloads the ad, so every return to
        // this page rebuilds all four tiles and the list.
        if (getUserVisibleHint()) {
            PermissionUtils.permission("android.permission-group.STORAGE")
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> granted) {
                            initFourDate();
                        }

                        @Override
                        public void onDenied(List<String> deniedForever, List<String> denied) {
                            ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                        }
                    }).request();
            AdsUtils.loadNativeNoAnm(getContext(), sort_ad, "sort", 0, AdsUtils.NATIVE_180);
        }
    }
}
