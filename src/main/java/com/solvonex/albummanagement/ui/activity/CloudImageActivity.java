/*
 * Shows a grid of photos passed in through the intent and lets the user select some. It then sends
 * the selected paths to UploaddingActivity, together with the name and id of a Google Drive folder
 * to upload into. initData reads the photos and builds a Drive client for the saved account.
 * loadCloudImages marks photos already recorded in the local cloud table and fills the grid. A tap
 * on send lists the app's Drive folders and either reuses the one tagged as default or creates one
 * before opening the upload screen. Drive and database work runs on an IO thread, and results are
 * handled on the UI thread.
 */
package com.solvonex.albummanagement.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.john.greendaodemo.DBManagerClassifiy;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.CloudAction;
import com.solvonex.albummanagement.cloud.CloudActionImpl;
import com.solvonex.albummanagement.cloud.activity.UploaddingActivity;
import com.solvonex.albummanagement.cloud.base.BaseActivity;
import com.solvonex.albummanagement.cloud.bean.CloudFolderBean;
import com.solvonex.albummanagement.cloud.util.Constants;
import com.solvonex.albummanagement.cloud.util.PreferencesUtils;
import com.solvonex.albummanagement.cloud.util.ProgressWheel;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.CloudeFileBean;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.event.RecentDeleteEvent;
import com.solvonex.albummanagement.hidden.view.TCommonUtils;
import com.solvonex.albummanagement.ui.adpter.CloudImageAdapter;
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The full Drive access scope, requested for the account credential.
     */
    private static final String[] SCOPES = {DriveScopes.DRIVE};
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.rv_cloud_images)
    RecyclerView mRvCloudImages;
    @BindView(R.id.tv_send2cloud)
    TextView mTvSend2cloud;
    @BindView(R.id.pw_cloud_image)
    ProgressWheel mPwCloudImage;
    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;
    private CloudImageAdapter mCloudImageAdapter;
    /**
     * The same list object the adapter shows, so selection flags set here are what the grid draws
     * and what getSelectList reads.
     */
    private List<PhotoUpImageItem> newPhotos;
    /**
     * State of the select-all toggle; it flips on each tap of tv_select_all.
     */
    private boolean isAll=false;

    private GoogleAccountCredential mCredential;
    private Drive mService = null;
    private CloudAction cloudAction;
    /**
     * Folders found on Drive by judgeFolderAndUpload, rebuilt on each send.
     */
    private List<CloudFolderBean> fileList;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_cloud_image);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so updateUI receives RecentDeleteEvent
        // only while the activity lives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        //获取传递过来的图片数据
        newPhotos = (List<PhotoUpImageItem>) getIntent().getSerializableExtra("photos");
        // finish does not return from this method, so the credential and Drive client below are
        // still built.
        if (newPhotos == null || newPhotos.size() <= 0) {
            finish();
        }
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());
        // An empty stored name leaves the credential without a selected account.
        String accountName = PreferencesUtils.getString(this, "account_name", "");
        if (!TextUtils.isEmpty(accountName))
            mCredential.setSelectedAccountName(accountName);


        cloudAction = new CloudActionImpl(mCredential, this);
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JacksonFactory factory = JacksonFactory.getDefaultInstance();
        // setRootUrl points the client at the address from Constants instead of the library's
        // default root.
        mService = new com.google.api.services.drive.Drive.Builder(
                transport, factory, mCredential)
                .setApplicationName("AlbumManager").setRootUrl(Constants.driveRootUrl())
                .build();
    }

    @Override
    protected void loadCloudImages() {
        // The loading indicator shown here is dismissed in doInUIThread once the grid is built.
        showLoading();
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, List<PhotoUpImageItem>>("") {
            @Override
            public List<PhotoUpImageItem> doInIOThread(Object param) {
                // A photo whose match is found in the locally recorded cloud files by
                // TCommonUtils.isHaveCloud gets its cloud flag set. The items are changed in
                // place, and the same list is returned.
                List<CloudeFileBean> cloudFile = DBManagerClassifiy.getInstance(CloudImageActivity.this).getCloudeFile();
                for (PhotoUpImageItem photoUpImageItem : newPhotos) {
                    if (TCommonUtils.isHaveCloud(photoUpImageItem, cloudFile)) {
                        photoUpImageItem.setCloud(true);
                    }
                }
                return newPhotos;
            }

            @Override
            public void doInUIThread(List<PhotoUpImageItem> param) {
                dismissLoading();
                mRvCloudImages.setHasFixedSize(true);
                // Three columns per row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(CloudImageActivity.this, 3);
                mRvCloudImages.setLayoutManager(gridLayoutManager);
                mCloudImageAdapter = new CloudImageAdapter(CloudImageActivity.this, param, new CloudImageAdapter.CloudImageCallBack() {
                    @Override
                    public void onItemClick(int position) {
                        // Reads from newPhotos, which is the same list object the adapter received
                        // as param. A tap toggles the flag and redraws only that cell.
                        PhotoUpImageItem photoUpImageItem = newPhotos.get(position);
                        if (photoUpImageItem != null) {
                            photoUpImageItem.setSelected(!photoUpImageItem.isSelected());
                            mCloudImageAdapter.notifyItemChanged(position);
                        }
                    }
                });
                mRvCloudImages.setAdapter(mCloudImageAdapter);
            }
        });
    }

    @Override
    protected void setListeners() {
        mIvBack.setOnClickListener(this);
        mTvSend2cloud.setOnClickListener(this);
        mTvSelectAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Listeners are set on three views, so the default branch is the back arrow, which closes
        // the screen.
        switch (v.getId()) {
            case R.id.tv_send2cloud:
                showLoading();
                judgeFolderAndUpload();
                break;
            case R.id.tv_select_all:
                // The first tap sets isAll to true, selects every photo and shows the
                // un_select_all label; the next tap reverses this.
                if (isAll){
                    isAll = false;
                    mTvSelectAll.setText(getString(R.string.select_all));
                }else{
                    isAll = true;
                    mTvSelectAll.setText(getString(R.string.un_select_all));
                }
                updateAll(isAll);
                break;
            default:
                finish();
                break;
        }
    }
    private void judgeFolderAndUpload() {
        // A fresh list on each send keeps folders from an earlier attempt from piling up.
        fileList = new ArrayList<>();
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object,Object>(""){
            @Override
            public Object doInIOThread(Object param) {
                String pageToken = null;
                try {
                    do {
                        // Asks for all non-trashed folders in the user's Drive space, with id,
                        // name and appProperties, one page at a time. The loop continues while
                        // Drive returns a nextPageToken.
                        FileList result = mService.files().list()
                                .setQ("trashed!=true and mimeType='application/vnd.google-apps.folder'")
                                .setSpaces("drive")
                                .setFields("nextPageToken, files(id, name,appProperties)")
                                .setPageToken(pageToken)
                                .execute();
                        for (File file : result.getFiles()) {
                            if (file!=null){
                                Map<String, String> map = file.getAppProperties();
                                if (map!=null&&map.size()>0){
                                    // Only folders carrying either app property key are kept, and
                                    // they are marked as type 1.
                                    if (map.containsKey("AlbumManager_key")||map.containsKey("AlbumManager_default_key")){
                                        CloudFolderBean cloudFolderBean = new CloudFolderBean();
                                        cloudFolderBean.setFile(file);
                                        cloudFolderBean.setName(file.getName());
                                        cloudFolderBean.setId(file.getId());
                                        cloudFolderBean.setType(1);
                                        if (fileList == null){
                                            fileList = new ArrayList<>();
                                        }
                                        fileList.add(cloudFolderBean);
                                    }
                                }
                            }
                        }
                        pageToken = result.getNextPageToken();
                    } while (pageToken != null);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The exception is returned rather than thrown, so doInUIThread sees it,
                    // dismisses loading and stops without uploading.
                    return e;
                }

                return null;
            }

            @Override
            public void doInUIThread(Object param) {
                dismissLoading();
                if (param instanceof IOException){
                    return;
                }
                // A placeholder entry with id -2 and no File is appended; the checks below skip
                // entries without a File, so it never counts as the default.
                fileList.add(new CloudFolderBean("-2","Default",2,null));
                // If a kept folder has the default key, its name and id are used; otherwise a
                // folder named by R.string.default_folder is created.
                if (isHaveDefault(fileList)){
                    boolean isDefault = false;
                    String name = null;
                    String id = null;
                    // The loop stops at the first folder with the default key, so among several
                    // such folders the first in Drive's listing order wins.
                    for (CloudFolderBean cloudFolderBean : fileList){
                        File folder = cloudFolderBean.getFile();
                        if (folder == null){
                            continue;
                        }
                        Map<String, String> map = folder.getAppProperties();
                        if (map !=null&&map.size()>0){
                            if (map.containsKey("AlbumManager_default_key")){
                                isDefault = true;
                                name = cloudFolderBean.getName();
                                id = cloudFolderBean.getId();
                            }
                            if (isDefault){
                                break;
                            }
                        }
                    }
                    // A folder with an empty name or id leads to no upload.
                    if (!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(id)){
                        jump2UploadActivity(name,id);
                    }
                }else{
                    String folderName = getString(R.string.default_folder);
                    createFolder(folderName);
                }

            }
        });
    }

    /**
     * The same scan as in doInUIThread, without capturing name and id; it returns true once a
     * folder with the default key is found.
     */
    private boolean isHaveDefault(List<CloudFolderBean> fileList) {
        boolean isDefault = false;
        for (CloudFolderBean cloudFolderBean : fileList){
            File folder = cloudFolderBean.getFile();
            if (folder == null){
                continue;
            }
            Map<String, String> map = folder.getAppProperties();
            if (map !=null&&map.size()>0){
                if (map.containsKey("AlbumManager_default_key")){
                    isDefault = true;
                }
                if (isDefault){
                    break;
                }
            }
        }
        return isDefault;
    }

    private void createFolder(final String folderName) {
        showLoading();
        // The client is normally built in initData; it is rebuilt here only if it is still null.
        if (mService == null) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JacksonFactory factory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.drive.Drive.Builder(
                    transport, factory, mCredential)
                    .setApplicationName("AlbumManager").setRootUrl(Constants.driveRootUrl())
                    .build();
        }
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<String, String>(folderName) {
            @Override
            public String doInIOThread(String param) {
                String folderId = "";

                try {
                    File fileMetadata = new File();
                    // App properties come from Constants.getOwnDefaultMap; the listing in
                    // judgeFolderAndUpload keeps only folders whose properties include one of its
                    // two keys.
                    Map<String, String> map = Constants.getOwnDefaultMap();
                    fileMetadata.setAppProperties(map);

                    fileMetadata.setName(folderName);
                    fileMetadata.setMimeType("application/vnd.google-apps.folder");
                    // Only the id of the new folder is requested back.
                    File file = mService.files().create(fileMetadata)
                            .setFields("id")
                            .execute();
                    folderId = file.getId();
                } catch (Exception e) {
                    // On any failure folderId stays empty, and doInUIThread then skips the upload.
                    e.printStackTrace();
                }

                return folderId;
            }

            @Override
            public void doInUIThread(String folderId) {
                dismissLoading();
                if (!TextUtils.isEmpty(folderId)){
                    jump2UploadActivity(folderName,folderId);
                }
            }
        });


    }

    /**
     * 跳转到上传activity
     * @param name
     * @param id
     */
    private void jump2UploadActivity(String name, String id) {
        // Each selected path is wrapped in an AlbumBean so the list can travel in the intent as
        // Parcelables. The cast below holds because the list is created as an ArrayList.
        List<AlbumBean> list = new ArrayList<>();
        List<String> pathList = getSelectList();
        for (String path : pathList) {
            AlbumBean albumBean = new AlbumBean();
            albumBean.setPath(path);
            list.add(albumBean);
        }
        // With nothing selected no activity starts, even though the folder may already have been
        // created.
        if (list.size() > 0) {
            Intent intent = new Intent(this, UploaddingActivity.class);
            intent.putParcelableArrayListExtra("pathList", (ArrayList<AlbumBean>) list);
            intent.putExtra("name", name);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }

    private void updateAll(boolean b) {
        // Sets every photo's flag, then redraws the whole grid. The adapter is still null until
        // loadCloudImages has finished.
        for (PhotoUpImageItem albumBean : newPhotos) {
            albumBean.setSelected(b);
        }
        if (mCloudImageAdapter != null) {
            mCloudImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects the image paths of the selected photos in list order.
     */
    private List<String> getSelectList() {
        List<String> pathList = new ArrayList<>();
        for(PhotoUpImageItem albumBean : newPhotos){
            if (albumBean.isSelected()){
                pathList.add(albumBean.getImagePath());
            }
        }
        return pathList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(RecentDeleteEvent recentDeleteEvent) {
        // Only type 5 triggers a reload. The reload re-runs the cloud check on the same items and
        // builds a new adapter, so selection flags survive.
        if (recentDeleteEvent.getType() == 5) {
            loadCloudImages();
        }
    }
}
