/*
 * Shows the user's app-tagged Google Drive folders in a two-column grid, and lets the user open
 * one, add one through a dialog, or select several and delete them. initView builds one Drive
 * client from an OAuth2 credential. loadData pages through all non-trashed folders on a worker
 * thread, keeps those whose appProperties hold either app key, and appends a type-2 placeholder
 * that opens the add-folder dialog. If the listing succeeded and no folder has the default key, a
 * default folder is created before the grid is built. A long press enters delete mode, in which
 * taps toggle selection and back leaves the mode; fileList is the one list read and changed by the
 * adapter, the click handlers and the background tasks.
 */
package com.solvonex.albummanagement.cloud.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.cloud.CloudAction;
import com.solvonex.albummanagement.cloud.CloudActionImpl;
import com.solvonex.albummanagement.cloud.adapt.CloudDriveFileAdapter;
import com.solvonex.albummanagement.cloud.base.BaseActivity;
import com.solvonex.albummanagement.cloud.bean.CloudFolderBean;
import com.solvonex.albummanagement.cloud.util.Constants;
import com.solvonex.albummanagement.cloud.util.PreferencesUtils;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.view.TCommonUtils;
import com.solvonex.albummanagement.ui.activity.CloudDriverListActivity;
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

/**
 * Receives the adapter's tap and long-press callbacks through
 * CloudDriveFileAdapter.ItemClickListener.
 */
public class CloudDriveFileActivity extends BaseActivity implements CloudDriveFileAdapter.ItemClickListener {
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.bottom_item)
    LinearLayout bottom_item;
    @BindView(R.id.all_select_layout)
    RelativeLayout select_all_layout;
    @BindView(R.id.size)
    TextView size;
    @BindView(R.id.select_all)
    ImageView select_all;
    @BindView(R.id.nofile)
    LinearLayout nofile;
    @BindView(R.id.shadow)
    View shadow;
    @BindView(R.id.delete)
    Button delete_btn;

    /**
     * The full Drive scope covers every Drive call made here: listing, creating and deleting
     * folders.
     */
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/drive"};
    /**
     * Holds both the Drive folders (type 1) and the add placeholder (type 2). initGridRecycleView
     * passes this same list object to the adapter, and each change made here is followed by a
     * notify call.
     */
    private List<CloudFolderBean> fileList;
    private CloudDriveFileAdapter adapter;
    private CloudAction cloudAction;

    /**
     * Built in initView; createFolder rebuilds it only when it is still null.
     */
    private Drive mService = null;
    private GoogleAccountCredential mCredential;

    private DisplayMetrics displayMetrics;
    private WindowManager windowManager;
    private PopupWindow popupWindow;
    /**
     * isShow tells the adapter whether to draw selection marks; it is true only while delete mode
     * is on.
     */
    private boolean isEdit, isShow;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cloud_drive_file_old);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        Firebase.getInstance(CloudDriveFileActivity.this).logEvent("云存储文件夹界面", "展示");
        // The ad is shown when the remote value is "1", and also when no value is set, since the
        // default passed in is "1".
        if("1".equals(AdsUtils.getCustomCtrlValue("cloud_full_ad","1"))){
            AdsUtils.showFullAd("云存储界面") ;
        }
        mCredential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(SCOPES)).setBackOff(new ExponentialBackOff());
        // Restores the account chosen earlier; when none is stored, the credential keeps no
        // selected account.
        String email = PreferencesUtils.getString(this, "account_name", "");
        if (!TextUtils.isEmpty(email)) {
            mCredential.setSelectedAccountName(email);
        }
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // cloudAction shares mCredential and is handed to each adapter built in
        // initGridRecycleView.
        cloudAction = new CloudActionImpl(mCredential, this);
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // The Drive client uses the same credential and a root URL taken from Constants; loadData,
        // the delete button and createFolder all issue their requests through it.
        mService = new com.google.api.services.drive.Drive.Builder(
                transport, jsonFactory, mCredential)
                .setApplicationName("AlbumManager").setRootUrl(Constants.driveRootUrl()).build();
    }

    @Override
    protected void initData() {
        title.setText(R.string.cloud);
        // fileList has to exist before loadData runs, because its worker thread adds to it.
        fileList = new ArrayList<>();
    }

    @Override
    protected void loadData() {
        showLoading();
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, Object>("") {
            @Override
            public Object doInIOThread(Object o) {
                // A null token asks for the first page. For two pages: the first call returns
                // token T, the second call sends T and gets no token back, and the loop ends.
                String pageToken = null;
                try {
                    do {
                        // The query limits results to folders that are not in the trash, and the
                        // fields mask returns only id, name and appProperties, which are all this
                        // class reads.
                        FileList result = mService.files().list()
                                .setQ("trashed!=true and mimeType='application/vnd.google-apps.folder'")
                                .setSpaces("drive")
                                .setFields("nextPageToken, files(id, name,appProperties)")
                                .setPageToken(pageToken)
                                .execute();
                        for (File file : result.getFiles()) {
                            if (file != null) {
                                Map<String, String> map = file.getAppProperties();
                                // Folders with no appProperties, or with neither app key, are
                                // skipped.
                                if (map != null && map.size() > 0) {
                                    if (map.containsKey("AlbumManager_key")
                                            || map.containsKey("AlbumManager_default_key")) {
                                        CloudFolderBean bean = new CloudFolderBean();
                                        bean.setFile(file);
                                        bean.setName(file.getName());
                                        bean.setId(file.getId());
                                        // Type 1 marks a real Drive folder; only type 1 entries
                                        // can be deleted or opened.
                                        bean.setType(1);
                                        fileList.add(bean);
                                    }
                                }
                            }
                        }
                        pageToken = result.getNextPageToken();
                    } while (pageToken != null);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning the exception tells doInUIThread that the listing failed; folders
                    // from pages read before the failure stay in fileList.
                    return e;
                }
                return null;
            }

            @Override
            public void doInUIThread(Object o) {
                dismissLoading();
                // The placeholder is appended after the folders, so it is the last cell. Its File
                // is null, so isHaveDefault and isHaveName skip it.
                fileList.add( new CloudFolderBean("-2", "Default", 2, null));
                // A default folder is created only after a listing that succeeded; after a failed
                // listing the grid is shown at once, with no default folder created.
                if (o == null && !isHaveDefault(fileList)) {
                    createFolder(getString(R.string.default_folder), true);
                } else {
                    initGridRecycleView();
                }
            }
        });
    }

    /**
     * Entries with no File or with empty appProperties are skipped, so the placeholder never
     * counts.
     */
    private boolean isHaveDefault(List<CloudFolderBean> newList) {//判断是否已经创建了Default_key的文件夹
        boolean isHave = false;
        for (CloudFolderBean bean : newList) {
            File file = bean.getFile();
            if (file == null)
                continue;
            Map<String, String> map = file.getAppProperties();
            if (map == null || map.size() <= 0)
                continue;
            if (map.containsKey("AlbumManager_default_key")) {
                isHave = true;
            }
            if (isHave)
                break;
        }
        return isHave;
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(view -> {
            Firebase.getInstance(this).logEvent("云存储文件夹界面", "点击返回");
            finish();
        });
        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, List<CloudFolderBean>>("") {
                    @Override
                    public List<CloudFolderBean> doInIOThread(Object o) {
                        List<CloudFolderBean> deleted = new ArrayList<>();
                        try {
                            // Each selected type-1 entry is deleted on Drive; the grid's list is
                            // changed on the main thread only. An IOException ends the loop,
                            // keeping the removals already made.
                            for (CloudFolderBean bean : new ArrayList<>(fileList)) {
                                // The placeholder can be selected, but the type check keeps it out
                                // of the delete calls.
                                if (bean.isSelect() && bean.getType() == 1) {
                                    mService.files().delete(bean.getId()).execute();
                                    deleted.add(bean);
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return deleted;
                    }

                    @Override
                    public void doInUIThread(List<CloudFolderBean> deleted) {
                        dismissLoading();
                        // Only the entries whose delete call finished are removed. If a call
                        // fails, the remaining selected entries stay in the grid, still selected.
                        fileList.removeAll(deleted);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }


    /**
     * Builds a new adapter over fileList in a two-column grid. It runs after loadData finishes,
     * and after the default folder has been created.
     */
    private void initGridRecycleView() {

        adapter = new CloudDriveFileAdapter(this, fileList, cloudAction, isShow);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);

    }

    @Override
    public void ItemClick(View itemView, int pos) {
        // The delete button's visibility is the delete-mode flag here and in onBackPressed.
        if (delete_btn.getVisibility() == View.VISIBLE) {
            // In delete mode a tap only toggles selection and redraws that one cell.
            fileList.get(pos).setSelect(!fileList.get(pos).isSelect());
            adapter.notifyItemChanged(pos);
        } else {
            Firebase.getInstance(this).logEvent("云存储文件夹界面", "点击进入文件夹详情");
            CloudFolderBean bean = fileList.get(pos);
            if (bean == null)
                return;
            // The type-2 placeholder opens the add-folder dialog. Any other entry opens
            // CloudDriverListActivity with the folder's id and name as extras.
            if (bean.getType() == 2) {
                showAddFolder();
            } else {
                String folder_id = bean.getId();
                String folder_name = bean.getName();
                Intent intent = new Intent(this, CloudDriverListActivity.class);
                intent.putExtra("file_id", folder_id);
                intent.putExtra("file_name", folder_name);
                startActivity(intent);
            }
        }
    }

    /**
     * Shows an add-folder dialog that checks the name before calling createFolder with isDefault
     * false.
     */
    private void showAddFolder() {
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(true);

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_add_floder, null);
        Button bt_add_floder = (Button) contentView.findViewById(R.id.bt_cloud_new_floder_ok);
        Button bt_cancel = (Button) contentView.findViewById(R.id.bt_cloud_new_floder_cancel);
        EditText ed_input_name = (EditText) contentView.findViewById(R.id.et_enter_floder_name);
        bt_add_floder.setOnClickListener(view -> {
            String content = ed_input_name.getText().toString();
            // For an empty name, or one already in use, a toast is shown and the dialog stays
            // open.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort(getString(R.string.enter_folder_name));
                return;
            }
            boolean isHave = isHaveName(content, fileList);
            if (isHave) {
                ToastUtils.showShort(getString(R.string.folder_already_have));
                return;
            }
            dialog.dismiss();
            createFolder(content, false);

        });
        bt_cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Dialog width is the screen width minus 20dp. For example, if 20dp converts to 60px on a
        // 1080px screen, the dialog is 1020px wide.
        lp.width = d.getWidth() - TCommonUtils.dip2px(this, 20); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Matches with case-sensitive String.equals on each entry's File name. Folders added by
     * createFolder carry a File with their name, so they count as well.
     */
    private boolean isHaveName(String folder_name, List<CloudFolderBean> newList) {
        boolean isHave = false;
        for (CloudFolderBean bean : newList) {
            File file = bean.getFile();
            if (file == null)
                continue;
            String name = file.getName();
            if (!TextUtils.isEmpty(name) && name.equals(folder_name)) {
                isHave = true;
            }
            if (isHave)
                break;
        }
        return isHave;
    }

    /**
     * Creates a Drive folder on a worker thread, then on the main thread puts it first in
     * fileList.
     */
    private void createFolder(String folder_name, boolean isDefault) {
        showLoading();
        // The null check keeps the client from initView; a new one is built only when it is
        // missing.
        if (mService == null) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.drive.Drive.Builder(
                    transport, jsonFactory, mCredential)
                    .setApplicationName("AlbumManager").setRootUrl(Constants.driveRootUrl()).build();
        }
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<String, String>(folder_name) {
            @Override
            public void doInUIThread(String id) {
                dismissLoading();
                // An empty id means the create call failed: doInIOThread catches the exception and
                // returns "". In that case nothing is added, but a default create still builds the
                // grid.
                if (!TextUtils.isEmpty(id)) {
                    CloudFolderBean bean = new CloudFolderBean();
                    bean.setType(1);
                    bean.setId(id);
                    bean.setName(folder_name);
                    // The local File carries the same appProperties as the folder on Drive, so
                    // isHaveDefault and isHaveName see it without a reload.
                    bean.setFile(new File().setId(id).setName(folder_name)
                            .setAppProperties(isDefault ? Constants.getOwnDefaultMap() : Constants.getOwnMap()));
                    fileList.add(0, bean);
                    // The adapter is still null when the default folder is created from loadData;
                    // the grid is built just below, in that case.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                if (isDefault) {
                    initGridRecycleView();
                }
            }

            @Override
            public String doInIOThread(String s) {
                String id = "";
                try {
                    File fileMetadata = new File();
                    if (isDefault) {
                        fileMetadata.setAppProperties(Constants.getOwnDefaultMap());
                    } else {
                        fileMetadata.setAppProperties(Constants.getOwnMap());
                    }
                    fileMetadata.setName(folder_name);
                    fileMetadata.setMimeType("application/vnd.google-apps.folder");
                    // Asking only for the id field keeps the response to the one value returned.
                    File file = mService.files().create(fileMetadata)
                            .setFields("id")
                            .execute();
                    id = file.getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return id;
            }
        });
    }


    @Override
    public void inItemLongClick() {
        isShow = true;
        adapter.setShow(isShow);
        adapter.notifyDataSetChanged();
        delete_btn.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(ChangeMainTitleEvent event) {
        int type = event.getType();

        // UploadResultActivity posts type 17 with the folder name as the path, and that folder's
        // cell is redrawn.
        if (type == 17) {
            String path = event.getPath();
            if (!TextUtils.isEmpty(path) && fileList != null && adapter != null) {
                int adapter_index = getAdapterIndex(path, fileList);
                adapter.notifyItemChanged(adapter_index);
            }
        }
    }

    /**
     * Returns the position of the first entry whose name equals folder_name. If none matches, it
     * returns 0, so the first cell is redrawn.
     */
    private int getAdapterIndex(String folder_name, List<CloudFolderBean> fileList) {
        int index = 0;
        for (int i = 0; i < fileList.size(); i++) {
            if (!TextUtils.isEmpty(fileList.get(i).getName()) && folder_name.equals(fileList.get(i).getName())) {
                index = i;
            }
            if (index != 0)
                break;
        }
        return index;
    }

    @Override
    public void onBackPressed() {
        // In delete mode, back clears every selection, hides the marks and the delete button, and
        // keeps the activity open.
        if (delete_btn.getVisibility() == View.VISIBLE) {
            isShow = false;
            adapter.setShow(isShow);
            for (int i = 0; i < fileList.size(); i++) {
                fileList.get(i).setSelect(false);
            }
            adapter.notifyDataSetChanged();
            delete_btn.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
