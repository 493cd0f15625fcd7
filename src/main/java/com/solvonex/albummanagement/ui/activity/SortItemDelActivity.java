/*
 * Shows one category of media items in a three-column grid and lets the user select and delete
 * them. The category comes from an int intent extra. Values 1–12 load classified photos from
 * DBManagerClassifiy, 22–24 query MediaStore for still images, GIFs or videos, and 25 loads
 * DeleteHelper's deleted items. The loaded list is then sorted on an AsyncTask and swapped into
 * the adapter. Selection mode and deletion run through ChangeMainTitleEvent on EventBus: the
 * activity posts events from its bars and dialog and receives them in two subscribers that split
 * the event types between them. Deleted beans leave the grid on the main thread and go to
 * DeleteHelper on the App thread pool.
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
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.adpter.SortImageAdapter;
import com.solvonex.albummanagement.ui.fragment.DeleteFinishFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SortItemDelActivity extends BaseActivity {
    /**
     * Values of showStatus: SHOW_DELETE while the selection bars are shown, HIDE_DELETE otherwise.
     * onBackPressed uses it to choose between leaving selection mode and closing the screen.
     */
    public static final int SHOW_DELETE = 1;
    public static final int HIDE_DELETE = 2;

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
    @BindView(R.id.tv_global_title_center)
    TextView tvsortitemtitle;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.view_stub_below)
    ViewStub viewStubBelow;
    @BindView(R.id.view_stub_top)
    ViewStub viewStubTop;
    @BindView(R.id.ll_sort)
    RelativeLayout llSort;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    /**
     * Toggled by the select-all label. True means the label now offers un-select-all and the last
     * post was type 3.
     */
    private boolean isSelectAll = false;
    /**
     * Chosen beans collected by the most recent deleteSelected. Each call clears it first, which
     * is why the background delete works on a copy.
     */
    List<AlbumBean> pendingDeleteList = new ArrayList<>();
    /**
     * Roots of the layouts inflated from the two ViewStubs. They stay null until the first
     * ChangeMainTitleEvent reaches changeMainShowTitle, and addTopTitle, addBelowTitle and
     * hideTitle all dereference them.
     */
    private View addTopView;
    private View addBelowView;
    /**
     * Center text of the top bar, assigned only in addTopTitle. Type 9 events and the select-all
     * handler write the selected count into it.
     */
    private TextView selectCountTitle;
    /**
     * Backing list handed to the adapter. After construction it is only changed in place with
     * clear, add, addAll and remove. That keeps the object given to SortImageAdapter the same one
     * the loader, the sort task and deleteSelected refill.
     */
    private List<AlbumBean> mList = new ArrayList<>();
    /**
     * Load-order copy of the beans, declared ArrayList because Bundle.putParcelableArrayList needs
     * one. It goes to the preview screen and never receives the sorted list or deleteSelected's
     * changes.
     */
    private ArrayList<AlbumBean> originalList = new ArrayList<>();
    private List<AlbumBean> delListToBean = new ArrayList<>();
    private int showStatus = HIDE_DELETE;
    private ProcessDataTask mTask;
    private SortImageAdapter mAdapter;
    /**
     * Category code read from the intent. It is 0 when the extra is absent, which matches no case
     * in initmList and leaves the grid empty.
     */
    private int onclickStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null, so the starting intent has to carry a bundle. getInt falls
        // back to 0 when the key is missing.
        onclickStatus = getIntent().getExtras().getInt("image_8_gif_9_video_10");
        // Every event this activity posts itself comes back to changeUI and changeMainShowTitle
        // while it is registered. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_sort_image);
        initView();
    }

    /**
     * Sets up the shared title bar as a back button only, with the icon shown and the text and
     * right side hidden, then builds the grid.
     */
    private void initView() {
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
     * The data is loaded on the main thread first, so the grid starts in raw load order. The task
     * started below replaces it with the sorted list when it finishes.
     */
    private void initRecyclerview() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        // initmList runs synchronously here, including its database and MediaStore queries, and it
        // also sets the title text.
        initmList();
        rvPhoto.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(gridLayoutManager);
        mAdapter = new SortImageAdapter(this, mList);
        mTask = new ProcessDataTask(mAdapter);
        // The varargs array is a real List[] at runtime, so the cast to List<AlbumBean>[] in
        // doInBackground succeeds.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new List[]{mList});
        rvPhoto.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SortImageAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String pos) {
                Intent intent = new Intent(SortItemDelActivity.this, PreviewActivityHiddenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", originalList);
                bundle.putString("position", pos);
                intent.putExtras(bundle);
                PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills mList for the category in onclickStatus and sets the center title. Cases 1–12 copy
     * time, path and display name from ClassificationPhoto rows. Cases 22–24 read MediaStore
     * newest DATE_TAKEN first and keep only rows that pass a size check, plus a duration check for
     * videos. Case 25 appends deleted photos, then deleted videos. Any other value loads nothing
     * and leaves the layout's title unchanged.
     */
    private void initmList() {
        switch (onclickStatus) {
            case 1:
                tvsortitemtitle.setText(R.string.sort_Animal);
                List<ClassificationPhoto> classificationPhotoList = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_Animal();
                for (ClassificationPhoto cligPhoto : classificationPhotoList) {
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAddDate(cligPhoto.getTime());
                    albumBean.setPath(cligPhoto.getPath());
                    albumBean.setDisplayName(cligPhoto.getDisplayname());
                    mList.add(albumBean);
                    // originalList is rebuilt after every add, so it ends as a copy of all loaded
                    // beans. When a query returns no rows it keeps its initial empty list.
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 2:
                tvsortitemtitle.setText(R.string.sort_Document_Photo);
                List<ClassificationPhoto> classificationPhotoList1 = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_Document_Photo();
                for (ClassificationPhoto cligPhoto : classificationPhotoList1) {
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAddDate(cligPhoto.getTime());
                    albumBean.setPath(cligPhoto.getPath());
                    albumBean.setDisplayName(cligPhoto.getDisplayname());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 3:
                tvsortitemtitle.setText(R.string.sort_Food);
                List<ClassificationPhoto> classificationPhotoList2 = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_Document_Food();
                for (ClassificationPhoto cligPhoto : classificationPhotoList2) {
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAddDate(cligPhoto.getTime());
                    albumBean.setPath(cligPhoto.getPath());
                    albumBean.setDisplayName(cligPhoto.getDisplayname());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 4:
                tvsortitemtitle.setText(R.string.sort_Landscape);
                List<ClassificationPhoto> classificationPhotoList3 = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_Landscape();
                for (ClassificationPhoto cligPhoto : classificationPhotoList3) {
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAddDate(cligPhoto.getTime());
                    albumBean.setPath(cligPhoto.getPath());
                    albumBean.setDisplayName(cligPhoto.getDisplayname());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 5:
                tvsortitemtitle.setText(R.string.sort_MultiPersonphoto);
                List<ClassificationPhoto> classificationPhotoList4 = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_MultiPersonphoto();
                for (ClassificationPhoto cligPhoto : classificationPhotoList4) {
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAddDate(cligPhoto.getTime());
                    albumBean.setPath(cligPhoto.getPath());
                    albumBean.setDisplayName(cligPhoto.getDisplayname());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 6:
                tvsortitemtitle.setText(R.string.sort_SelfiePersonal);
                List<ClassificationPhoto> classificationPhotoList5 = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_SelfiePersonal();
                for (ClassificationPhoto cligPhoto : classificationPhotoList5) {
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAddDate(cligPhoto.getTime());
                    albumBean.setPath(cligPhoto.getPath());
                    albumBean.setDisplayName(cligPhoto.getDisplayname());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 7:
                tvsortitemtitle.setText(R.string.sort_PhoneScreenshot);
                List<ClassificationPhoto> classificationPhotoList6 = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_Document_PhoneScreenshot();
                for (ClassificationPhoto cligPhoto : classificationPhotoList6) {
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAddDate(cligPhoto.getTime());
                    albumBean.setPath(cligPhoto.getPath());
                    albumBean.setDisplayName(cligPhoto.getDisplayname());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 8:
                tvsortitemtitle.setText(R.string.sort_Building);
                List<ClassificationPhoto> classificationPhotoList7 = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_Building();
                for (ClassificationPhoto cligPhoto : classificationPhotoList7) {
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAddDate(cligPhoto.getTime());
                    albumBean.setPath(cligPhoto.getPath());
                    albumBean.setDisplayName(cligPhoto.getDisplayname());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 9:
                tvsortitemtitle.setText(R.string.sort_Flowers);
                List<ClassificationPhoto> classificationPhotoList8 = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_Flowers();
                for (ClassificationPhoto cligPhoto : classificationPhotoList8) {
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAddDate(cligPhoto.getTime());
                    albumBean.setPath(cligPhoto.getPath());
                    albumBean.setDisplayName(cligPhoto.getDisplayname());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 10:
                tvsortitemtitle.setText(R.string.sort_Fruit);
                List<ClassificationPhoto> classificationPhotoList9 = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_Fruits();
                for (ClassificationPhoto cligPhoto : classificationPhotoList9) {
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAddDate(cligPhoto.getTime());
                    albumBean.setPath(cligPhoto.getPath());
                    albumBean.setDisplayName(cligPhoto.getDisplayname());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 11:
                tvsortitemtitle.setText(R.string.sort_Starrysky);
                List<ClassificationPhoto> classificationPhotoList10 = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_Starrysky();
                for (ClassificationPhoto cligPhoto : classificationPhotoList10) {
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAddDate(cligPhoto.getTime());
                    albumBean.setPath(cligPhoto.getPath());
                    albumBean.setDisplayName(cligPhoto.getDisplayname());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }
                break;
            case 12:
                tvsortitemtitle.setText(R.string.sort_Transportation);
                List<ClassificationPhoto> classificationPhotoList11 = DBManagerClassifiy.getInstance(this).queryList_ClassificationPhoto_bytype_Transportation();
                for (ClassificationPhoto cligPhoto : classificationPhotoList11) {
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAddDate(cligPhoto.getTime());
                    albumBean.setPath(cligPhoto.getPath());
                    albumBean.setDisplayName(cligPhoto.getDisplayname());
                    mList.add(albumBean);
                    originalList = new ArrayList<>(mList);
                }

                break;
            case 22:
                tvsortitemtitle.setText(R.string.sort_albums);
                String typeAlbum = "0";
                int flagAlbum = 0;
                String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " desc";
                // With a null projection and selection, this returns every column of every
                // external image row, ordered by DATE_TAKEN descending.
                Cursor cursorAlbumPhoto = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder);
                while (cursorAlbumPhoto.moveToNext()) {
                    String imagePath = cursorAlbumPhoto.getString(cursorAlbumPhoto.getColumnIndex(MediaStore.Images.Media.DATA));
                    String imageDate = cursorAlbumPhoto.getString(cursorAlbumPhoto.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    String imageSize = cursorAlbumPhoto.getString(cursorAlbumPhoto.getColumnIndex(MediaStore.Images.Media.SIZE));
                    String displayName = cursorAlbumPhoto.getString(cursorAlbumPhoto.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));

                    // Size is read as a string and parsed. The suffix test is case-sensitive:
                    // "/p/a.jpg" passes, while "/p/a.JPG" and "/p/a.jpeg" are skipped, as are
                    // zero-size rows.
                    if (Integer.valueOf(imageSize) > 0 && (imagePath.endsWith(".jpg") || imagePath.endsWith(".png"))) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(imageDate);
                        albumBean.setPath(imagePath);
                        albumBean.setSize(imageSize);
                        albumBean.setDisplayName(displayName);
                        // Type "0" and flag 0 mark still images. The video case uses "1" and 1.
                        albumBean.setType(typeAlbum);
                        albumBean.setFlag(flagAlbum);
                        mList.add(albumBean);
                        originalList = new ArrayList<>(mList);
                    }
                }
                if (!cursorAlbumPhoto.isClosed() && cursorAlbumPhoto != null) {
                    cursorAlbumPhoto.close();
                }
                break;
            case 23:
                tvsortitemtitle.setText(R.string.sort_gif);
                String sortOrder_gif = MediaStore.Images.Media.DATE_TAKEN + " desc";
                Cursor cursorGif = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder_gif);
                while (cursorGif.moveToNext()) {
                    String imagePath = cursorGif.getString(cursorGif.getColumnIndex(MediaStore.Images.Media.DATA));
                    String imageDate = cursorGif.getString(cursorGif.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    String imageSize = cursorGif.getString(cursorGif.getColumnIndex(MediaStore.Images.Media.SIZE));
                    String displayName = cursorGif.getString(cursorGif.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    // Keeps only paths ending in lower-case .gif with a positive size. Flag is set
                    // to 0 and type is left unset.
                    if (imagePath.endsWith(".gif") && Integer.valueOf(imageSize) > 0) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(imageDate);
                        albumBean.setPath(imagePath);
                        albumBean.setSize(imageSize);
                        albumBean.setDisplayName(displayName);
                        albumBean.setFlag(0);
                        mList.add(albumBean);
                        originalList = new ArrayList<>(mList);
                    }
                }
                if (!cursorGif.isClosed() && cursorGif != null) {
                    cursorGif.close();
                }
                break;
            case 24:
                tvsortitemtitle.setText(R.string.sort_video);
                String sortOrder_video = MediaStore.Video.Media.DATE_TAKEN + " desc";
                String typeVideo = "1";
                int flagVideo = 1;
                Cursor cursorVideo = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder_video);
                while (cursorVideo.moveToNext()) {
                    String videoPath = cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media.DATA));
                    String videoDate = cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                    String videoSize = cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media.SIZE));
                    String videoDuration = cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media.DURATION));
                    String videodisplayName = cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    // Size is parsed as a long. Duration must be present and positive, so a row
                    // with duration "0" or null is skipped, and the null test runs before
                    // Integer.valueOf sees the value.
                    if (Long.valueOf(videoSize) > 0 && videoDuration != null && Integer.valueOf(videoDuration) > 0) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(videoDate);
                        albumBean.setPath(videoPath);
                        albumBean.setSize(videoSize);
                        // Only videos get a duration.
                        albumBean.setDuration(videoDuration);
                        albumBean.setDisplayName(videodisplayName);
                        albumBean.setType(typeVideo);
                        albumBean.setFlag(flagVideo);
                        mList.add(albumBean);
                        originalList = new ArrayList<>(mList);
                    }
                }
                if (!cursorVideo.isClosed() && cursorVideo != null) {
                    cursorVideo.close();
                }
                break;
            case 25:
                tvsortitemtitle.setText(R.string.sort_deleted);
                // Photos come before videos here. The sort task later reorders the combined list.
                List<AlbumBean> deletephotoList = DeleteHelper.getInsatnce().getDeletePhoto();
                List<AlbumBean> deletevideoList = DeleteHelper.getInsatnce().getDeleteVideo();
                mList.addAll(deletephotoList);
                mList.addAll(deletevideoList);
                originalList = new ArrayList<>(mList);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the selection types of ChangeMainTitleEvent. Type 1 clears every choice, 3 chooses
     * everything, 4 sets items to choice state 2 and clears group rows, and 2 runs deleteSelected
     * with the finish dialog. Entries with a null path are treated as group rows and use
     * chooseOneDay; the rest use the isChoose int, where deleteSelected counts only 1 as chosen.
     * Types 0, 5 and 9 are left to changeMainShowTitle, which receives the same events, so the two
     * handlers never act on one type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent changeMainTitle) {
        if (changeMainTitle.getType() == 1) {
            for (AlbumBean albumBean : mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(false);
                } else {
                    albumBean.setIsChoose(0);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (changeMainTitle.getType() == 2) {
            deleteSelected(true);
        } else if (changeMainTitle.getType() == 3) {
            for (AlbumBean albumBean : mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(true);
                } else {
                    albumBean.setIsChoose(1);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (changeMainTitle.getType() == 4) {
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
     * Rebuilds mList without the chosen items and queues those for deletion. A group row with a
     * null path is kept only if scanning forward from it reaches an unchosen item before the next
     * group row or the end. The first kept group row is followed by a new ad bean.
     */
    private void deleteSelected(boolean showDlg) {
        List<AlbumBean> list = new ArrayList<>();
        pendingDeleteList.clear();
        // When an earlier pass kept the first group row, the ad bean it inserted sits at index 1.
        // This removal drops it before a new one is added below.
        if (mList.size() >= 2)
            mList.remove(1);
        // Counts ads inserted in this pass. It never goes above 1, so at most one ad bean is added
        // per call.
        int times = 0;
        // Example after the removal: [H1, a(chosen), b, H2, c(chosen)] becomes [H1, ad, b] with a
        // and c pending. H1's scan stops on b, while H2's scan runs past c to the end, so H2 is
        // dropped.
        for (int i = 0; i < mList.size(); i++) {
            AlbumBean mBean = mList.get(i);
            if (mBean.getPath() == null) {
                int index = i + 1;
                // The scan stops at the next group row, at the first unchosen item, or at the end
                // of the list.
                while (index < mList.size()) {
                    if (mList.get(index).getPath() == null) {
                        break;//如果连续两个日期，删除，不添加，并且没有广告
                    }
                    if (mList.get(index).getIsChoose() != 1) {
                        break;
                    }
                    index++;
                }
                // Keep the group row only when the scan stopped on an unchosen item. A group row
                // whose items are all chosen, or that has no items, is left out.
                if (index < mList.size() && mList.get(index).getPath() != null) {
                    mBean.setChooseOneDay(false);
                    list.add(mBean);
                    if (times == 0) {
                        times++;
                        AlbumBean adBean = new AlbumBean();
                        adBean.setAd(true);
                        list.add(adBean);
                    }
                }
            } else {
                // Anything not chosen is kept and reset to 0, so items in state 2 also return to 0
                // and leave selection state.
                if (mBean.getIsChoose() != 1) {
                    mBean.setIsChoose(0);
                    list.add(mBean);
                } else {
                    pendingDeleteList.add(mBean);
                }
            }
        }
        // Replaced in place so the adapter's list object stays the same.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        if (showDlg) {
            DeleteFinishFragment deleteFinishFragment = new DeleteFinishFragment();
            try {
                // show can throw, for example once the activity state has been saved. The
                // exception is printed and the delete still goes ahead.
                deleteFinishFragment.show(getSupportFragmentManager(), "stone");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // deleteToBin runs on the App thread pool on a copy of pendingDeleteList, which a later
        // call refills on the main thread.
        final List<AlbumBean> toBin = new ArrayList<>(pendingDeleteList);
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                deleteToBin(toBin);
            }
        });
    }

    /**
     * Runs on an App thread-pool thread. Each bean is passed to DeleteHelper.deletePhotoReal one
     * after another, with App.getInstance() as the context rather than this activity.
     */
    private void deleteToBin(List<AlbumBean> delList) {
        for (AlbumBean mBean : delList) {
            DeleteHelper.getInsatnce().deletePhotoReal(App.getInstance(), mBean);
        }
    }

    /**
     * Handles the bar types. Type 0 enters selection mode; 5 enters it when selectCount is 0 and
     * leaves it when selectCount is 1, ignoring other counts; 9 refreshes the count text. Before
     * that, both ViewStubs are inflated. An inflated stub leaves the hierarchy, so later lookups
     * return null and inflation happens only on the first event of any type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent changeMainTitle) {
        // These locals shadow the bound ViewStub fields, so the null checks reflect the current
        // hierarchy rather than the references bound at startup.
        ViewStub viewStubBelow = findView(R.id.view_stub_below);
        ViewStub viewStubTop = findView(R.id.view_stub_top);
        if (viewStubBelow != null) {
            viewStubBelow.inflate();
        }
        if (viewStubTop != null) {
            viewStubTop.inflate();
        }
        // These lookups run on every event and return the roots of the inflated layouts.
        addBelowView = findView(R.id.layout_below_title_sort);
        addTopView = findView(R.id.layout_top_title_sort);
        if (changeMainTitle.getType() == 0) {
            showStatus = SHOW_DELETE;
            addTopTitle();
            addBelowTitle();
        } else if (changeMainTitle.getType() == 5) {
            if (changeMainTitle.getSelectCount() == 0) {
                showStatus = SHOW_DELETE;
                addTopTitle();
                addBelowTitle();
            } else if (changeMainTitle.getSelectCount() == 1) {
                showStatus = HIDE_DELETE;
                hideTitle();
            }
        } else if (changeMainTitle.getType() == 9) {
            // Depends on addTopTitle having already assigned selectCountTitle.
            selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        }
    }

    /**
     * While the bars are shown, back leaves selection mode through hideTitle and keeps the screen
     * open. Otherwise the default handling runs and finish is also called.
     */
    @Override
    public void onBackPressed() {
        if (showStatus == SHOW_DELETE) {
            hideTitle();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Raw AsyncTask whose parameter is the one-element List array from initRecyclerview.
     * doInBackground filters and sorts on a pool thread, and onPostExecute hands the result to
     * showResult on the main thread.
     */
    private class ProcessDataTask extends AsyncTask {
        /**
         * Same adapter instance as the outer mAdapter, passed in through the constructor. It
         * shadows the outer field.
         */
        private SortImageAdapter mAdapter;

        @Override
        protected Object doInBackground(Object[] objects) {

            return filterAndSort((List<AlbumBean>[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((List<AlbumBean>) o);
        }

        public ProcessDataTask(SortImageAdapter adapter) {
            mAdapter = adapter;
        }

        /**
         * Copies the non-null beans from args[0] into a new list and sorts that copy with
         * SortDataByDate.sortList. This method does not modify the input list.
         */
        protected List<AlbumBean> filterAndSort(List<AlbumBean>... args) {
            List<AlbumBean> allDatas = new ArrayList<AlbumBean>();
            for (AlbumBean bean : args[0]) {
                if (bean != null) {
                    allDatas.add(bean);
                }

            }

            List<AlbumBean> sorted = SortDataByDate.sortList(allDatas);
            return sorted;
        }

        /**
         * Runs on the main thread: it replaces the contents of mList in place with the sorted
         * result and refreshes the grid. The super call reaches AsyncTask's default onPostExecute,
         * which has an empty body.
         */
        protected void showResult(List<AlbumBean> result) {
            super.onPostExecute(result);
            mList.clear();
            mList.addAll(result);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the top selection bar over the normal title, with a cancel icon, the selected count
     * and a select-all label. Listeners are set again on every call and replace the earlier ones.
     */
    private void addTopTitle() {
        addTopView.setVisibility(View.VISIBLE);
        addTopView.bringToFront();
        ImageView cancle = addTopView.findViewById(R.id.iv_global_title_left);
        TextView canclet = addTopView.findViewById(R.id.tv_global_title_left);
        ImageView selectall = addTopView.findViewById(R.id.iv_global_title_right);
        TextView selectallt = addTopView.findViewById(R.id.tv_global_title_right);
        selectCountTitle = addTopView.findViewById(R.id.tv_global_title_center);
        selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        cancle.setVisibility(View.VISIBLE);
        canclet.setVisibility(View.GONE);
        selectall.setVisibility(View.GONE);
        selectallt.setVisibility(View.VISIBLE);
        selectallt.setText(R.string.select_all);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTopView.setVisibility(View.GONE);
                addBelowView.setVisibility(View.GONE);
                // Type 1 reaches changeUI, which clears every choice in mList.
                EventBus.getDefault().post(new ChangeMainTitleEvent(1));
            }
        });
        selectallt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag. The label text and the posted type follow the new
                // value, 3 for choose-all and 4 for unchoose.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    ((TextView) addTopView.findViewById(R.id.tv_global_title_right)).setText(R.string.un_select_all);
                    // EventBus calls a MAIN subscriber directly when the post comes from the main
                    // thread. So changeUI has already updated the beans before the count below is
                    // read.
                    EventBus.getDefault().post(new ChangeMainTitleEvent(3));
                } else {
                    ((TextView) addTopView.findViewById(R.id.tv_global_title_right)).setText(R.string.select_all);
                    EventBus.getDefault().post(new ChangeMainTitleEvent(4));
                }
                selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
            }
        });
    }

    /**
     * Shows the bottom bar as a single delete label with an icon and hides its side slots. The
     * listener set here replaces any earlier one.
     */
    private void addBelowTitle() {
        addBelowView.setVisibility(View.VISIBLE);
        addBelowView.requestFocus();
        TextView deletetv = addBelowView.findViewById(R.id.tv_global_title_center);
        FrameLayout right = addBelowView.findViewById(R.id.fl_global_title_right);
        FrameLayout left = addBelowView.findViewById(R.id.fl_global_title_left);
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        deletetv.setText(R.string.delete);
        Drawable drawable = ContextCompat.getDrawable(SortItemDelActivity.this, R.drawable.photo_delete);
        // setCompoundDrawables draws with the bounds already set on the drawable, unlike the
        // WithIntrinsicBounds variant, so they are set here to 16 by 20 dp converted to pixels.
        drawable.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(20));
        deletetv.setCompoundDrawables(drawable, null, null, null);
        deletetv.setCompoundDrawablePadding(SizeUtils.dp2px(10));
        addBelowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is requested on each tap. The confirm dialog opens only after
                // it is granted; a denial shows a toast and deletes nothing.
                PermissionUtils.permission("android.permission-group.STORAGE")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                showDeleteDialog();//点击删除按钮，弹删除对话框
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                            }
                        })
                        .request();
            }
        });
    }

    /**
     * Leaves selection mode: resets showStatus, hides both bars and asks the adapter to reset
     * every item. Both bars must already have been inflated.
     */
    private void hideTitle() {
        showStatus = HIDE_DELETE;
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
        mAdapter.resetAllItem();
    }

    /**
     * Confirm posts type 2, which changeUI turns into deleteSelected(true). Cancel only dismisses
     * the dialog.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.delete_title));
        builder.setMessage(getResources().getString(R.string.delete_tip));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(new ChangeMainTitleEvent(2));
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The permission callback can arrive after the activity has started finishing, so no
        // dialog is shown on a finishing activity.
        if (!isFinishing()) {
            builder.create().show();
        }
    }
}
