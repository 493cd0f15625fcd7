/*
 * Presenter for a photo-cleanup screen. onStart gathers candidate groups on an io thread: database
 * photos of classification types 7 and 2, similar-photo groups built from every image bucket, and
 * entries from getCloudeFile. It keeps only items whose files still exist and hands the groups and
 * their total size to the view on the main thread. The delete methods walk a selected list on a
 * background thread and check the shared volatile canDelete flag before each item, so stopDelele
 * can halt a run from the UI thread. After a run the view is told deletion finished, and
 * delayShowRemove asks it 500 ms later to remove or update an item.
 */
package com.solvonex.albummanagement.ui.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.example.john.greendaodemo.DBManagerClassifiy;
import com.example.john.greendaodemo.PhotoUpAlbumHelper;
import com.solvonex.albummanagement.cloud.FileUtils;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.database.bean.CleanBean;
import com.solvonex.albummanagement.database.bean.CleanBeanData;
import com.solvonex.albummanagement.database.bean.CloudeFileBean;
import com.solvonex.albummanagement.database.bean.PhotoUpImageBucket;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.similarphoto.SimilarPhoto;
import com.solvonex.albummanagement.similarphoto.SimilarPhotoCompare;
import com.solvonex.albummanagement.ui.mvp.view.CleanView;
import com.solvonex.albummanagement.util.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Every background job is registered with addDisposable from BasePresenter, and every callback
 * checks the view field for null before touching it.
 */
public class CleanPresenter extends BasePresenter<CleanView> {

    //推荐加载
    public static final int ONLY_RECOMEND = 112;
    //推荐加载并删除
    public static final int DELETE_RECOMEND = 114;
    /**
     * Cancellation flag shared between the UI thread, which clears it in stopDelele, and the io
     * thread running a delete loop; volatile so the loop sees the write. Each delete method resets
     * it to true when it starts, so a stop issued before a run begins has no effect on that run.
     */
    private volatile boolean canDelete = true;

    public CleanPresenter(@Nullable CleanView view, @NonNull Context mContext) {
        super(view, mContext);
        canDelete = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The whole scan runs inside one create block on Schedulers.io(). It emits a single
        // CleanBeanData and never calls onComplete, so the loading indicator is cleared in onNext.
        addDisposable(Observable.create(new ObservableOnSubscribe<CleanBeanData>() {
            @Override
            public void subscribe(ObservableEmitter<CleanBeanData> emitter) throws IOException {
                CleanBeanData cleanBeanData = new CleanBeanData();
                List<CleanBean> photoCleans = new ArrayList<>();

                //数据库查询类型为7的分类照片
                List<ClassificationPhoto> listNullCacheDBPhoto = DBManagerClassifiy.getInstance(context).queryByType(7);
                // A null or empty query result adds no group. Files that are missing or zero bytes
                // are dropped, and the group size sums the stored getSize values of the kept rows,
                // not their on-disk lengths; e.g. rows of 100 and 250 with both files present give
                // a size of 350.
                if (listNullCacheDBPhoto != null && !listNullCacheDBPhoto.isEmpty()) {
                    long size = 0;
                    List<ClassificationPhoto> listNullCacheTempPhoto = new ArrayList<>();
                    for (ClassificationPhoto photo : listNullCacheDBPhoto) {
                        File file = new File(photo.getPath());
                        if (file.exists() && file.length() > 0) {
                            size = size + photo.getSize();
                            ClassificationPhoto photo2 = photo;
                            listNullCacheTempPhoto.add(photo2);
                        }
                    }
                    // The group is added only when at least one file survived the filter, so the
                    // view never gets an empty type-7 group.
                    if (!listNullCacheTempPhoto.isEmpty()) {
                        CleanBean bean = new CleanBean();
                        bean.setSize(size);
                        bean.setPhotos(listNullCacheTempPhoto);
                        bean.setType(7);
                        photoCleans.add(bean);
                    }
                }

                //数据库查询类型为2的分类照片
                List<ClassificationPhoto> listRubbishDBPhoto = DBManagerClassifiy.getInstance(context).queryByType(2);
                // Same filter as the type-7 block, applied to type-2 rows. The order of the adds
                // fixes the order the view receives: 7, 2, similar (0), then 10.
                if (listRubbishDBPhoto != null && !listRubbishDBPhoto.isEmpty()) {
                    long size = 0;
                    List<ClassificationPhoto> listRubbishTempPhoto = new ArrayList<>();
                    for (ClassificationPhoto photo : listRubbishDBPhoto) {
                        File file = new File(photo.getPath());
                        if (file.exists() && file.length() > 0) {
                            size = size + photo.getSize();
                            ClassificationPhoto photo2 = photo;
                            listRubbishTempPhoto.add(photo2);
                        }
                    }
                    if (!listRubbishTempPhoto.isEmpty()) {
                        CleanBean bean = new CleanBean();
                        bean.setSize(size);
                        bean.setPhotos(listRubbishTempPhoto);
                        bean.setType(2);
                        photoCleans.add(bean);
                    }
                }

                //获取相似照片
                PhotoUpAlbumHelper helper = PhotoUpAlbumHelper.getHelper();
                helper.init(context);
                List<PhotoUpImageItem> allImg = new ArrayList<>();
                List<PhotoUpImageBucket> listbucket = helper.getImagesBucketList();
                // Flattens every bucket into allImg, skipping buckets with a null or empty list
                // and images whose file is missing or empty, so SimilarPhoto.find2 only sees
                // existing, non-empty files.
                for (PhotoUpImageBucket bucket : listbucket) {
                    ArrayList<PhotoUpImageItem> listPhoto = bucket.getImageList();
                    if (listPhoto != null && !listPhoto.isEmpty()) {
                        for (PhotoUpImageItem img : listPhoto) {
                            File file = new File(img.getImagePath());
                            if (file.exists() && file.length() > 0) {
                                allImg.add(img);
                            }
                        }
                    }
                }

                // A null or empty result from find2 adds no similar group at all.
                ArrayList<PhotoUpImageBucket> similarBuckets = SimilarPhoto.find2(context, allImg);
                if (similarBuckets != null && !similarBuckets.isEmpty()) {
                    List<PhotoUpImageItem> similarPhotos = new ArrayList<>();
                    CleanBean bean = new CleanBean();
                    bean.setType(0);
                    long size = 0;
                    // Groups are sorted with SimilarPhotoCompare before numbering, so groupId
                    // follows the sorted order.
                    Collections.sort(similarBuckets, new SimilarPhotoCompare());
                    if (!similarBuckets.isEmpty()) {
                        similarPhotos.clear();
                        // groupId advances once per bucket, including buckets whose list is null
                        // or empty, so group numbers can skip values; e.g. buckets A (3 images), B
                        // (empty), C (2 images) give A=0 and C=2.
                        int groupId = 0;
                        for (PhotoUpImageBucket bucket1 : similarBuckets) {
                            ArrayList<PhotoUpImageItem> listSimPhoto = bucket1.getImageList();
                            if (listSimPhoto != null && listSimPhoto.size() != 0) {
                                for (int i = 0; i < listSimPhoto.size(); i++) {
                                    PhotoUpImageItem img = listSimPhoto.get(i);
                                    img.setType(PhotoUpImageItem.TYPE_PHOTO);
                                    File file = new File(img.getImagePath());
                                    if (file.exists() && file.length() > 0) {
                                        // Unlike the database groups, this size uses actual file
                                        // lengths. A missing file adds nothing to the size, but
                                        // its image is still put in the list below.
                                        size = size + file.length();
                                    }
                                    img.setGroup(groupId);
                                    // The first image of each sorted group is starred and left
                                    // unselected, and the rest are preselected; e.g. a group of 4
                                    // yields 1 starred image and 3 selected ones.
                                    if (i == 0) {
                                        img.setShowStar(true);
                                        img.setShow(true);
                                        similarPhotos.add(img);
                                    } else {
                                        img.setSelected(true);
                                        img.setShow(true);
                                        similarPhotos.add(img);
                                    }
                                }
                            }
                            groupId++;
                        }
                    }

                    // The similar group has type 0 and carries its images through setSimilarPhotos
                    // rather than setPhotos.
                    bean.setSize(size);
                    bean.setSimilarPhotos(similarPhotos);
                    photoCleans.add(bean);
                }

                //cloude file
                List<CloudeFileBean> listCloudeFileBean = DBManagerClassifiy.getInstance(context).getCloudeFile();
                // Unlike the other groups, this one is added whenever the query returns entries,
                // even if no path passes the filter, leaving an empty list with size 0.
                if (listCloudeFileBean != null && listCloudeFileBean.size() > 0) {
                    long size = 0;
                    CleanBean item = new CleanBean();
                    item.setType(10);

                    List<ClassificationPhoto> photosLish = new ArrayList<>();
                    for (CloudeFileBean cloudeFileBean : listCloudeFileBean) {
                        // An entry is skipped when it is null, its path is empty, or
                        // FileUtil.fileIsExists rejects the path. Kept entries are wrapped as
                        // ClassificationPhoto with only size and path set.
                        if (cloudeFileBean != null && !TextUtils.isEmpty(cloudeFileBean.getPath()) && FileUtil.fileIsExists(cloudeFileBean.getPath())) {
                            ClassificationPhoto photo = new ClassificationPhoto();
                            photo.setSize(FileUtils.getFileSize(new File(cloudeFileBean.getPath())));
                            photo.setPath(cloudeFileBean.getPath());
                            size = size + FileUtils.getFileSize(new File(cloudeFileBean.getPath()));
                            photosLish.add(photo);
                        }
                    }
                    item.setPhotos(photosLish);
                    item.setSize(size);
                    photoCleans.add(item);
                }

                // The grand total is the sum of each group's size; e.g. groups of 350, 1200 and 0
                // give 1550.
                long size = 0;
                for (int i = 0; i < photoCleans.size(); i++) {
                    size = size + photoCleans.get(i).getSize();
                }
                cleanBeanData.setSize(size);
                cleanBeanData.setPhotos(photoCleans);
                emitter.onNext(cleanBeanData);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CleanBeanData>() {
                    @Override
                    public void onNext(CleanBeanData photoCleans) {
                        if (view != null) {
                            List<CleanBean> list = photoCleans.getPhotos();
                            // An empty group list switches the view to the recommend screen with
                            // ONLY_RECOMEND instead of showing clean data.
                            if (list == null || list.isEmpty()) {
                                view.showLoading(false);
                                view.showReconmend(ONLY_RECOMEND, "recommend");
                            } else {
                                view.showLoading(false);
                                view.showCleanData(list, photoCleans.getSize());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showLoading(false);
                            view.showEmpty(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.showLoading(false);
                        }
                    }
                }));
    }


    /**
     * 清理所选的照片
     *
     * @param context
     * @param position 要操作的item的位置
     */
    public void deleteTypePhoto(@NonNull final Context context, final int type, final int position, @NonNull final List<PhotoUpImageItem> photoImageItems) {
        //重置状态
        canDelete = true;
        // Type 0 deletes each item through deleteTagPhotoReal, and type 1 moves it through
        // deleteTagPhotoToBin. Any other type deletes nothing but still emits position.
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                //将收集起来的照片删除
                if (type == 0) {
                    //直接删除所选的所有
                    for (PhotoUpImageItem img : photoImageItems) {
                        // The flag is checked before each item, so stopDelele takes effect between
                        // items while the item in progress finishes. After a stop the loop breaks,
                        // yet position is still emitted, so the view is told deletion finished
                        // just as for a full run.
                        if (canDelete) {
                            // A failure on one item is printed and the loop moves on, so one bad
                            // file does not abort the batch.
                            try {
                                DeleteHelper.getInsatnce().deleteTagPhotoReal(context, img);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                    }
                } else if (type == 1) {
                    //移动所选的所有
                    for (PhotoUpImageItem img : photoImageItems) {
                        if (canDelete) {
                            try {
                                // Each item gets its own System.currentTimeMillis() value, so
                                // items in one batch can carry different times.
                                DeleteHelper.getInsatnce().deleteTagPhotoToBin(context, img, System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Emits the caller's position unchanged; the observer uses it to schedule removal
                // of that item.
                emitter.onNext(position);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        if (view != null) {
                            view.showDeleteFinish();
                            // Removal is scheduled 500 ms later through delayShowRemove, after
                            // showDeleteFinish has already run.
                            delayShowRemove(integer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Only showDeleteFinish is called on error; no removal is scheduled.
                        if (view != null) {
                            view.showDeleteFinish();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Sets the shared flag that the delete loops read between items.
     */
    public void stopDelele() {
        canDelete = false;
    }

    /**
     * 清理所选的相似照片
     *
     * @param context
     * @param type           操作类型 0 直接删除 1 移入回收站
     * @param photoImageItem 要清理的相似照片
     */
    public void deleteSimilarPhoto(@NonNull final Context context, final int type, @NonNull final List<PhotoUpImageItem> photoImageItem) {
        //重置删除状态
        canDelete = true;
        // Mirrors deleteTypePhoto, but calls the similar-photo variants of DeleteHelper and takes
        // no position.
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                //将收集起来的照片删除
                if (type == 0) {
                    //直接删除所选的所有
                    for (PhotoUpImageItem img : photoImageItem) {
                        if (canDelete) {
                            try {
                                DeleteHelper.getInsatnce().deleteSimilarPhotoReal(context, img);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                    }
                } else if (type == 1) {
                    //移动所选的所有
                    for (PhotoUpImageItem img : photoImageItem) {
                        if (canDelete) {
                            try {
                                DeleteHelper.getInsatnce().deleteSimilarPhotoToBin(context, img, System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                    }
                }
                // The emitted value is a fixed 0, so delayShowRemove is asked to remove or update
                // position 0.
                emitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        if (view != null) {
                            view.showDeleteFinish();
                            delayShowRemove(integer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showDeleteFinish();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Emits the text after a 500 ms delay and passes it to showReconmend with DELETE_RECOMEND. The
     * string concatenation turns a null str into the text "null".
     */
    public void delayShowFinish(@Nullable final String str) {
        addDisposable(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                emitter.onNext("" + str);
            }
        }).delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        if (view != null) {
                            view.showReconmend(DELETE_RECOMEND, s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * The emitted value is ignored; only the 500 ms delay matters. After it, the view is asked to
     * remove or update the item at position. Errors are dropped silently.
     */
    public void delayShowRemove(final int position) {
        addDisposable(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(true);
            }
        }).delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean s) {
                        if (view != null) {
                            view.removeOrUpdateItem(true, null, position, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
