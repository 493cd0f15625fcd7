/*
 * Shows one category of the user's photos or videos in a three-column grid and lets the user
 * select items and move them to the recycle bin. onCreate reads a category number from the
 * launching intent; initRecyclerview then either takes a ready list from the intent or fills mList
 * from the classification database, MediaStore, the deleted-item store or favorites, and a
 * background ProcessDataTask drops null entries and re-sorts mList by date. Selection mode is
 * driven by EventBus: ChangeMainTitleEvent posts are received by both changeUI and
 * changeMainShowTitle, which change item selection flags and show or hide the inflated top and
 * bottom bars. Confirming the delete dialog posts type 2, which rebuilds mList without the chosen
 * items and hands them to DeleteHelper on the app thread pool.
 */
package com.solvonex.albummanagement.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.RemoveStickyEvent;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.adpter.SortImageAdapter;
import com.solvonex.albummanagement.ui.fragment.DeleteFinishFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SortItemActivity extends BaseActivity {
    @BindView(R.id.ll_sort)
    RelativeLayout llSort;
    @BindView(R.id.iv_global_title_left)
    ImageView ivGlobalTitleLeft;
    @BindView(R.id.fl_global_title_left)
    FrameLayout flGlobalTitleLeft;
    @BindView(R.id.tv_global_title_left)
    TextView tvGlobalTitleLeft;
    @BindView(R.id.iv_global_title_right)
    ImageView ivGlobalTitleRight;
    @BindView(R.id.tv_global_title_center)
    TextView tvsortitemtitle;
    @BindView(R.id.tv_global_title_right)
    TextView tvGlobalTitleRight;
    @BindView(R.id.fl_global_title_right)
    FrameLayout flGlobalTitleRight;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.view_stub_below)
    ViewStub viewStubBelow;
    @BindView(R.id.view_stub_top)
    ViewStub viewStubTop;
    /**
     * Selection-mode flag: 1 while the top and bottom selection bars are shown, 2 otherwise;
     * onBackPressed uses it to decide between leaving selection mode and closing the screen.
     */
    private int showStatus = 2;
    /**
     * Views inflated from the two ViewStubs by changeMainShowTitle; they stay null until that
     * handler has run at least once.
     */
    private View addBelowView, addTopView;
    private TextView selectCountTitle;//选中项的数量
    private boolean isSelectAll = false;

    /**
     * Only HIDE_DELETE is used here: showDeleteDialog posts it as the event type, and the value 2
     * is what sends changeUI into its delete branch.
     */
    public static final int SHOW_DELETE = 1;
    public static final int HIDE_DELETE = 2;
    private SortImageAdapter mAdapter;
    /**
     * Items marked for deletion (isChoose == 1) by the last deleteSelected pass; cleared at the
     * start of each pass, which is why changeUI copies it before handing it to another thread.
     */
    List<AlbumBean> selectedToDelete = new ArrayList<>();
    /**
     * The list shown by the grid: items, entries with a null path that the selection code treats
     * as group headers, and ad placeholders. It is refilled in place rather than replaced after
     * the adapter is built, so the object passed to SortImageAdapter keeps its identity.
     */
    private ArrayList<AlbumBean> mList = new ArrayList<>();
    /**
     * Snapshot of the loaded items, handed to the preview screen on item click; deleteSelected
     * rebuilds it with only the items that survive a delete, leaving out null-path entries and ad
     * placeholders.
     */
    private ArrayList<AlbumBean> originalList = new ArrayList<>();
    private ProcessDataTask mTask;
    private List<AlbumBean> delListToBean = new ArrayList<>();
    private int loadCount = 0;
    private int onclickStatus =0;//处理从哪个itme进入的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The extras bundle must be present, since getInt is called on it directly; the number
        // read here selects the data source in initmList (1 to 12, 22 to 26).
        onclickStatus = bundle.getInt("image_8_gif_9_video_10");
        setContentView(R.layout.activity_sort_image_floder_hidden);
        /*初始化视图*/
        initView();
        // A full-screen ad is requested only when the ad switch for the sort screen is on; it runs
        // after initView so the grid is already set up.
        if(AdsCustomCtrlUtils.showAdSwitch(this,AdsCustomCtrlUtils.SORT_AD)){
            AdsUtils.showFull(this, "sort", true,0,0);
        }
    }

    /**
     * Sets up the title bar for normal mode (back icon only, no right action) and then builds the
     * grid.
     */
    private void initView() {
        /*标题琐碎设置*/
        flGlobalTitleLeft.setVisibility(View.VISIBLE);
        flGlobalTitleRight.setVisibility(View.GONE);
        tvGlobalTitleLeft.setVisibility(View.GONE);
        ivGlobalTitleLeft.setVisibility(View.VISIBLE);
        ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);
        flGlobalTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerview();
    }

    /**
     * Picks the data source, builds the adapter and starts ProcessDataTask. The task is started
     * before setAdapter, but its result is applied in onPostExecute on the main thread, after
     * onCreate has finished and the adapter is attached.
     */
    private void initRecyclerview() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        // A "data" bundle in the intent takes priority: its "ContentData" list is shown as is and
        // initmList is skipped, so the title text is not set in this path.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle == null) {
            initmList();
        } else {
            // The list from the intent replaces the one cleared above; originalList takes a
            // separate copy so later changes to mList by the task or by deleteSelected do not
            // alter it.
            mList = (ArrayList<AlbumBean>) bundle.getSerializable("ContentData");
            originalList = new ArrayList<>(mList);
        }
        /*给RecyclerView设置布局管理器*/
        rvPhoto.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(manager);
        mAdapter = new SortImageAdapter(this, mList);
        // The task receives mList itself, and filterAndSort copies it before filtering, so the
        // list returned to onPostExecute is a different object from mList.
        mTask = new ProcessDataTask(mAdapter);
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mList);
        /*为Adapter设置监听*/
        rvPhoto.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SortImageAdapter.OnItemClickListener() {

            @Override
            public void onClick(View view, String pos) {
                // The preview screen reads the list through the shared PhotoUpImageItemManager
                // instance, while only the position string from the adapter travels in the intent.
                PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);
                Intent intent = new Intent(SortItemActivity.this, PreviewActivityHiddenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("position", pos);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills mList from the source chosen by onclickStatus and sets the matching title. Every
     * branch leaves originalList as a copy of mList; when a source yields nothing, originalList
     * keeps its previous empty list. An unlisted number leaves both lists empty and the title
     * unchanged.
     */
    private void initmList() {
        switch (onclickStatus){

            // Cases 1 to 12 each query one classification type from the database and copy time,
            // path, display name and media type into new AlbumBean objects; they differ only in
            // the query and title used.
            case 1:
                tvsortitemtitle.setText(R.string.sort_Animal);
                List<ClassificationPhoto> classificationPhotos = new ArrayList<>();
                DBManagerClassifiy dbhelpClass = DBManagerClassifiy.getInstance(this);
                classificationPhotos = dbhelpClass.queryList_ClassificationPhoto_bytype_Animal();
                for (int i = 0; i < classificationPhotos.size(); i++) {
                    AlbumBean albumBean = new AlbumBean();
                    ClassificationPhoto classificationPhoto = classificationPhotos.get(i);
                    albumBean.setAddDate(classificationPhoto.getTime());
                    albumBean.setPath(classificationPhoto.getPath());
                    albumBean.setDisplayName(classificationPhoto.getDisplayname());
                    albumBean.setType(classificationPhoto.getMediaType());
                    mList.add(albumBean);
                    // Rebuilt after every add, so after the loop it holds exactly the items added
                    // so far.
                    originalList = new ArrayList<>(mList);
                }
                break;


            case 2:
                tvsortitemtitle.setText(R.string.sort_Document_Photo);
                List<ClassificationPhoto> classificationPhotos2 = new ArrayList<>();
                DBManagerClassifiy dbhelpClass2 = DBManagerClassifiy.getInstance(this);
                classificationPhotos2 = dbhelpClass2.queryList_ClassificationPhoto_bytype_Document_Photo();
                for (int i = 0; i < classificationPhotos2.size(); i++) {
                    AlbumBean albumBean = new AlbumBean();
                    ClassificationPhoto classificationPhoto = classificationPhotos2.get(i);
                    albumBean.setAddDate(classificationPhoto.getTime());
                    albumBean.setPath(classificationPhoto.getPath());
                    albumBean.setDisplayName(classificationPhoto.getDisplayname());
                    albumBean.setType(classificationPhoto.getMediaType());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;

            case 3:
                tvsortitemtitle.setText(R.string.sort_Food);
                List<ClassificationPhoto> classificationPhotos3 = new ArrayList<>();
                DBManagerClassifiy dbhelpClass3 = DBManagerClassifiy.getInstance(this);
                classificationPhotos3 = dbhelpClass3.queryList_ClassificationPhoto_bytype_Document_Food();
                for (int i = 0; i < classificationPhotos3.size(); i++) {
                    AlbumBean albumBean = new AlbumBean();
                    ClassificationPhoto classificationPhoto = classificationPhotos3.get(i);
                    albumBean.setAddDate(classificationPhoto.getTime());
                    albumBean.setPath(classificationPhoto.getPath());
                    albumBean.setDisplayName(classificationPhoto.getDisplayname());
                    albumBean.setType(classificationPhoto.getMediaType());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;

            case 4:
                tvsortitemtitle.setText(R.string.sort_Landscape);
                List<ClassificationPhoto> classificationPhotos4 = new ArrayList<>();
                DBManagerClassifiy dbhelpClass4 = DBManagerClassifiy.getInstance(this);
                classificationPhotos4 = dbhelpClass4.queryList_ClassificationPhoto_bytype_Landscape();
                for (int i = 0; i < classificationPhotos4.size(); i++) {
                    AlbumBean albumBean = new AlbumBean();
                    ClassificationPhoto classificationPhoto = classificationPhotos4.get(i);
                    albumBean.setAddDate(classificationPhoto.getTime());
                    albumBean.setPath(classificationPhoto.getPath());
                    albumBean.setDisplayName(classificationPhoto.getDisplayname());
                    albumBean.setType(classificationPhoto.getMediaType());
                    albumBean.setType(classificationPhoto.getMediaType());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;

            case 5:
                tvsortitemtitle.setText(R.string.sort_MultiPersonphoto);
                List<ClassificationPhoto> classificationPhotos5 = new ArrayList<>();
                DBManagerClassifiy dbhelpClass5 = DBManagerClassifiy.getInstance(this);
                classificationPhotos5 = dbhelpClass5.queryList_ClassificationPhoto_bytype_MultiPersonphoto();
                for (int i = 0; i < classificationPhotos5.size(); i++) {
                    AlbumBean albumBean = new AlbumBean();
                    ClassificationPhoto classificationPhoto = classificationPhotos5.get(i);
                    albumBean.setAddDate(classificationPhoto.getTime());
                    albumBean.setPath(classificationPhoto.getPath());
                    albumBean.setDisplayName(classificationPhoto.getDisplayname());
                    albumBean.setType(classificationPhoto.getMediaType());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;

            case 6:
                tvsortitemtitle.setText(R.string.sort_SelfiePersonal);
                List<ClassificationPhoto> classificationPhotos6 = new ArrayList<>();
                DBManagerClassifiy dbhelpClass6 = DBManagerClassifiy.getInstance(this);
                classificationPhotos6 = dbhelpClass6.queryList_ClassificationPhoto_bytype_SelfiePersonal();
                for (int i = 0; i < classificationPhotos6.size(); i++) {
                    AlbumBean albumBean = new AlbumBean();
                    ClassificationPhoto classificationPhoto = classificationPhotos6.get(i);
                    albumBean.setAddDate(classificationPhoto.getTime());
                    albumBean.setPath(classificationPhoto.getPath());
                    albumBean.setDisplayName(classificationPhoto.getDisplayname());
                    albumBean.setType(classificationPhoto.getMediaType());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;

            case 7:
                tvsortitemtitle.setText(R.string.sort_PhoneScreenshot);
                List<ClassificationPhoto> classificationPhotos7 = new ArrayList<>();
                DBManagerClassifiy dbhelpClass7 = DBManagerClassifiy.getInstance(this);
                classificationPhotos7 = dbhelpClass7.queryList_ClassificationPhoto_bytype_Document_PhoneScreenshot();
                for (int i = 0; i < classificationPhotos7.size(); i++) {
                    AlbumBean albumBean = new AlbumBean();
                    ClassificationPhoto classificationPhoto = classificationPhotos7.get(i);
                    albumBean.setAddDate(classificationPhoto.getTime());
                    albumBean.setPath(classificationPhoto.getPath());
                    albumBean.setDisplayName(classificationPhoto.getDisplayname());
                    albumBean.setType(classificationPhoto.getMediaType());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;

            case 8:
                tvsortitemtitle.setText(R.string.sort_Building);
                List<ClassificationPhoto> classificationPhotos8 = new ArrayList<>();
                DBManagerClassifiy dbhelpClass8 = DBManagerClassifiy.getInstance(this);
                classificationPhotos8 = dbhelpClass8.queryList_ClassificationPhoto_bytype_Building();
                for (int i = 0; i < classificationPhotos8.size(); i++) {
                    AlbumBean albumBean = new AlbumBean();
                    ClassificationPhoto classificationPhoto = classificationPhotos8.get(i);
                    albumBean.setAddDate(classificationPhoto.getTime());
                    albumBean.setPath(classificationPhoto.getPath());
                    albumBean.setDisplayName(classificationPhoto.getDisplayname());
                    albumBean.setType(classificationPhoto.getMediaType());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;

            case 9:
                tvsortitemtitle.setText(R.string.sort_Flowers);
                List<ClassificationPhoto> classificationPhotos9 = new ArrayList<>();
                DBManagerClassifiy dbhelpClass9 = DBManagerClassifiy.getInstance(this);
                classificationPhotos9 = dbhelpClass9.queryList_ClassificationPhoto_bytype_Flowers();
                for (int i = 0; i < classificationPhotos9.size(); i++) {
                    AlbumBean albumBean = new AlbumBean();
                    ClassificationPhoto classificationPhoto = classificationPhotos9.get(i);
                    albumBean.setAddDate(classificationPhoto.getTime());
                    albumBean.setPath(classificationPhoto.getPath());
                    albumBean.setDisplayName(classificationPhoto.getDisplayname());
                    albumBean.setType(classificationPhoto.getMediaType());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;

            case 10:
                tvsortitemtitle.setText(R.string.sort_Fruit);
                List<ClassificationPhoto> classificationPhotos10 = new ArrayList<>();
                DBManagerClassifiy dbhelpClass10 = DBManagerClassifiy.getInstance(this);
                classificationPhotos10 = dbhelpClass10.queryList_ClassificationPhoto_bytype_Fruits();
                for (int i = 0; i < classificationPhotos10.size(); i++) {
                    AlbumBean albumBean = new AlbumBean();
                    ClassificationPhoto classificationPhoto = classificationPhotos10.get(i);
                    albumBean.setAddDate(classificationPhoto.getTime());
                    albumBean.setPath(classificationPhoto.getPath());
                    albumBean.setDisplayName(classificationPhoto.getDisplayname());
                    albumBean.setType(classificationPhoto.getMediaType());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;

            case 11:
                tvsortitemtitle.setText(R.string.sort_Starrysky);
                List<ClassificationPhoto> classificationPhotos11 = new ArrayList<>();
                DBManagerClassifiy dbhelpClass11 = DBManagerClassifiy.getInstance(this);
                classificationPhotos11 = dbhelpClass11.queryList_ClassificationPhoto_bytype_Starrysky();
                for (int i = 0; i < classificationPhotos11.size(); i++) {
                    AlbumBean albumBean = new AlbumBean();
                    ClassificationPhoto classificationPhoto = classificationPhotos11.get(i);
                    albumBean.setAddDate(classificationPhoto.getTime());
                    albumBean.setPath(classificationPhoto.getPath());
                    albumBean.setDisplayName(classificationPhoto.getDisplayname());
                    albumBean.setType(classificationPhoto.getMediaType());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;

            case 12:
                tvsortitemtitle.setText(R.string.sort_Transportation);
                List<ClassificationPhoto> classificationPhotos12 = new ArrayList<>();
                DBManagerClassifiy dbhelpClass12 = DBManagerClassifiy.getInstance(this);
                classificationPhotos12 = dbhelpClass12.queryList_ClassificationPhoto_bytype_Transportation();
                for (int i = 0; i < classificationPhotos12.size(); i++) {
                    AlbumBean albumBean = new AlbumBean();
                    ClassificationPhoto classificationPhoto = classificationPhotos12.get(i);
                    albumBean.setAddDate(classificationPhoto.getTime());
                    albumBean.setPath(classificationPhoto.getPath());
                    albumBean.setDisplayName(classificationPhoto.getDisplayname());
                    albumBean.setType(classificationPhoto.getMediaType());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;

            case 22:
                // Case 22 lists all external images, newest first by DATE_TAKEN.
                String sort_order = MediaStore.Images.Media.DATE_TAKEN + " desc";
                tvsortitemtitle.setText(R.string.sort_albums);
                Cursor mImageCursor = getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, sort_order);
                // The null check sits in the loop condition, so a failed query simply yields no
                // items.
                while (mImageCursor != null && mImageCursor.moveToNext()) {
                    String displayName;
                    String mimeType;
                    String path =
                            mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    String modify =
                            mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.Images.Media
                                    .DATE_TAKEN));
                    String digital =
                            mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                    displayName = mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.Images
                            .Media.DISPLAY_NAME));
                    mimeType = mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.MediaColumns
                            .MIME_TYPE));
                    try {
                        // Only rows with a non-empty, positive size are kept. Integer.valueOf
                        // throws for values outside the int range, so a size of "2147483648" bytes
                        // (2 GiB) lands in the catch and the row is skipped.
                        if (!TextUtils.isEmpty(digital) && Integer.valueOf(digital) > 0) {
                            // The extension test is case-sensitive: "a.jpg" passes, "a.JPG" and
                            // "a.jpeg" do not.
                            if (path.endsWith(".jpg") || path.endsWith(".png")) {
                                AlbumBean albumBean = new AlbumBean();
                                albumBean.setAddDate(modify);
                                albumBean.setPath(path);
                                albumBean.setSize(digital);
                                albumBean.setDisplayName(displayName);
                                albumBean.setType("0");
                                albumBean.setFlag(0);
                                albumBean.setType(mimeType);
                                mList.add(albumBean);
                                originalList = new ArrayList<>(mList);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Closing here releases the cursor once every row has been read.
                if (mImageCursor != null && !mImageCursor.isClosed()) {
                    mImageCursor.close();
                }
                break;

            case 23:
                tvsortitemtitle.setText(R.string.sort_gif);
                // Case 23 reads the same image table but keeps only paths ending in ".gif".
                Cursor videoCursor = getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore
                                .Images.Media.DATE_TAKEN + " desc");
                if (videoCursor != null) {
                    while (videoCursor.moveToNext()) {
                        String path =
                                videoCursor.getString(videoCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                        String modify =
                                videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Images.Media
                                        .DATE_TAKEN));
                        String digital =
                                videoCursor.getString(videoCursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                        String displayName = videoCursor.getString(videoCursor.getColumnIndex(MediaStore
                                .Images.Media.DISPLAY_NAME));
                        String mimeType = videoCursor.getString(videoCursor.getColumnIndex(MediaStore
                                .MediaColumns.MIME_TYPE));

                        // The path is checked before endsWith, so rows without a path are skipped
                        // rather than failing.
                        if (!TextUtils.isEmpty(path)) {
                            if (path.endsWith(".gif")) {
                                try {
                                    // A null size makes Integer.valueOf throw
                                    // NumberFormatException, so such rows are caught and skipped,
                                    // as are zero sizes.
                                    if (Integer.valueOf(digital) > 0) {
                                        AlbumBean albumBean = new AlbumBean();
                                        albumBean.setAddDate(modify);
                                        albumBean.setPath(path);
                                        albumBean.setSize(digital);
                                        albumBean.setDisplayName(displayName);
                                        albumBean.setFlag(0);
                                        albumBean.setType(mimeType);
                                        mList.add(albumBean);
                                        originalList = new ArrayList<>(mList);
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                    if (!videoCursor.isClosed()) {
                        videoCursor.close();
                    }
                }
                break;
            case 24:
                tvsortitemtitle.setText(R.string.sort_video);
                // Case 24 reads the video table, ordered by the DATE_TAKEN column name newest
                // first.
                Cursor videoCursor2 = getContentResolver()
                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore
                                .Images.Media.DATE_TAKEN + " desc");
                if (videoCursor2 != null) {
                    while (videoCursor2.moveToNext()) {
                        String path = videoCursor2.getString(videoCursor2.getColumnIndex(MediaStore
                                .MediaColumns.DATA));
                        String modify = videoCursor2.getString(videoCursor2.getColumnIndex(MediaStore
                                .Images.Media.DATE_TAKEN));
                        String digital = videoCursor2.getString(videoCursor2.getColumnIndex(MediaStore
                                .MediaColumns.SIZE));
                        String duration = videoCursor2.getString(videoCursor2.getColumnIndex(MediaStore
                                .Video.Media.DURATION));

                        String displayName = videoCursor2.getString(videoCursor2.getColumnIndex(MediaStore
                                .Images.Media.DISPLAY_NAME));
                        String mimeType = videoCursor2.getString(videoCursor2.getColumnIndex(MediaStore
                                .MediaColumns.MIME_TYPE));

                        try {
                            // A video is kept only when both size and duration are positive; the
                            // null check on duration comes before its parse, while a null size
                            // ends in the catch.
                            if (Integer.valueOf(digital) > 0 && duration != null && Integer
                                    .valueOf(duration) > 0) {
                                AlbumBean albumBean = new AlbumBean();
                                albumBean.setAddDate(modify);
                                albumBean.setPath(path);
                                albumBean.setSize(digital);
                                albumBean.setDuration(duration);
                                albumBean.setDisplayName(displayName);
                                albumBean.setType("1");
                                albumBean.setFlag(1);
                                albumBean.setType(mimeType);
                                mList.add(albumBean);
                                originalList = new ArrayList<>(mList);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!videoCursor2.isClosed()) {
                        videoCursor2.close();
                    }
                }
                break;

            case 25:
                tvsortitemtitle.setText(R.string.sort_deleted);
                // Case 25 shows the items DeleteHelper holds as deleted, photos first and videos
                // after; the date sort in ProcessDataTask then reorders them.
                List<AlbumBean> deletePhoto = DeleteHelper.getInsatnce().getDeletePhoto();
                List<AlbumBean> deleteVideo = DeleteHelper.getInsatnce().getDeleteVideo();
                mList.addAll(deletePhoto);
                mList.addAll(deleteVideo);
                originalList = new ArrayList<>(mList);
                break;

            case 26://我的最爱

                tvsortitemtitle.setText(getString(R.string.favorites));
                // Case 26 shows the favorites list stored in the classification database.
                List<AlbumBean> favoriteAlbumBeansList = DBManagerClassifiy.getInstance(this)
                        .queryFavoriteAlbumBeanList();
                mList.addAll(favoriteAlbumBeansList);
                originalList = new ArrayList<>(mList);
                break;
        }
    }


    /**
     * A task used to process data for recycler view.
     */
    private class ProcessDataTask extends AsyncTask<List<AlbumBean>, Void, List<AlbumBean>> {

        /**
         * Kept so onPostExecute can notify the same adapter that was created together with this
         * task.
         */
        private SortImageAdapter mAdapter;

        public ProcessDataTask(SortImageAdapter adapter) {
            mAdapter = adapter;
        }

        /**
         * Runs on the thread pool given to executeOnExecutor, so the filtering and sorting stay
         * off the main thread.
         */
        @Override
        protected List<AlbumBean> doInBackground(List<AlbumBean>... params) {
            return filterAndSort(params);
        }

        /**
         * Copies the first list without null entries and sorts it by date.
         *
         * @param lists The lists to process; only the first one is used.
         * @return The sorted list.
         */
        protected List<AlbumBean> filterAndSort(List<AlbumBean>... lists) {
            List<AlbumBean> newList = new ArrayList<>();
            // Copying first means the work below reads a private list; only lists[0] is used,
            // which is the single argument passed by initRecyclerview.
            List<AlbumBean> copiedTask = new ArrayList<>(lists[0]);
            for (AlbumBean albumBean : copiedTask) {
                if (albumBean != null) {
                    newList.add(albumBean);
                }
            }
            // Sorting order is defined by SortDataByDate; the list handed to it contains no null
            // entries.
            return SortDataByDate.sortList(newList);
        }

        @Override
        protected void onPostExecute(List<AlbumBean> filterMapList) {
            super.onPostExecute(filterMapList);
            // mList is cleared and refilled on the main thread; this is safe to do because
            // filterMapList is not mList, so clearing mList does not empty the result.
            mList.clear();
            mList.addAll(filterMapList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Registration is paired with onStop, so events posted while the screen is stopped are not
     * received, except sticky ones, which are delivered on the next registration.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscriber: the latest RemoveStickyEvent is delivered when the activity registers in
     * onStart, even if it was posted while this screen was stopped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeOneItem(RemoveStickyEvent event) {
        // Type 0 removes the item with the given path without showing the finish dialog: it is
        // marked as chosen and then dropped by deleteSelected like any chosen item.
        if (event.getType() == 0) {
            for (AlbumBean albumBean : mList) {
                if (event.getPath().equals(albumBean.getPath())) {
                    albumBean.setIsChoose(1);
                }
            }
            deleteSelected(false);
        }
    }

    /**
     * Receives the same ChangeMainTitleEvent posts as changeMainShowTitle; this handler changes
     * the selection state and performs deletes, while the other one handles the bars.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent event) {
        // Type 1 clears every selection: null-path entries lose their group flag and items get
        // isChoose 0. Type 3 selects everything with 1; type 4 sets items to 2.
        if (event.getType() == 1) {
            for (AlbumBean albumBean : mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(false);
                } else {
                    albumBean.setIsChoose(0);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 2) {
            //真删除操作
            deleteSelected(true);
            // deleteSelected has just filled selectedToDelete; a copy is passed on because the
            // next deleteSelected call on the main thread clears that list while the pool thread
            // may still be iterating.
            final List<AlbumBean> toBin = new ArrayList<>(selectedToDelete);
            App.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    deleteToBin(toBin);
                }
            });

        } else if (event.getType() == 3) {
            // Select-all sets every item to 1, the value deleteSelected treats as marked for
            // deletion.
            for (AlbumBean albumBean : mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(true);
                } else {
                    albumBean.setIsChoose(1);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 4) {//取消全选
            for (AlbumBean albumBean : mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(false);
                } else {
                    albumBean.setIsChoose(2);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds mList without the items marked 1 and collects those into selectedToDelete. A
     * null-path entry survives only if its group still holds an unmarked item before the next
     * null-path entry. Example: [H1, a(1), b(0), H2, c(1)] becomes [H1, ad, b]; a and c go to
     * selectedToDelete, and originalList becomes [b].
     */
    private void deleteSelected(boolean shouldDialog) {
        List<AlbumBean> set = new ArrayList<>();
        // originalList is rebuilt from scratch below, so after the pass it holds only the
        // surviving items.
        originalList.clear();
        selectedToDelete.clear();
        // The entry at index 1 is removed before the scan whenever the list has two or more
        // entries; the rebuilt list below places its ad placeholder at index 1 when its first kept
        // entry is a null-path entry at index 0.
        if (mList.size() >= 2) {
            mList.remove(1);
        }
        int adCountMaxOneTime = 0;
        for (int i = 0; i < mList.size(); i++) {
            AlbumBean albumBean = mList.get(i);
            // A null path marks a group entry; its fate depends on the items that follow it.
            if (albumBean.getPath() == null) {
                if (i + 1 < mList.size()) {
                    int k = i + 1;
                    // Skips over the marked items after the group entry and stops at the first
                    // unmarked item or at the next group entry.
                    while (k < mList.size()) {
                        AlbumBean temp = mList.get(k);
                        if (temp.getPath() == null) {
                            break;
                        } else if (temp.getIsChoose() == 1) {
                            k++;
                        } else {
                            break;
                        }
                    }
                    // If the scan ran off the end, every remaining item in the group was marked
                    // and the group entry is dropped; if it stopped at another group entry, the
                    // same holds.
                    if (k < mList.size()) {
                        AlbumBean temp = mList.get(k);
                        if (temp.getPath() != null) {
                            albumBean.setChooseOneDay(false);
                            set.add(albumBean);
                            // Only one ad placeholder is inserted per pass, right after the first
                            // group entry kept.
                            if (adCountMaxOneTime == 0) {
                                adCountMaxOneTime++;
                                AlbumBean ad = new AlbumBean();
                                ad.setAd(true);
                                set.add(ad);
                            }
                        }
                    }
                }
            } else if (albumBean.getIsChoose() != 1) {
                // Unmarked items are reset to 0, so values such as 2 from a deselect-all do not
                // carry over into the new list.
                albumBean.setIsChoose(0);
                set.add(albumBean);
                originalList.add(albumBean);
            } else {
                // Marked items are left out of both lists and collected for deletion.
                selectedToDelete.add(albumBean);
            }
        }
        // mList is refilled in place rather than replaced, keeping the same object for the adapter
        // and for ProcessDataTask's earlier result.
        mList.clear();
        mList.addAll(set);
        mAdapter.notifyDataSetChanged();
        // Only the user-confirmed delete shows the finish fragment; showing it can fail, for
        // example with an IllegalStateException after the state has been saved, and such failures
        // are only printed.
        if (shouldDialog) {
            try {
                DeleteFinishFragment fragment = new DeleteFinishFragment();
                fragment.show(getSupportFragmentManager(), "stone");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the app thread pool; each item is sent to DeleteHelper separately.
     */
    private void deleteToBin(List<AlbumBean> list) {
        for (AlbumBean albumBean : list) {
            // The time is read per item, so items in one batch can get slightly different
            // timestamps.
            DeleteHelper.getInsatnce().deleteToBinByType(App.getInstance(), albumBean, System
                    .currentTimeMillis());
        }
    }

    /**
     * Inflates the two bar stubs and looks up their root views on every ChangeMainTitleEvent,
     * skipping inflation whenever findView returns null for a stub; types other than 0, 5 and 9 do
     * nothing beyond this.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent event) {
        ViewStub belowStub = (ViewStub) findView(R.id.view_stub_below);
        ViewStub topStub = (ViewStub) findView(R.id.view_stub_top);
        if (belowStub != null) {
            belowStub.inflate();
        }
        if (topStub != null) {
            topStub.inflate();
        }
        // These lookups run for every event type, so addBelowView and addTopView are set before
        // any of the branches below use them.
        addBelowView = findView(R.id.layout_below_title_sort);
        addTopView = findView(R.id.layout_top_title_sort);
        //type 0为item长按 1为点底部取消 2为点删除
        if (event.getType() == 0) {
            // Entering selection mode: showStatus 1 makes the back key leave selection mode
            // instead of closing the screen.
            showStatus = 1;
            addTopTitle();
            addBelowTitle();
        } else if (event.getType() == 5) {
            // Type 5 shows the bars when the event carries a select count of 0 and hides them when
            // it carries 1; other counts change nothing here.
            if (event.getSelectCount() == 0) {
                showStatus = 1;
                addTopTitle();
                addBelowTitle();
            } else if (event.getSelectCount() == 1) {
                showStatus = 2;
                hideTitle();
            }
        } else if (event.getType() == 9) {//刷新选中数量
            // selectCountTitle is assigned in addTopTitle, so this refresh relies on the top bar
            // having been shown first.
            selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter
                    .getSelectCount());
        }

    }

    @Override
    public void onBackPressed() {
        // showStatus is 1 only after changeMainShowTitle has looked up both bar views, so
        // resetPage never runs with them unset.
        if (showStatus == 1) {
            resetPage();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Leaves selection mode: hides both bars and lets the adapter clear its own selection state.
     */
    private void resetPage() {
        showStatus = 2;
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
        mAdapter.resetAllItem();
    }


    /**
     * Fills the inflated top bar, which reuses the title-bar view ids: a back icon on the left
     * that leaves selection mode, the select count in the center and a select-all text action on
     * the right.
     */
    private void addTopTitle() {
        addTopView.setVisibility(View.VISIBLE);
        // Brought to the front so the bar draws above the normal title bar and the grid in the
        // same layout.
        addTopView.bringToFront();
        ImageView iv_global_title_left = (ImageView) addTopView.findViewById(R.id
                .iv_global_title_left);
        TextView tv_global_title_left = (TextView) addTopView.findViewById(R.id
                .tv_global_title_left);
        // Stored in a field so changeMainShowTitle's type 9 and the select-all toggle can update
        // the count later.
        selectCountTitle = (TextView) addTopView.findViewById(R.id
                .tv_global_title_center);
        ImageView iv_global_title_right = (ImageView) addTopView.findViewById(R.id
                .iv_global_title_right);
        TextView tv_global_title_right = (TextView) addTopView.findViewById(R.id
                .tv_global_title_right);
        FrameLayout fl_global_title_left = (FrameLayout) addTopView.findViewById(R.id
                .fl_global_title_left);
        FrameLayout fl_global_title_right = (FrameLayout) addTopView.findViewById(R.id
                .fl_global_title_right);
        fl_global_title_left.setVisibility(View.VISIBLE);
        fl_global_title_right.setVisibility(View.VISIBLE);
        selectCountTitle.setText(getResources().getString(R.string.select) + " " +
                mAdapter.getSelectCount());
        iv_global_title_left.setVisibility(View.VISIBLE);
        tv_global_title_left.setVisibility(View.GONE);
        iv_global_title_right.setVisibility(View.GONE);
        tv_global_title_right.setVisibility(View.VISIBLE);
        tv_global_title_right.setText(R.string.select_all);
        fl_global_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPage();
            }
        });
        fl_global_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isSelectAll is a field, so it keeps its value across taps: the first tap sets it
                // to true, selects all items and relabels the action as un-select-all; the next
                // tap reverses both.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    TextView tv_global_title_right1 = (TextView) addTopView.findViewById(R.id
                            .tv_global_title_right);
                    tv_global_title_right1.setText(R.string.un_select_all);
                    mAdapter.selectAllItem();
                } else {
                    TextView tv_global_title_right1 = (TextView) addTopView.findViewById(R.id
                            .tv_global_title_right);
                    tv_global_title_right1.setText(R.string.select_all);
                    mAdapter.unSelectAllItem();
                }
                selectCountTitle.setText(getResources().getString(R.string
                        .select) + " " + mAdapter.getSelectCount());
            }
        });
    }

    /**
     * Fills the inflated bottom bar as a single delete action with an icon; tapping anywhere on
     * the bar starts the delete flow.
     */
    private void addBelowTitle() {
        addBelowView.setVisibility(View.VISIBLE);
        addBelowView.requestFocus();
        TextView tv_global_title_center = (TextView) addBelowView.findViewById(R.id
                .tv_global_title_center);
        FrameLayout fl_global_title_right = (FrameLayout) addBelowView.findViewById(R.id
                .fl_global_title_right);
        FrameLayout fl_global_title_left = (FrameLayout) addBelowView.findViewById(R.id
                .fl_global_title_left);
        fl_global_title_left.setVisibility(View.GONE);
        fl_global_title_right.setVisibility(View.GONE);
        tv_global_title_center.setText(R.string.delete);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.photo_delete);
        // setCompoundDrawables draws the drawable using its current bounds, so the bounds (16 by
        // 20 dp) are set before the call or the icon would not be sized.
        drawable.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(20));
        tv_global_title_center.setCompoundDrawables(drawable, null, null, null);
        tv_global_title_center.setCompoundDrawablePadding(SizeUtils.dp2px(10));
        addBelowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is requested before the dialog; only when it is granted does
                // the confirm dialog appear, otherwise a short toast reports the denial and
                // nothing is deleted.
                PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils
                        .FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        //删除弹框 showDeleteDialog
                        showDeleteDialog();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String>
                            permissionsDenied) {
                        ToastUtils.showShort(getResources().getString(R.string
                                .permisson_denied));
                    }
                }).request();

            }
        });

    }

    /**
     * Hides both bars without calling resetAllItem on the adapter, unlike resetPage.
     */
    private void hideTitle() {
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
    }

    //删除弹框提示
    private void showDeleteDialog() {
        // The confirm button leaves selection mode and posts ChangeMainTitleEvent(HIDE_DELETE);
        // changeUI receives it as type 2 and performs the actual delete, so no items are removed
        // by this dialog itself.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.delete_title));
        builder.setMessage(getResources().getString(R.string.delete_tip));
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showStatus = 2;
                        hideTitle();
                        EventBus.getDefault().post(new ChangeMainTitleEvent(HIDE_DELETE));
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        // The dialog is not shown while the activity is finishing, since its window would be going
        // away.
        if(!this.isFinishing()){
            builder.create().show();
        }
    }
}
