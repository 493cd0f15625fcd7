/*
 * Presenter helpers for file housekeeping: creating a directory path on demand, and clearing the
 * contents of three temporary directories named in Constants. The clearing runs inside Observables
 * composed with RxUtil.ioThreadAndMainThread. deleteFileOrDirectory dispatches either to a
 * directory sweep or to a recursive delete and swallows any exception. For a directory only its
 * contents are removed, and the directory itself stays.
 */
package com.solvonex.albummanagement.ui.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solvonex.Constants;
import com.solvonex.albummanagement.ui.mvp.view.FileHandleView;
import com.solvonex.albummanagement.util.RxUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

public class FileHandlePresenter extends BasePresenter<FileHandleView> {

    public FileHandlePresenter(@Nullable FileHandleView view, @NonNull Context mContext) {
        super(view, mContext);
    }

    /**
     * Returns the File whether or not mkdirs succeeded; an existing path, even a plain file, is
     * returned untouched.
     */
    public File createDir(String path) {
        File file = new File(path);
        if (file.exists()) {
        } else {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 删除临时文件目录
     */
    public void deleteTempFileDir() {
        // The emitter is never signalled and the subscriber callback is empty, so the deletes
        // happen purely as a side effect of subscribing and nothing reports back.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            deleteFileOrDirectory(new File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_FILTER));
            deleteFileOrDirectory(new File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_IMG));
            deleteFileOrDirectory(new File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_CROP));
        }).compose(RxUtil.ioThreadAndMainThread()).subscribe(o -> {
        });

    }

    public void deleteTempImgDir() {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> deleteFileOrDirectory(new File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_IMG))).compose(RxUtil.ioThreadAndMainThread()).subscribe(o -> {
        });
    }


    /**
     * A directory has only its children removed by deleteTempDir, so the directory itself remains,
     * while a plain file is deleted outright. Exceptions are printed and swallowed.
     */
    public void deleteFileOrDirectory(File file) {
        try {
            if (file.exists()) {
                if (file.isDirectory()) {
                    deleteTempDir(file);
                } else {
                    deleteFile(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void deleteTempDir(File dir) {
        File[] files = dir.listFiles();
        for (File file : files) {
            deleteFile(file);
        }
    }

    /**
     * Deletes children first because File.delete fails on a non-empty directory. Returns only
     * whether this file's own delete succeeded, and false when the file is null or missing.
     */
    private boolean deleteFile(File file) {
        boolean state = false;
        if (file == null || !file.exists()) {
            return false;
        }

        if (file.isDirectory()) {
            // 如果下面还有文件
            File files[] = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
            state = file.delete();
        } else {
            state = file.delete();
        }
        return state;
    }
}
