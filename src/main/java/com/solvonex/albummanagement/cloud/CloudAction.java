/*
 * Declares the cloud storage operations: upload, folder listing, name search, download and
 * deletion. Every method except cancelUpload takes an UploadActionCallbackListener and reports its
 * results through it.
 */
package com.solvonex.albummanagement.cloud;

import com.solvonex.albummanagement.cloud.bean.CloudFolderBean;
import com.solvonex.albummanagement.database.bean.AlbumBean;

import java.util.List;

public interface CloudAction {
    void uploadFile(List<AlbumBean> uplistAll, String folderName, UploadActionCallbackListener<Void> callback);
    void deleteFile(List<CloudFolderBean> listAll, UploadActionCallbackListener<Void> callback);
    void cancelUpload();
    void selectFile(String folderId, UploadActionCallbackListener<Void> callback);
    void searchFile(String name, UploadActionCallbackListener<Void> callback);
    void downLoadFile(String id, String fileName, UploadActionCallbackListener<Void> callback);
    void deleteFileAtCloudList(List<CloudeFile> files, UploadActionCallbackListener<Void> callback);
}
