/*
 * Shows one category of media in a three-column grid so the user can pick items and post them to
 * the rest of the app. The category comes from an integer intent extra, and any path already in
 * the oldAlbum map is left out. onCreate reads the extras, initmList fills mList from the
 * classification database, MediaStore or DeleteHelper, and ProcessDataTask sorts a copy off the
 * main thread before putting the result back into mList for SortImageAdapter. Each
 * ChangeMainTitleEvent reaches two handlers: changeMainShowTitle inflates and shows the top and
 * bottom selection bars, and changeUI changes the chosen state of rows or removes chosen rows.
 * Tapping the bottom bar asks for storage permission, posts the selection as MakeFilmEvent or
 * AddNewAlbumEvent depending on mFlag, then finishes.
 */
package com.solvonex.albummanagement.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsCustomCtrlUtils;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.delete.HiddenHelper;
import com.solvonex.albummanagement.event.AddNewAlbumEvent;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.MakeFilmEvent;
import com.solvonex.albummanagement.event.RemoveStickyEvent;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.adpter.SortImageAdapter;
import com.solvonex.albummanagement.ui.fragment.DeleteFinishHiddenPhotosFragment;
import com.solvonex.albummanagement.util.Check;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity receives EventBus messages only between onStart and onStop. mList is shared by the
 * adapter, the background sort task and the delete logic, so every change to it happens on the
 * main thread and is followed by a notify on the adapter.
 */
public class SortItemChoosePhotosToMakeFilmActivity extends BaseActivity {

    /**
     * Values written to showStatus: SHOW_DELETE when the selection bars are brought up,
     * HIDE_DELETE when they are hidden or the page is reset.
     */
    public static final int HIDE_DELETE = 2;
    public static final int SHOW_DELETE = 1;
    /**
     * The title-bar views bound here are read by initView, so they must be bound by the time
     * initView runs, right after setContentView.
     */
    @BindView(R.id.fl_global_title_left)
    FrameLayout flGlobalTitleLeft;
    @BindView(R.id.tv_global_title_left)
    TextView tvGlobalTitleLeft;
    @BindView(R.id.iv_global_title_left)
    ImageView ivGlobalTitleLeft;
    @BindView(R.id.tv_global_title_center)
    TextView tvsortitemtitle;
    @BindView(R.id.iv_global_title_right)
    ImageView ivGlobalTitleRight;
    @BindView(R.id.tv_global_title_right)
    TextView tvGlobalTitleRight;
    @BindView(R.id.fl_global_title_right)
    FrameLayout flGlobalTitleRight;
    @BindView(R.id.ll_sort)
    RelativeLayout llSort;
    /**
     * Grid of the media rows, set up in initRecyclerview with three columns.
     */
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    /**
     * changeMainShowTitle looks the stubs up again by id instead of using these fields, because an
     * inflated stub is no longer in the view tree.
     */
    @BindView(R.id.view_stub_below)
    ViewStub viewStubBelow;
    @BindView(R.id.view_stub_top)
    ViewStub viewStubTop;
    /**
     * The inflated bottom and top bars stay null until changeMainShowTitle has handled its first
     * event. resetPage, hideTitle and the bar builders dereference them, so those methods need
     * that event to have arrived first.
     */
    private View addBelowView;
    private View addTopView;
    private int showStatus = HIDE_DELETE;
    /**
     * Flipped by each tap on the top bar's right button and decides whether that tap selects or
     * unselects all items.
     */
    private boolean isSelectAll = false;
    /**
     * The rows that the last deleteSelected pass found chosen. The pass clears it first, so it
     * only holds that pass's rows.
     */
    private List<AlbumBean> deleteList = new ArrayList<>();
    /**
     * The list the adapter draws. It holds media rows, rows with a null path that carry the
     * setChooseOneDay flag, and after a delete pass one ad entry.
     */
    private List<AlbumBean> mList = new ArrayList<>();
    /**
     * Points at the top bar's center text once addTopTitle has run. It shows "select N" with the
     * adapter's count.
     */
    private TextView selectCountTitle;
    private SortImageAdapter mAdapter;
    /**
     * The list handed to PhotoUpImageItemManager before opening the preview, so the position
     * string from a click is read against it. updateList never touches it, so it keeps the order
     * from initmList. deleteSelected refills it with the surviving media rows.
     */
    private ArrayList<AlbumBean> originalList = new ArrayList<>();
    /**
     * Category code from the extras. Codes 1 to 12 read classification tables, 22 reads images, 23
     * reads GIFs, 24 reads videos and 25 reads deleted items. Any other value leaves the grid
     * empty and the center title unset.
     */
    private int onclickStatus = 0;
    private ProcessDataTask mTask;
    /**
     * 0 makes the bottom bar post MakeFilmEvent; any other value makes it post AddNewAlbumEvent.
     */
    private int mFlag = 0;
    /**
     * Paths to leave out of the grid. initIntent replaces this initial map with the intent's
     * oldAlbum extra, which is null when the extra is absent. Cases 1 to 24 of initmList call
     * containsKey on it, so those cases need the extra to be present.
     */
    private HashMap<String, AlbumBean> mOldAlbum = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // getExtras is dereferenced directly, so the activity must be started with extras. getInt
        // returns 0 for a missing key, and 0 matches no case in initmList, which gives an empty
        // grid.
        onclickStatus = bundle.getInt("image_8_gif_9_video_10");
        setContentView(R.layout.activity_sort_image);
        // initIntent has to come before initView because initView fills the list through
        // initmList, which filters by mOldAlbum.
        initIntent();
        initView();
        // The full-screen ad is requested only after the views and the load are set up, and only
        // when the "sort" switch allows it.
        if (AdsCustomCtrlUtils.showAdSwitch(this, AdsCustomCtrlUtils.SORT_AD)) {
            AdsUtils.showFull(this, "sort", true, 0, 0);
        }
    }

    private void initIntent() {
        // A missing flag reads as 0, which selects the MakeFilmEvent path in addBelowTitle.
        mFlag = getIntent().getIntExtra("flag",0);
        // The extra is cast unchecked to the map type. Whatever the sender put under "oldAlbum"
        // must be a HashMap keyed by path.
        mOldAlbum = (HashMap<String, AlbumBean>) getIntent().getSerializableExtra("oldAlbum");
    }

    private void initView() {
        // The activity's own title bar shows only the back icon on the left. The right side is
        // hidden because selection actions live in the bars inflated later.
        flGlobalTitleLeft.setVisibility(View.VISIBLE);
        flGlobalTitleRight.setVisibility(View.GONE);
        tvGlobalTitleLeft.setVisibility(View.GONE);
        ivGlobalTitleLeft.setVisibility(View.VISIBLE);
        ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);

        // Back closes the activity without posting any result.
        flGlobalTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initRecyclerview();
    }

    private void initRecyclerview() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Clearing first keeps a second call from stacking a second copy of the category onto the
        // list the adapter holds.
        mList.clear();
        // Besides filling mList, initmList also sets the center title text for the chosen
        // category.
        initmList();
        rvPhoto.setHasFixedSize(true);
        // Span count 3 gives three items per grid row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(mGridLayoutManager);

        // The adapter gets mList and the task a copy of it. updateList later refills this same list in
        // place and notifies the adapter, so the field must keep pointing at this list object.
        mAdapter = new SortImageAdapter(this, mList);
        // The task gets the same adapter instance the RecyclerView uses, so its notify call
        // refreshes this grid.
        mTask = new ProcessDataTask(mAdapter);
        // The shared pool lets this task run alongside other AsyncTasks instead of queuing behind
        // them. The only parameter is a copy of mList.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new List[]{new ArrayList<>(mList)});
        // The adapter is attached after the task starts. Both run on the main thread, so the
        // task's result cannot land before this line.
        rvPhoto.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SortImageAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, String position) {
                // The preview reads its items from this singleton, so it must be filled before the
                // activity starts. Because originalList is what it receives, the position string
                // has to index into originalList rather than into the sorted mList.
                PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);

                //跳转预览界面
                Intent intent = new Intent(SortItemChoosePhotosToMakeFilmActivity.this, PreviewActivityHiddenActivity.class);
                Bundle b = new Bundle();
                // The position is passed as the string the adapter supplied, not as an int.
                b.putString("position", position);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    private void initmList() {
        // Each branch builds AlbumBean rows for one source. Cases 1 to 12 copy time, path, display
        // name and media type from ClassificationPhoto rows. Cases 22 to 24 read MediaStore
        // columns. Case 25 takes DeleteHelper's lists as they are.
        switch (onclickStatus) {
            case 1:
                tvsortitemtitle.setText(R.string.sort_Animal);
                List<ClassificationPhoto> mList1 = DBManagerClassifiy.getInstance(SortItemChoosePhotosToMakeFilmActivity.this).queryList_ClassificationPhoto_bytype_Animal();
                for (ClassificationPhoto photo : mList1) {
                    // Exclusion is by exact path string, so a path in the map under a different
                    // spelling or case is still listed.
                    if(!mOldAlbum.containsKey(photo.getPath())){
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(photo.getTime());
                        albumBean.setPath(photo.getPath());
                        albumBean.setDisplayName(photo.getDisplayname());
                        albumBean.setType(photo.getMediaType());
                        mList.add(albumBean);
                        // A fresh copy is made after every add, so when the loop ends originalList
                        // equals mList. Example: three kept photos produce copies of sizes 1, 2
                        // and 3, and the last one stays. If nothing is kept, originalList stays
                        // the initial empty list. Every later case follows the same pattern.
                        originalList = new ArrayList<>(mList);
                    }
                }
                break;
            case 2:
                tvsortitemtitle.setText(R.string.sort_Document_Photo);
                List<ClassificationPhoto> mList2 = DBManagerClassifiy.getInstance(SortItemChoosePhotosToMakeFilmActivity.this).queryList_ClassificationPhoto_bytype_Document_Photo();
                for (ClassificationPhoto photo : mList2) {
                    if(!mOldAlbum.containsKey(photo.getPath())) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(photo.getTime());
                        albumBean.setPath(photo.getPath());
                        albumBean.setDisplayName(photo.getDisplayname());
                        albumBean.setType(photo.getMediaType());
                        mList.add(albumBean);
                        originalList = new ArrayList<>(mList);
                    }
                }
                break;
            case 3:
                tvsortitemtitle.setText(R.string.sort_Food);
                List<ClassificationPhoto> mList3 = DBManagerClassifiy.getInstance(SortItemChoosePhotosToMakeFilmActivity.this).queryList_ClassificationPhoto_bytype_Document_Food();
                for (ClassificationPhoto photo : mList3) {
                    if(!mOldAlbum.containsKey(photo.getPath())) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(photo.getTime());
                        albumBean.setPath(photo.getPath());
                        albumBean.setDisplayName(photo.getDisplayname());
                        albumBean.setType(photo.getMediaType());
                        mList.add(albumBean);
                        originalList = new ArrayList<>(mList);
                    }
                }
                break;
            case 4:
                tvsortitemtitle.setText(R.string.sort_Landscape);
                List<ClassificationPhoto> mList4 = DBManagerClassifiy.getInstance(SortItemChoosePhotosToMakeFilmActivity.this).queryList_ClassificationPhoto_bytype_Landscape();
                for (ClassificationPhoto photo : mList4) {
                    if(!mOldAlbum.containsKey(photo.getPath())) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(photo.getTime());
                        albumBean.setPath(photo.getPath());
                        albumBean.setDisplayName(photo.getDisplayname());
                        albumBean.setType(photo.getMediaType());
                        albumBean.setType(photo.getMediaType());
                        mList.add(albumBean);
                        originalList = new ArrayList<>(mList);
                    }
                }
                break;
            case 5:
                tvsortitemtitle.setText(R.string.sort_MultiPersonphoto);
                List<ClassificationPhoto> mList5 = DBManagerClassifiy.getInstance(SortItemChoosePhotosToMakeFilmActivity.this).queryList_ClassificationPhoto_bytype_MultiPersonphoto();
                for (ClassificationPhoto photo : mList5) {
                    if(!mOldAlbum.containsKey(photo.getPath())) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(photo.getTime());
                        albumBean.setPath(photo.getPath());
                        albumBean.setDisplayName(photo.getDisplayname());
                        albumBean.setType(photo.getMediaType());
                        mList.add(albumBean);
                        originalList = new ArrayList<>(mList);
                    }
                }
                break;
            case 6:
                tvsortitemtitle.setText(R.string.sort_SelfiePersonal);
                List<ClassificationPhoto> mList6 = DBManagerClassifiy.getInstance(SortItemChoosePhotosToMakeFilmActivity.this).queryList_ClassificationPhoto_bytype_SelfiePersonal();
                for (ClassificationPhoto photo : mList6) {
                    if(!mOldAlbum.containsKey(photo.getPath())) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(photo.getTime());
                        albumBean.setPath(photo.getPath());
                        albumBean.setDisplayName(photo.getDisplayname());
                        albumBean.setType(photo.getMediaType());
                        mList.add(albumBean);
                        originalList = new ArrayList<>(mList);
                    }
                }
                break;
            case 7:
                tvsortitemtitle.setText(R.string.sort_PhoneScreenshot);
                List<ClassificationPhoto> mList7 = DBManagerClassifiy.getInstance(SortItemChoosePhotosToMakeFilmActivity.this).queryList_ClassificationPhoto_bytype_Document_PhoneScreenshot();
                for (ClassificationPhoto photo : mList7) {
                    if(!mOldAlbum.containsKey(photo.getPath())) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(photo.getTime());
                        albumBean.setPath(photo.getPath());
                        albumBean.setDisplayName(photo.getDisplayname());
                        albumBean.setType(photo.getMediaType());
                        mList.add(albumBean);
                        originalList = new ArrayList<>(mList);
                    }
                }
                break;
            case 8:
                tvsortitemtitle.setText(R.string.sort_Building);
                List<ClassificationPhoto> mList8 = DBManagerClassifiy.getInstance(SortItemChoosePhotosToMakeFilmActivity.this).queryList_ClassificationPhoto_bytype_Building();
                for (ClassificationPhoto photo : mList8) {
                    if(!mOldAlbum.containsKey(photo.getPath())) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(photo.getTime());
                        albumBean.setPath(photo.getPath());
                        albumBean.setDisplayName(photo.getDisplayname());
                        albumBean.setType(photo.getMediaType());
                        mList.add(albumBean);
                        originalList = new ArrayList<>(mList);
                    }
                }
                break;
            case 9:
                tvsortitemtitle.setText(R.string.sort_Flowers);
                List<ClassificationPhoto> mList9 = DBManagerClassifiy.getInstance(SortItemChoosePhotosToMakeFilmActivity.this).queryList_ClassificationPhoto_bytype_Flowers();
                for (ClassificationPhoto photo : mList9) {
                    if(!mOldAlbum.containsKey(photo.getPath())) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(photo.getTime());
                        albumBean.setPath(photo.getPath());
                        albumBean.setDisplayName(photo.getDisplayname());
                        albumBean.setType(photo.getMediaType());
                        mList.add(albumBean);
                        originalList = new ArrayList<>(mList);
                    }
                }
                break;
            case 10:
                tvsortitemtitle.setText(R.string.sort_Fruit);
                List<ClassificationPhoto> mList10 = DBManagerClassifiy.getInstance(SortItemChoosePhotosToMakeFilmActivity.this).queryList_ClassificationPhoto_bytype_Fruits();
                for (ClassificationPhoto photo : mList10) {
                    if(!mOldAlbum.containsKey(photo.getPath())) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(photo.getTime());
                        albumBean.setPath(photo.getPath());
                        albumBean.setDisplayName(photo.getDisplayname());
                        albumBean.setType(photo.getMediaType());
                        mList.add(albumBean);
                        originalList = new ArrayList<>(mList);
                    }
                }
                break;
            case 11:
                tvsortitemtitle.setText(R.string.sort_Starrysky);
                List<ClassificationPhoto> mList11 = DBManagerClassifiy.getInstance(SortItemChoosePhotosToMakeFilmActivity.this).queryList_ClassificationPhoto_bytype_Starrysky();
                for (ClassificationPhoto photo : mList11) {
                    if(!mOldAlbum.containsKey(photo.getPath())) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(photo.getTime());
                        albumBean.setPath(photo.getPath());
                        albumBean.setDisplayName(photo.getDisplayname());
                        albumBean.setType(photo.getMediaType());
                        mList.add(albumBean);
                        originalList = new ArrayList<>(mList);
                    }
                }
                break;
            case 12:
                tvsortitemtitle.setText(R.string.sort_Transportation);
                List<ClassificationPhoto> mList12 = DBManagerClassifiy.getInstance(SortItemChoosePhotosToMakeFilmActivity.this).queryList_ClassificationPhoto_bytype_Transportation();
                for (ClassificationPhoto photo : mList12) {
                    if(!mOldAlbum.containsKey(photo.getPath())) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(photo.getTime());
                        albumBean.setPath(photo.getPath());
                        albumBean.setDisplayName(photo.getDisplayname());
                        albumBean.setType(photo.getMediaType());
                        mList.add(albumBean);
                        originalList = new ArrayList<>(mList);
                    }
                }
                break;
            case 22://照片
                tvsortitemtitle.setText(R.string.sort_albums);
                // MediaStore sorts newest DATE_TAKEN first. ProcessDataTask later re-sorts the
                // list with SortDataByDate, and that sort decides the grid order.
                String sft2 = MediaStore.Images.Media.DATE_TAKEN + " desc";
                // A null projection asks for all columns, which the getColumnIndex lookups below
                // rely on.
                Cursor cursor_1 = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, sft2);
                while (cursor_1.moveToNext()) {
                    //获取图片的路径
                    String path = cursor_1.getString(cursor_1.getColumnIndex(MediaStore.Images.Media.DATA));
                    String date = cursor_1.getString(cursor_1.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    // bucketId holds the SIZE column, kept as a string. It is parsed with
                    // Integer.valueOf below, so a size above 2147483647 or a null size throws
                    // instead of being skipped.
                    String bucketId = cursor_1.getString(cursor_1.getColumnIndex(MediaStore.Images.Media.SIZE));
                    String name = cursor_1.getString(cursor_1.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    String mimeType = cursor_1.getString(cursor_1.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                    // Only non-empty files whose path ends in lower-case ".jpg" or ".png" are
                    // kept. Example: "/dcim/a.jpg" of 2048 bytes is listed, while "/dcim/b.JPG" or
                    // "/dcim/c.jpeg" is not.
                    if (Integer.valueOf(bucketId) > 0 && (path.endsWith(".jpg") || path.endsWith(".png"))) {
                        if(!mOldAlbum.containsKey(path)) {
                            AlbumBean albumBean1 = new AlbumBean();
                            albumBean1.setAddDate(date);
                            albumBean1.setPath(path);
                            albumBean1.setSize(bucketId);
                            albumBean1.setDisplayName(name);
                            // The later setType call with the MIME type replaces this "0", so the
                            // stored type is a MIME string such as image/jpeg.
                            albumBean1.setType("0");
                            // Flag 0 marks image rows and flag 1 marks video rows in case 24.
                            albumBean1.setFlag(0);
                            albumBean1.setType(mimeType);
                            mList.add(albumBean1);
                            originalList = new ArrayList<>(mList);
                        }
                    }
                }
                if (!cursor_1.isClosed() && cursor_1 != null) {
                    cursor_1.close();
                }
                break;
            case 23://GIF
                tvsortitemtitle.setText(R.string.sort_gif);
                String sft3 = MediaStore.Images.Media.DATE_TAKEN + " desc";
                Cursor cursor_2 = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, sft3);
                if (cursor_2 != null) {
                    while (cursor_2.moveToNext()) {
                        //获取图片的路径
                        String path = cursor_2.getString(cursor_2.getColumnIndex(MediaStore.Images.Media.DATA));
                        String date = cursor_2.getString(cursor_2.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                        String bucketId = cursor_2.getString(cursor_2.getColumnIndex(MediaStore.Images.Media.SIZE));
                        String name = cursor_2.getString(cursor_2.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        String mimeType = cursor_2.getString(cursor_2.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                        // Same query as the images case, but only paths ending in lower-case
                        // ".gif" outside mOldAlbum are parsed for size. Zero-byte files are then
                        // dropped.
                        if ((path.endsWith(".gif")) && !mOldAlbum.containsKey(path)) {
                            if (Integer.valueOf(bucketId) > 0) {
                                AlbumBean albumBean1 = new AlbumBean();
                                albumBean1.setAddDate(date);
                                albumBean1.setPath(path);
                                albumBean1.setSize(bucketId);
                                albumBean1.setDisplayName(name);
                                albumBean1.setFlag(0);
                                albumBean1.setType(mimeType);

                                mList.add(albumBean1);
                                originalList = new ArrayList<>(mList);
                            }
                        }
                    }
                }
                if (cursor_2 != null && !cursor_2.isClosed()) {
                    cursor_2.close();
                }
                break;
            case 24://视频
                tvsortitemtitle.setText(R.string.sort_video);
                // Videos come from the video table, newest DATE_TAKEN first. Each row also carries
                // its DURATION string.
                String sft4 = MediaStore.Video.Media.DATE_TAKEN + " desc";
                Cursor cursor_3 = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, sft4);
                if (cursor_3 != null) {
                    while (cursor_3.moveToNext()) {
                        //获取视频的路径
                        String path = cursor_3.getString(cursor_3.getColumnIndex(MediaStore.Video.Media.DATA));
                        String date = cursor_3.getString(cursor_3.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                        String bucketId = cursor_3.getString(cursor_3.getColumnIndex(MediaStore.Video.Media.SIZE));
                        String duration = cursor_3.getString(cursor_3.getColumnIndex(MediaStore.Video.Media.DURATION));
                        String name = cursor_3.getString(cursor_3.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        String mimeType = cursor_3.getString(cursor_3.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                        if(!mOldAlbum.containsKey(path)) {
                            // The null check on duration comes before Integer.valueOf, so rows
                            // with no duration are skipped instead of throwing. Size is parsed as
                            // a long here, duration as an int. Example: size "5000" with duration
                            // "0" is dropped.
                            if (Long.valueOf(bucketId) > 0 && null != duration && Integer.valueOf(duration) > 0) {
                                AlbumBean albumBean1 = new AlbumBean();
                                albumBean1.setAddDate(date);
                                albumBean1.setPath(path);
                                albumBean1.setSize(bucketId);
                                albumBean1.setDuration(duration);
                                albumBean1.setDisplayName(name);
                                albumBean1.setType("1");
                                albumBean1.setFlag(1);
                                albumBean1.setType(mimeType);

                                mList.add(albumBean1);
                                originalList = new ArrayList<>(mList);
                            }
                        }
                    }
                }
                if (cursor_3 != null && !cursor_3.isClosed()) {
                    cursor_3.close();
                }
                break;
            case 25:
                tvsortitemtitle.setText(R.string.sort_deleted);
                // Deleted photos come first and deleted videos after them. No mOldAlbum filtering
                // is applied here, so this case works even without the oldAlbum extra.
                List<AlbumBean> AlbumBeans = DeleteHelper.getInsatnce().getDeletePhoto();
                List<AlbumBean> AlbumBeans_vi = DeleteHelper.getInsatnce().getDeleteVideo();
                mList.addAll(AlbumBeans);
                mList.addAll(AlbumBeans_vi);
                originalList = new ArrayList<>(mList);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart means a sticky RemoveStickyEvent posted while the activity was
        // stopped is delivered as soon as it starts again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering in onStop means non-sticky events posted while stopped are not received.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus keeps the last sticky RemoveStickyEvent until this handler removes it on its first
     * delivery. Type 0 marks the row with the matching path as chosen, then
     * drops every chosen row. It shows no finish dialog and moves nothing to the bin.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeOneItem(RemoveStickyEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getType() == 0) {
            // Every row whose path equals the event's path is marked, including duplicates.
            // event.getPath() must be non-null. Rows with a null path never match because
            // equals(null) is false.
            for (AlbumBean item : mList) {
                if (event.getPath().equals(item.getPath()))
                    item.setIsChoose(1);
            }
            // false keeps the finish dialog hidden. deleteList is still refilled but is not sent
            // to deleteToBin here.
            deleteSelected(false);
        }
    }

    /**
     * changeMainShowTitle also subscribes to ChangeMainTitleEvent, so each event reaches both
     * handlers. This one reacts to types 1, 3, 4 and 10, and the other to types 0, 5 and 9.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent event) {
        // Type 1 clears choices: media rows get 0 and null-path rows lose their day flag. Type 3
        // sets 1 and turns the day flag on. Type 4 sets 2 with the day flag off.
        if (event.getType() == 1) {
            for (AlbumBean bean : mList) {
                if (bean.getPath() == null) {
                    bean.setChooseOneDay(false);
                } else {
                    bean.setIsChoose(0);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 10) {
            //删除逻辑
            deleteSelected(true);
            // deleteList is cleared by the next deleteSelected call, so the worker gets its own
            // copy rather than a list the main thread may refill.
            final List<AlbumBean> toDelete = new ArrayList<>(deleteList);
            // The bin move runs on the app pool so the main thread is not held up. The grid is
            // already updated before this starts.
            App.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    deleteToBin(toDelete);
                }
            });
        } else if (event.getType() == 3) {
            for (AlbumBean bean : mList) {
                if (bean.getPath() == null) {
                    bean.setChooseOneDay(true);
                } else {
                    bean.setIsChoose(1);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 4) {
            for (AlbumBean bean : mList) {
                if (bean.getPath() == null) {
                    bean.setChooseOneDay(false);
                } else {
                    bean.setIsChoose(2);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds mList without the rows whose isChoose is 1 and collects those rows in deleteList. A
     * null-path row is kept only if at least one unchosen media row follows it before the next
     * null-path row or the end. Survivors are reset to isChoose 0 and copied into originalList.
     * One ad entry is inserted after the first kept null-path row.
     */
    private void deleteSelected(boolean showFinish) {
        List<AlbumBean> newList = new ArrayList<>();
        // Both lists are rebuilt from scratch below, so stale entries from an earlier pass cannot
        // carry over.
        originalList.clear();
        deleteList.clear();
        // When a previous pass produced the list and the first row had a null path, the ad entry
        // sits at index 1. This drops that slot before the new pass adds its own ad entry.
        if (mList.size() >= 2) {
            mList.remove(1);
        }
        boolean showAd = false;
        // Example after the removal: [H1, A chosen, B, H2, C chosen]. H1 scans past A, stops at B,
        // which has a path, so H1 is kept and the ad follows it. A goes to deleteList and B is
        // kept. H2 scans past C to the end and is dropped. C goes to deleteList. The result is
        // [H1, ad, B].
        for (int i = 0; i < mList.size(); i++) {
            AlbumBean bean = mList.get(i);
            if (bean.getPath() == null) {
                int j = i + 1;
                // Chosen media rows are skipped. The scan stops at the first unchosen media row,
                // at the next null-path row, or at the end.
                for (; j < mList.size(); j++) {
                    if (mList.get(j).getPath() != null && mList.get(j).getIsChoose() == 1) {
                        continue;
                    } else {
                        break;
                    }
                }
                // Keeping the null-path row requires the scan to have stopped on a media row,
                // which can only be an unchosen one.
                if (j < mList.size() && mList.get(j).getPath() != null) {
                    bean.setChooseOneDay(false);
                    newList.add(bean);
                    // showAd makes sure only one ad entry is added per pass.
                    if (!showAd) {
                        showAd = true;
                        AlbumBean nb = new AlbumBean();
                        nb.setAd(true);
                        newList.add(nb);
                    }
                }
            } else {
                // isChoose values other than 1, including 2, count as not chosen and are reset to
                // 0 as the row is kept.
                if (bean.getIsChoose() != 1) {
                    bean.setIsChoose(0);
                    newList.add(bean);
                    originalList.add(bean);
                }else{
                    deleteList.add(bean);
                }
            }
        }
        // The list is refilled in place rather than replaced, so the adapter keeps drawing this
        // same object.
        mList.clear();
        mList.addAll(newList);
        mAdapter.notifyDataSetChanged();
        if (showFinish) {
            // The catch keeps an exception from show(), such as one raised after the activity's
            // state was saved, from ending the delete flow. The rows are already gone from the
            // grid by then.
            try {
                new DeleteFinishHiddenPhotosFragment().show(getSupportFragmentManager(),"stone");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void deleteToBin(List<AlbumBean> delete) {
        for (AlbumBean bean : delete) {
            // The time is read per item just before its call, so items processed later can get a
            // later timestamp.
            long currentTime = System.currentTimeMillis();
            HiddenHelper.getInsatnce().deleteToBinByType(App.getInstance(), bean, currentTime);
        }
    }

    /**
     * Raw AsyncTask. doInBackground receives a copy of mList, and onPostExecute replaces the contents of
     * mList with the sorted result on the main thread.
     */
    private class ProcessDataTask extends AsyncTask {

        /**
         * The same adapter instance the activity uses, held for the notify in updateList.
         */
        private SortImageAdapter mAdapter;

        public ProcessDataTask(SortImageAdapter adapter) {
            mAdapter = adapter;
        }

        /**
         * Only the first array element is used. The null and mOldAlbum loop fills tempData, but
         * the value returned is SortDataByDate.sortList applied to the full source list.
         */
        protected List<AlbumBean> filterAndSortPhotos(List<AlbumBean>... sources) {
            List<AlbumBean> data = sources[0];
            List<AlbumBean> tempData = new ArrayList<>();
            for (AlbumBean photo : data) {
                if (photo == null)
                    continue;
                if (!mOldAlbum.containsKey(photo)) {
                    photo.setIsChoose(2);
                    tempData.add(photo);
                }
            }
            //按照日期排序
            data = SortDataByDate.sortList(data);
            return data;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The untyped AsyncTask hands over Object[], which is cast back to the List array
            // passed to executeOnExecutor.
            List<AlbumBean> result = filterAndSortPhotos((List<AlbumBean>[]) params);
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            // 此方法在主线程执行，任务执行的结果作为此方法的参数返回
            updateList((List<AlbumBean>) o);
        }

        protected void updateList(List<AlbumBean> result) {
            // AsyncTask's own onPostExecute does nothing by default, so this call has no effect on
            // the list.
            super.onPostExecute(result);
            // This runs on the main thread, after initmList has finished, and replaces whatever
            // mList holds at that moment with the sorted copy.
            mList.clear();
            mList.addAll(result);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent event) {
        // findView is called again on every event. After the first inflate the stubs are no longer
        // in the hierarchy, so these lookups return null and the null checks skip a second
        // inflate.
        ViewStub buttomstub = findView(R.id.view_stub_below);
        ViewStub topstub = findView(R.id.view_stub_top);
        if (topstub != null) topstub.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_more_bg_without_coner));
        if (buttomstub != null) buttomstub.inflate();
        if (topstub != null) topstub.inflate();
        // The bars are looked up by their inflated layout ids. Later events reuse the views
        // created on the first one.
        addBelowView = findView(R.id.layout_below_title_sort);
        addTopView = findView(R.id.layout_top_title_sort);
        // Type 0 brings up both bars. Type 5 shows them for a selectCount of 0 and hides them for
        // 1, and leaves them unchanged for any other count. Type 9 shows them and refreshes the
        // count text.
        if (event.getType() == 0) {
            showStatus = SHOW_DELETE;
            addTopTitle();
            addBelowTitle();
        } else if (event.getType() == 5) {
            if (event.getSelectCount() == 0) {
                showStatus = SHOW_DELETE;
                addTopTitle();
                addBelowTitle();
            } else if (event.getSelectCount() == 1) {
                showStatus = HIDE_DELETE;
                hideTitle();

            }
        } else if (event.getType() == 9) {
            showStatus = SHOW_DELETE;
            addTopTitle();
            addBelowTitle();
            // addTopTitle has just assigned selectCountTitle, so it is non-null here.
            selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        }
    }

    /**
     * Triggered by the top bar's left button. It hides both bars and lets the adapter reset every
     * item's state.
     */
    private void resetPage() {
        showStatus = HIDE_DELETE;
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
        mAdapter.resetAllItem();
    }

    /**
     * Each call sets the labels again and installs new click listeners in place of the old ones,
     * so calling it repeatedly does not stack handlers.
     */
    private void addTopTitle() {
        addTopView.setVisibility(View.VISIBLE);
        addTopView.bringToFront();
        ImageView mImgLeft, mImgRight;
        TextView mTvTitle, mTvLeft, mTvRight;
        mImgLeft = addTopView.findViewById(R.id.iv_global_title_left);
        mTvLeft = addTopView.findViewById(R.id.tv_global_title_left);
        mTvTitle = addTopView.findViewById(R.id.tv_global_title_center);
        // Kept so the select-all handler and type-9 events can update the count without another
        // lookup.
        selectCountTitle = mTvTitle;
        mImgRight = addTopView.findViewById(R.id.iv_global_title_right);
        mTvRight = addTopView.findViewById(R.id.tv_global_title_right);
        FrameLayout lLeft = addTopView.findViewById(R.id.fl_global_title_left);
        FrameLayout lRight = addTopView.findViewById(R.id.fl_global_title_right);
        lLeft.setVisibility(View.VISIBLE);
        lRight.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        mImgLeft.setVisibility(View.VISIBLE);
        mTvLeft.setVisibility(View.GONE);
        mImgRight.setVisibility(View.GONE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.select_all);
        //取消
        lLeft.setOnClickListener(new View.OnClickListener() {
            // The left button cancels selection mode through resetPage.
            @Override
            public void onClick(View v) {
                resetPage();
            }
        });
        //全选
        lRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before use. The first tap goes false to true, so the label
                // becomes un_select_all and every item is selected. A second tap reverses both.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    ((TextView) (addTopView.findViewById(R.id.tv_global_title_right))).setText(R.string.un_select_all);
                    mAdapter.selectAllItem();
                } else {
                    ((TextView) (addTopView.findViewById(R.id.tv_global_title_right))).setText(R.string.select_all);
                    mAdapter.unSelectAllItem();
                }
                selectCountTitle.setText(
                        getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
            }
        });
    }

    /**
     * The whole bottom bar acts as one button labelled start_making. Its own left and right frames
     * are hidden.
     */
    private void addBelowTitle() {
        addBelowView.setVisibility(View.VISIBLE);
        addBelowView.requestFocus();
        TextView mTvLeft, mTvTitle;
        mTvLeft = addBelowView.findViewById(R.id.tv_global_title_center);
        mTvTitle = addBelowView.findViewById(R.id.tv_title);
        mTvLeft.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.VISIBLE);
        FrameLayout lRight = addBelowView.findViewById(R.id.fl_global_title_right);
        FrameLayout lLeft = addBelowView.findViewById(R.id.fl_global_title_left);
        lLeft.setVisibility(View.GONE);
        lRight.setVisibility(View.GONE);
        mTvTitle.setText(R.string.start_making);
        // The padding is set on the center text view even though it was just hidden.
        mTvLeft.setCompoundDrawablePadding(SizeUtils.dp2px(10));
        addBelowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The storage permission group is checked on every tap. Only a grant leads to the
                // event being posted.
                PermissionUtils.permission("android.permission-group.STORAGE")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> granted) {
                                // With nothing selected, a toast is shown and the activity stays
                                // open.
                                if (Check.isEmpty(mAdapter.getSelectedItems())) {
                                    ToastUtils.showLong(R.string.please_choose_photo);
                                    return;
                                }
                                // Both events carry the adapter's current selection. For the album
                                // event it is cast to a raw ArrayList, so the adapter must return
                                // an ArrayList.
                                if (mFlag == 0) {
                                    EventBus.getDefault().post(new MakeFilmEvent(0, mAdapter.getSelectedItems()));
                                } else {
                                    EventBus.getDefault().post(new AddNewAlbumEvent((ArrayList) mAdapter.getSelectedItems()));
                                }
                                // The activity finishes only after the event has been posted.
                                finish();
                            }

                            @Override
                            public void onDenied(List<String> deniedForever, List<String> denied) {
                                // A denial only shows a toast. Selection mode and the bars stay as
                                // they were.
                                ToastUtils.showShort(
                                        getResources().getString(R.string.permisson_denied));
                            }
                        })
                        .request();
            }
        });
    }

    /**
     * Only visibility changes here. Callers set showStatus themselves, and the adapter's item
     * state is left as it is.
     */
    private void hideTitle() {
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
    }

    /**
     * Confirm hides both bars, and cancel only closes the dialog.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.hidden_title));
        builder.setMessage(getResources().getString(R.string.hidden_tip));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideTitle();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is shown only while the activity is not finishing, so it is never attached to
        // a window that is going away.
        if (!isFinishing()) {
            builder.create().show();
        }
    }
}
