/*
 * Uploads local files to Google Drive through one shared, lazily built Drive client and records
 * each upload in the local database. getInstance builds the singleton once: it creates an OAuth2
 * credential with the full Drive scope and exponential backoff, applies the saved account name,
 * and stores the Drive client in a static field that upload depends on. upload sends the file
 * name, parent folder and content in one create call. The content is wrapped in CustomFileContent1
 * so byte progress reaches the caller's listener. It then saves the returned Drive id with the
 * file's MD5, path and addTime.
 */
package com.solvonex.albummanagement.ui.upload;

import android.text.TextUtils;

import com.example.john.greendaodemo.DBManagerClassifiy;
import com.facebook.FacebookSdk;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.cloud.FileUtils;
import com.solvonex.albummanagement.cloud.util.Constants;
import com.solvonex.albummanagement.cloud.util.PreferencesUtils;
import com.solvonex.albummanagement.database.bean.CloudeFileBean;
import com.solvonex.albummanagement.util.FileUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

public class UploadController {
    /**
     * Volatile, so the unsynchronized read in getInstance sees an instance only after the
     * synchronized block has fully built it.
     */
    private static volatile UploadController Instance = null;
    private static HttpTransport transport = AndroidHttp.newCompatibleTransport();
    private static JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
    /**
     * Assigned only during the first getInstance call. It is shared by all uploads, so the account
     * and root URL are fixed from then on.
     */
    private static Drive mService = null;
    /**
     * Scopes requested for the Drive credential.
     */
    private static final String[] SCOPES = { DriveScopes.DRIVE};


    public static UploadController getInstance() {
        UploadController localInstance = Instance;
        if (localInstance == null) {
            synchronized (UploadController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    localInstance = new UploadController();
                    GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                            FacebookSdk.getApplicationContext(), Arrays.asList(SCOPES))
                            .setBackOff(new ExponentialBackOff());

                    // The preference is read once. An empty or missing name leaves the credential
                    // without a selected account, and later changes to the preference never reach
                    // the cached client.
                    String accounName = PreferencesUtils.getString(FacebookSdk.getApplicationContext(),"account_name", "");
                    if(accounName!=null && !accounName.equals("")){
                        credential.setSelectedAccountName(accounName);
                    }
                    mService = new Drive.Builder(
                            transport, jsonFactory, credential)
                            .setApplicationName("AlbumManager").setRootUrl(Constants.driveRootUrl())
                            .build();
                    // Published after mService is assigned, so a thread passing the outer null
                    // check always finds the client ready.
                    Instance = localInstance;

                }
            }
        }
        return localInstance;
    }


    /**
     * Runs the upload synchronously on the calling thread. An IOException is printed and turned
     * into false. The database row is written only when Drive returns a non-empty id.
     */
    public boolean upload(String path,String addTime,String folderId, final CompressProgressListener listener) {

        com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
        fileMetadata.setName(FileUtils.getFilenameForPath(path));
        fileMetadata.setParents(Collections.singletonList(folderId));

        java.io.File filePath = new java.io.File(path);
        String mimeType = FileUtils.getMIMEType(path);
        boolean result = false;
        try {
            CustomFileContent1 mediaContent = new CustomFileContent1(mimeType,filePath);
            mediaContent.setListener(listener);
            // Only id and parents are requested, so other fields on the returned File stay unset.
            com.google.api.services.drive.model.File file = mService.files().create(fileMetadata, mediaContent)
                    .setFields("id, parents")
                    .execute();
            if(!TextUtils.isEmpty(file.getId())) {
                CloudeFileBean bean = new CloudeFileBean();
                bean.setCloudeId(file.getId());
                bean.setFileMd5(FileUtil.getFileMD5(path));
                bean.setPath(path);
                bean.setAddTime(addTime);
                DBManagerClassifiy dbManagerClassifiy = DBManagerClassifiy.getInstance(App.getInstance());
                dbManagerClassifiy.insertCloudFile(bean);
            }
            // A null listener makes the result false even when the file was uploaded and recorded.
            result = (listener!=null && !TextUtils.isEmpty(file.getId()))?true:false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public interface CompressProgressListener {
        void onProgress(Long percentage);
    }


}
