/*
 * Implements CloudAction on the Google Drive v3 API. Each operation builds an RxAsyncTask whose
 * doInIOThread step calls the files API through mService and whose doInUIThread step reports to
 * the caller's callback. The value returned by the IO step is what the UI step receives. Upload
 * also passes rootFolderId and isroot between its two steps through fields. Downloads first look
 * in the local database for a file already fetched for that cloud id, and deleting from the cloud
 * list also removes the matching database row.
 */
package com.solvonex.albummanagement.cloud;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.example.john.greendaodemo.DBManagerClassifiy;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.solvonex.albummanagement.cloud.bean.CloudFolderBean;
import com.solvonex.albummanagement.cloud.util.Constants;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.CloudeFileBean;
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

public class CloudActionImpl implements CloudAction {
    /**
     * Drive client built once in the constructor and shared by every task this object starts.
     */
    private Drive mService = null;
    /**
     * Holds only the latest uploadFile task; the other operations are not stored, so cancelUpload
     * cannot reach them.
     */
    private Subscription mSubscription;
    private Context mContext;
    /**
     * Set by the upload IO step and read by its UI step; as instance fields they are shared by
     * every upload started on this object.
     */
    private String rootFolderId;
    private boolean isroot;

    /**
     * The credential authorizes every request; the context is used to start auth recovery intents
     * and to open the local database.
     */
    public CloudActionImpl(GoogleAccountCredential credential, Context context) {
        HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // The application name and the root URL from Constants apply to every request made through
        // mService.
        mService = new Drive.Builder(httpTransport, jsonFactory, credential).setApplicationName("AlbumManager").setRootUrl(Constants.driveRootUrl())
                .build();
        this.mContext = context;
    }

    // Escapes a value for use inside a single-quoted Drive query string
    private static String escapeQuery(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes must be doubled before quotes are escaped: "a'b" becomes a\'b, but in the
        // reverse order the added backslash would be doubled too, giving a\\'b, which closes the
        // quoted string early.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public void uploadFile(final List<AlbumBean> uplistAll, final String folderName, final UploadActionCallbackListener<Void> callback) {
        RxAsyncTask task = new RxAsyncTask<Object, Object>("") {

            @Override
            public Object doInIOThread(Object o) {
                FileList result = null;

                // Reset so a previous run's folder id and created flag cannot carry into this one.
                rootFolderId = null;
                isroot = false;

                //根据根目录的名字进行查找
                boolean isFindRootFile = false;
                String nextPageToken = null;
                do {
                    try {
                        result = mService.files().list()
                                .setQ("name='" + escapeQuery(folderName) + "'and trashed!=true and mimeType = 'application/vnd.google-apps.folder' and 'root' in parents")
                                .setSpaces("drive")
                                .setFields("nextPageToken, files(id, name)")
                                .setPageToken(nextPageToken)
                                .execute();
                    } catch (UserRecoverableAuthIOException e) {
                        // Starts the consent intent carried by the exception so the user can grant
                        // access; this run continues without a listing.
                        mContext.startActivity(e.getIntent());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (result != null && result.getFiles().size() > 0) {
                        rootFolderId = result.getFiles().get(0).getId();
                        isFindRootFile = true;
                    }
                    nextPageToken = result != null ? result.getNextPageToken() : null;
                } while (nextPageToken != null);

                //如果没找到，则根据名字新建一个根目录
                if (!isFindRootFile) {
                    File fileMetadata = new File();
                    fileMetadata.setName(folderName);
                    fileMetadata.setMimeType("application/vnd.google-apps.folder");
                    File file = null;
                    try {
                        // No parents are set, so Drive places the new folder in the root, the same
                        // scope the search above used.
                        file = mService.files().create(fileMetadata)
                                .setFields("id")
                                .execute();
                        // True only when this run created the folder; the value travels in the
                        // UploadComplete event.
                        isroot = true;
                    } catch (UserRecoverableAuthIOException e) {
                        mContext.startActivity(e.getIntent());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // If creation failed, rootFolderId stays null, the upload loop below is
                    // skipped and the UI step still runs.
                    rootFolderId = file != null ? file.getId() : null;
                }

                //把所有文件上传到根目录下面

                if (!TextUtils.isEmpty(rootFolderId)) {
                    for (int i = 0; i < uplistAll.size(); i++) {
                        // Checked before each file, so a stop request takes effect between files,
                        // not during a transfer.
                        if (Constants.isStopUpload) {
                            return null;
                        }
                        File fileMetadata = new File();
                        // The Drive name is the file-name part of the local path, as worked out by
                        // FileUtils.
                        fileMetadata.setName(FileUtils.getFilenameForPath(uplistAll.get(i).getPath()));

                        fileMetadata.setParents(Collections.singletonList(rootFolderId));
                        java.io.File filePath = new java.io.File(uplistAll.get(i).getPath());

                        String fileType = FileUtils.getMIMEType(uplistAll.get(i).getPath());
                        FileContent mediaContent = new FileContent(fileType, filePath);

                        File file = null;
                        try {
                            // The custom content forwards read progress to callback.onProcess
                            // while the body is sent.
                            CustomFileContent customFileContent = new CustomFileContent(fileType, filePath);
                            customFileContent.setListener(callback);
                            file = mService.files().create(fileMetadata, customFileContent)
                                    .setFields("id, parents")
                                    .execute();

                            if (callback != null) {
                                // An empty id counts as failure; onFailure then receives the local
                                // path.
                                if (file.getId() != null && !file.getId().equals("")) {
                                    callback.onSuccess(uplistAll.get(i));
                                } else {
                                    callback.onFailure(uplistAll.get(i).getPath());
                                }
                            }


                        } catch (IOException e) {
                            // A failed file does not stop the loop; the next file is still tried,
                            // and the message is the bean's toString plus the exception text.
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure(uplistAll.get(i) + "  " + e.toString());
                            }
                        }

                    }
                }
                return null;
            }

            @Override
            public void doInUIThread(Object o) {
                // onComplete("") and the RxBus event are both sent only when a callback was given.
                if (callback != null) {
                    callback.onComplete("");
                    // Carries the folder id, which may be null, and whether this run created the
                    // folder.
                    RxBusBean bean = new RxBusBean("UploadComplete", rootFolderId, isroot);
                    RxBus.getInstance().post(bean);

                }
            }
        };

        // Kept so cancelUpload can unsubscribe this task.
        mSubscription = RxJavaUtils.executeAsyncTask(task);

    }

    @Override
    public void selectFile(final String folderId, final UploadActionCallbackListener<Void> callback) {
        RxAsyncTask task = new RxAsyncTask<Object, List<File>>("") {
            @Override
            public List<File> doInIOThread(Object o) {
                List<File> documentInfos = new ArrayList<>();
                String nextPageToken = null;
                do {
                    try {
                        FileList result = mService.files().list()
                                .setQ("trashed!=true and '" + folderId + "' in parents ")
                                .setSpaces("drive")
                                .setFields("nextPageToken, files(id, name, mimeType, thumbnailLink, webViewLink, parents, createdTime, size, webContentLink)")
                                .setPageToken(nextPageToken)
                                .execute();
                        documentInfos.addAll(result.getFiles());
                        nextPageToken = result.getNextPageToken();
                    } catch (UserRecoverableAuthIOException e) {
                        // Errors are reported from the IO step; the UI step reports again
                        // afterwards, based on whatever pages were collected.
                        if (callback != null) {
                            callback.onFailure("");
                            callback.onComplete(null);
                        }
                        mContext.startActivity(e.getIntent());
                    } catch (Exception e) {
                        e.printStackTrace();

                        if (callback != null) {
                            callback.onFailure("");
                            callback.onComplete(null);
                        }
                    }
                } while (nextPageToken != null);
                return documentInfos;
            }

            @Override
            public void doInUIThread(List<File> files) {
                if (callback != null) {
                    // An empty folder is reported through onFailure, the same way as an error;
                    // callers cannot tell the two apart.
                    if (files != null && files.size() > 0) {
                        callback.onSuccess(files);
                    } else {
                        callback.onFailure("");
                    }

                    callback.onComplete(null);
                }
            }
        };


        RxJavaUtils.executeAsyncTask(task);

    }

    @Override
    public void searchFile(final String name, final UploadActionCallbackListener<Void> callback) {
        RxAsyncTask task = new RxAsyncTask<Object, List<File>>("") {
            @Override
            public List<File> doInIOThread(Object o) {

                List<File> documentInfos = new ArrayList<>();
                String nextPageToken = null;
                do {
                    FileList result = null;
                    try {
                        result = mService.files().list()
                                .setQ("name contains '" + escapeQuery(name) + "'")
                                .setSpaces("drive")
                                .setFields("nextPageToken, files(id, name, mimeType, thumbnailLink, webViewLink, parents, createdTime, size, webContentLink)")
                                .setPageToken(nextPageToken)
                                .execute();
                        documentInfos.addAll(result.getFiles());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // result is reset on each pass, so a failed page yields a null token and ends
                    // the loop with the files gathered so far.
                    nextPageToken = result != null ? result.getNextPageToken() : null;
                } while (nextPageToken != null);
                return documentInfos;
            }

            @Override
            public void doInUIThread(List<File> files) {
                if (callback != null) {
                    if (files != null && files.size() > 0) {
                        callback.onSuccess(files);
                    } else {
                        callback.onFailure("");
                    }
                }
            }
        };

        RxJavaUtils.executeAsyncTask(task);
    }

    @Override
    public void cancelUpload() {
        // Only the most recent uploadFile task is tracked here.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void deleteFile(final List<CloudFolderBean> listAll, final UploadActionCallbackListener<Void> callback) {
        RxAsyncTask task = new RxAsyncTask<Object, Object>("") {
            @Override
            public Object doInIOThread(Object o) {
                try {
                    for (int i = 0; i < listAll.size(); i++) {
                        mService.files().delete(listAll.get(i).getId()).execute();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFailure("");
                    // A non-null result tells the UI step not to report success, since onFailure
                    // was already sent from the IO step.
                    return e;
                }
                return null;
            }

            @Override
            public void doInUIThread(Object o) {
                if (o == null) {
                    callback.onSuccess("");
                }
            }
        };
        RxJavaUtils.executeAsyncTask(task);
    }

    @Override
    public void downLoadFile(final String id, final String fileName, final UploadActionCallbackListener<Void> callback) {
        RxAsyncTask task = new RxAsyncTask<Object, String>("") {
            @Override
            public String doInIOThread(Object o) {
                // On a cache hit the stored path is returned without touching the network or
                // checking that the file still exists.
                List<CloudeFileBean> cloudeFileBeanList = DBManagerClassifiy.getInstance(mContext).getCloudeFile();
                for (int i = 0; i < cloudeFileBeanList.size(); i++) {
                    if (id.equals(cloudeFileBeanList.get(i).getCloudeId())) {
                        return cloudeFileBeanList.get(i).getPath();
                    }
                }

                String path = null;
                String cloudDownLoadLocalPath = Environment.getExternalStorageDirectory() + java.io.File.separator
                        + "com.solvonex.albummanagement" + java.io.File.separator + "CLOUDEDOWNLOAD";
                try {
                    java.io.File floderFile = new java.io.File(cloudDownLoadLocalPath);
                    if (!floderFile.exists()) {
                        floderFile.mkdirs();
                    }
                    //真实的文件路径
                    path = cloudDownLoadLocalPath + java.io.File.separator + id + "." + fileName.substring(fileName.lastIndexOf(".") + 1);
                    OutputStream outputStream = new FileOutputStream(new java.io.File(path));
                    try {
                        // Writes the file's content bytes, not its metadata, into the stream; the
                        // finally block closes it even on failure so the partial file can be
                        // deleted.
                        mService.files().get(id).executeMediaAndDownloadTo(outputStream);
                    } finally {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes a partly written file so it is not later taken for a complete
                    // download; the null path makes the UI step call onFailure.
                    if (path != null) {
                        new java.io.File(path).delete();
                    }
                    path = null;
                }

                return path;
            }

            @Override
            public void doInUIThread(String path) {
                if (path == null) {
                    callback.onFailure("");
                } else {
                    callback.onSuccess(path);
                }
            }
        };
        RxJavaUtils.executeAsyncTask(task);
    }

    @Override
    public void deleteFileAtCloudList(final List<CloudeFile> shown, final UploadActionCallbackListener<Void> callback) {
        RxAsyncTask task = new RxAsyncTask<Object, List<CloudeFile>>("") {
            @Override
            public List<CloudeFile> doInIOThread(Object o) {
                // Works on a copy: the shown list belongs to the screen's adapter and is changed on
                // the main thread, in doInUIThread.
                List<CloudeFile> files = new ArrayList<>(shown);
                boolean isSelectedDelete = false;
                try {

                    for (int i = 0; i < files.size(); i++) {
                        // Entries without a file are never deleted here, even when marked
                        // selected.
                        if (files.get(i).getFile() != null && files.get(i).isSelect()) {
                            mService.files().delete(files.get(i).getFile().getId()).execute();
                            // The database row is found by the Drive id and removed only after the
                            // Drive delete has returned.
                            DBManagerClassifiy.getInstance(mContext).deleteColudeFile(DBManagerClassifiy.getInstance(mContext).getSingeCloudFile(files.get(i).getFile().getId()));
                            files.remove(i);
                            // Steps back after the removal: removing index 2 shifts the next entry
                            // into index 2, and without this it would be skipped.
                            i--;
                            isSelectedDelete = true;
                        }
                    }


                    // A list left holding only one entry without a file is emptied.
                    if (files.size() == 1 && files.get(0).getFile() == null) {
                        files.remove(0);
                    }

                    // Of each run of adjacent entries without a file, only the last is kept. For
                    // [null, null, A], index 0 is removed, giving [null, A], which then stays. A
                    // file-less entry at the very end is not removed.
                    for (int i = 0; i < files.size() - 1; i++) {
                        if (files.get(i).getFile() == null && files.get(i + 1).getFile() == null) {
                            files.remove(i);
                            i--;
                        }
                    }

                    // Null when nothing was selected, so the UI step reports onFailure, the same
                    // as after an error.
                    if (isSelectedDelete) {
                        return files;
                    } else {
                        return null;
                    }

                } catch (IOException e) {
                    // Deletions made before the error are kept, the shown list is left as it
                    // was, and null leads to onFailure.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void doInUIThread(List<CloudeFile> files) {
                if (files == null) {
                    callback.onFailure("");
                } else {
                    // The caller's list object is refilled in place on the main thread and that
                    // same object is passed to onSuccess.
                    shown.clear();
                    shown.addAll(files);
                    callback.onSuccess(shown);
                }
            }
        };

        RxJavaUtils.executeAsyncTask(task);

    }
}
