/*
 * Counts the JPG/PNG images, GIFs and MP4 videos in MediaStore and finds the newest path in each
 * group, passing one AlbumClassSizeBean per group to the SortFragmentView. initData calls
 * cancelInit, registers a timestamp id in the shared disposables map and concatenates three
 * searchMediaCountAndPath queries. Each query first checks removeDisposedEntry(id) and skips its
 * work when that returns true.
 */
package com.solvonex.albummanagement.ui.mvp.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solvonex.albummanagement.ui.mvp.view.SortFragmentView;
import com.solvonex.albummanagement.util.RxUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SortFragmentPresenter extends BasePresenter<SortFragmentView> {

    public SortFragmentPresenter(@Nullable SortFragmentView view, @NonNull Context context) {
        super(view, context);
    }

    public void initData() {
        cancelInit();

        // The current time in milliseconds keys this run in disposables. The null placeholder is
        // replaced by the real Disposable in onSubscribe.
        long id = System.currentTimeMillis();

        disposables.put(id, null);

        // concat subscribes to each query only after the previous one completes, so the queries
        // run one after another and emit type 0, then 1, then 2.
        Observable.concat(searchMediaCountAndPath(0, id, true, "jpg", "png"),//图片合并
                searchMediaCountAndPath(1, id, true, "gif"),//GIF聚合
                searchMediaCountAndPath(2, id,false, "mp4"))//视频
                .compose(RxUtil.ioThreadAndMainThread())
                .subscribe(new Observer<AlbumClassSizeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.put(id, d);
                        addDisposable(d);
                        if (null != view) {
                            view.startInitData();
                        }
                    }

                    @Override
                    public void onNext(AlbumClassSizeBean sizeBean) {
                        if (null != view && null != sizeBean){
                            view.initDataNext(sizeBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /*返回包含 type、size、path 的 Bean*/
    private Observable<AlbumClassSizeBean> searchMediaCountAndPath(int type, long id, boolean isImage, String... format) {
        return Observable.fromCallable(() -> {
            Cursor cursor = null;
            AlbumClassSizeBean albumClassSizeBean = new AlbumClassSizeBean(type);
            // When removeDisposedEntry reports true for this run's id, the query is skipped and no
            // bean is built.
            if (removeDisposedEntry(id)) {
                albumClassSizeBean = null;
            } else {
                Uri tableUri;
                String where;
                // Images and GIFs are looked up in the image table, MP4 files in the video table.
                if (isImage) {
                    tableUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    where = MediaStore.Images.Media.DATA;
                } else {
                    tableUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    where = MediaStore.Video.Media.DATA;
                }

                /*获取的图片路径[] */
                String[] mediaColumns = {MediaStore.MediaColumns.DATA};

                // For format {"jpg","png"} the loop builds "( DATA like '%.jpg' or DATA like
                // '%.png' )". The last element closes the bracket and every earlier one ends with
                // "or".
                String whereClause = "( ";
                for (int i = 0; i < format.length; i++) {
                    if (i == format.length - 1) {
                        whereClause = whereClause + " " + where + " like '%." + format[i] + "' )";
                    } else {
                        whereClause = whereClause + " " + where + " like '%." + format[i] + "' or";
                    }
                }
                // Rows with size zero are left out of the count.
                whereClause = whereClause + " and " + MediaStore.MediaColumns.SIZE + " >0 ";
                // Sorted newest first, so the first row gives the most recent path.
                String orderBy = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";

                try {
                    cursor = context.getContentResolver().query(tableUri, mediaColumns, whereClause, null, orderBy);
                    // size is the total row count and path comes from the first row; with no rows,
                    // size is 0 and path stays null.
                    if (null != cursor && cursor.moveToNext()) {
                        albumClassSizeBean.size = cursor.getCount();
                        albumClassSizeBean.path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    } else {
                        albumClassSizeBean.size = 0;
                    }
                } catch (Exception e) {
                    // On a failed query the bean is still returned, with fields left at their
                    // defaults or as far as they were set.
                    e.printStackTrace();
                } finally {
                    if (null != cursor && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }

            return albumClassSizeBean;
        });
    }

    /**
     * One result per media group. type is fixed at construction (0 images, 1 GIF, 2 video in
     * initData); size and path are written directly by searchMediaCountAndPath.
     */
    public static class AlbumClassSizeBean {
        int type;
        int size;
        String path;

        public AlbumClassSizeBean(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
