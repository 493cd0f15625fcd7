/*
 * Shows a media overview screen. Once storage permission is granted, it scans the device media
 * store for JPG/PNG images, GIFs and videos that still exist on disk, and shows the newest item of
 * each group as a tile thumbnail with its count. It also fills a list with one representative
 * photo per classification category read from the local database. onViewCreated and onResume both
 * request the permission and call initFourDate. initFourDate rebuilds the three media lists and
 * then calls initRecyclerview, which refills mList through initmList and attaches a fresh adapter.
 * A tile click opens a detail screen only when the matching list is nonempty.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.annotation.TargetApi;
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
import com.solvonex.albummanagement.ui.adpter.FloderFragmentAdapterCloud;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * * @description 隐私页面
 */
public class FloderFragmentCloud extends BaseFragment {


    /**
     * These view fields are assigned by FloderFragmentCloud_ViewBinding and set back to null by
     * its unbind, so they can only be touched while that binding is active.
     */
    @BindView(R.id.sort_ad)
    FrameLayout sort_ad;
    @BindView(R.id.sort_type)
    LinearLayout mLinearLayout_type;
    @BindView(R.id.rv_sort)
    RecyclerView mRvSort;
    @BindView(R.id.im_album)
    ImageView mImAlbum;
    @BindView(R.id.sort_album_number)
    TextView mSortAlbumNumber;
    @BindView(R.id.im_gif)
    ImageView mImGif;
    @BindView(R.id.sort_gif_number)
    TextView mSortGifNumber;
    @BindView(R.id.im_video)
    ImageView mImVideo;
    @BindView(R.id.sort_video_number)
    TextView mSortVideoNumber;
    @BindView(R.id.im_recent_del)
    ImageView mImRecentDel;
    @BindView(R.id.sort_recent_del_number)
    TextView mSortRecentDelNumber;
    /**
     * Replaced by a new adapter on every initRecyclerview call, and always backed by mList.
     */
    private FloderFragmentAdapterCloud mSortAdapter;
    /**
     * The divider currently attached to mRvSort, kept so the next rebuild can remove it before
     * adding a fresh one.
     */
    private DividerItemDecoration mDividerItemDecoration;
    /**
     * Holds one ClassificationPhoto per nonempty category, at most twelve, in the fixed order set
     * by initmList; the adapter reads this same list.
     */
    private List<ClassificationPhoto> mList = new ArrayList<>();
    /**
     * JPG and PNG entries from the last scan, newest first; its size drives the album count and
     * decides whether the album tile opens.
     */
    private List<AlbumBean> mList_image_size = new ArrayList<>();
    /**
     * Paths of the videos found by the last scan, newest first.
     */
    private List<String> mList_video_size = new ArrayList<>();
    /**
     * GIF entries from the last scan, newest first.
     */
    private List<AlbumBean> list_gif = new ArrayList<>();


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflater returns the layout without adding it to
        // container.
        return inflater.inflate(R.layout.fragment_floder_hidden, container, false);
    }

    /**
     * Nothing is loaded here; media scanning waits for the storage permission callback in
     * onViewCreated and onResume.
     */
    @Override
    protected void initData() {

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Firebase.getInstance(getActivity()).logEvent("添加隐私照片", "文件界面");
        // Any exception from the ad load or the permission request is printed and swallowed, so
        // the fragment still shows its layout.
        try {
            AdsUtils.loadNativeNoAnm(view.getContext(), sort_ad, "sort", 0, AdsUtils.NATIVE_180);
            // Scanning needs storage access, so initFourDate runs only from onGranted; on denial a
            // toast appears and the tiles keep whatever the layout or an earlier scan left.
            PermissionUtils.permission("android.permission-group.STORAGE")
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            initFourDate();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                        }
                    }).request();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rescans both media collections, refreshes the three thumbnails and counts, then rebuilds the
     * category list. Sorting by DATE_TAKEN descending puts the newest item at index 0, which is
     * why get(0) becomes each tile image. The lists are cleared first because this can run
     * repeatedly, from onViewCreated, onResume and setUserVisibleHint.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initFourDate() {
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                , null, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        mList_image_size.clear();
        list_gif.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));

                // Rows with a zero media-store size are skipped, and each kept path is also
                // checked on disk, so entries for deleted or empty files are not counted. The
                // suffix test is case-sensitive, so a path ending in .JPG or .jpeg matches neither
                // branch and is ignored.
                if (size > 0) {
                    if (path.endsWith(".jpg") || path.endsWith(".png")) {
                        File file = new File(path);
                        if (file.exists() && file.length() > 0) {
                            AlbumBean albumbean = new AlbumBean();
                            albumbean.setPath(path);
                            albumbean.setFlag(0);
                            mList_image_size.add(albumbean);
                            //图片
                        }
                    }
                    if (path.endsWith(".gif")) {
                        File file = new File(path);
                        if (file.exists() && file.length() > 0) {
                            AlbumBean albumbean = new AlbumBean();
                            albumbean.setPath(path);
                            albumbean.setFlag(0);
                            list_gif.add(albumbean);
                            //图片
                        }
                    }

                }
            }
        }


        // With two matching images sorted newest first, the first path is loaded; with none, a
        // placeholder drawable is shown. The GIF and video tiles follow the same rule.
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

        // The image cursor is closed before the variable is reused for the video query.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        //视频
        cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                , null, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        mList_video_size.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Videos get no extension filter: any row with a positive size whose file exists
                // is counted.
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                if (size > 0) {
                    File file = new File(path);
                    if (file.exists() && file.length() > 0) {
                        mList_video_size.add(path);
                        //视频
                    }

                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }


        if (mList_video_size.size() > 0) {
            Glide.with(getActivity()).load(mList_video_size.get(0)).into(mImVideo);
        } else {
            Glide.with(getActivity()).load(R.drawable.ic_video_no_date).into(mImVideo);

        }
        // The recent-deleted tile always gets the no-data background here, whatever DeleteHelper
        // holds; only its number reflects deleted items.
        mImRecentDel.setBackground(getResources().getDrawable(R.drawable.ic_del_no_date));
        mSortAlbumNumber.setText(String.valueOf(mList_image_size.size()));
        mSortGifNumber.setText(String.valueOf(list_gif.size()));
        mSortVideoNumber.setText(String.valueOf(mList_video_size.size()));
        initRecyclerview();


        // Logged after initRecyclerview has run, so the value is the number of category entries in
        // mList (0 to 12), not the number of scanned photos.
        Firebase.getInstance(getContext()).logEvent("Sort界面", "照片数量" + mList.size());


    }

    /**
     * Writes the counts, refills mList from the database and attaches a new adapter. Because this
     * runs on every scan, the previous divider is removed first; otherwise each call would stack
     * one more divider on the list.
     */
    private void initRecyclerview() {
        mSortAlbumNumber.setText(String.valueOf(mList_image_size.size()));
        mSortGifNumber.setText(String.valueOf(list_gif.size()));
        mSortVideoNumber.setText(String.valueOf(mList_video_size.size()));
        mRvSort.setHasFixedSize(true);
        mRvSort.setNestedScrollingEnabled(false);
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Cleared before initmList runs, because initmList only appends and never resets.
        mList.clear();
        initmList();
        mRvSort.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRvSort.setLayoutManager(linearLayoutManager);
        if (mDividerItemDecoration != null) {
            mRvSort.removeItemDecoration(mDividerItemDecoration);
        }
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        mRvSort.addItemDecoration(dividerItemDecoration);
        mDividerItemDecoration = dividerItemDecoration;
        mSortAdapter = new FloderFragmentAdapterCloud(getActivity(), mList);
        mRvSort.setAdapter(mSortAdapter);
        // The recent-deleted count is photos plus videos held by DeleteHelper; for example, 3
        // photos and 2 videos show 5.
        int number = DeleteHelper.getInsatnce().getDeletePhoto().size() + DeleteHelper.getInsatnce().getDeleteVideo().size();
        mSortRecentDelNumber.setText(String.valueOf(number));
        mSortAdapter.notifyDataSetChanged();
    }

    /**
     * Queries twelve classification categories in a fixed order and appends only the first entry
     * of each nonempty result, so empty categories are left out. For example, if only Landscape
     * and Flowers have rows, mList becomes [first Landscape, first Flowers]. Each result is
     * emptied after its first entry is taken.
     */
    private void initmList() {
        List<ClassificationPhoto> list2 = new ArrayList<>();
        List<ClassificationPhoto> list = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Animal();
        if (list.size() > 0) {
            mList.add(list.get(0));
            list.clear();
        }
        list2 = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Document_Photo();

        if (list2.size() > 0) {
            mList.add(list2.get(0));
            list2.clear();
        }
        list2 = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Document_Food();

        if (list2.size() > 0) {
            mList.add(list2.get(0));
            list2.clear();
        }
        list2 = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Landscape();

        if (list2.size() > 0) {
            mList.add(list2.get(0));
            list2.clear();
        }
        list2 = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_MultiPersonphoto();

        if (list2.size() > 0) {
            mList.add(list2.get(0));
            list2.clear();
        }
        list2 = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_SelfiePersonal();

        if (list2.size() > 0) {
            mList.add(list2.get(0));
            list2.clear();
        }
        list2 = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Document_PhoneScreenshot();

        if (list2.size() > 0) {
            mList.add(list2.get(0));
            list2.clear();
        }
        list2 = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Fruits();

        if (list2.size() > 0) {
            mList.add(list2.get(0));
            list2.clear();
        }
        list2 = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Flowers();

        if (list2.size() > 0) {
            mList.add(list2.get(0));
            list2.clear();
        }
        list2 = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Building();

        if (list2.size() > 0) {
            mList.add(list2.get(0));
            list2.clear();
        }
        list2 = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Starrysky();

        if (list2.size() > 0) {
            mList.add(list2.get(0));
            list2.clear();
        }
        list2 = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Transportation();

        if (list2.size() > 0) {
            mList.add(list2.get(0));
            list2.clear();
        }

    }


    /**
     * When the fragment becomes visible while already resumed, onResume is called again so the
     * scan and ad load rerun. When it is hidden, onPause is called, which here only delegates to
     * the superclass.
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
        // Work runs only while the user-visible hint is set, so a resumed but hidden fragment
        // neither rescans nor reloads the ad.
        if (getUserVisibleHint()) {

            PermissionUtils.permission("android.permission-group.STORAGE")
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            initFourDate();
                        }


                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                        }
                    }).request();
            // The native ad is reloaded into sort_ad on every visible resume.
            AdsUtils.loadNativeNoAnm(getContext(), sort_ad, "sort", 0, AdsUtils.NATIVE_180);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each media tile opens its detail screen only if the matching list from the last scan is
     * nonempty; otherwise it shows a no-resources toast. Every tile passes a different value under
     * the same intent extra key for the started activity to read.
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
            // Recent-deleted is checked at click time from DeleteHelper rather than from the last
            // scan. This local mList shadows the field and leaves the adapter's list untouched.
            case R.id.im_recent_del:
                List<AlbumBean> mList = new ArrayList<>();
                List<AlbumBean> mList_photo = DeleteHelper.getInsatnce().getDeletePhoto();
                List<AlbumBean> mList_video = DeleteHelper.getInsatnce().getDeleteVideo();
                mList.addAll(mList_photo);
                mList.addAll(mList_video);
                if (mList.size() > 0) {
                    Intent intent = new Intent(getActivity(), SortItemDelActivity.class);
                    intent.putExtra("image_8_gif_9_video_10", 25);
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
        }
    }

}
