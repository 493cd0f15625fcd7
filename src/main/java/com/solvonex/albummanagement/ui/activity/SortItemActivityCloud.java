/*
 * Shows a three-column grid of media items for one category picked by an int intent extra, with
 * deletion through a selection mode. The items come from classification database queries,
 * MediaStore image, GIF or video rows, or DeleteHelper's deleted lists. A background
 * ProcessDataTask filters and sorts a copy of the list and then rebuilds mList on the main thread.
 * Selection and deletion are driven by ChangeMainTitleEvent posts, which reach both changeUI and
 * changeMainShowTitle. Those handlers share mList, which is the adapter's own list. They also
 * share originalList, the entries passed to the preview screen, and selectedList, the entries
 * picked for deletion.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The grid changes only through in-place edits to mList followed by notifyDataSetChanged, because
 * the adapter holds that same list instance.
 */
public class SortItemActivityCloud extends BaseActivity {

    @BindView(R.id.fl_global_title_left)
    FrameLayout flGlobalTitleLeft;
    @BindView(R.id.iv_global_title_left)
    ImageView ivGlobalTitleLeft;
    @BindView(R.id.tv_global_title_left)
    TextView tvGlobalTitleLeft;
    @BindView(R.id.iv_global_title_right)
    ImageView ivGlobalTitleRight;
    @BindView(R.id.tv_global_title_right)
    TextView tvGlobalTitleRight;
    @BindView(R.id.fl_global_title_right)
    FrameLayout flGlobalTitleRight;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    /**
     * Bound to the shared center title and filled with the category name by initmList.
     */
    @BindView(R.id.tv_global_title_center)
    TextView tvsortitemtitle;
    @BindView(R.id.ll_sort)
    RelativeLayout llSort;
    /**
     * Both stubs are inflated on the first ChangeMainTitleEvent that changeMainShowTitle receives,
     * and they provide the bottom delete bar and the top selection bar.
     */
    @BindView(R.id.view_stub_below)
    ViewStub viewStubBelow;
    @BindView(R.id.view_stub_top)
    ViewStub viewStubTop;
    private SortImageAdapter mAdapter;
    /**
     * 1 while the selection bars are shown and 2 otherwise, the same values as SHOW_DELETE and
     * HIDE_DELETE; onBackPressed reads it to decide between leaving selection mode and closing the
     * activity.
     */
    private int showStatus = 2;
    private View addBelowView;
    /**
     * Set only by addTopTitle; the count updates in changeMainShowTitle and in the select-all
     * click use it.
     */
    private TextView selectCountTitle;
    private View addTopView;
    /**
     * Tracks which label the top-right button shows, and addTopTitle resets it to false each time
     * the bar opens.
     */
    private boolean isSelectAll = false;
    public static final int SHOW_DELETE = 1;
    public static final int HIDE_DELETE = 2;
    /**
     * Rebuilt from scratch by every deleteSelected call, so it only ever holds the result of the
     * latest deletion pass.
     */
    List<AlbumBean> selectedList = new ArrayList<>();//删除勾选1的数据
    /**
     * Holds header rows, which have a null path, and ad beans next to the real items; the adapter
     * renders this exact instance.
     */
    private List<AlbumBean> mList = new ArrayList<>();//全部数据
    /**
     * Holds only real items and is published to PhotoUpImageItemManager before a preview opens;
     * deleteSelected refills it with the items that were kept.
     */
    private ArrayList<AlbumBean> originalList = new ArrayList<>();//原始数据，不含广告
    private List<AlbumBean> delListToBean = new ArrayList<>();
    private int loadCount = 0;
    private ProcessDataTask mTask;
    /**
     * Chooses the data source in initmList: 1 to 12 are database categories, 22 is JPG/PNG images,
     * 23 is GIFs, 24 is videos and 25 is deleted items.
     */
    private int onclickStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, because initView reaches initmList, which switches on this
        // value.
        onclickStatus = getIntent().getExtras().getInt("image_8_gif_9_video_10");
        setContentView(R.layout.activity_sort_image_floder_hidden);

        // Runs after setContentView so the bound views belong to the inflated layout.
        initView();

        // The full-screen ad is shown only when the ad switch for the sort screen is on; the list
        // has already been built by this point.
        if (AdsCustomCtrlUtils.showAdSwitch(this,
                AdsCustomCtrlUtils.SORT_AD)) {
            AdsUtils.showFull(this, "sort", true, 0, 0);

        }
    }


    private void initView() {
        // Configures the shared title bar so that only the left back icon and the center title are
        // visible.
        flGlobalTitleLeft.setVisibility(View.VISIBLE);
        flGlobalTitleRight.setVisibility(View.GONE);
        tvGlobalTitleLeft.setVisibility(View.GONE);
        ivGlobalTitleLeft.setVisibility(View.VISIBLE);
        ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);

        flGlobalTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Builds the list and the grid in one step; the adapter is not created anywhere else.
        initRecyclerview();

    }

    private void initRecyclerview() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Clearing first keeps a repeat call from appending to what is already loaded.
        mList.clear();
        // Must fill mList before the adapter and the task are created, because the task receives a
        // snapshot of it.
        initmList();

        rvPhoto.setHasFixedSize(true);
        // The grid uses three columns.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(layoutManager);
        // The adapter gets mList itself rather than a copy, which is why later edits to mList
        // followed by notifyDataSetChanged show up in the grid.
        mAdapter = new SortImageAdapter(this, mList);
        mTask = new ProcessDataTask(mAdapter);
        // The task is given a copy of mList. When it finishes, it replaces the contents of mList
        // with the sorted copy on the main thread, keeping only items still in mList.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new List[]{new ArrayList<AlbumBean>(mList)});
        rvPhoto.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SortImageAdapter.OnItemClickListener() {
            // The clicked position arrives as a String and is forwarded as-is. originalList, which
            // has no headers or ads, is published first so the preview screen has the list it
            // indexes into.
            @Override
            public void onClick(View view, String position) {
                PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);
                Intent i = new Intent(SortItemActivityCloud.this, PreviewActivityHiddenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("position", position);
                i.putExtras(bundle);
                startActivity(i);
            }
        });
    }

    /**
     * Fills mList from the source picked by onclickStatus and sets the title. Any value without a
     * case leaves both the list and the title untouched.
     */
    private void initmList() {

        // Cases 1 to 12 differ only in the title and the classification query. Each returned row
        // becomes an AlbumBean with a date, path, display name and media type, but no size.
        switch (onclickStatus) {
            case 1:
                tvsortitemtitle.setText(R.string.sort_Animal);
                List<ClassificationPhoto> listAnimal = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_Animal();
                for (ClassificationPhoto image : listAnimal) {
                    AlbumBean item = new AlbumBean();
                    item.setAddDate(image.getTime());
                    item.setPath(image.getPath());
                    item.setDisplayName(image.getDisplayname());
                    item.setType(image.getMediaType());
                    mList.add(item);
                    // Re-copied on every pass, so after the loop originalList equals mList; if the
                    // query returns no rows it keeps its earlier contents, which at creation is an
                    // empty list.
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 2:
                tvsortitemtitle.setText(R.string.sort_Document_Photo);
                List<ClassificationPhoto> listDocument_Photo = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Document_Photo();
                for (ClassificationPhoto image : listDocument_Photo) {
                    AlbumBean item = new AlbumBean();
                    item.setAddDate(image.getTime());
                    item.setPath(image.getPath());
                    item.setDisplayName(image.getDisplayname());
                    item.setType(image.getMediaType());
                    mList.add(item);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 3:
                tvsortitemtitle.setText(R.string.sort_Food);
                List<ClassificationPhoto> listDocument_Food = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Document_Food();
                for (ClassificationPhoto image : listDocument_Food) {
                    AlbumBean item = new AlbumBean();
                    item.setAddDate(image.getTime());
                    item.setPath(image.getPath());
                    item.setDisplayName(image.getDisplayname());
                    item.setType(image.getMediaType());
                    mList.add(item);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 4:
                tvsortitemtitle.setText(R.string.sort_Landscape);
                List<ClassificationPhoto> listLandscape = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_Landscape();
                for (ClassificationPhoto image : listLandscape) {

                    AlbumBean item = new AlbumBean();
                    item.setAddDate(image.getTime());
                    item.setPath(image.getPath());
                    item.setDisplayName(image.getDisplayname());
                    item.setType(image.getMediaType());
                    item.setType(image.getMediaType());
                    mList.add(item);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 5:
                tvsortitemtitle.setText(R.string.sort_MultiPersonphoto);
                List<ClassificationPhoto> listMultiPersonphoto = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_MultiPersonphoto();
                for (ClassificationPhoto image : listMultiPersonphoto) {
                    AlbumBean item = new AlbumBean();
                    item.setAddDate(image.getTime());
                    item.setPath(image.getPath());
                    item.setDisplayName(image.getDisplayname());
                    item.setType(image.getMediaType());
                    mList.add(item);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 6:
                tvsortitemtitle.setText(R.string.sort_SelfiePersonal);
                List<ClassificationPhoto> listSelfiePersonal = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_SelfiePersonal();
                for (ClassificationPhoto image : listSelfiePersonal) {
                    AlbumBean item = new AlbumBean();
                    item.setAddDate(image.getTime());
                    item.setPath(image.getPath());
                    item.setDisplayName(image.getDisplayname());
                    item.setType(image.getMediaType());
                    mList.add(item);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 7:
                tvsortitemtitle.setText(R.string.sort_PhoneScreenshot);
                List<ClassificationPhoto> listPhoneScreenshot = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Document_PhoneScreenshot();
                for (ClassificationPhoto image : listPhoneScreenshot) {
                    AlbumBean item = new AlbumBean();
                    item.setAddDate(image.getTime());
                    item.setPath(image.getPath());
                    item.setDisplayName(image.getDisplayname());
                    item.setType(image.getMediaType());
                    mList.add(item);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 8:
                tvsortitemtitle.setText(R.string.sort_Building);
                List<ClassificationPhoto> listBuilding = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Building();
                for (ClassificationPhoto image : listBuilding) {
                    AlbumBean item = new AlbumBean();
                    item.setAddDate(image.getTime());
                    item.setPath(image.getPath());
                    item.setDisplayName(image.getDisplayname());
                    item.setType(image.getMediaType());
                    mList.add(item);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 9:
                tvsortitemtitle.setText(R.string.sort_Flowers);
                List<ClassificationPhoto> listFlowers = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Flowers();
                for (ClassificationPhoto image : listFlowers) {
                    AlbumBean item = new AlbumBean();
                    item.setAddDate(image.getTime());
                    item.setPath(image.getPath());
                    item.setDisplayName(image.getDisplayname());
                    item.setType(image.getMediaType());
                    mList.add(item);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 10:
                tvsortitemtitle.setText(R.string.sort_Fruit);
                List<ClassificationPhoto> listFruits = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Fruits();
                for (ClassificationPhoto image : listFruits) {
                    AlbumBean item = new AlbumBean();
                    item.setAddDate(image.getTime());
                    item.setPath(image.getPath());
                    item.setDisplayName(image.getDisplayname());
                    item.setType(image.getMediaType());
                    mList.add(item);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 11:
                tvsortitemtitle.setText(R.string.sort_Starrysky);
                List<ClassificationPhoto> listStarrysky = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_Starrysky();
                for (ClassificationPhoto image : listStarrysky) {
                    AlbumBean item = new AlbumBean();
                    item.setAddDate(image.getTime());
                    item.setPath(image.getPath());
                    item.setDisplayName(image.getDisplayname());
                    item.setType(image.getMediaType());
                    mList.add(item);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 12:
                tvsortitemtitle.setText(R.string.sort_Transportation);
                List<ClassificationPhoto> listTransportation = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_Transportation();
                for (ClassificationPhoto image : listTransportation) {
                    AlbumBean item = new AlbumBean();
                    item.setAddDate(image.getTime());
                    item.setPath(image.getPath());
                    item.setDisplayName(image.getDisplayname());
                    item.setType(image.getMediaType());
                    mList.add(item);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 22:
                tvsortitemtitle.setText(R.string.sort_albums);
                // Passing a null projection returns every column, and rows come back newest first
                // by DATE_TAKEN.
                Cursor mCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null, null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    String time = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    String size = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    String displayName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    String mediatype = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                    try {
                        // A row is kept only if its size parses to a value above zero and its path
                        // ends with exactly ".jpg" or ".png". For example, size "0" or a path
                        // ending ".JPG" or ".jpeg" is skipped.
                        if (!TextUtils.isEmpty(size) && Integer.valueOf(size) > 0 && (path.endsWith(".jpg") || path.endsWith(".png"))) {
                            AlbumBean item = new AlbumBean();
                            item.setAddDate(time);
                            item.setPath(path);
                            item.setSize(size);
                            item.setDisplayName(displayName);
                            item.setType("0");
                            item.setFlag(0);
                            // The MIME string replaces the "0" set two lines above, so the type
                            // ends up as the MIME value; flag 0 marks the item as an image.
                            item.setType(mediatype);
                            mList.add(item);
                            originalList = new ArrayList<>(mList);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (!mCursor.isClosed()) {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                }
                break;
            case 23:
                tvsortitemtitle.setText(R.string.sort_gif);
                Cursor mCursorgif = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null, null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
                if (mCursorgif == null) {
                    // Returning here ends only initmList; initRecyclerview still builds the grid,
                    // with an empty list.
                    return;
                }
                while (mCursorgif.moveToNext()) {
                    String path = mCursorgif.getString(mCursorgif.getColumnIndex(MediaStore.Images.Media.DATA));
                    String time = mCursorgif.getString(mCursorgif.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    String size = mCursorgif.getString(mCursorgif.getColumnIndex(MediaStore.Images.Media.SIZE));
                    String displayName = mCursorgif.getString(mCursorgif.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    String mediatype = mCursorgif.getString(mCursorgif.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                    // Only paths ending in exactly ".gif" are considered, and their size must
                    // still parse to a value above zero.
                    if (path.endsWith(".gif")) {
                        if (Integer.valueOf(size) > 0) {
                            AlbumBean item = new AlbumBean();
                            item.setAddDate(time);
                            item.setPath(path);
                            item.setSize(size);
                            item.setDisplayName(displayName);
                            item.setFlag(0);
                            item.setType(mediatype);
                            mList.add(item);
                            originalList = new ArrayList<>(mList);
                        }
                    }
                }
                if (!mCursorgif.isClosed()) {
                    mCursorgif.close();
                }
                break;
            case 24:
                tvsortitemtitle.setText(R.string.sort_video);
                // Reads the video table instead of the image table, again newest first by
                // DATE_TAKEN.
                Cursor mVideoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null, null, null, MediaStore.Video.Media.DATE_TAKEN + " desc");
                if (mVideoCursor == null) {
                    return;
                }
                while (mVideoCursor.moveToNext()) {
                    String path = mVideoCursor.getString(mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String time = mVideoCursor.getString(mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                    String size = mVideoCursor.getString(mVideoCursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    String duration = mVideoCursor.getString(mVideoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    String displayName = mVideoCursor.getString(mVideoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    String mediatype = mVideoCursor.getString(mVideoCursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                    // A video is kept only when its size is above zero and its duration is present
                    // and parses to an int above zero.
                    if (Long.valueOf(size) > 0 && duration != null) {
                        if (Integer.valueOf(duration) > 0) {
                            AlbumBean item = new AlbumBean();
                            item.setAddDate(time);
                            item.setPath(path);
                            item.setSize(size);
                            item.setDuration(duration);
                            item.setDisplayName(displayName);
                            item.setType("1");
                            // Flag 1 marks the item as a video, and its type ends up as the MIME
                            // string.
                            item.setFlag(1);
                            item.setType(mediatype);
                            mList.add(item);
                            originalList = new ArrayList<>(mList);
                        }
                    }
                }
                if (!mVideoCursor.isClosed()) {
                    mVideoCursor.close();
                }
                break;
            case 25:
                tvsortitemtitle.setText(R.string.sort_deleted);
                List<AlbumBean> delistImageOrg = DeleteHelper.getInsatnce().getDeletePhoto();
                List<AlbumBean> delistVideoOrg = DeleteHelper.getInsatnce().getDeleteVideo();
                // Deleted images come first and deleted videos after them, as DeleteHelper returns
                // them; the later sort in ProcessDataTask decides the final order.
                mList.addAll(delistImageOrg);
                mList.addAll(delistVideoOrg);
                originalList = new ArrayList<>(mList);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here also delivers any sticky RemoveStickyEvent that was posted while the
        // activity was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering while stopped means selection events posted from other screens are not
        // handled until onStart runs again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes one item by path when a sticky event of type 0 arrives.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeOneItem(RemoveStickyEvent event) {
        // The sticky event is cleared first so it is handled only once and is not delivered again
        // on the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getType() == 0) {
            for (AlbumBean item : mList) {
                if (event.getPath().equals(item.getPath())) {
                    // Every entry with a matching path is marked as chosen, so deleteSelected
                    // drops all of them.
                    item.setIsChoose(1);
                }
            }
            // Passing false skips the finish dialog. This only removes the item from the list; no
            // file is moved to the bin here.
            deleteSelected(false);
        }
    }

    /**
     * Handles the ChangeMainTitleEvent actions that change selection state or delete; the same
     * event also reaches changeMainShowTitle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent event) {
        if (event.getType() == 1) {//全不选
            for (AlbumBean item : mList) {
                // Header rows have no path and keep their checked state in chooseOneDay, while
                // real items use isChoose.
                if (item.getPath() == null) {
                    item.setChooseOneDay(false);
                } else {
                    item.setIsChoose(0);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 2) {//确认删除
            // Order matters here. deleteSelected fills selectedList on the main thread before a
            // copy of it is handed to the pool thread to move the files.
            deleteSelected(true);
            // The copy is taken because selectedList is cleared and refilled by the next
            // deleteSelected call, which could otherwise change the list the pool thread is
            // iterating.
            final List<AlbumBean> toBin = new ArrayList<>(selectedList);
            App.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    deleteToBin(toBin);
                }
            });

        } else if (event.getType() == 3) {//全选
            for (AlbumBean item : mList) {
                if (item.getPath() == null) {
                    item.setChooseOneDay(true);
                } else {
                    item.setIsChoose(1);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 4) {
            for (AlbumBean item : mList) {
                if (item.getPath() == null) {
                    item.setChooseOneDay(false);
                } else {
                    item.setIsChoose(2);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds mList without the chosen items, keeps headers only for groups that still have
     * items, and collects the chosen items in selectedList. For example, [H1, ad, A*, B, H2, C*],
     * where * means chosen, becomes [H1, ad, B]. selectedList becomes [A, C] and originalList
     * becomes [B]. H2 is dropped because every item in its group is chosen.
     */
    private void deleteSelected(boolean flag) {

        List<AlbumBean> items = new ArrayList<>();
        originalList.clear();//初始化原数组，再添加数据。
        selectedList.clear();//初始化，再添加数据。
        // Whatever sits at index 1 is removed before the scan. The ad that this method adds right
        // after the first kept header is therefore found at that index again on the next call, as
        // long as mList starts with that header.
        if (mList.size() >= 2) {
            mList.remove(1);//删除广告数据
        }
        int count = 0;
        for (int i = 0; i < mList.size(); i++) {
            AlbumBean delItem = mList.get(i);
            if (delItem.getPath() == null) {
                //跳过本组中勾选删除的项，查看后面是否还有path不为null的
                int j = i + 1;
                // The scan walks past chosen items and stops at the first unchosen item or at the
                // next header. Only stopping on an unchosen item, that is a non-null path, keeps
                // the header.
                for (; j < mList.size(); j++) {
                    if (mList.get(j).getPath() == null || mList.get(j).getIsChoose() != 1) {
                        break;
                    }
                }
                if (j < mList.size() && mList.get(j).getPath() != null) {
                    // A kept header has its day flag cleared because its group has just lost its
                    // chosen items.
                    delItem.setChooseOneDay(false);
                    items.add(delItem);
                    // count limits the list to a single ad bean, placed after the first header
                    // that is kept.
                    if (count == 0) {
                        count = count + 1;
                        //添加广告
                        AlbumBean bAdBean = new AlbumBean();
                        bAdBean.setAd(true);
                        items.add(bAdBean);
                    }
                }
            } else {
                if (delItem.getIsChoose() != 1) {
                    // Kept items are reset to 0 so no earlier selection carries over into the
                    // rebuilt list.
                    delItem.setIsChoose(0);
                    items.add(delItem);
                    originalList.add(delItem);//选择不删除的item数据，放到原数组中
                } else {
                    selectedList.add(delItem);//选择删除的item数据，放到删除数组中
                }
            }
        }
        // mList is refilled in place instead of being replaced, so the adapter keeps showing the
        // same instance.
        mList.clear();
        mList.addAll(items);
        mAdapter.notifyDataSetChanged();
        if (flag) {
            // Any exception thrown while showing the finish dialog is printed and ignored, so the
            // list update has already taken effect.
            try {
                DeleteFinishFragment fragment = new DeleteFinishFragment();
                fragment.show(getSupportFragmentManager(), "stone");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs on a pool thread, so it uses the application instance rather than this activity.
     */
    private void deleteToBin(List<AlbumBean> selectedList) {
        for(AlbumBean bean : selectedList){
            // Each bean is stamped with the clock at the moment it is processed, so items in one
            // batch can get slightly different times.
            DeleteHelper.getInsatnce().deleteToBinByType(App.getInstance(), bean, System.currentTimeMillis());
        }

    }

    /**
     * Inflates the selection bars on first use and shows or hides them for event types 0, 5 and 9.
     * Other types, including the 2 posted by the delete dialog, only reach the lookups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent updateUI) {
        ViewStub stub = findView(R.id.view_stub_below);
        ViewStub topStub = findView(R.id.view_stub_top);
        // After an inflate, the stub is gone from the view tree, so later lookups return null and
        // the layouts are not inflated twice.
        if (stub != null) {
            stub.inflate();
        }
        if (topStub != null) {
            topStub.inflate();
        }

        // The inflated layouts are looked up by their own ids every time, which keeps addBelowView
        // and addTopView valid even after the stubs are gone.
        addBelowView = findView(R.id.layout_below_title_sort);
        addTopView = findView(R.id.layout_top_title_sort);
        // Type 0 enters selection mode, and showStatus 1 makes the back key leave selection mode
        // instead of the screen.
        if (updateUI.getType() == 0) {
            showStatus = 1;
            addTopTitle();
            addBelowTitle();
        } else if (updateUI.getType() == 5) {
            // For type 5, a select count of 0 opens the bars and a count of 1 hides them. Any
            // other count leaves them as they are.
            if (updateUI.getSelectCount() == 0) {
                showStatus = 1;
                addTopTitle();
                addBelowTitle();
            } else if (updateUI.getSelectCount() == 1) {
                showStatus = 2;
                hideTitle();
            }

        } else if (updateUI.getType() == 9) {
            // Relies on addTopTitle having run at least once, since that is where selectCountTitle
            // is set.
            selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        }
    }

    @Override
    public void onBackPressed() {

        // With the bars open, back only resets the selection, and the activity stays.
        if (showStatus == 1) {
            resetPage();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Only reached after changeMainShowTitle has looked up both bar views, which is where
     * showStatus first becomes 1 or the top bar gets its listener.
     */
    private void resetPage() {
        showStatus = 2;
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
        // Clears the adapter's selection state so the grid leaves selection mode together with the
        // bars.
        mAdapter.resetAllItem();
    }

    /**
     * Shows the top bar with a cancel icon on the left, the selected count in the center and a
     * select-all toggle on the right. Listeners are attached again each time the bar opens.
     */
    private void addTopTitle() {
        addTopView.setVisibility(View.VISIBLE);
        // Raising the bar to the front keeps it above the normal title, which sits in the same
        // place.
        addTopView.bringToFront();
        ImageView ivLeft = (ImageView) addTopView.findViewById(R.id.iv_global_title_left);
        TextView tvLeft = (TextView) addTopView.findViewById(R.id.tv_global_title_left);
        selectCountTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_center);
        ImageView ivRight = (ImageView) addTopView.findViewById(R.id.iv_global_title_right);
        TextView tvRight = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
        FrameLayout tvLeftLayout = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_left);
        FrameLayout tvRightLayout = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_right);

        tvLeftLayout.setVisibility(View.VISIBLE);
        tvRightLayout.setVisibility(View.VISIBLE);
        selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());

        ivLeft.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.select_all);
        // Reset so the right button always starts as "select all" when the bar opens, matching the
        // label set just above.
        isSelectAll = false;

        tvLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPage();
            }
        });
        tvRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state. The label shows the next action, and the adapter
                // selects or clears every item.
                isSelectAll = !isSelectAll;

                if (isSelectAll) {
                    TextView tvRLTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
                    tvRLTitle.setText(R.string.un_select_all);
                    mAdapter.selectAllItem();
                } else {
                    TextView tvRLTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
                    tvRLTitle.setText(R.string.select_all);
                    mAdapter.unSelectAllItem();
                }
                // The count is read back from the adapter after the change, so it reflects what
                // the adapter actually selected.
                selectCountTitle.setText(getResources().getString(R.string.select) + " "
                        + mAdapter.getSelectCount());
            }
        });
    }

    /**
     * Shows the bottom bar as one centered delete label with an icon; tapping anywhere on the bar
     * starts the delete flow.
     */
    private void addBelowTitle() {
        addBelowView.setVisibility(View.VISIBLE);
        addBelowView.requestFocus();
        TextView tvCenter = (TextView) addBelowView.findViewById(R.id.tv_global_title_center);

        FrameLayout tvRightLayout = (FrameLayout) addBelowView.findViewById(R.id.fl_global_title_right);
        FrameLayout tvLeftLayout = (FrameLayout) addBelowView.findViewById(R.id.fl_global_title_left);
        tvLeftLayout.setVisibility(View.GONE);
        tvRightLayout.setVisibility(View.GONE);
        tvCenter.setText(R.string.delete);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.photo_delete);
        // setCompoundDrawables draws only within the drawable's bounds, so they are set here to 16
        // by 20 dp before the drawable is attached.
        drawable.setBounds(0, 0, SizeUtils.dp2px(16f), SizeUtils.dp2px(20f));
        tvCenter.setCompoundDrawables(drawable, null, null, null);
        tvCenter.setCompoundDrawablePadding(SizeUtils.dp2px(10f));
        addBelowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog opens only after the storage permission group is
                // granted; a denial shows a short toast and nothing is deleted.
                PermissionUtils.permission("android.permission-group.STORAGE")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                showDeleteDialog();
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever,
                                                 List<String> permissionsDenied) {
                                ToastUtils
                                        .showShort(getResources().getString(R.string.permisson_denied));
                            }
                        }).request();
            }
        });
    }

    private void hideTitle() {
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
    }

    /**
     * Asks the user to confirm the delete. Confirming hides both bars and posts type 2, and
     * cancelling only dismisses the dialog.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources().getString(R.string.delete_title));
        alertDialog.setMessage(getResources().getString(R.string.delete_tip));
        alertDialog.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        hideTitle();
                        // This post reaches changeUI, which does the delete, and also
                        // changeMainShowTitle, which has no branch for type 2.
                        EventBus.getDefault().post(new ChangeMainTitleEvent(2));
                    }
                });
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The dialog is skipped if the activity is already finishing, because its window would no
        // longer be usable.
        if (!isFinishing()) {
            alertDialog.create().show();
        }
    }

    /**
     * Uses raw AsyncTask types, so the input and the result are passed as Object and cast back to
     * lists of AlbumBean.
     */
    private class ProcessDataTask extends AsyncTask {
        private SortImageAdapter mAdapter;

        public ProcessDataTask(SortImageAdapter mAdapter) {
            // Keeps the adapter it is given, which is the one that renders mList.
            this.mAdapter = mAdapter;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return processLists((List<AlbumBean>[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            updateList((List<AlbumBean>) o);
        }

        protected List<AlbumBean> processLists(List<AlbumBean>... params) {
            List<AlbumBean> da = new ArrayList<>();
            // Only the first list passed in is read, and null entries are left out before sorting.
            for (AlbumBean albumBean : params[0]) {
                //过滤掉空项
                if (albumBean != null)
                    da.add(albumBean);
            }
            // Whatever SortDataByDate.sortList returns becomes the new order, including any header
            // rows it contains.
            return SortDataByDate.sortList(da);
        }


        /**
         * Runs on the main thread after the background work is done. Items deleted in the meantime
         * do not come back, because only beans still in mList are kept.
         */
        protected void updateList(List<AlbumBean> params) {
            super.onPostExecute(params);
            // Membership is checked through AlbumBean's equals and hashCode as HashSet uses them.
            // The set is taken before mList is cleared.
            Set<AlbumBean> current = new HashSet<>(mList);
            mList.clear();
            for (AlbumBean bean : params) {
                // Entries with a null path are always kept, so header rows produced by the sort
                // survive even though they were not in mList before.
                if (bean.getPath() == null || current.contains(bean)) {
                    mList.add(bean);
                }
            }
            // A single full refresh is done after mList has been refilled in place.
            mAdapter.notifyDataSetChanged();
        }
    }
}
