/*
 * Builds a collage photo picker in which a folder list switches the folder shown in a photo grid,
 * and taps on grid photos append to a horizontal strip of picked photos. Once the stored
 * permission flag is set, the AlbumModel is fetched through an async task and initView wires
 * everything to the views inside mViewInflater. photoList and selectedPhotos are the same list
 * objects the grid and strip adapters hold, so every change edits them in place and then calls
 * notifyDataSetChanged. The done button passes selectedPhotos to PuzzleActivity. EventBus events
 * can retrigger loading, empty the selection, or rebuild the grid after a photo is added or files
 * disappear.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.collage.easyphotos.models.album.AlbumModel;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.AlbumItem;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.Photo;
import com.solvonex.albummanagement.collage.easyphotos.setting.Setting;
import com.solvonex.albummanagement.collage.easyphotos.ui.PuzzleActivity;
import com.solvonex.albummanagement.collage.easyphotos.ui.PuzzleSelectorActivity;
import com.solvonex.albummanagement.collage.easyphotos.ui.adapter.AlbumItemsAdapter;
import com.solvonex.albummanagement.collage.easyphotos.ui.adapter.PuzzleSelectorAdapter;
import com.solvonex.albummanagement.collage.easyphotos.ui.adapter.PuzzleSelectorPreviewAdapter;
import com.solvonex.albummanagement.collage.easyphotos.ui.widget.PressedTextView;
import com.solvonex.albummanagement.collage.easyphotos.utils.String.StringUtils;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.event.FinishActivityEvent;
import com.solvonex.albummanagement.event.PermissionEvent;
import com.solvonex.albummanagement.event.UpdateCollageEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollageFragmentFloderNew extends BaseFragment implements View.OnClickListener, AlbumItemsAdapter.OnClickListener, PuzzleSelectorAdapter.OnClickListener, PuzzleSelectorPreviewAdapter.OnClickListener {

    private RelativeLayout rootSelectorView;
    private RelativeLayout rootViewAlbumItems;
    private PressedTextView tvAlbumItems;
    private PressedTextView tvDone;
    private RecyclerView rvPhotos;
    private RecyclerView rvAlbumItems;
    private AlbumItemsAdapter albumItemsAdapter;
    private PuzzleSelectorAdapter photosAdapter;
    private AnimatorSet setEnter, setExit;
    private TextView mNone_select_imageview;
    private View mViewInflater;
    private String TAG = getClass().getSimpleName();

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        Firebase.getInstance(getActivity()).logEvent("CollageFragment", "initView");
        // Registration comes first so the subscriber methods below can receive events while
        // loading is still pending; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Every later findViewById goes through this stored view, so nothing can be looked up
        // before this assignment.
        mViewInflater = layoutInflater.inflate(R.layout.fragment_collage, null);
        initData();
        return mViewInflater;
    }

    @Override
    protected void initData() {
        // Without the permission flag nothing loads; the havePermission subscriber calls this
        // method again when a PermissionEvent of type 1 arrives.
        if (AppSetting.getHavePermission()) {
            // The model is fetched in doInIOThread, and the fields and views are touched only in
            // doInUIThread.
            RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, AlbumModel>("") {
                @Override
                public AlbumModel doInIOThread(Object o) {
                    return AlbumModel.getInstance(getActivity());
                }

                @Override
                public void doInUIThread(AlbumModel o) {
                    mAlbumModel = o;
                    initView();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void havePermission(PermissionEvent permissionEvent) {
        // Other event types are ignored.
        if (permissionEvent.getType() == 1) {
            initData();
        }
    }

    /**
     * Opens PuzzleSelectorActivity for a result with request code 16; it uses no state from this
     * fragment.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PuzzleSelectorActivity.class);
        activity.startActivityForResult(intent, 16);
    }

    /**
     * Stays null until the async load finishes, which is why changeAlbum checks it before use.
     */
    private AlbumModel mAlbumModel;
    /**
     * Always the same list object given to PuzzleSelectorAdapter, so it is cleared and refilled
     * rather than reassigned.
     */
    private ArrayList<Photo> photoList = new ArrayList<>();
    /**
     * Shared with the preview adapter and handed to PuzzleActivity; onPhotoClick appends without
     * checking for an existing entry, so tapping one photo twice adds it twice.
     */
    private ArrayList<Photo> selectedPhotos = new ArrayList<>();
    private RecyclerView rvPreview;
    private PuzzleSelectorPreviewAdapter previewAdapter;

    private void initView() {
        // With no album items nothing is wired, and the get(0) calls below depend on this check.
        if (mAlbumModel == null || mAlbumModel.getAlbumItems().isEmpty()) return;
        setClick(R.id.iv_back);
        tvAlbumItems = (PressedTextView) mViewInflater.findViewById(R.id.tv_album_items);
        tvAlbumItems.setText(mAlbumModel.getAlbumItems().get(0).name);//第一个图片集的名字

        rootSelectorView = (RelativeLayout) mViewInflater.findViewById(R.id.m_selector_root);//相册界面的根布局

        tvDone = (PressedTextView) mViewInflater.findViewById(R.id.tv_done);
        mNone_select_imageview = (TextView) mViewInflater.findViewById(R.id.none_image_select);

        // Bounds are set by hand because setCompoundDrawables draws the drawable at the bounds it
        // already has, here 60 by 50 pixels.
        Drawable drawable = getResources().getDrawable(R.drawable.select_icon);
        drawable.setBounds(0, 0, 60, 50);
        tvDone.setCompoundDrawables(null, null, drawable, null);
        tvDone.setText("0");
        tvDone.setOnClickListener(this);

        tvAlbumItems.setOnClickListener(this);
        initAlbumItems();
        initPhotos();

        initPreview();
    }

    private void initPreview() {
        rvPreview = (RecyclerView) mViewInflater.findViewById(R.id.rv_preview_selected_photos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // The adapter keeps the selectedPhotos reference, so later add, remove and clear calls
        // appear after a notify.
        previewAdapter = new PuzzleSelectorPreviewAdapter(getActivity(), selectedPhotos, this);
        rvPreview.setLayoutManager(layoutManager);
        rvPreview.setAdapter(previewAdapter);
    }

    private void initPhotos() {
        rvPhotos = (RecyclerView) mViewInflater.findViewById(R.id.rv_photos);
        ((SimpleItemAnimator) rvPhotos.getItemAnimator()).setSupportsChangeAnimations(false);

        // Folder index 0 is shown first, which matches the label set from getAlbumItems().get(0).
        photoList.addAll(mAlbumModel.getCurrAlbumItemPhotos(0));//第一个图片集的图片
        photosAdapter = new PuzzleSelectorAdapter(getActivity(), photoList, this);                 //photoList是图片集的数据集
        final int columns = getResources().getInteger(R.integer.photos_columns_easy_photos);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
        rvPhotos.setLayoutManager(gridLayoutManager);
        rvPhotos.setAdapter(photosAdapter);
    }

    private void initAlbumItems() {
        rootViewAlbumItems = (RelativeLayout) mViewInflater.findViewById(R.id.root_view_album_items);
        rootViewAlbumItems.setOnClickListener(this);
        setClick(R.id.iv_album_items);

        rvAlbumItems = (RecyclerView) mViewInflater.findViewById(R.id.rv_album_items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The adapter receives a copy, so later additions to the model's album item list do not
        // appear in the folder list.
        ArrayList<AlbumItem> itemList = new ArrayList<>(mAlbumModel.getAlbumItems());
        albumItemsAdapter = new AlbumItemsAdapter(getActivity(), itemList, 0, this);
        rvAlbumItems.setLayoutManager(layoutManager);
        rvAlbumItems.setAdapter(albumItemsAdapter);
    }

    /**
     * Each id must exist in the inflated layout, because findViewById's result is used without a
     * null check.
     */
    private void setClick(@IdRes int... ids) {
        for (int id : ids) {
            mViewInflater.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(final View v) {
        int i = v.getId();
        //照片选择主界面的点击事件
        if (i == R.id.tv_album_items || i == R.id.iv_album_items)//左上方的下拉栏切换图片集（Textview和箭头）
        {
            // Acts as a toggle: the list opens when it is GONE and closes otherwise.
            showAlbumItems(View.GONE == rootViewAlbumItems.getVisibility());
        } else if (i == R.id.root_view_album_items) {
            // A tap on the backdrop around the list closes it.
            showAlbumItems(false);
        }
        //下边界的完成按钮
        else if (i == R.id.tv_done) {
            Firebase.getInstance(getActivity()).logEvent("Collagefragment",
                    "tv_done");
            // The output folder is the external storage root plus "/" plus the app name, and files
            // use the "IMG" prefix; the remaining arguments are passed through unchanged.
            PuzzleActivity.startWithPhotos(this, selectedPhotos, Environment
                    .getExternalStorageDirectory().getAbsolutePath() + "/" +
                    getString(R.string.app_name), "IMG", 15, false, Setting
                    .imageEngine);

        }
    }

    private void showAlbumItems(boolean show) {

        // Animators are built on first use because they read rootSelectorView.getTop(), which
        // returns 0 until the view has been laid out.
        if (setEnter == null) {
            newAnimators();
        }

        if (show) {
            // Visibility is set before the enter animation so it can be seen; hiding is deferred
            // to the exit animation's end listener.
            rootViewAlbumItems.setVisibility(View.VISIBLE);
            setEnter.start();
        } else {
            setExit.start();
        }
    }

    private void newAnimators() {
        newExitAnim();
        newEnterAnim();
    }

    private void newEnterAnim() {
        // The list slides from an offset equal to the selector root's top down to 0 while the
        // backdrop fades in; the fade has no duration set, so it uses the ObjectAnimator default
        // of 300 ms.
        ObjectAnimator transYEnter = ObjectAnimator.ofFloat(rvAlbumItems, "translationY", new float[]{rootSelectorView.getTop(), 0});
        ObjectAnimator alphaEnter = ObjectAnimator.ofFloat(rootViewAlbumItems, "alpha", new float[]{0, 1});
        transYEnter.setDuration(300);
        setEnter = new AnimatorSet();
        setEnter.setInterpolator(new AccelerateDecelerateInterpolator());
        setEnter.play(transYEnter).with(alphaEnter);
    }

    private void newExitAnim() {
        // The slide lasts 200 ms, but the fade keeps its 300 ms default, so the set's end listener
        // sets GONE only after 300 ms.
        ObjectAnimator transYExit = ObjectAnimator.ofFloat(rvAlbumItems, "translationY", new float[]{0, rootSelectorView.getTop()});
        ObjectAnimator alphaExit = ObjectAnimator.ofFloat(rootViewAlbumItems, "alpha", new float[]{1, 0});
        transYExit.setDuration(200);
        setExit = new AnimatorSet();
        setExit.addListener(new AnimatorListenerAdapter() {//动画执行的开启、结束等监听事件
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE removes the backdrop from layout so it no longer catches taps.
                rootViewAlbumItems.setVisibility(View.GONE);
            }
        });
        setExit.setInterpolator(new AccelerateInterpolator());
        setExit.play(transYExit).with(alphaExit);
    }

    @Override
    public void onAlbumItemClick(final int albumItemIndex, final int position) {
        updatePhotos(position);
        showAlbumItems(false);
        tvAlbumItems.setText(mAlbumModel.getAlbumItems().get(position).name);
    }


    public void updatePhotos(final int position) {
        photoList.clear();//清除数据
        photoList.addAll(mAlbumModel.getCurrAlbumItemPhotos(position));//重新读入数据
        photosAdapter.notifyDataSetChanged();//数据改变，刷新recyclerview
        // Scrolling to the top makes a newly chosen folder start at its first photo.
        rvPhotos.scrollToPosition(0);//移动到列表的顶部
    }

    @Override
    public void onPhotoClick(final int position) {

        // A size above 8 means nine are already chosen, so a tenth tap shows the hint with 9 and
        // adds nothing.
        if (selectedPhotos.size() > 8) {
            Toast.makeText(getActivity(), getString(R.string.selector_reach_max_image_hint_easy_photos, 9),
                    Toast.LENGTH_SHORT).show();
        } else {
            selectedPhotos.add(photoList.get(position));
            previewAdapter.notifyDataSetChanged();
            // Scrolls the strip to its last item, the photo just added.
            rvPreview.smoothScrollToPosition(selectedPhotos.size() - 1);

            tvDone.setText(selectedPhotos.size() + "");
            // The done button becomes visible from two photos up; onDeleteClick and deleteAll hide
            // it again when fewer than two remain.
            if (selectedPhotos.size() > 1) {
                tvDone.setVisibility(View.VISIBLE);
            }
            if (selectedPhotos.size() == 0) {
                mNone_select_imageview.setVisibility(View.VISIBLE);
            } else {
                mNone_select_imageview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDeleteClick(int position) {
        Firebase.getInstance(getActivity()).logEvent("Collagefragment",
                "onDeleteClick");
        // position is an index into the strip, so it removes that entry from selectedPhotos and
        // not from the grid.
        selectedPhotos.remove(position);
        previewAdapter.notifyDataSetChanged();
        tvDone.setText(selectedPhotos.size() + "");
        if (selectedPhotos.size() < 2) {
            tvDone.setVisibility(View.INVISIBLE);
        }
        if (selectedPhotos.size() == 0) {
            mNone_select_imageview.setVisibility(View.VISIBLE);
        } else {
            mNone_select_imageview.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the selection and resets the counter, done button and empty hint together.
     */
    public void deleteAll() {
        selectedPhotos.clear();//清除数据
        previewAdapter.notifyDataSetChanged();
        tvDone.setText("0");
        tvDone.setVisibility(View.INVISIBLE);
        mNone_select_imageview.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivityEvent(FinishActivityEvent finishActivityEvent) {
        // The previewAdapter check skips the reset before initView has run, because deleteAll uses
        // views that are bound only there.
        if (finishActivityEvent.isNeedFinish() && previewAdapter != null) {
            deleteAll();
        }
    }

    /**
     * As a sticky subscriber, this method also receives an event posted before registration;
     * onDestroy removes all sticky events from the default bus, including those meant for other
     * subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void changeAlbum(UpdateCollageEvent updateCollageEvent) {
        // Code 1999 puts the new photo at the front of album item 0 and of the album item named
        // after the last segment of its parent folder, then reloads the grid from item 0.
        if (updateCollageEvent.getCode() == 1999) {
            // Before initView has run, the event is dropped.
            if (mAlbumModel != null && photoList != null && photosAdapter != null) {

                Photo path = updateCollageEvent.getPhoto();
                mAlbumModel.album.getAlbumItem(0).addImageItem(0, path);
                String absolutePath = new File(path.path).getParentFile().getAbsolutePath();
                String last_bucketName = StringUtils.getLastPathSegment(absolutePath);
                mAlbumModel.album.addAlbumItem(last_bucketName, absolutePath, path.path);
                mAlbumModel.album.getAlbumItem(last_bucketName).addImageItem(0, path);

                photoList.clear();//清除数据
                photoList.addAll(mAlbumModel.getCurrAlbumItemPhotos(0));//重新读入数据
                photosAdapter.notifyDataSetChanged();//数据改变，刷新recyclerview
                rvPhotos.scrollToPosition(0);//移动到列表的顶部
            }
        } else if (updateCollageEvent.getCode() == 2000) {
            // Code 2000 reloads album item 0 and drops the entries whose file no longer exists.
            if (mAlbumModel != null && photoList != null && photosAdapter != null) {
                photoList.clear();//清除数据
                photoList.addAll(mAlbumModel.getCurrAlbumItemPhotos(0));//重新读入数据
                for (int i = 0; i < photoList.size(); i++) {
                    if (!fileIsExists(photoList.get(i).path)) {
                        photoList.remove(i);
                        // Elements after a removed one shift left, so the index steps back to
                        // recheck the same slot; with entries 2 and 3 missing, removing 2 moves
                        // old 3 into slot 2, which is then checked.
                        i--;
                    }
                }
                photosAdapter.notifyDataSetChanged();//数据改变，刷新recyclerview
                rvPhotos.scrollToPosition(0);//移动到列表的顶部

            }
        }
    }

    /**
     * Returns true only when the file exists; an exception, such as the NullPointerException that
     * new File throws for a null path, gives false.
     */
    public boolean fileIsExists(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onVisible() {
        // The grid is refreshed each time the fragment becomes visible; before initView there is
        // no adapter to refresh.
        if (photosAdapter != null) {
            photosAdapter.notifyDataSetChanged();
        }
        super.onVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeAllStickyEvents();
        // After unregistering, the bus no longer delivers events to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
