/*
 * Lets the user sign in with a Google account, then routes on what the launching intent carried. A
 * tap on login checks Play Services and connectivity, then starts the sign-in intent.
 * onActivityResult takes the returned account's email, saves it in preferences and on the
 * credential, and handleSignInResult picks where to go. With no photos it opens the Drive browser,
 * and with photos from a non-preview caller it forwards them to the cloud image screen. From
 * preview, upload2Cloud lists Drive folders on an IO thread, finds or creates the tagged default
 * folder, and opens the upload screen.
 */
package com.solvonex.albummanagement.cloud.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.CloudAction;
import com.solvonex.albummanagement.cloud.CloudActionImpl;
import com.solvonex.albummanagement.cloud.base.BaseActivity;
import com.solvonex.albummanagement.cloud.bean.CloudFolderBean;
import com.solvonex.albummanagement.cloud.util.Constants;
import com.solvonex.albummanagement.cloud.util.PreferencesUtils;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.ui.activity.CloudImageActivity;
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CloudDriveActivity extends BaseActivity {


    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.login)
    Button login;


    /**
     * Built with the drive.file and metadata scopes; the account name is set after sign-in or
     * restored from preferences in upload2Cloud, and every Drive client built here authorizes
     * through it.
     */
    private GoogleAccountCredential mCredential;
    private Set<String> sets;
    private CloudAction cloudAction;
    /**
     * Folders found by the listing in upload2Cloud; replaced with a new list on each upload2Cloud
     * call, filled on the IO thread, then read by doInUIThread.
     */
    private List<CloudFolderBean> fileList;
    /**
     * Drive client shared by upload2Cloud and createFolder; createFolder builds its own only if
     * this is still null.
     */
    private Drive mService = null;
    /**
     * Photos from the "photos" extra; null or empty sends the user to the Drive browser after
     * sign-in.
     */
    private List<PhotoUpImageItem> mList;
    /**
     * True means upload the photos here; false hands them to CloudImageActivity. Defaults to false
     * when the extra is absent.
     */
    private boolean isFromPreview;
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/drive.file",
            "https://www.googleapis.com/auth/drive.metadata",
            "https://www.googleapis.com/auth/drive.metadata.readonly"};
    /**
     * showPlayServicesErrorDialog passes this code so the dialog's result reaches this case; it
     * must differ from the sign-in request code 0.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 1;
    private GoogleSignInClient googleSignInClient;

    @Override
    protected void initContent() {
        Firebase.getInstance(this).logEvent("谷歌登录界面", "展示");
        setContentView(R.layout.activity_cloud_drive);
        ButterKnife.bind(CloudDriveActivity.this);
        // Unchecked cast of the serializable extra; stays null when the caller sent no "photos".
        mList = (List<PhotoUpImageItem>) getIntent().getSerializableExtra("photos");
        isFromPreview = getIntent().getBooleanExtra("isFromPreview", false);
        mCredential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(SCOPES));
        sets = DriveScopes.all();

    }

    @Override
    protected void initTitle() {
        title.setText(R.string.cloud);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Firebase.getInstance(CloudDriveActivity.this).logEvent("谷歌登录界面", "点击返回");
                finish();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Firebase.getInstance(CloudDriveActivity.this).logEvent("谷歌登录界面", "点击登录");
                // Checks run in order: Play Services first, because its error dialog may resolve
                // the problem, then connectivity, and only then sign-in.
                if (!isGooglePlayServicesAvailable()) {
                    acquireGooglePlayServices();
                } else if (!isDeviceOnline()) {
                    showToast(getResources().getString(R.string.no_network));
                } else {
                    signIn();
                }
            }
        });
    }


    /**
     * Requests full Drive, app data, file and metadata scopes plus the email, which
     * onActivityResult uses as the account name.
     */
    private GoogleSignInClient buildGoogleSignInClient() {
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestScopes(new Scope(DriveScopes.DRIVE),
                new Scope(DriveScopes.DRIVE_APPDATA),
                new Scope(DriveScopes.DRIVE_FILE),
                new Scope(DriveScopes.DRIVE_METADATA),
                new Scope(DriveScopes.DRIVE_METADATA_READONLY)
        );

        return GoogleSignIn.getClient(this, builder.requestEmail().build());
    }

    /**
     * 检查设备是否已连接到互联网
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A null active network means no connection; a network that exists but is not connected
        // also counts as offline.
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * 检查此版本的Android设备上是否安装了Google Play Services.
     */
    private boolean isGooglePlayServicesAvailable() {
        final int connectionStatusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    /**
     * 尝试解决这种Android设备上可恢复的Google Play Services问题.
     */
    private void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Only user-resolvable codes get a dialog; for any other code the tap shows nothing.
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showPlayServicesErrorDialog(connectionStatusCode);
        }
    }

    /**
     * 显示一个对话框, 提示用户更新Google Play Services.
     */
    void showPlayServicesErrorDialog(final int connectionStatusCode) {
        GoogleApiAvailability.getInstance().getErrorDialog(
                this,
                connectionStatusCode,
                REQUEST_GOOGLE_PLAY_SERVICES)
                .show();
    }


    private void signIn() {
        // A fresh client is built on each call; its result comes back to onActivityResult under
        // request code 0.
        GoogleSignInClient googleSignInClient = buildGoogleSignInClient();

        Intent intent = googleSignInClient.getSignInIntent();
        startActivityForResult(intent, 0);
    }


    /**
     * name is the signed-in email, and null or empty means sign-in gave no account. Example: name
     * set, mList holds 3 items, isFromPreview true, so three AlbumBean objects with only their
     * path set go to upload2Cloud.
     */
    private void handleSignInResult(String name, boolean isSuccess) {
        if (!TextUtils.isEmpty(name)) {
            if (mList != null && mList.size() > 0) {
                if (isFromPreview) {
                    List<AlbumBean> list = new ArrayList<>();
                    for (PhotoUpImageItem items : mList) {
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setPath(items.getImagePath());
                        list.add(albumBean);
                    }
                    upload2Cloud(list);
                    // Returns before finish() so the activity stays alive for the async folder
                    // listing and its loading indicator.
                    return;
                } else {
                    Intent intent = new Intent(CloudDriveActivity.this, CloudImageActivity.class);
                    // The photo list is forwarded unchanged under the same "photos" key.
                    intent.putExtra("photos", (Serializable) mList);
                    startActivity(intent);
                }
            } else {
                // Without photos the user goes straight to browsing their Drive.
                startActivity(new Intent(CloudDriveActivity.this, CloudDriveFileActivity.class));
            }
            // On the upload path, jump2UploadActivity finishes this activity once its async
            // callbacks have opened the upload screen.
            finish();
        } else {
            // Every caller here passes true, so an empty name always shows the sign_failed toast.
            if (isSuccess)
                Toast.makeText(this, R.string.sign_failed, Toast.LENGTH_SHORT).show();
        }

    }


    private void getContacts(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Saved so that upload2Cloud can restore the account name on the credential later.
            PreferencesUtils.putString(CloudDriveActivity.this, "account_name", name);
            mCredential.setSelectedAccountName(name);
            handleSignInResult(name, true);
        } else
            handleSignInResult(name, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // A cancelled or failed sign-in lands in the else branch and reports failure
                // through handleSignInResult with a null name.
                if (resultCode == RESULT_OK &&
                        data != null && data.getExtras() != null) {
                    // The account is read from the result extras under "googleSignInAccount"; if
                    // it is absent, nothing further happens.
                    Object object = data.getExtras().get("googleSignInAccount");
                    if (object != null) {
                        getContacts(((GoogleSignInAccount) object).getEmail());
                    }

                } else {
                    handleSignInResult(null, true);
                }
                break;
            case REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode != RESULT_OK) {
                    Toast.makeText(
                            this,
                            "This app requires Google Play Services. Please install " +
                                    "Google Play Services on your device and relaunch this app.",
                            Toast.LENGTH_SHORT
                    ).show();
                } else {
                    Toast.makeText(
                            this,
                            " Google Play Services installed ."
                            , Toast.LENGTH_SHORT
                    ).show();
                }
                break;
        }
    }

    private void upload2Cloud(List<AlbumBean> albumBean) {
        showLoading();
        // Falls back to the stored account name; an empty value leaves the credential's account as
        // it was.
        String account_name = PreferencesUtils.getString(CloudDriveActivity.this, "account_name", "");
        if(!TextUtils.isEmpty(account_name)) {
            mCredential.setSelectedAccountName(account_name);
        }
        cloudAction = new CloudActionImpl(mCredential, CloudDriveActivity.this);
        com.google.api.client.http.HttpTransport transport = AndroidHttp.newCompatibleTransport();
        com.google.api.client.json.JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // The root URL comes from Constants, and the application name is sent with each request.
        mService = new Drive.Builder(transport, jsonFactory, mCredential).setApplicationName("AlbumManager").setRootUrl(Constants.driveRootUrl()).build();
        fileList = new ArrayList<>();
        // doInIOThread runs off the main thread and its return value is handed to doInUIThread on
        // the main thread.
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, Object>("") {
            @Override
            public Object doInIOThread(Object o) {
                FileList result = null;
                String pageToken = null;
                try {
                    // Pages until nextPageToken is null. An IOException stops listing and is
                    // returned, so doInUIThread neither uploads nor creates a folder.
                    do {
                        // Selects non-trashed folders in the user's Drive space and asks only for
                        // id, name and appProperties, which the filtering below needs.
                        result = mService.files().list()
                                .setQ("trashed!=true and mimeType='application/vnd.google-apps.folder'")
                                .setSpaces("drive")
                                .setFields("nextPageToken, files(id, name,appProperties)")
                                .setPageToken(pageToken)
                                .execute();
                        List<File> files = result.getFiles();
                        for (File file : files) {
                            if (file != null) {

                                Map<String, String> map = file.getAppProperties();
                                if (map != null && map.size() > 0) {
                                    // Keeps only folders whose appProperties carry one of this
                                    // app's keys; they get type 1, unlike the placeholder added
                                    // later.
                                    if (map.containsKey("AlbumManager_key") || map.containsKey("AlbumManager_default_key")) {
                                        CloudFolderBean folderBean = new CloudFolderBean();
                                        folderBean.setFile(file);
                                        folderBean.setName(file.getName());
                                        folderBean.setId(file.getId());
                                        folderBean.setType(1);
                                        if (fileList == null)
                                            fileList = new ArrayList<>();

                                        fileList.add(folderBean);
                                    }
                                }

                            }
                        }
                        pageToken = result.getNextPageToken();
                    } while (pageToken != null);
                } catch (IOException e) {
                    e.printStackTrace();
                    return e;
                }

                return null;
            }

            @Override
            public void doInUIThread(Object o) {
                dismissLoading();
                // A non-null result is the IOException from listing; the user only sees the
                // loading indicator disappear.
                if (o != null) {
                    return;
                }
                boolean have = false;
                // Placeholder entry; the loops below skip entries whose getFile() returns null.
                CloudFolderBean folderBean = new CloudFolderBean("-2", "Default", 2, null);
                fileList.add(folderBean);
                // If any listed folder carries AlbumManager_default_key, the first such folder is
                // the upload target; otherwise a new default folder is created.
                if (isHaveDefault(fileList)) {
                    String name = null;
                    String id = null;
                    for (CloudFolderBean cloudFile : fileList) {

                        File file = cloudFile.getFile();
                        if (file == null) {

                            continue;
                        }
                        Map<String, String> map = file.getAppProperties();
                        if (map == null || map.size() <= 0) {
                            continue;
                        }
                        if (map.containsKey("AlbumManager_default_key")) {
                            have = true;
                            name = cloudFile.getName();
                            id = cloudFile.getId();
                        }
                        if (have){
                            break;
                        }
                    }
                    // 上传
                    if (!(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id))) {
                        return;
                    } else {
                        jump2UploadActivity(name, id, albumBean);
                    }
                } else {
                    //创建默认文件夹

                    createFolder(getString(R.string.default_folder), albumBean);
                }
            }
        });
    }

    /**
     * Returns true as soon as any entry's File has AlbumManager_default_key in its appProperties,
     * skipping entries with no File or no properties. Example: for [folder with AlbumManager_key
     * only, folder with AlbumManager_default_key] it returns true on the second.
     */
    private boolean isHaveDefault(List<CloudFolderBean> fileList) {
        boolean have = false;
        for (CloudFolderBean cloudFile : fileList) {
            File file = cloudFile.getFile();
            if (file == null) {
                continue;
            }
            Map<String, String> map = file.getAppProperties();
            if (map == null || map.size() <= 0) {
                continue;
            }
            if (map.containsKey("AlbumManager_default_key")) {
                have = true;
            }
            if (have) {
                break;
            }
        }
        return have;
    }

    /**
     * The cast needs the list to be an ArrayList, which handleSignInResult builds. An empty list
     * skips the upload screen, but the activity still finishes.
     */
    private void jump2UploadActivity(String name, String id, List<AlbumBean> albumBean) {
        if (albumBean.size() > 0) {
            Intent intent = new Intent(CloudDriveActivity.this, UploaddingActivity.class);
            intent.putParcelableArrayListExtra("pathList", (ArrayList<? extends android.os.Parcelable>) albumBean);
            intent.putExtra("name", name);
            intent.putExtra("id", id);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Normally reached after upload2Cloud has already built mService; the null check builds one
     * with the same settings otherwise.
     */
    private void createFolder(String folderName, List<AlbumBean> albumBean) {
        showLoading();
        if (mService == null) {
            com.google.api.client.http.HttpTransport transport = AndroidHttp.newCompatibleTransport();
            com.google.api.client.json.JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new Drive.Builder(transport, jsonFactory, mCredential).setApplicationName("AlbumManager").setRootUrl(Constants.driveRootUrl()).build();
        }
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<String, String>(folderName) {

            @Override
            public void doInUIThread(String s) {
                dismissLoading();
                if (!TextUtils.isEmpty(s)) {
                    jump2UploadActivity(folderName, s, albumBean);
                }

            }

            @Override
            public String doInIOThread(String s) {
                try {

                    File metadata = new File();

                    // Tags the folder with the app's default properties so the next listing's
                    // isHaveDefault finds it instead of creating another.
                    metadata.setAppProperties(Constants.getOwnDefaultMap());
                    metadata.setName(folderName);
                    metadata.setMimeType("application/vnd.google-apps.folder");

                    // Asks only for the id field. Any exception yields an empty string, which
                    // doInUIThread treats as failure, leaving the activity open.
                    return mService.files().create(metadata).setFields("id").execute().getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
        });
    }
}
