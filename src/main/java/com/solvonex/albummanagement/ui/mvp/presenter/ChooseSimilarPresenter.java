/*
 * Loads every non-empty image file from the device's albums, groups near-duplicates with
 * SimilarPhoto.find2, and flattens the groups into one list of title rows and photo rows for the
 * view. onStart does this on an io thread and delivers the list on the main thread, switching the
 * view from loading to either content or the empty state. selectOrNot and updateTitleNumbers walk
 * that same flat list, count only TYPE_PHOTO rows, and report selection state for the title bar.
 * Each subscription is registered with the base class so that onDestory cancels it.
 */
package com.solvonex.albummanagement.ui.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.example.john.greendaodemo.PhotoUpAlbumHelper;
import com.solvonex.albummanagement.database.bean.PhotoUpImageBucket;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.database.bean.SelectBean;
import com.solvonex.albummanagement.similarphoto.SimilarPhoto;
import com.solvonex.albummanagement.similarphoto.SimilarPhotoCompare;
import com.solvonex.albummanagement.ui.mvp.view.ChooseSimilarView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseSimilarPresenter extends BasePresenter<ChooseSimilarView>{

    public ChooseSimilarPresenter(@Nullable ChooseSimilarView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void onStart() {
        super.onStart();
        //检测相似的原始数据
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<PhotoUpImageItem>>() {

            @Override
            public void subscribe(ObservableEmitter<List<PhotoUpImageItem>> e) {
                // The helper is initialised with the presenter's context before its bucket list is
                // read.
                PhotoUpAlbumHelper helper = PhotoUpAlbumHelper.getHelper();
                helper.init(context);


                ArrayList<PhotoUpImageItem> images = new ArrayList<>();
                for (PhotoUpImageBucket bucket : helper.getImagesBucketList()) {
                    ArrayList<PhotoUpImageItem> imageList = bucket.getImageList();
                    // Buckets with no image list are skipped, and files that are missing or zero
                    // bytes long never reach the comparison.
                    if(imageList == null || imageList.isEmpty() ) continue;
                    for (PhotoUpImageItem item:imageList){
                        File file = new File(item.getImagePath());
                        if(file.exists() && file.length()>0){
                            images.add(item);
                        }
                    }
                }
                // find2 receives only files that passed the check above. A null or empty result
                // leaves list empty, which the observer shows as the empty state.
                ArrayList<PhotoUpImageBucket> similarBuckets  = SimilarPhoto.find2(context,images);
                //定义最终返回的结果
                List<PhotoUpImageItem> list = new ArrayList<>();
                int group = 0;
                if(similarBuckets != null && !similarBuckets.isEmpty()){

                    //进行排序
                    Collections.sort(similarBuckets,new SimilarPhotoCompare());

                    if(!similarBuckets.isEmpty()){
                        list.clear();
                    }
                    // Only the first non-empty bucket gets two header rows: a title marked first,
                    // and a second title row flagged as an ad. Both carry that bucket's date and
                    // group.
                    boolean isFirst = true;
                    for(PhotoUpImageBucket bucket :similarBuckets){
                        ArrayList<PhotoUpImageItem> items = bucket.getImageList();
                        // An empty bucket still advances group, so a row's group equals its
                        // bucket's index in the sorted list. Example: buckets of 3 items, 0 items
                        // and 2 items produce groups 0 and 2.
                        if(items == null || items.size()==0) {group++;continue;}
                        if(isFirst){
                            PhotoUpImageItem item0 = new PhotoUpImageItem();
                            item0.setType(PhotoUpImageItem.TYPE_TITLE);
                            item0.setDate(bucket.getDate());
                            item0.setFirst(true);
                            item0.setSelected(true);
                            item0.setGroup(group);
                            list.add(item0);

                            //添加广告条目
                            PhotoUpImageItem item1 = new PhotoUpImageItem();
                            item1.setType(PhotoUpImageItem.TYPE_TITLE);
                            item1.setDate(bucket.getDate());
                            item1.setSelected(true);
                            item1.setGroup(group);
                            item1.setAD(true);
                            list.add(item1);


                            isFirst = false;
                        }else{
                            PhotoUpImageItem item = new PhotoUpImageItem();
                            item.setType(PhotoUpImageItem.TYPE_TITLE);
                            item.setDate(bucket.getDate());
                            item.setFirst(false);
                            item.setSelected(true);
                            item.setGroup(group);
                            list.add(item);
                        }

                            // Photo rows are the PhotoUpImageItem objects from the bucket itself,
                            // so their type and group are overwritten in place.
                            for (int i=0;i<items.size();i++){
                                PhotoUpImageItem item = items.get(i);
                                item.setType(PhotoUpImageItem.TYPE_PHOTO);
                                item.setGroup(group);

                                // The first photo of each group is starred and keeps whatever
                                // selected state it already had; every other photo is
                                // pre-selected. Example: a group of 3 gives a title row, one
                                // starred photo and two selected photos.
                                if(i == 0){
                                    item.setShowStar(true);
                                    item.setShow(true);
                                }else {
                                    item.setSelected(true);
                                    item.setShow(true);
                                }
                                list.add(item);
                            }

                        group++;
                    }
                }


                //返回结果
                e.onNext(list);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<PhotoUpImageItem>>() {
                    @Override
                    public void onNext(List<PhotoUpImageItem> value) {


                        // A null view means onDestory has already run, so the result is dropped.
                        if(view != null){
                            // The emitter always sends a list; an empty one means no group of
                            // similar photos was found.
                            if(value == null || value.isEmpty()){
                                view.showLoading(false);
                                view.showEmpty(true);
                            }else{
                                view.showLoading(false);
                                view.showContent(value);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception while scanning or comparing ends in the empty state, so
                        // the loading indicator is not left on screen.
                        if(view != null){
                            view.showLoading(false);
                            view.showEmpty(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Registered so that onDestory can cancel a scan that is still running.
        addDisposable(disposable);
    }

    public void delete(@NonNull List<PhotoUpImageItem> imageGroupList){

    }

    /**
     * 将集合里的元素全部取消或者选中
     * @param isSelected 取消或者选中
     * @param items 集合
     */
    public void selectOrNot(boolean isSelected, @NonNull List<PhotoUpImageItem> items) {

        // Sets every row, title rows included, to the same selected state off the main thread,
        // then reports the result to the view.
        Disposable disposable1 = Observable.create(new ObservableOnSubscribe<SelectBean>() {
            @Override
            public void subscribe(ObservableEmitter<SelectBean> e) {

                SelectBean selectBean = new SelectBean();
                selectBean.isSelected = isSelected;
                int currCount = 0;

                for (PhotoUpImageItem item:items){
                    item.setSelected(isSelected);
                    // Only photo rows are counted. Example: with 2 titles and 5 photos, selecting
                    // all reports 5; deselecting always reports 0.
                    if(item.getType() == PhotoUpImageItem.TYPE_PHOTO){
                        currCount += 1;
                    }
                }
                //填充当前条目个数
                if(isSelected){
                    selectBean.count = currCount;
                }else{
                    selectBean.count = 0;
                }

                e.onNext(selectBean);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SelectBean>() {
                    @Override
                    public void onNext(SelectBean value) {
                        if(view != null){
                            view.showAllSelected(value.isSelected,value.count);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        addDisposable(disposable1);
    }

    /**
     * 更新titlebar上的个数和全选标志
     * @param items 集合
     */
    public void updateTitleNumbers(@NonNull  List<PhotoUpImageItem> items) {

        // Recounts the selection from the rows' current flags without changing them.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<SelectBean>() {
            @Override
            public void subscribe(ObservableEmitter<SelectBean> e) {

                int currCount = 0;
                int totalCount = 0;
                SelectBean selectBean = new SelectBean();

                for (PhotoUpImageItem item:items){
                    if(item.getType() == PhotoUpImageItem.TYPE_PHOTO){
                        totalCount += 1;
                        if(item.isSelected()){
                            currCount += 1;
                        }
                    }
                }
                //填充当前条目个数
                selectBean.count = currCount;
                // The flag is true only when every photo row is selected, which includes a list
                // with no photos (0 equals 0, count 0). Example: 4 photos with 3 selected reports
                // false and 3.
                if(totalCount == currCount){
                    selectBean.isSelected = true;
                }else {
                    selectBean.isSelected = false;
                }
                e.onNext(selectBean);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SelectBean>() {
                    @Override
                    public void onNext(SelectBean value) {
                        if(view != null){
                            view.updateTitleCount(value.isSelected,value.count);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        addDisposable(disposable);
    }
}
