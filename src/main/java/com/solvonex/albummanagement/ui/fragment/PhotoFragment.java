/*
 * Shows the device's photos and videos in a three-column grid and reacts to bus events that
 * select, delete, move, share or add items. Two album loads (sign 0 for images, sign 1 for videos)
 * fill images, videos and originalList. Once both have arrived, each change hands a copy of
 * originalList to a background ProcessDataTask, whose sorted result is written in place into
 * mList, the list the adapter draws. Selection is held in each AlbumBean's choose flag.
 * deleteSelected splits mList into kept entries and deleteList, and deleteToBin or add2Album then
 * work on a copy of deleteList on a pool thread. The fragment registers on the bus in
 * onViewCreated and unregisters in onDestroy, and a running task is cancelled before a new one
 * starts or the view goes away.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.example.john.greendaodemo.PhotoUpAlbumHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.FileUtils;
import com.solvonex.albummanagement.cloud.activity.CloudDriveActivity;
import com.solvonex.albummanagement.cloud.util.ActionUtils;
import com.solvonex.albummanagement.cloud.util.GoogleDriveUtils;
import com.solvonex.albummanagement.collage.easyphotos.utils.permission.PermissionUtil;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.corebase.view.MRecycleView;
import com.solvonex.albummanagement.corebase.view.RecycleBindHelper;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.CloudeFileBean;
import com.solvonex.albummanagement.database.bean.PhotoUpImageBucket;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.PermissionEvent;
import com.solvonex.albummanagement.event.RemoveStickyEvent;
import com.solvonex.albummanagement.event.UpdateCollageEvent;
import com.solvonex.albummanagement.event.UpdateUIEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.hidden.view.TCommonUtils;
import com.solvonex.albummanagement.loader.AlbumCollection;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.activity.CloudImageActivity;
import com.solvonex.albummanagement.ui.activity.PreviewActivity;
import com.solvonex.albummanagement.ui.adpter.PhotoMainAdapter;
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives album results through AlbumCallbacks, with mCollection as the loader that calls back
 * into onAlbumLoad and onAlbumReset.
 */
public class PhotoFragment extends BaseFragment implements AlbumCollection.AlbumCallbacks{

    private static final String TAG = "PhotoFragment";

    /**
     * Created lazily in loadData and reused on later loads; onAlbumReset assumes it is already
     * set.
     */
    private AlbumCollection mCollection;

    @BindView(R.id.rv_photo)
    MRecycleView rvPhoto;

    @BindView(R.id.seekBar_main_scrollThumb)
    SeekBar seekBar;

    private PhotoMainAdapter mAdapter;

    /**
     * Unsorted source for every rebuild: the loaded images and videos plus beans added by
     * updateData. deleteSelected replaces its contents with the kept items only, so it never holds
     * headers or ad entries from that path.
     */
    private ArrayList<AlbumBean> originalList = new ArrayList<>();
    /**
     * Filled by each deleteSelected call and cleared by the next, so callers copy it before
     * handing it to a worker thread.
     */
    private List<AlbumBean> deleteList = new ArrayList<>();
    private GridLayoutManager manager;
    /**
     * The same instance is given to the adapter, so it is always cleared and refilled in place,
     * never replaced; it holds day headers (null path), items and an ad entry.
     */
    private List<AlbumBean> mList;

    /**
     * The latest sort task; every caller cancels it before starting a new one so that only the
     * newest result reaches mList.
     */
    private ProcessDataTask mTask;

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState) {
       return inflater.inflate(R.layout.fragment_photo,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering delivers any sticky RemoveStickyEvent or UpdateUIEvent straight away, and
        // those handlers use mList and mAdapter, so the grid must be set up before this call.
        initRecyclerview();
        EventBus.getDefault().register(this);


        RecycleBindHelper.bind(seekBar,rvPhoto,getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initData() {
        // Also called again by HavePermission once a PermissionEvent reports that access was
        // granted.
        loadData();
    }


    private void loadData() {
        // Without the stored flag or a passing runtime check nothing loads here; loading then
        // waits for HavePermission to call initData again.
        if (AppSetting.getHavePermission() || PermissionUtil.checkAndRequestPermissionsInActivity(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (mCollection == null) {
                mCollection = new AlbumCollection();
            }
            // onCreate runs on every call, even on a reused collection; onAlbumLoad counts its
            // calls and holds off the first sort until two results, matching these two requests,
            // have come in.
            mCollection.onCreate(getActivity(), this);
            mCollection.loadAlbums(0);
            mCollection.loadAlbums(1);
        }
    }

    private void judegeShowBackup() {
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, List<PhotoUpImageItem>>("") {

            @Override
            public List<PhotoUpImageItem> doInIOThread(Object o) {
                DBManagerClassifiy dbManagerClassifiy = DBManagerClassifiy.getInstance(getActivity());
                // Read once before the scan and reused for every item in the second pass.
                List<CloudeFileBean> databaseFile = dbManagerClassifiy.getCloudeFile();

                List<PhotoUpImageItem> mUploadPhotos = new ArrayList<>();
                List<PhotoUpImageItem> mBackupPhotos = new ArrayList<>();
                PhotoUpAlbumHelper helper = PhotoUpAlbumHelper.getHelper();
                helper.init(getActivity());
                List<PhotoUpImageBucket> mPhotos = helper.getImagesBucketList();
                for (PhotoUpImageBucket bucket : mPhotos) {
                    ArrayList<PhotoUpImageItem> images = bucket.getImageList();
                    if (images != null && !images.isEmpty()) {
                        for (PhotoUpImageItem item : images) {
                            // Null items are skipped before their path is read.
                            if (item == null)
                                continue;
                            String fileName = FileUtils.getFilenameForPath(item.getImagePath());
                            if (fileName.startsWith("."))
                                continue;
                            if (item.getImagePath().contains("CLOUDEDOWNLOAD"))
                                continue;
                            File file = new File(item.getImagePath());
                            if (file.exists() && file.length() > 0) {
                                mUploadPhotos.add(item);
                            }
                        }
                    }
                }
                for (PhotoUpImageItem item : mUploadPhotos) {
                    if (!TCommonUtils.isHaveCloud(item, databaseFile)) {
                        mBackupPhotos.add(item);
                    }
                }
                return mBackupPhotos;
            }

            @Override
            public void doInUIThread(List<PhotoUpImageItem> photoUpImageItems) {

            }
        });
    }


    private void initRecyclerview() {
        // Created only once and then cleared, so the adapter built below and every later rebuild
        // share this instance.
        if (mList == null) {
            mList  = new ArrayList<>();
        }
        mList.clear();
        rvPhoto.setHasFixedSize(true);
        int spanCounts = 3;
        manager = new GridLayoutManager(getContext(), spanCounts);
        rvPhoto.setLayoutManager(manager);
        mAdapter = new PhotoMainAdapter(getContext(),mList);
        rvPhoto.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new PhotoMainAdapter.OnItemClickListener() {

            @Override
            public void onClick(View view,String position) {
                // 点击图片跳转到图片预览界面
                Collections.sort(originalList);
                // Sorts originalList in place by AlbumBean's natural order and hands it over
                // through the PhotoUpImageItemManager singleton; only the position string and the
                // source tag travel in the intent.
                PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);
                Intent intent = new Intent(getContext(), PreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("position", position);
                bundle.putString("from", "photoFragment");
                intent.putExtras(bundle);
                // startActivity is skipped when the fragment is no longer attached to a context.
                if (getContext() != null) {
                    getContext().startActivity(intent);
                }
            }

            @Override
            public void jump2Cloud(List<PhotoUpImageItem> photos) {
                AdAppHelper.getInstance(App.getInstance()).sendClickEvent("photo主页", "云备份按钮");
                // Removes the entry at index 0, the leading card in sortList2's layout, before the
                // backup screen opens.
                if (mList != null && mList.size() > 0) {
                    mList.remove(0);
                    mAdapter.notifyDataSetChanged();
                }
                openCloudBackup(photos);
            }
        });
    }

    /**
     * Goes straight to CloudImageActivity, after initialising the Drive client, only when the last
     * signed-in Google account holds both the file and the app-folder scope. An account with one
     * scope or none goes to CloudDriveActivity. Both screens get the photo list as a Serializable
     * extra, so the list must be a serializable implementation such as ArrayList, or the cast
     * throws.
     */
    protected void openCloudBackup(List<PhotoUpImageItem> photos){
        Set<Scope> requiredScopes = new HashSet<>(2);
        requiredScopes.add(Drive.SCOPE_FILE);
        requiredScopes.add(Drive.SCOPE_APPFOLDER);
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(getActivity());
        Intent intent;
        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
            GoogleDriveUtils.initializeDriveClient(signInAccount);
            intent = new Intent(getActivity(), CloudImageActivity.class);
            intent.putExtra("photos",(Serializable)photos);
        }else {
            intent = new Intent(getActivity(), CloudDriveActivity.class);
            intent.putExtra("photos",(Serializable)photos);
        }

        startActivity(intent);
        if (photos != null){
            photos.clear();
        }
    }

    /**
     * Counts real items with choose flag 1; headers (null path) and ad entries never count, and an
     * empty list gives 0.
     */
    public int getSelectCount(){
        int count = 0;
        for (AlbumBean bean : mList) {
            if (bean.getPath() != null && bean.getIsChoose() == 1 && !bean.isAd()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts onAlbumLoad calls over the fragment's whole life, including the calls that follow
     * onAlbumReset.
     */
    private int loadCount = 0;
    /**
     * images and videos keep the last list delivered for each sign, so a reload can remove exactly
     * those entries from originalList before adding the new ones.
     */
    private List<AlbumBean> images = new ArrayList<>();
    private List<AlbumBean> videos = new ArrayList<>();
    @Override
    public void onAlbumLoad(int sign, List<AlbumBean> anyFiles) {
        // A sticky UpdateCollageEvent is posted on every load, before any list changes.
        EventBus.getDefault().postSticky(new UpdateCollageEvent(0x7d0));
        loadCount++;
        // The first two calls only append; the second also starts the first sort. From the third
        // call on, the sign's old list is removed from originalList and replaced. Example: sign 0
        // with 40 images, then sign 1 with 5 videos, gives 45 entries and a sort; a later sign 0
        // load with 42 images removes the 40 and adds 42, giving 47 and a new sort.
        if (loadCount > 2) {
            if (sign == 0) {
                originalList.removeAll(images);
                images.clear();
                images.addAll(anyFiles);
                originalList.addAll(images);
            } else if (sign == 1) {
                originalList.removeAll(videos);
                videos.clear();
                videos.addAll(anyFiles);
                originalList.addAll(videos);
            }
            if (mTask != null && !mTask.isCancelled()) {
                mTask.cancel(true);
            }
            mTask = new ProcessDataTask(mAdapter);
            // The task gets its own copy, so main-thread edits to originalList while it sorts do
            // not touch the list being sorted.
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<AlbumBean>(originalList));
        } else {
            if (sign == 0) {
                images.clear();
                images.addAll(anyFiles);
                originalList.addAll(images);
            } else if (sign == 1) {
                videos.clear();
                videos.addAll(anyFiles);
                originalList.addAll(videos);
            }
            if (loadCount == 2) {
                if (mTask != null && !mTask.isCancelled()) {
                    mTask.cancel(true);
                }
                mTask = new ProcessDataTask(mAdapter);
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<AlbumBean>(originalList));
            }
        }
        Firebase.getInstance(getContext()).logEvent("Photo界面", "照片和视频数量合计" + originalList.size());


    }

    @Override
    public void onAlbumReset() {
        mCollection.loadAlbums(0);
        mCollection.loadAlbums(1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every sticky event on the default bus, not only the types this fragment
        // subscribes to.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeOneItem(RemoveStickyEvent event) {
        // Type 0 marks each entry whose path equals the event path as chosen, then rebuilds with
        // deleteSelected(false), so no finish dialog appears; the removed entries end up in
        // deleteList, and this method does not delete any files.
        if (event.getType() == 0) {
            for (AlbumBean bean : mList) {
                if (event.getPath().equals(bean.getPath())) {
                    bean.setIsChoose(1);
                }
            }
            deleteSelected(false);
        }
    }

    /**
     * 根据事件类型改变界面UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent event) {
        // Type 1 clears every choice, including the day-wide flag on headers.
        if (event.getType() == 1) {
            for (AlbumBean bean : mList) {
                if (bean.getPath() == null) {
                    bean.setChooseOneDay(false);
                    bean.setIsChoose(0);
                } else {
                    bean.setIsChoose(0);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 2) {
            // Shows the finish dialog and fills deleteList; a copy goes to the pool because the
            // next deleteSelected clears deleteList.
            deleteSelected(true);
            final List<AlbumBean> binList = new ArrayList<>(deleteList);
            App.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    deleteToBin(binList);
                }
            });
        } else if (event.getType() == 18) {
            String path = event.getPath();
            // The target is a folder named by the event path inside the package-named folder at
            // the external storage root, created with its parents if it is missing.
            final String filePath = Environment.getExternalStorageDirectory() + File.separator + "com.solvonex.albummanagement" + File.separator + path;
            if (!new File(filePath).exists()) {
                new File(filePath).mkdirs();
            }

            // The moved items leave the grid at once, before their copies finish on the pool
            // thread.
            deleteSelected(false);
            final List<AlbumBean> moveList = new ArrayList<>(deleteList);

            App.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    add2Album(moveList, filePath);
                }
            });

        } else if (event.getType() == 19) {
            // Type 19 shares the paths of the chosen items in grid order; headers are skipped by
            // getSelectedList.
            List<String> list = getSelectedList();
            FileUtils.shareMoreFile(getActivity(), list);
        } else if (event.getType() == 3) {
            // Type 3 selects everything: headers get the day-wide flag and items get choose flag
            // 1, then the title is told to refresh through event type 9.
            for (AlbumBean bean : mList) {
                if (bean.getPath() == null) {
                    bean.setChooseOneDay(true);
                } else {
                    bean.setIsChoose(1);
                }
            }
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new ChangeMainTitleEvent(9));
        } else if (event.getType() == 4) {
            // Type 4 clears the headers' day-wide flag and sets every item's choose flag to 2, not
            // 0, then posts the same type 9 title event.
            for (AlbumBean bean : mList) {
                if (bean.getPath() == null) {
                    bean.setChooseOneDay(false);
                } else {
                    bean.setIsChoose(2);
                }
            }
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new ChangeMainTitleEvent(9));
        } else if (event.getType() == 20) {
            // Type 20 expects the event object to be an AlbumBean; the adapter removes it only
            // when both the adapter and the bean are non-null.
            AlbumBean bean1 = (AlbumBean) event.getmObj();
            if (mAdapter != null && bean1 != null) {
                mAdapter.removeItem(bean1);
            }
        }
    }

    /**
     * For each entry with an existing file, copies it into filePath under the same name and asks
     * for a media scan. The source file and its media-store rows are deleted only after the copy
     * succeeds.
     */
    private void add2Album(List<AlbumBean> deleteList, String filePath) {
        for (AlbumBean albumBean : deleteList) {
            String path = albumBean.getPath();
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                continue;
            }
            // The name is the text after the last slash, for example "/sdcard/DCIM/a.jpg" gives
            // "a.jpg"; a file already in the target folder with that name is the copy target as
            // well.
            int loc = path.lastIndexOf("/");
            String name = path.substring(loc + 1);
            try {
                FileUtils.copyFile(new File(albumBean.getPath()), new File(filePath, name));
                ActionUtils.dealwithMediaScanIntentData(getActivity(), new File(filePath, name));
                FileUtils.deleteFileAndUpdate(getActivity(), new File(albumBean.getPath()));
            } catch (IOException e) {
                // A failed copy skips the scan and the deletion for that item, and the loop goes
                // on with the next one.
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class ProcessDataTask extends AsyncTask<List<AlbumBean>, Void, List<AlbumBean>> {
        private PhotoMainAdapter mAdapter;

        public ProcessDataTask(PhotoMainAdapter adapter) {
            this.mAdapter = adapter;
        }

        @Override
        protected List<AlbumBean> doInBackground(List<AlbumBean>... params) {
            return sortAlbums(params);
        }

        @Override
        protected void onPostExecute(List<AlbumBean> results) {
            applyResult(results);
        }

        protected List<AlbumBean> sortAlbums(List<AlbumBean>... params) {
            List<AlbumBean> albumBeans = new ArrayList<>();
            // Works on a copy of the first argument and drops null entries before
            // SortDataByDate.sortList2 orders the rest.
            List<AlbumBean> list = new ArrayList<>(params[0]);
            for (AlbumBean bean : list) {
                if (bean != null) {
                    albumBeans.add(bean);
                }
            }
            return SortDataByDate.sortList2(albumBeans);
        }

        protected void applyResult(List<AlbumBean> albumBeans) {
            super.onPostExecute(albumBeans);
            // Refills the shared mList in place, so the adapter keeps the same list reference.
            mList.clear();
            mList.addAll(albumBeans);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HavePermission(PermissionEvent event) {
        if (event.getType() == 1) {
            // Type 1 carries a boolean; only true starts loading, while false leaves the grid
            // empty.
            boolean havePermission = (boolean) event.getObj();
            if (havePermission) {
                initData();
            }
        }
    }

    /**
     * 接收更新UI的消息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateData(UpdateUIEvent event) {
        // Page 1 adds the event's bean to originalList and re-sorts even before both album loads
        // have arrived; being sticky, an event posted before registration is delivered when the
        // fragment registers.
        if (event.getPage() == 1) {
            originalList.add(event.getBean());
            if (mTask != null && !mTask.isCancelled()) {
                mTask.cancel(true);
            }
            mTask = new ProcessDataTask(mAdapter);
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<AlbumBean>(originalList));
        }
    }

    /**
     * Rebuilds mList without the chosen items. Chosen items go to deleteList, and kept items also
     * become the new originalList. The ad entry is dropped first (index 2 in sortList2's card,
     * header, ad layout), because the rebuild inserts one new ad entry right after the first kept
     * header. A header (null path) is kept only if the first entry after its run of chosen items
     * is an unchosen item. A header followed by another header or by the list end is dropped. Kept
     * entries have their choice reset to 0.
     */
    private void deleteSelected(boolean needCount) {
        List<AlbumBean> newList = new ArrayList<>();
        originalList.clear();
        deleteList.clear();
        for (int i = 0; i < mList.size(); i++) {
            // Only the first ad entry is removed, and the loop stops there.
            if (mList.get(i).isAd()) {
                mList.remove(i);
                break;
            }
        }
        boolean flag = false;

        for (int i = 0; i < mList.size(); i++) {
            AlbumBean bean = mList.get(i);
            if (bean.getPath() == null) {
                // Steps past the chosen items that follow this header until it reaches an unchosen
                // item, another header or the end of the list.
                int index = i + 1;
                while (index < mList.size()) {
                    if (mList.get(index).getPath() != null
                            && mList.get(index).getIsChoose() == 1) {
                        index++;
                    } else {
                        break;
                    }
                }
                // Example with chosen items marked *: [H1, a*, b, H2, c*, H3, d] gives [H1, ad, b,
                // H3, d]. H1 is kept because b is unchosen, H2 is dropped because H3 follows c, a
                // and c go to deleteList, and originalList becomes [b, d].
                if (index >= mList.size()) {
                    continue;
                }
                if (mList.get(index).getPath() == null) {
                    continue;
                }
                bean.setChooseOneDay(false);
                bean.setIsChoose(0);
                newList.add(bean);

                if (!flag) {
                    AlbumBean bean1 = new AlbumBean();
                    bean1.setAd(true);
                    newList.add(bean1);
                    flag = true;
                }
                continue;
            }
            if (bean.getIsChoose() != 1) {
                bean.setIsChoose(0);
                newList.add(bean);
                originalList.add(bean);
            } else {
                deleteList.add(bean);
            }
        }

        mList.clear();
        mList.addAll(newList);
        mAdapter.notifyDataSetChanged();

        // needCount only controls the finish dialog; a failure to show it, for example when no
        // activity is attached, is caught and printed.
        if (needCount) {
            try {
                DeleteFinishFragment deleteFinishFragment = new DeleteFinishFragment();
                deleteFinishFragment.show(getActivity().getSupportFragmentManager(), "stone"); // 提示删除完成界面
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Returns the paths with choose flag 1 in grid order, skipping entries with a null or empty
     * path.
     */
    private List<String> getSelectedList() {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            AlbumBean bean = mList.get(i);
            if (TextUtils.isEmpty(bean.getPath())) {
                continue;
            }
            if (bean.getIsChoose() == 1) {
                stringList.add(bean.getPath());
            }
        }
        return stringList;
    }

    /**
     * Runs on a pool thread; each bean reads its own System.currentTimeMillis value at the moment
     * of its call.
     */
    private void deleteToBin(List<AlbumBean> deleteList) {
        List<AlbumBean> copy = new CopyOnWriteArrayList<>(deleteList);
        for (AlbumBean bean : copy) {
            DeleteHelper.getInsatnce().deletePhotoToBinByTag(App.getInstance(), bean, System.currentTimeMillis());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps a sort that finishes after the view is torn down from refilling
        // mList and notifying the adapter.
        if (mTask != null && !mTask.isCancelled()){
            mTask.cancel(true);
        }
    }
}
