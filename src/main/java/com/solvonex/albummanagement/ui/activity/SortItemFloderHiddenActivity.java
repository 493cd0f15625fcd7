/*
 * Shows a three-column grid of media picked by the integer extra "image_8_gif_9_video_10"
 * (MediaStore images, GIFs or videos, DeleteHelper items, or ClassificationPhoto rows from one
 * category query) and lets the user select items and move them to hidden storage through
 * HiddenHelper. initmList fills mList and the originalList snapshot on the main thread.
 * ProcessDataTask then resets each bean's choose state and sorts a copy in the background, and
 * swaps the result back into mList. Selection mode is driven by ChangeMainTitleEvent posts that
 * two main-thread subscribers receive: changeMainShowTitle inflates and toggles the top and bottom
 * bars, and changeUI changes item choose states. For the hide request posted by the confirm
 * dialog, changeUI also rebuilds the list and hands the removed items to a worker thread.
 * showStatus records whether the selection bars are up, so the back key leaves selection mode
 * before it closes the screen.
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
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.RemoveStickyEvent;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.adpter.SortImageAdapter;
import com.solvonex.albummanagement.ui.fragment.DeleteFinishHiddenPhotosFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EventBus is registered only between onStart and onStop, so the subscriber methods below receive
 * events only while the activity is started.
 */
public class SortItemFloderHiddenActivity extends BaseActivity {

    @BindView(R.id.iv_global_title_left)
    ImageView ivGlobalTitleLeft;
    @BindView(R.id.fl_global_title_left)
    FrameLayout flGlobalTitleLeft;
    @BindView(R.id.tv_global_title_left)
    TextView tvGlobalTitleLeft;
    @BindView(R.id.tv_global_title_center)
    TextView tvsortitemtitle;
    @BindView(R.id.ll_sort)
    RelativeLayout llSort;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.tv_global_title_right)
    TextView tvGlobalTitleRight;
    @BindView(R.id.iv_global_title_right)
    ImageView ivGlobalTitleRight;
    @BindView(R.id.fl_global_title_right)
    FrameLayout flGlobalTitleRight;
    @BindView(R.id.view_stub_top)
    ViewStub viewStubTop;
    @BindView(R.id.view_stub_below)
    ViewStub viewStubBelow;
    private SortImageAdapter mAdapter;
    /**
     * Used both as a showStatus value (selection bars shown) and as an AlbumBean isChoose value
     * (item selected for hiding).
     */
    public static final int SHOW_DELETE = 1;
    /**
     * Counterpart of SHOW_DELETE: bars hidden for showStatus, item not selected for isChoose;
     * every bean that ProcessDataTask handles is reset to this value.
     */
    public static final int HIDE_DELETE = 2;
    /**
     * Starts at HIDE_DELETE, so a back press finishes the activity until changeMainShowTitle
     * switches to SHOW_DELETE.
     */
    private int showStatus = HIDE_DELETE;
    /**
     * Tracks the select-all toggle of the top bar; addTopTitle resets it to false each time the
     * bar is shown.
     */
    private boolean isSelectAll = false;
    /**
     * Assigned in addTopTitle and null until the top bar has been shown once, so any code that
     * writes the count must run after addTopTitle.
     */
    private TextView selectCountTitle;
    /**
     * Inflated bar views, null until changeMainShowTitle first runs; resetPage and hideTitle rely
     * on them being set.
     */
    private View addTopView;
    private View addBelowView;
    /**
     * Filled by deleteSelected on the main thread; a copy is handed to the background deleteToBin task.
     */
    List<AlbumBean> toDeleteList = new ArrayList<>();
    /**
     * Backing list passed to the SortImageAdapter constructor. initmList fills it, and
     * ProcessDataTask and deleteSelected replace its contents in place; it may also hold null-path
     * entries and the ad placeholder that deleteSelected adds.
     */
    private List<AlbumBean> mList = new ArrayList<>();
    /**
     * List handed to the preview screen on click; initmList rebuilds it as a copy of mList, and
     * deleteSelected refills it with only the beans it keeps.
     */
    private ArrayList<AlbumBean> originalList = new ArrayList<>();
    private List<AlbumBean> delListToBean = new ArrayList<>();
    private int loadCount = 0;
    /**
     * Category code read from the launch Intent; initmList switches on it, and any value without a
     * case leaves the grid empty.
     */
    private int onclickStatus = 0;
    /**
     * Background sort started in initRecyclerview; its result overwrites mList's contents in
     * onPostExecute.
     */
    private ProcessDataTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, because initmList switches on it. Bundle.getInt returns 0
        // when the key is missing, and 0 matches no case; the Intent still needs an extras Bundle,
        // since getExtras() returns null without one.
        onclickStatus = getIntent().getExtras().getInt("image_8_gif_9_video_10");
        setContentView(R.layout.activity_sort_image);
        initView();
        // The full-screen ad is requested only when the sort-ad switch is on.
        if (AdsCustomCtrlUtils.showAdSwitch(this, AdsCustomCtrlUtils.SORT_AD)) {
            AdsUtils.showFull(this, "sort", true, 0, 0);
        }
    }

    /**
     * Sets up the bound title bar as a back button only and then builds the grid.
     */
    private void initView() {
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
        initRecyclerview();
    }

    /**
     * Loads mList synchronously and builds the grid over it, then starts ProcessDataTask on a
     * separate ArrayList. The background loop therefore never iterates mList itself while the main
     * thread changes it, although the beans inside are the same objects. Until onPostExecute runs,
     * the unsorted list is what the grid shows.
     */
    private void initRecyclerview() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        initmList();
        rvPhoto.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(manager);
        mAdapter = new SortImageAdapter(this, mList);
        mTask = new ProcessDataTask(mAdapter);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the default serial executor.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<AlbumBean>(mList));
        rvPhoto.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SortImageAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String path) {
                // The preview screen reads its list from the PhotoUpImageItemManager singleton, so
                // originalList is published there before the activity starts; the clicked path
                // travels in the "position" extra.
                PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);
                Intent mIntent = new Intent(SortItemFloderHiddenActivity.this, PreviewActivityHiddenActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("position", path);
                mIntent.putExtras(mBundle);
                SortItemFloderHiddenActivity.this.startActivity(mIntent);
            }
        });
    }

    /**
     * Sorts a snapshot of the loaded beans in doInBackground and merges the result into mList in
     * onPostExecute, on the main thread.
     */
    private class ProcessDataTask extends AsyncTask<List<AlbumBean>, Void, List<AlbumBean>> {
        /**
         * The adapter to refresh after the merge; it is the one built in initRecyclerview.
         */
        private SortImageAdapter mAdapter;

        public ProcessDataTask(SortImageAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        protected List<AlbumBean> doInBackground(List<AlbumBean>[] params) {
            return prepareAndSortList(params);
        }

        @Override
        protected void onPostExecute(List<AlbumBean> lists) {
            replaceListAndRefresh(lists);
        }

        /**
         * Reads only params[0], drops null beans, resets each remaining bean to HIDE_DELETE, and
         * returns whatever SortDataByDate.sortList gives back. The beans are shared with mList, so
         * the reset is visible there too. That includes the DeleteHelper beans of case 25, whose
         * choose state initmList does not set.
         */
        protected List<AlbumBean> prepareAndSortList(List<AlbumBean>... params) {
            List<AlbumBean> allPhotos = new ArrayList<>();
            for (AlbumBean b : params[0]) {
                if (b != null) {
                    b.setIsChoose(HIDE_DELETE);
                    allPhotos.add(b);
                }
            }
            allPhotos = SortDataByDate.sortList(allPhotos);
            return allPhotos;
        }

        /**
         * Keeps a returned entry if it is null, has a null path, or is still in mList by identity,
         * then replaces mList's contents and refreshes the grid. Example: mList held A, B and C
         * when the task started, and B was removed meanwhile; a sorted result N, C, A, B (N with a
         * null path) becomes N, C, A.
         */
        protected void replaceListAndRefresh(List<AlbumBean> returnList) {
            super.onPostExecute(returnList);
            // Items removed from mList while the task ran stay removed.
            Set<AlbumBean> present = Collections.newSetFromMap(new IdentityHashMap<AlbumBean, Boolean>());
            present.addAll(mList);
            List<AlbumBean> kept = new ArrayList<>();
            for (AlbumBean b : returnList) {
                // Null-path entries skip the identity check, so any that the sort produced survive
                // the merge.
                if (b == null || b.getPath() == null || present.contains(b)) {
                    kept.add(b);
                }
            }
            // mList is cleared and refilled rather than reassigned, so it stays the same object
            // the adapter was built with.
            mList.clear();
            mList.addAll(kept);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills mList according to onclickStatus and sets the title. Cases 22 to 24 read MediaStore
     * rows ordered by DATE_TAKEN descending, and case 25 takes DeleteHelper's photo and video
     * lists. Cases 1 to 12 each convert the rows of one ClassificationPhoto category query. Runs
     * on the main thread from initRecyclerview.
     */
    private void initmList() {
        switch (onclickStatus) {
            case 22:
                tvsortitemtitle.setText(R.string.sort_albums);
                // A null projection returns every column; the needed ones are then looked up by
                // name.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        , null, null, null, MediaStore.Images.Media.DATE_TAKEN + " " + "desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                        String add_date = cursor.getString(cursor.getColumnIndex
                                (MediaStore.Images.Media.DATE_TAKEN));
                        String size = cursor.getString(cursor.getColumnIndex
                                (MediaStore.Images.Media.SIZE));
                        String display_name = cursor.getString(cursor.getColumnIndex
                                (MediaStore.Images.Media.DISPLAY_NAME));
                        String type = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                        // Rows with a zero size are skipped, and the extension test is
                        // case-sensitive, so a path ending in ".JPG" is skipped as well.
                        if (Integer.valueOf(size) > 0) {
                            if (path.endsWith(".jpg") || path.endsWith(".png")) {
                                AlbumBean bean = new AlbumBean();
                                bean.setAddDate(add_date);
                                bean.setPath(path);
                                bean.setSize(size);
                                bean.setDisplayName(display_name);
                                bean.setType("0");
                                // Flag 0 marks image beans; the video case sets 1.
                                bean.setFlag(0);
                                bean.setType(type);
                                bean.setIsChoose(HIDE_DELETE);
                                mList.add(bean);
                                // Rebuilt after each added bean, so it equals mList once the
                                // cursor is exhausted; with no matching row it keeps its previous
                                // contents.
                                originalList = new ArrayList<>(mList);
                            }
                        }

                    }
                }
                // The cursor is closed whether or not any row matched; the isClosed check avoids
                // closing it twice.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                break;
            case 23:
                tvsortitemtitle.setText(R.string.sort_gif);
                Cursor cursorGIF = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        , null, null, null, MediaStore.Images.Media.DATE_TAKEN + " " + "desc");
                if (cursorGIF != null) {
                    while (cursorGIF.moveToNext()) {
                        String path = cursorGIF.getString(cursorGIF
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                        String add_date = cursorGIF.getString(cursorGIF.getColumnIndex
                                (MediaStore.Images.Media.DATE_TAKEN));
                        String size = cursorGIF.getString(cursorGIF.getColumnIndex
                                (MediaStore.Images.Media.SIZE));
                        String display_name = cursorGIF.getString(cursorGIF.getColumnIndex
                                (MediaStore.Images.Media.DISPLAY_NAME));
                        String type = cursorGIF.getString(cursorGIF.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));

                        // Only paths ending in ".gif" pass, tested before the size here, and the
                        // match is case-sensitive.
                        if (path.endsWith(".gif")) {
                            if (Integer.valueOf(size) > 0) {
                                AlbumBean bean = new AlbumBean();
                                bean.setAddDate(add_date);
                                bean.setPath(path);
                                bean.setSize(size);
                                bean.setDisplayName(display_name);
                                bean.setFlag(0);
                                bean.setType(type);
                                bean.setIsChoose(HIDE_DELETE);
                                mList.add(bean);
                                originalList = new ArrayList<>(mList);
                            }
                        }
                    }
                }
                if (cursorGIF != null && !cursorGIF.isClosed()) {
                    cursorGIF.close();
                }
                break;
            case 24:
                tvsortitemtitle.setText(R.string.sort_video);
                // The Images constants DATE_TAKEN, DISPLAY_NAME and MIME_TYPE name the same
                // columns as their Video counterparts, so they resolve on this video cursor too.
                Cursor cursorVideo = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        , null, null, null, MediaStore.Images.Media.DATE_TAKEN + " " + "desc");
                if (cursorVideo != null) {
                    while (cursorVideo.moveToNext()) {
                        String path = cursorVideo.getString(cursorVideo
                                .getColumnIndex(MediaStore.Video.Media.DATA));
                        String add_date = cursorVideo.getString(cursorVideo.getColumnIndex
                                (MediaStore.Images.Media.DATE_TAKEN));
                        String size = cursorVideo.getString(cursorVideo.getColumnIndex
                                (MediaStore.Video.Media.SIZE));
                        String duration = cursorVideo.getString(cursorVideo.getColumnIndex
                                (MediaStore.Video.Media.DURATION));
                        String display_name = cursorVideo.getString(cursorVideo.getColumnIndex
                                (MediaStore.Images.Media.DISPLAY_NAME));
                        String type = cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                        // A video needs both a positive size and a non-null, positive duration;
                        // both values are parsed as Long, so sizes beyond the int range are
                        // accepted.
                        if (Long.valueOf(size) > 0 && (duration != null && Long.valueOf(duration) > 0)) {
                            AlbumBean bean = new AlbumBean();
                            bean.setAddDate(add_date);
                            bean.setPath(path);
                            bean.setSize(size);
                            bean.setDuration(duration);
                            bean.setDisplayName(display_name);
                            bean.setType("1");
                            // Flag 1 marks video beans; the image and GIF cases set 0, and the
                            // category cases leave it unset.
                            bean.setFlag(1);
                            bean.setType(type);
                            bean.setIsChoose(HIDE_DELETE);
                            mList.add(bean);
                            originalList = new ArrayList<>(mList);
                        }
                    }
                }
                if (cursorVideo != null && !cursorVideo.isClosed()) {
                    cursorVideo.close();
                }
                break;
            case 25:
                tvsortitemtitle.setText(R.string.sort_deleted);
                // Nothing is filtered here: the beans are added as DeleteHelper returns them,
                // photos first and then videos, and ProcessDataTask later resets their choose
                // state.
                List<AlbumBean> photo = DeleteHelper.getInsatnce().getDeletePhoto();
                List<AlbumBean> video = DeleteHelper.getInsatnce().getDeleteVideo();
                mList.addAll(photo);
                mList.addAll(video);
                originalList = new ArrayList<>(mList);
                break;
            // Cases 1 to 12 all follow one pattern: a single DBManagerClassifiy query, and one new
            // bean per row carrying time, path, display name and media type, with size, duration
            // and flag left unset.
            case 1:
                tvsortitemtitle.setText(R.string.sort_Animal);
                List<ClassificationPhoto> animallist
                        = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Animal();
                for (ClassificationPhoto classificationPhoto : animallist) {
                    AlbumBean bean = new AlbumBean();
                    bean.setAddDate(classificationPhoto.getTime());
                    bean.setPath(classificationPhoto.getPath());
                    bean.setDisplayName(classificationPhoto.getDisplayname());
                    bean.setType(classificationPhoto.getMediaType());
                    bean.setIsChoose(HIDE_DELETE);
                    mList.add(bean);
                    // As in the MediaStore cases, originalList is rebuilt after every bean so it
                    // ends equal to mList; an empty query result leaves it as it was.
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 2:
                tvsortitemtitle.setText(R.string.sort_Document_Photo);
                List<ClassificationPhoto> documentlist
                        = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Document_Photo();
                for (ClassificationPhoto classificationPhoto : documentlist) {
                    AlbumBean bean = new AlbumBean();
                    bean.setAddDate(classificationPhoto.getTime());
                    bean.setPath(classificationPhoto.getPath());
                    bean.setDisplayName(classificationPhoto.getDisplayname());
                    bean.setType(classificationPhoto.getMediaType());
                    bean.setIsChoose(HIDE_DELETE);
                    mList.add(bean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 3:
                tvsortitemtitle.setText(R.string.sort_Food);
                List<ClassificationPhoto> foodlist
                        = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Document_Food();
                for (ClassificationPhoto classificationPhoto : foodlist) {
                    AlbumBean bean = new AlbumBean();
                    bean.setAddDate(classificationPhoto.getTime());
                    bean.setPath(classificationPhoto.getPath());
                    bean.setDisplayName(classificationPhoto.getDisplayname());
                    bean.setType(classificationPhoto.getMediaType());
                    bean.setIsChoose(HIDE_DELETE);
                    mList.add(bean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 4:
                tvsortitemtitle.setText(R.string.sort_Landscape);
                List<ClassificationPhoto> Landscapelist
                        = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Landscape();
                for (ClassificationPhoto classificationPhoto : Landscapelist) {
                    AlbumBean bean = new AlbumBean();
                    bean.setAddDate(classificationPhoto.getTime());
                    bean.setPath(classificationPhoto.getPath());
                    bean.setDisplayName(classificationPhoto.getDisplayname());
                    bean.setType(classificationPhoto.getMediaType());
                    bean.setType(classificationPhoto.getMediaType());
                    bean.setIsChoose(HIDE_DELETE);
                    mList.add(bean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 5:
                tvsortitemtitle.setText(R.string.sort_MultiPersonphoto);
                List<ClassificationPhoto> MultiPersonphotolist
                        = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_MultiPersonphoto();
                for (ClassificationPhoto classificationPhoto : MultiPersonphotolist) {
                    AlbumBean bean = new AlbumBean();
                    bean.setAddDate(classificationPhoto.getTime());
                    bean.setPath(classificationPhoto.getPath());
                    bean.setDisplayName(classificationPhoto.getDisplayname());
                    bean.setType(classificationPhoto.getMediaType());
                    bean.setIsChoose(HIDE_DELETE);
                    mList.add(bean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 6:
                tvsortitemtitle.setText(R.string.sort_SelfiePersonal);
                List<ClassificationPhoto> SelfiePersonallist
                        = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_SelfiePersonal();
                for (ClassificationPhoto classificationPhoto : SelfiePersonallist) {
                    AlbumBean bean = new AlbumBean();
                    bean.setAddDate(classificationPhoto.getTime());
                    bean.setPath(classificationPhoto.getPath());
                    bean.setDisplayName(classificationPhoto.getDisplayname());
                    bean.setType(classificationPhoto.getMediaType());
                    bean.setIsChoose(HIDE_DELETE);
                    mList.add(bean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 7:
                tvsortitemtitle.setText(R.string.sort_PhoneScreenshot);
                List<ClassificationPhoto> PhoneScreenshotlist
                        = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Document_PhoneScreenshot();
                for (ClassificationPhoto classificationPhoto : PhoneScreenshotlist) {
                    AlbumBean bean = new AlbumBean();
                    bean.setAddDate(classificationPhoto.getTime());
                    bean.setPath(classificationPhoto.getPath());
                    bean.setDisplayName(classificationPhoto.getDisplayname());
                    bean.setType(classificationPhoto.getMediaType());
                    bean.setIsChoose(HIDE_DELETE);
                    mList.add(bean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 8:
                tvsortitemtitle.setText(R.string.sort_Building);
                List<ClassificationPhoto> BuildingList
                        = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Building();
                for (ClassificationPhoto classificationPhoto : BuildingList) {
                    AlbumBean bean = new AlbumBean();
                    bean.setAddDate(classificationPhoto.getTime());
                    bean.setPath(classificationPhoto.getPath());
                    bean.setDisplayName(classificationPhoto.getDisplayname());
                    bean.setType(classificationPhoto.getMediaType());
                    bean.setIsChoose(HIDE_DELETE);
                    mList.add(bean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 9:
                tvsortitemtitle.setText(R.string.sort_Flowers);
                List<ClassificationPhoto> Flowerslist
                        = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Flowers();
                for (ClassificationPhoto classificationPhoto : Flowerslist) {
                    AlbumBean bean = new AlbumBean();
                    bean.setAddDate(classificationPhoto.getTime());
                    bean.setPath(classificationPhoto.getPath());
                    bean.setDisplayName(classificationPhoto.getDisplayname());
                    bean.setType(classificationPhoto.getMediaType());
                    bean.setIsChoose(HIDE_DELETE);
                    mList.add(bean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 10:
                tvsortitemtitle.setText(R.string.sort_Fruit);
                List<ClassificationPhoto> Fruitlist
                        = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Fruits();
                for (ClassificationPhoto classificationPhoto : Fruitlist) {
                    AlbumBean bean = new AlbumBean();
                    bean.setAddDate(classificationPhoto.getTime());
                    bean.setPath(classificationPhoto.getPath());
                    bean.setDisplayName(classificationPhoto.getDisplayname());
                    bean.setType(classificationPhoto.getMediaType());
                    bean.setIsChoose(HIDE_DELETE);
                    mList.add(bean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 11:
                tvsortitemtitle.setText(R.string.sort_Starrysky);
                List<ClassificationPhoto> Starryskylist
                        = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Starrysky();
                for (ClassificationPhoto classificationPhoto : Starryskylist) {
                    AlbumBean bean = new AlbumBean();
                    bean.setAddDate(classificationPhoto.getTime());
                    bean.setPath(classificationPhoto.getPath());
                    bean.setDisplayName(classificationPhoto.getDisplayname());
                    bean.setType(classificationPhoto.getMediaType());
                    bean.setIsChoose(HIDE_DELETE);
                    mList.add(bean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 12:
                tvsortitemtitle.setText(R.string.sort_Transportation);
                List<ClassificationPhoto> Transportationlist
                        = DBManagerClassifiy.getInstance(this)
                        .queryList_ClassificationPhoto_bytype_Transportation();
                for (ClassificationPhoto classificationPhoto : Transportationlist) {
                    AlbumBean bean = new AlbumBean();
                    bean.setAddDate(classificationPhoto.getTime());
                    bean.setPath(classificationPhoto.getPath());
                    bean.setDisplayName(classificationPhoto.getDisplayname());
                    bean.setType(classificationPhoto.getMediaType());
                    bean.setIsChoose(HIDE_DELETE);
                    mList.add(bean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            // Values without a case, including the 0 from a missing extra, leave mList and
            // originalList empty and the title unchanged.
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the calls paired, since EventBus
        // rejects registering the same subscriber twice; sticky events are delivered during this
        // call.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last RemoveStickyEvent posted is delivered again
     * whenever register runs in onStart. For type 0, it marks every bean whose path equals the
     * event's path as selected and runs deleteSelected without the dialog. That drops those beans
     * from mList and originalList; this method does not pass them to deleteToBin.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeOneItem(RemoveStickyEvent event) {
        if (event.getType() == 0) {
            for (AlbumBean b : mList) {
                // The event's path is the receiver of equals, so a bean with a null path never
                // matches, but the event path itself must not be null.
                if (event.getPath().equals(b.getPath())) {
                    b.setIsChoose(SHOW_DELETE);
                }
            }
            deleteSelected(false);
        }
    }

    /**
     * Receives every ChangeMainTitleEvent, and changeMainShowTitle runs for each post as well;
     * only types 1, 3, 4 and 10 act here. Types 1 and 4 clear all selections, type 3 selects
     * everything, and type 10 removes the selected items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent changeUIEvent) {
        if (changeUIEvent.getType() == 1) {
            for (AlbumBean p : mList) {
                // Null-path entries keep their own flag through setChooseOneDay instead of
                // isChoose, so the two kinds of entry are updated separately.
                if (p.getPath() == null) {
                    p.setChooseOneDay(false);
                } else {
                    p.setIsChoose(HIDE_DELETE);
                }
            }
            // Beans are changed in place without any structural change to the list, so a full
            // refresh is enough for the adapter to redraw the checkmarks.
            mAdapter.notifyDataSetChanged();
        } else if (changeUIEvent.getType() == 10) {
            // Order matters here: deleteSelected fills toDeleteList, a copy of which the background
            // task then hands to deleteToBin.
            deleteSelected(true);
            // The copy is taken on the main thread because the next deleteSelected call clears
            // toDeleteList while the worker may still be iterating.
            final List<AlbumBean> hideList = new ArrayList<>(toDeleteList);
            App.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    deleteToBin(hideList);
                }
            });
        } else if (changeUIEvent.getType() == 3) {
            for (AlbumBean p : mList) {
                if (p.getPath() == null) {
                    p.setChooseOneDay(true);
                } else {
                    // Selects every media bean and sets the flag of every null-path entry to true.
                    p.setIsChoose(SHOW_DELETE);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (changeUIEvent.getType() == 4) {
            for (AlbumBean p : mList) {
                if (p.getPath() == null) {
                    p.setChooseOneDay(false);
                } else {
                    p.setIsChoose(HIDE_DELETE);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds mList from its current contents: unselected beans are kept, and selected ones
     * (isChoose == SHOW_DELETE) move into toDeleteList. A null-path entry stays only if, after the
     * selected beans that follow it are skipped, the next entry is a bean with a path; an ad
     * placeholder follows the first one kept. Example after the index-1 removal: [H1, A*, B, H2,
     * C*], with * selected, gives mList [H1, ad, B], toDeleteList [A, C] and originalList [B]; H2
     * is dropped because only selected beans follow it.
     */
    private void deleteSelected(boolean flag) {
        List<AlbumBean> lists = new ArrayList<AlbumBean>();
        // originalList is emptied first and refilled with only the kept beans, so the preview list
        // no longer contains removed items.
        originalList.clear();
        toDeleteList.clear();
        // Removes whatever sits at index 1 before the scan. When the previous pass kept a
        // null-path entry first, that slot holds the placeholder it inserted, so repeated passes
        // do not pile up placeholders in that case.
        if (mList.size() >= 2) {
            mList.remove(1);
        }
        int temp = 0;
        for (int i = 0; i < mList.size(); i++) {
            AlbumBean p = mList.get(i);
            if (p.getPath() == null) {
                int temp1 = i + 1;
                // Walks past the run of selected beans right after this entry, stopping at the
                // next null-path entry or at the first unselected bean.
                while (temp1 < mList.size()) {
                    if (mList.get(temp1).getPath() == null || mList.get(temp1).getIsChoose() != SHOW_DELETE) {
                        break;
                    }
                    temp1++;
                }
                // An entry followed directly by another null-path entry, or by only selected beans
                // up to the end of the list, is dropped.
                if (temp1 < mList.size() && mList.get(temp1).getPath() != null) {
                    p.setChooseOneDay(false);
                    lists.add(p);
                    // temp limits the ad placeholder to one per pass, placed right after the first
                    // surviving null-path entry.
                    if (temp == 0) {
                        temp++;
                        AlbumBean bean = new AlbumBean();
                        bean.setAd(true);
                        lists.add(bean);
                    }
                }
            } else {
                if (p.getIsChoose() != SHOW_DELETE) {
                    // Kept beans get 0, neither SHOW_DELETE nor HIDE_DELETE; they still fail the
                    // SHOW_DELETE checks, so they count as unselected.
                    p.setIsChoose(0);
                    lists.add(p);
                    originalList.add(p);
                } else {
                    toDeleteList.add(p);
                }
            }
        }
        mList.clear();
        mList.addAll(lists);
        mAdapter.notifyDataSetChanged();
        // Only the type-10 hide request shows the result dialog, while removeOneItem passes false.
        // The try/catch keeps a failing show, such as one attempted after the activity state is
        // saved, from escaping the event handler.
        if (flag) {
            try {
                DeleteFinishHiddenPhotosFragment deleteFinishPhotosFragment = new DeleteFinishHiddenPhotosFragment();
                deleteFinishPhotosFragment.show(getSupportFragmentManager(), "stone");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on a worker from App.getThreadPool. Each bean goes to HiddenHelper with its own
     * System.currentTimeMillis() reading, so timestamps within one batch can differ.
     */
    private void deleteToBin(final List<AlbumBean> list) {
        for (AlbumBean p : list) {
            HiddenHelper.getInsatnce().deleteToBinByType(App.getInstance(), p, System.currentTimeMillis());
        }
    }

    /**
     * Runs for every ChangeMainTitleEvent, including the type-10 post from the dialog. It inflates
     * both ViewStubs on first use and looks up the bars. Types 0 and 9, and type 5 with a select
     * count of 0, then show the bars; type 5 with a count of 1 hides them, and any other type
     * leaves them as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent changeMainShowTitle) {
        // These locals shadow the bound fields. ViewStub.inflate removes the stub from its parent,
        // so after the first event the lookups are expected to find nothing and inflation is
        // skipped.
        ViewStub viewStubBelow = (ViewStub) findView(R.id.view_stub_below);
        ViewStub viewStubTop = (ViewStub) findView(R.id.view_stub_top);
        if (viewStubBelow != null) {
            viewStubBelow.inflate();
        }
        if (viewStubTop != null) {
            viewStubTop.inflate();
        }
        // The bars are looked up again on each event, so addTopView and addBelowView are set
        // before any branch below uses them.
        addBelowView = findView(R.id.layout_below_title_sort);
        addTopView = findView(R.id.layout_top_title_sort);
        if (changeMainShowTitle.getType() == 0) {
            showStatus = SHOW_DELETE;
            addTopTitle();
            addBelowTitle();
        } else if (changeMainShowTitle.getType() == 5) {
            if (changeMainShowTitle.getSelectCount() == 0) {
                showStatus = SHOW_DELETE;
                addTopTitle();
                addBelowTitle();
            } else if (changeMainShowTitle.getSelectCount() == 1) {
                showStatus = HIDE_DELETE;
                hideTitle();
            }
        } else if (changeMainShowTitle.getType() == 9) {
            showStatus = SHOW_DELETE;
            addTopTitle();
            addBelowTitle();
            // selectCountTitle was just assigned by addTopTitle, so this write comes after the
            // view exists.
            selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        }
    }

    /**
     * While the selection bars are up, back leaves selection mode instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (showStatus == SHOW_DELETE) {
            // showStatus becomes SHOW_DELETE only in changeMainShowTitle, after the bar views are
            // set, so resetPage does not find them null on this path.
            resetPage();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Hides both bars, returns showStatus to HIDE_DELETE, and has the adapter clear every
     * selection.
     */
    private void resetPage() {
        showStatus = HIDE_DELETE;
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
        mAdapter.resetAllItem();
    }

    /**
     * Shows the top bar with a back icon, the "select N" count and a select-all toggle. The
     * listeners are set again on each call, replacing earlier ones, and the toggle starts over at
     * select all.
     */
    private void addTopTitle() {
        addTopView.setVisibility(View.VISIBLE);
        addTopView.bringToFront();
        ImageView ivTitleLeft = addTopView.findViewById(R.id.iv_global_title_left);
        TextView tvTitleLeft = addTopView.findViewById(R.id.tv_global_title_left);
        selectCountTitle = addTopView.findViewById(R.id.tv_global_title_center);
        ImageView ivTitleRight = addTopView.findViewById(R.id.iv_global_title_right);
        TextView tvTitleRight = addTopView.findViewById(R.id.tv_global_title_right);
        FrameLayout flTitleLeft = addTopView.findViewById(R.id.fl_global_title_left);
        FrameLayout flTitleRight = addTopView.findViewById(R.id.fl_global_title_right);
        flTitleLeft.setVisibility(View.VISIBLE);
        flTitleRight.setVisibility(View.VISIBLE);
        selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        ivTitleLeft.setVisibility(View.VISIBLE);
        tvTitleLeft.setVisibility(View.GONE);
        ivTitleRight.setVisibility(View.GONE);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(R.string.select_all);
        isSelectAll = false;
        flTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPage();
            }
        });
        flTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the toggle, updates its label and the adapter, then reads the new count
                // back from the adapter for the title.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    TextView tvRight = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
                    tvRight.setText(R.string.un_select_all);
                    mAdapter.selectAllItem();
                } else {
                    TextView tvRight = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
                    tvRight.setText(R.string.select_all);
                    mAdapter.unSelectAllItem();
                }
                selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
            }
        });
    }

    /**
     * Shows the bottom bar as a single "add to hidden" button; a click needs at least one selected
     * item and the storage permission group before the confirm dialog appears.
     */
    private void addBelowTitle() {
        addBelowView.setVisibility(View.VISIBLE);
        addBelowView.requestFocus();
        TextView tvCount = addBelowView.findViewById(R.id.tv_global_title_center);
        TextView tvTitle = addBelowView.findViewById(R.id.tv_title);
        tvCount.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        FrameLayout flTitleRight = addBelowView.findViewById(R.id.fl_global_title_right);
        FrameLayout flTitleLeft = addBelowView.findViewById(R.id.fl_global_title_left);
        flTitleLeft.setVisibility(View.GONE);
        flTitleRight.setVisibility(View.GONE);
        tvTitle.setText(R.string.add_to_hidden);
        tvCount.setCompoundDrawablePadding(SizeUtils.dp2px(10));
        addBelowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.getSelectCount() > 0) {
                    // The permission is requested on every click: a grant opens showDeleteDialog,
                    // and a denial only shows a toast and leaves the selection unchanged.
                    PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            showDeleteDialog();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                        }
                    }).request();
                } else {
                    // With nothing selected, a toast asks the user to choose first, and no
                    // permission request is made.
                    ToastUtils.showShort(getResources().getString(R.string.please_choose_photo));
                }
            }
        });
    }

    /**
     * Only hides the bars; showStatus and the adapter selection are left to the caller.
     */
    private void hideTitle() {
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
    }

    /**
     * Confirm hides the bars and posts ChangeMainTitleEvent(10). It is posted on the main thread
     * to MAIN-mode subscribers, so changeUI and changeMainShowTitle run before post returns, and
     * the selected items are removed and handed to deleteToBin straight away.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.hidden_title));
        builder.setMessage(getResources().getString(R.string.hidden_tip));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideTitle();
                EventBus.getDefault().post(new ChangeMainTitleEvent(10));
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing a dialog for a finishing activity can fail on its window token, so in that case
        // nothing is shown and the selection stays as it is.
        if (!isFinishing()) {
            builder.create().show();
        }
    }


}
