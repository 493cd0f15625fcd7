/*
 * Shows a full-screen, swipeable pager over the album list held by PhotoUpImageItemManager and
 * opens it at the item whose path arrives in the intent extras. curPosition and curBean are
 * recomputed from the pager on each page change and after each removal, and the action handlers
 * act on curBean, so the two must stay in step with albumBeans. Local items can be shared, edited,
 * favorited, hidden, moved to the bin or uploaded to Google Drive. Items opened from the cloud
 * list instead delete the Drive file by its id. Drive calls run on IO threads through RxJavaUtils
 * or a Flowable and return to the main thread to update views or start the next screen, while
 * EventBus registration from onCreate is undone in onDestroy.
 */
package com.solvonex.albummanagement.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.CloudAction;
import com.solvonex.albummanagement.cloud.CloudActionImpl;
import com.solvonex.albummanagement.cloud.FileUtils;
import com.solvonex.albummanagement.cloud.RxBus;
import com.solvonex.albummanagement.cloud.RxBusBean;
import com.solvonex.albummanagement.cloud.activity.CloudDriveActivity;
import com.solvonex.albummanagement.cloud.activity.UploaddingActivity;
import com.solvonex.albummanagement.cloud.bean.CloudFolderBean;
import com.solvonex.albummanagement.cloud.util.Constants;
import com.solvonex.albummanagement.cloud.util.GoogleDriveUtils;
import com.solvonex.albummanagement.cloud.util.PreferencesUtils;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.database.bean.CloudeFileBean;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.delete.HiddenHelper;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.FinishActivityEvent;
import com.solvonex.albummanagement.event.PermissionEvent;
import com.solvonex.albummanagement.event.RecentDeleteEvent;
import com.solvonex.albummanagement.hidden.TimeUntil;
import com.solvonex.albummanagement.hidden.view.TCommonUtils;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.fragment.HiddenPhotosOverFragment;
import com.solvonex.albummanagement.util.FileUtil;
import com.solvonex.albummanagement.util.ShareUtils;
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Expects extras holding the selected path under PATH_AT_LIST, plus optional "from", "id" and
 * "floderName". The item list is not passed in the intent but read from PhotoUpImageItemManager,
 * so the caller must fill it before starting this screen.
 */
public class PreviewActivity extends BaseActivity {
    /**
     * Although the key string is "position", the extra holds a file path, not an index;
     * findPositionAtList turns it into an index.
     */
    public static final String PATH_AT_LIST = "position";
    /**
     * The credential that backs mService asks only for the per-file Drive scope.
     */
    private static final String[] SCOPES = {DriveScopes.DRIVE_FILE};
    @BindView(R.id.iv_back)
    ImageView     mIvBack;
    @BindView(R.id.vp_preview)
    ViewPager     vpPreview;
    @BindView(R.id.iv_cloud)
    ImageView     mIvCloud;
    @BindView(R.id.iv_more)
    ImageView     mIvMore;
    @BindView(R.id.rl_preview_top)
    RelativeLayout mRlPreviewTop;
    @BindView(R.id.fl_preview_image_process)
    LinearLayout   flPreviewImageProcess;
    @BindView(R.id.fl_preview_favorite)
    LinearLayout   flPreviewFavorite;
    @BindView(R.id.fl_preview_delete)
    LinearLayout   flPreviewDelete;
    @BindView(R.id.fl_preview_share)
    LinearLayout   flPreviewShare;
    /**
     * Play overlay, made visible only for video items by showOrHideVideoFlag.
     */
    @BindView(R.id.iv_preview_start_video)
    ImageView      ivStartVideo;
    @BindView(R.id.iv_preview_image_process)
    ImageView      ivPreviewImageProcess;
    /**
     * The heart icon mirrors isFavorite, both when a page is shown and after each toggle.
     */
    @BindView(R.id.iv_preview_favorite)
    ImageView      ivPreviewFavorite;
    @BindView(R.id.tv_name)
    TextView       mTvName;
    /**
     * Hidden and shown together with mRlPreviewTop when the photo is tapped.
     */
    @BindView(R.id.ll_preview_bottom)
    LinearLayout   llPreviewBottom;
    /**
     * The same list object is handed to PreviewPagerAdapter, so removing from it and then calling
     * notifyDataSetChanged is how a hide or a delete drops a page.
     */
    private List<AlbumBean>   albumBeans;
    private PreviewPagerAdapter mAdapter;
    /**
     * 当前照片在所有照片数据中的位置
     */
    private int                curPosition;
    private String             path;
    /**
     * The item the toolbar buttons act on. It becomes null when the index passes the end of the
     * list, for example after the last item is removed.
     */
    private AlbumBean          curBean;
    /**
     * Drive folders gathered by upload2Cloud. The list is replaced at the start of each upload.
     */
    private List<CloudFolderBean> fileList;
    /**
     * Caller tag. The value "CloudDriverListActivity" hides the cloud, more and favorite controls
     * and sends delete to the Drive path.
     */
    private              String             from;
    /**
     * Drive file id of the previewed item when it is opened from the cloud list. It is used for
     * the remote delete, the database lookup and the RxBus notice.
     */
    private              String             id;
    private GoogleAccountCredential mCredential;
    /**
     * Built in initData and rebuilt in createFolder if null. Folder listing, folder creation and
     * deletion all go through it.
     */
    private Drive      mService       = null;
    private CloudAction        cloudAction;
    /**
     * Kept in a field so the ok and cancel listeners built in showDeleteCloudeDialog can dismiss
     * it.
     */
    private AlertDialog        delete_dialog;
    private DBManagerClassifiy dbManagerClassifiy;
    //是否是我的收藏
    private boolean isFavorite;
    /**
     * Folder name from the extras, posted with ChangeMainTitleEvent after a cloud delete succeeds.
     */
    private String  floderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Registering before the views are filled means the FinishActivityEvent and
        // RecentDeleteEvent subscribers are already live when uploads or deletes begin.
        EventBus.getDefault().register(this);
        // Listeners are attached here, before initData sets the adapter and the starting page.
        initView();
        initData();
    }

    /**
     * Builds the Drive client first. Only when extras exist does it then load the list, position
     * the pager on the requested path and set the favorite, cloud and video state for that item;
     * without extras albumBeans, mAdapter and dbManagerClassifiy stay null.
     */
    private void initData() {
        // The credential carries the Drive file scope. An account is selected only when
        // "account_name" is saved and non-empty.
        mCredential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());
        String accountName = PreferencesUtils.getString(PreviewActivity.this, "account_name", "");
        if (!TextUtils.isEmpty(accountName)) {
            mCredential.setSelectedAccountName(accountName);
        }
        cloudAction = new CloudActionImpl(mCredential, PreviewActivity.this);

        // createFolder uses the same transport, JSON factory and credential again if mService is
        // ever null.
        HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
        JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        mService = new Drive.Builder(httpTransport, jsonFactory, mCredential)
                .setApplicationName("AlbumManager").setRootUrl(Constants.driveRootUrl())
                .build();
        Bundle b = getIntent().getExtras();
        if (null != b) {
            albumBeans = PhotoUpImageItemManager.getInstance().getAlbumBeans();
            path = b.getString(PATH_AT_LIST);
            from = b.getString("from");
            id = b.getString("id");
            floderName = b.getString("floderName");
            // Items from the cloud list cannot be uploaded, hidden, detailed or favorited, so
            // those controls are hidden.
            if (null != from && from.equals("CloudDriverListActivity")) {
                mIvCloud.setVisibility(View.GONE);
                mIvMore.setVisibility(View.GONE);
                flPreviewFavorite.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(path)) {
                // The title is the text after the last slash, e.g. "/sdcard/DCIM/a.jpg" gives
                // "a.jpg". A path with no slash gives lastIndexOf -1, so the whole string is
                // shown.
                mTvName.setText(path.substring(path.lastIndexOf("/") + 1));
            }
            mAdapter = new PreviewPagerAdapter(albumBeans);
            vpPreview.setAdapter(mAdapter);
            // findPositionAtList returns 0 when the path is empty or not found, so the pager then
            // opens on the first item.
            curPosition = findPositionAtList(path);
            vpPreview.setCurrentItem(curPosition);
            // getAlbumBean returns null for an empty list, which skips the favorite and cloud
            // checks below.
            curBean = getAlbumBean(curPosition);
            // This is the only place the field is created. onPageSelected checks it for null,
            // while the favorite and delete handlers use it directly.
            if (dbManagerClassifiy == null) {
                dbManagerClassifiy = DBManagerClassifiy.getInstance(PreviewActivity.this);
            }
            if (curBean != null && !TextUtils.isEmpty(curBean.getPath())) {
                // isFavorite is read from the database here and on each page change. The favorite
                // button then toggles it locally.
                isFavorite = dbManagerClassifiy.queryFavoriteAlbumBeanIsExist(curBean);
            }
            ivPreviewFavorite.setImageResource(isFavorite ? R.drawable.icon_heart_select : R
                    .drawable.icon_heart_unselect);
            // The item is marked as uploaded when its path appears in the saved Drive file
            // records. In this class the flag is only ever set to true, never back to false.
            List<CloudeFileBean> beanList = dbManagerClassifiy.getCloudeFile();
            if (curBean != null) {
                if (TCommonUtils.isHaveCloudByPath(curBean.getPath(), beanList)) {
                    curBean.setIsCloud(true);
                }
            }
            // Shows the play overlay or the edit button to match the starting item.
            showOrHideVideoFlag();
        }
    }

    private void initView() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        flPreviewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap is reported as a click event with a screen label and a button label
                // before the action runs; the other buttons follow the same pattern.
                AdAppHelper.getInstance(getApplication()).sendClickEvent
                        ("photo单张图片页面", "分享图片按钮");
                // The type is matched by substring, so an item whose type contains neither "image"
                // nor "video" is not shared.
                if (curBean.getType().contains("image")) {
                    ShareUtils.shareImage(mContext, curBean.getPath());
                } else if (curBean.getType().contains("video")) {
                    ShareUtils.shareVideo(mContext, curBean.getPath());
                }
            }
        });
        flPreviewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdAppHelper.getInstance(getApplication()).sendClickEvent
                        ("photo单张图片页面", "删除图片按钮");
                // Storage permission is requested before either delete path runs. A denial only
                // shows a toast.
                PermissionUtils.permission("android.permission-group.STORAGE")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                if (null != from && from.equals("CloudDriverListActivity")) {
                                    showDeleteCloudeDialog();
                                } else {
                                    showDeleteDialog();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                            }
                        }).request();
            }
        });

        vpPreview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps curPosition and curBean in step with the visible page so the action
                // buttons act on it.
                curPosition = position;
                curBean = getAlbumBean(curPosition);
                if (curBean != null) {
                    if (dbManagerClassifiy != null) {
                        // Favorite state is read again for each page, which replaces any local
                        // toggle made on the previous page.
                        isFavorite = dbManagerClassifiy.queryFavoriteAlbumBeanIsExist(curBean);
                        ivPreviewFavorite.setImageResource(isFavorite ? R
                                .drawable.icon_heart_select : R
                                .drawable.icon_heart_unselect);
                        List<CloudeFileBean> beanList = dbManagerClassifiy.getCloudeFile();
                        if (TCommonUtils.isHaveCloudByPath(curBean.getPath(), beanList)) {
                            curBean.setIsCloud(true);
                        }
                    }
                    // This local shadows the field, so the field still holds the path that opened
                    // the screen, and data2Thread relies on that field.
                    String path = curBean.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        mTvName.setText(path.substring(path.lastIndexOf("/") + 1));
                    }
                    // Updates the play overlay and edit button for the newly selected item.
                    showOrHideVideoFlag();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ivStartVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PlayVideoActivity receives the file path under "path".
                Intent intent = new Intent(PreviewActivity.this, PlayVideoActivity.class);
                intent.putExtra("path", curBean.getPath());
                startActivity(intent);
            }
        });

        flPreviewFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdAppHelper.getInstance(getApplication()).sendClickEvent
                        ("photo单张图片页面", "收藏按钮");
                // The flag flips first and then decides whether the favorite row is inserted or
                // deleted, so the icon and the table both follow the new value.
                isFavorite = !isFavorite;
                if (isFavorite) {
                    ivPreviewFavorite.setImageResource(R.drawable
                            .icon_heart_select);
                    dbManagerClassifiy.insertFavoriteAlbumBean(curBean);
                } else {
                    ivPreviewFavorite.setImageResource(R.drawable
                            .icon_heart_unselect);
                    dbManagerClassifiy.deleteFavoriteAlbumBean(curBean);
                }
            }
        });

        flPreviewImageProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdAppHelper.getInstance(getApplication()).sendClickEvent
                        ("photo单张图片页面", "编辑按钮");
                // The editor gets the current bean itself, not its path.
                ImageProcessActivity.startActivity(PreviewActivity.this, curBean);
            }
        });

        mIvCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdAppHelper.getInstance(getApplication()).sendClickEvent
                        ("photo单张图片页面", "云存储按钮");
                // getIsCloud returns a Boolean that may be null. Null is treated as not yet
                // uploaded and leads to an upload.
                if (curBean.getIsCloud() != null && curBean.getIsCloud()) {
                    ToastUtils.showShort(getString(R.string.upload_2_cloud));
                } else {
                    uploadCurrentPhoto();
                }
            }
        });

        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdAppHelper.getInstance(getApplication()).sendClickEvent
                        ("photo单张图片页面", "更多按钮");
                showMorePop(v);
            }
        });
    }

    /**
     * The popup is sized from the screen metrics: one third of the width by one eighth of the
     * height, so 1080x1920 gives 360x240 px. It is focusable and dismisses on outside touch, and
     * it is shown 20 px above the anchor's lower edge, aligned to its end.
     */
    private void showMorePop(View view) {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_pop_preview, null);
        final PopupWindow p = new PopupWindow(contentView,
                dm.widthPixels / 3, dm.heightPixels / 8, true);
        p.setOutsideTouchable(true);
        p.setTouchable(true);
        p.showAsDropDown(view, 0, -20, Gravity.TOP | Gravity.END);
        Button btn_rename = (Button) contentView.findViewById(R.id.rename);
        Button btn_detril = (Button) contentView.findViewById(R.id.delete);
        // The layout's rename and delete buttons are relabelled as hide and details, so their ids
        // do not match what they do.
        btn_rename.setText(getString(R.string.hidden_photos));
        btn_detril.setText(getString(R.string.details));
        btn_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.dismiss();
                // Both menu actions check curBean because the list may already be empty.
                if (curBean != null) {
                    showHidderDialog();
                }
            }
        });
        btn_detril.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.dismiss();
                if (curBean != null) {
                    showDetails();
                }
            }
        });
    }

    /**
     * On confirm, hides curBean through HiddenHelper, stamped with the current time. It then tells
     * other screens by EventBus and RxBus and removes the page through updateView.
     */
    private void showHidderDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.hidden_title));
        builder.setMessage(getResources().getString(R.string.hidden_tip));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                HiddenHelper.getInsatnce().deletePhotoToBinByTag(App.getInstance(), curBean,
                        System.currentTimeMillis());
                // Both notices are posted before updateView because updateView moves curBean to
                // the next item.
                EventBus.getDefault().post(new ChangeMainTitleEvent(20, curBean));
                RxBus.getInstance().post(new RxBusBean("HiddenUpdate", curBean.getPath()));
                updateView();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();       //关闭alertDialog
            }
        });
        android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Drops the current page from the shared list and refreshes the adapter. Because
     * getItemPosition returns POSITION_NONE, every page is rebuilt. curBean becomes the item now
     * at that index, or null once the index passes the end. The title is not updated here.
     */
    private void updateView() {
        curPosition = vpPreview.getCurrentItem();
        albumBeans.remove(curPosition);
        mAdapter.notifyDataSetChanged();
        curBean = getAlbumBean(curPosition);
        try {
            HiddenPhotosOverFragment hiddenPhotosOverFragment = new HiddenPhotosOverFragment();
            // Any exception from showing the fragment is printed and otherwise ignored, so a
            // failure there does not undo the hide.
            hiddenPhotosOverFragment.show(getSupportFragmentManager(), "nick");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a transparent dialog with the add date, size and path of curBean. Tapping outside it
     * or on close dismisses it.
     */
    private void showDetails() {
        final Dialog detailsDialog = new Dialog(this, R
                .style.TransparentDialog);
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_preview_details, null);
        detailsDialog.setContentView(root);
        detailsDialog.setCanceledOnTouchOutside(true);
        TextView tv_time = (TextView) root.findViewById(R.id
                .tv_times);
        TextView tv_size = (TextView) root.findViewById(R.id
                .tv_size);
        TextView tv_path = (TextView) root.findViewById(R.id
                .tv_path);
        TextView tv_close = (TextView) root.findViewById(R.id
                .tv_close);
        tv_time.setText("Time: " + TimeUntil.getTimeyyyyMMddHHmmss(Long.valueOf(curBean
                .getAddDate())));
        tv_size.setText("Size: " + FileUtil.fileSize(Long.valueOf(curBean.getSize())));
        tv_path.setText("Path: " + TCommonUtils.ToDBC(curBean.getPath()));
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsDialog.dismiss();
            }
        });

        Window dialogWindow = detailsDialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog width is the display width minus TCommonUtils.dip2px(this, 32), which leaves
        // a side margin around it.
        p.width = d.getWidth() - TCommonUtils.dip2px(this, 32);
        dialogWindow.setAttributes(p);
        detailsDialog.show();
    }


    /**
     * Builds a one-item selection from curBean's path. If the last signed-in Google account
     * already holds both the Drive file and app-folder scopes, the item is uploaded directly;
     * otherwise the selection goes to CloudDriveActivity with isFromPreview set.
     */
    protected void uploadCurrentPhoto() {
        List<PhotoUpImageItem> datas = new ArrayList<>();
        PhotoUpImageItem item = new PhotoUpImageItem();
        item.setImagePath(curBean.getPath());
        item.setSelected(true);
        datas.add(item);
        Set<Scope> requiredScopes = new HashSet<>(2);
        requiredScopes.add(com.google.android.gms.drive.Drive.SCOPE_FILE);
        requiredScopes.add(com.google.android.gms.drive.Drive.SCOPE_APPFOLDER);
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
        // The check needs both scopes; an account that holds only one of them takes the
        // CloudDriveActivity route.
        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
            GoogleDriveUtils.initializeDriveClient(signInAccount);
            List<AlbumBean> datas1 = new ArrayList<>();
            datas1.add(curBean);
            upload2Cloud(datas1);
        } else {
            Intent intent = new Intent(PreviewActivity.this, CloudDriveActivity.class);
            intent.putExtra("photos", (Serializable) datas);
            intent.putExtra("isFromPreview", true);
            startActivity(intent);

        }
    }

    /**
     * Lists every Drive folder that is not trashed on an IO thread and keeps those whose
     * appProperties carry either of the two app keys. Then, on the UI thread, it uploads into the
     * folder marked with the default key, creating a default folder first if none is found.
     */
    private void upload2Cloud(final List<AlbumBean> albums) {
        showLoading();
        fileList = new ArrayList<>();
        // The empty string is the task's input and doInIOThread ignores it.
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, Object>("") {
            // Written on the IO thread and read in doInUIThread, which runs after it, so a listing
            // failure stops the upload with a failure toast.
            boolean listFailed = false;

            @Override
            public Object doInIOThread(Object object) {
                try {
                    String pageToken = null;
                    // Folder listing is paged until nextPageToken is null. An IOException stops
                    // the loop and the upload is not started.
                    do {
                        // Only the id, name and appProperties of each folder are requested, which
                        // is all the filter and CloudFolderBean use.
                        FileList result = mService.files().list()
                                .setQ("trashed!=true and mimeType='application/vnd.google-apps.folder'")
                                .setSpaces("drive")
                                .setFields("nextPageToken, files(id, name,appProperties)")
                                .setPageToken(pageToken)
                                .execute();
                        for (File file : result.getFiles()) {
                            if (file != null) {
                                Map<String, String> map = file.getAppProperties();
                                if (null != map && map.size() > 0 && (map.containsKey("AlbumManager_key")
                                        || map.containsKey("AlbumManager_default_key"))) {
                                    CloudFolderBean fileBean = new CloudFolderBean();
                                    fileBean.setFile(file);
                                    fileBean.setName(file.getName());
                                    fileBean.setId(file.getId());
                                    fileBean.setType(1);
                                    if (fileList == null) {
                                        fileList = new ArrayList<>();
                                    }
                                    fileList.add(fileBean);
                                }
                            }
                        }
                        pageToken = result.getNextPageToken();
                    } while (pageToken != null);
                } catch (IOException e) {
                    e.printStackTrace();
                    listFailed = true;
                }
                return null;
            }

            @Override
            public void doInUIThread(Object o) {
                dismissLoading();
                if (listFailed) {
                    showToast(getResources().getString(R.string.fail));
                    return;
                }
                // A placeholder with id "-2" and no File is appended. isHaveDefault and the loop
                // below skip beans whose File is null, so it is never picked as the default
                // folder.
                CloudFolderBean bean = new CloudFolderBean("-2", "Default", 2,
                        null);
                fileList.add(bean);
                if (isHaveDefault(fileList)) {
                    String name = null;
                    boolean isDefault = false;
                    String id = null;
                    // Takes the first folder that carries the default key; the break stops the
                    // search there.
                    for (CloudFolderBean googleFileBean : fileList) {
                        File file = googleFileBean.getFile();
                        if (file == null) {
                            continue;
                        }
                        Map<String, String> map = file.getAppProperties();
                        if (map != null && map.size() > 0) {
                            if (map.containsKey("AlbumManager_default_key")) {
                                isDefault = true;
                                name = googleFileBean.getName();
                                id = googleFileBean.getId();
                            }
                            if (isDefault) {
                                break;
                            }
                        }
                    }
                    // If the matching folder has an empty name or id, no upload starts and no
                    // message is shown.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
                        jump2UploadActivity(name, id, albums);
                    }
                } else {
                    // No folder carries the default key, so one is created under the localized
                    // default name and the same albums go into it.
                    createFolder(getString(R.string.default_folder), albums);
                }

            }
        });
    }

    /**
     * Does nothing for an empty list. Otherwise it passes the albums under "pathList", together
     * with the target folder's name and Drive id, to UploaddingActivity.
     */
    private void jump2UploadActivity(String name, String id, List<AlbumBean> albums) {
        if (albums.size() > 0) {
            Intent intent = new Intent(this, UploaddingActivity.class);
            intent.putParcelableArrayListExtra("pathList", (ArrayList) albums);
            intent.putExtra("name", name);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }

    /**
     * Returns true as soon as any bean with a File has the default key in its appProperties. Beans
     * without a File, or with missing or empty properties, are passed over, so a list holding only
     * the placeholder gives false.
     */
    private boolean isHaveDefault(List<CloudFolderBean> datas) {
        boolean isDefault = false;
        for (CloudFolderBean googleFileBean : datas) {
            File file = googleFileBean.getFile();
            if (file == null) {
                continue;
            }
            Map<String, String> map = file.getAppProperties();
            if (map != null && map.size() > 0) {
                if (map.containsKey("AlbumManager_default_key")) {
                    isDefault = true;
                }
                if (isDefault) {
                    break;
                }
            }
        }
        return isDefault;
    }

    /**
     * Creates a Drive folder whose appProperties come from Constants.getOwnDefaultMap and then
     * opens the upload screen with the new folder's id. The loading indicator it shows is
     * dismissed in doInUIThread.
     */
    private void createFolder(final String name, final List<AlbumBean> albums) {
        showLoading();
        if (mService == null) {
            HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
            JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new Drive.Builder(httpTransport, jsonFactory, mCredential)
                    .setApplicationName("AlbumManager").setRootUrl(Constants.driveRootUrl())
                    .build();
        }
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<String, String>(name) {
            // Starts empty and stays empty if creation throws. In that case doInUIThread only
            // dismisses loading, with no toast and no upload.
            String id = "";

            @Override
            public String doInIOThread(String name) {
                try {
                    File fileMetadata = new File();
                    fileMetadata.setAppProperties(Constants.getOwnDefaultMap());
                    fileMetadata.setName(name);
                    fileMetadata.setMimeType("application/vnd.google-apps.folder");
                    File file = mService.files().create(fileMetadata)
                            .setFields("id")
                            .execute();
                    id = file.getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return id;
            }

            @Override
            public void doInUIThread(String data) {
                dismissLoading();
                if (!TextUtils.isEmpty(data)) {
                    jump2UploadActivity(name, data, albums);
                }
            }
        });
    }


    /**
     * 图片和视频显示不同的布局内容
     */
    private void showOrHideVideoFlag() {
        // Nothing changes when curBean is null or has no type, so the previous item's controls
        // stay as they were.
        if (curBean != null && !TextUtils.isEmpty(curBean.getType())) {
            if (curBean.getType().contains("video")) {
                ivStartVideo.setVisibility(View.VISIBLE);
                flPreviewImageProcess.setVisibility(View.GONE);
            } else {
                ivStartVideo.setVisibility(View.GONE);
                flPreviewImageProcess.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(FinishActivityEvent event) {
        // Only events that ask for it close this screen.
        if (event.isNeedFinish()) {
            finish();
        }
    }

    /**
     * 类型为 5 时，若当前照片已在云存储记录中，则标记为已上传
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCloudUi(RecentDeleteEvent event) {
        if (event.getType() == 5) {
            // Uses a fresh DBManagerClassifiy instance instead of the field, so this works even
            // when initData had no extras and left the field null.
            DBManagerClassifiy dbManagerClassifiy = DBManagerClassifiy.getInstance(PreviewActivity.this);
            List<CloudeFileBean> beanList = dbManagerClassifiy.getCloudeFile();
            if (beanList != null && beanList.size() > 0) {
                if (curBean != null) {
                    if (TCommonUtils.isHaveCloudByPath(curBean.getPath(), beanList)) {
                        curBean.setIsCloud(true);
                    }
                }
            }
        }
    }

    /**
     * Wraps the activity's album list, which it receives by reference, and builds one PhotoView
     * page per item.
     */
    public class PreviewPagerAdapter extends PagerAdapter {
        private List<AlbumBean> beans;


        public PreviewPagerAdapter(List<AlbumBean> beans) {
            this.beans = beans;
        }


        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page. That is
            // how a removed item disappears instead of leaving a stale view at its old index.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a zoomable PhotoView on a black background, and Glide loads it from the
            // item's file path.
            PhotoView photoView = new PhotoView(PreviewActivity.this);
            String path = beans.get(position).getPath();
            photoView.setBackgroundColor(Color.parseColor("#000000"));
            Glide.with(PreviewActivity.this)//context
                    .load(path)//图片url
                    .into(photoView);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap on the photo toggles both toolbars together, based on whether the top
                    // bar is visible.
                    if (mRlPreviewTop.getVisibility() != View.VISIBLE) {
                        mRlPreviewTop.setVisibility(View.VISIBLE);
                        llPreviewBottom.setVisibility(View.VISIBLE);
                    } else {
                        mRlPreviewTop.setVisibility(View.GONE);
                        llPreviewBottom.setVisibility(View.GONE);
                    }
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are the views themselves, which isViewFromObject checks by identity, so
            // removal only detaches the view.
            container.removeView((View) object);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no more events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除云存储单文件
     */
    private void showDeleteCloudeDialog() {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        delete_dialog = new AlertDialog.Builder(this).create();
        delete_dialog.show();

        // 必须在 show of AlertDialog 后
        delete_dialog.setContentView(dialogView);
        TextView ok_delete = (TextView) dialogView.findViewById(R.id.ok);
        TextView cancel_delete = (TextView) dialogView.findViewById(R.id.cancel);
        // 确认删除
        ok_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delete_dialog.isShowing()) {
                    delete_dialog.dismiss();
                }
                // The dialog is closed before the delete starts, and data2Thread shows its own
                // loading indicator.
                data2Thread();
            }
        });

        // 取消删除
        cancel_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delete_dialog.isShowing()) {
                    delete_dialog.dismiss();
                }
            }
        });
    }

    /**
     * 耗时操作放入线程中操作
     */
    private void data2Thread() {
        showLoading();
        // On an IO thread, deletes the local file only when path contains the Drive id, then
        // deletes the Drive file and removes its database record. An IOException from the Drive
        // call goes to onError, which shows a failure toast and keeps the screen open.
        Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> e) throws IOException
            {
                // 删除手机上面的图片
                if (path.contains(id)) {
                    FileUtils.deleteFileAndUpdate(PreviewActivity.this, new java.io.File(path));
                }
                // 删除云存储的图片
                mService.files().delete(id).execute();
                //删除本地保存地址
                DBManagerClassifiy.getInstance(PreviewActivity.this).deleteColudeFile(DBManagerClassifiy.getInstance
                        (PreviewActivity.this).getSingeCloudFile(id));
                // Nothing is emitted; onComplete alone signals success, which is why onNext is
                // empty.
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                    }

                    @Override
                    public void onNext(Object baseEntity) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showToast(getResources().getString(R.string.fail));
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                        showToast(getResources().getString(R.string.success));
                        // Tells listeners the id of the removed Drive file and the folder name
                        // before the screen closes.
                        RxBus.getInstance().post(new RxBusBean("DeleteCloudFile", id));
                        EventBus.getDefault().post(new ChangeMainTitleEvent(17, floderName));
                        finish();
                    }
                });
    }


    /**
     * On confirm, moves curBean to the bin on the app thread pool and drops it from the pager at
     * once, without waiting for the background work to finish.
     */
    private void showDeleteDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.delete_title));
        builder.setMessage(getResources().getString(R.string.delete_tip));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (curBean != null) {
                    // 先保存要删除的照片，curBean 随后会指向下一张
                    final AlbumBean deletingBean = curBean;
                    App.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            deleteToBin(deletingBean);
                            dbManagerClassifiy.deleteFavoriteAlbumBean(deletingBean);
                        }
                    });
                    // The size check uses the stored curPosition, and the removal then uses the
                    // pager's current item.
                    if (albumBeans != null && albumBeans.size() > curPosition) {
                        curPosition = vpPreview.getCurrentItem();
                        albumBeans.remove(curPosition);
                        mAdapter.notifyDataSetChanged();
                        // After notifyDataSetChanged the pager clamps its current item to the new
                        // count, e.g. deleting index 4 of 5 leaves 4 items and moves the pager to
                        // 3, so the position is read again.
                        curPosition = vpPreview.getCurrentItem();
                        curBean = getAlbumBean(curPosition);
                        if (curBean != null) {
                            mTvName.setText(curBean.getPath().substring(curBean.getPath().lastIndexOf("/") + 1));
                        } else {
                            // With no item left at that index there is nothing to show, so the
                            // screen closes.
                            finish();
                        }
                    }
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing()) {
            android.support.v7.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Runs on a pool thread. It rebuilds the shared classification list without the entries whose
     * path equals the deleted one, bins the file through DeleteHelper with the current time, and
     * posts events so other screens refresh.
     */
    private void deleteToBin(AlbumBean fileBean) {
        List<ClassificationPhoto> photoBeans = PhotoUpImageItemManager.getInstance().getPhotoBeans();
        List<ClassificationPhoto> photos = new ArrayList<>();
        for (ClassificationPhoto bean : photoBeans) {
            if (bean != null && fileBean != null && !bean.getPath().equals(fileBean.getPath())) {
                photos.add(bean);
            }
        }
        PhotoUpImageItemManager.getInstance().setPhotoBeans(photos);
        DeleteHelper.getInsatnce().deleteToBinByType(App.getInstance(), fileBean, System.currentTimeMillis());
        EventBus.getDefault().post(new RecentDeleteEvent(4));
        EventBus.getDefault().post(new PermissionEvent(1));
    }

    /**
     * Scans the whole list and keeps the last index whose path equals the given one, e.g. paths
     * [a, b, a] with "a" give 2. An empty or unmatched path gives 0.
     */
    private int findPositionAtList(String path) {
        int position = 0;
        for (int i = 0; i < albumBeans.size(); i++) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            if (path.equals(albumBeans.get(i).getPath())) {
                position = i;
            }
        }
        return position;
    }

    private AlbumBean getAlbumBean(int curPosition) {
        // Only the upper bound is checked: an index at or past the size gives null, e.g. index 0
        // on an empty list. Callers pass pager positions here.
        return albumBeans.size() <= curPosition ? null : albumBeans.get(curPosition);
    }

}
