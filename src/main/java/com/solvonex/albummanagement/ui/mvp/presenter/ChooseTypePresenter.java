/*
 * Builds a date-grouped list of photos for one classification type and hands it to a
 * ChooseSimilarView. getPhotoByType reads paths either from the classification table or, for type
 * 10, from the cloud-file table. It keeps files that exist and are non-empty, sorts them with
 * TypePhotoCompare, and inserts a title row whenever the calendar day changes. The work runs on an
 * io thread, and the result goes to the main thread, where the view shows either content or the
 * empty state. selectOrNot and updateTitleNumbers count only TYPE_PHOTO rows of that list, and
 * each subscription is registered with the base class so it can be cancelled.
 */
package com.solvonex.albummanagement.ui.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.cloud.FileUtils;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.database.bean.CloudeFileBean;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.database.bean.SelectBean;
import com.solvonex.albummanagement.similarphoto.TypePhotoCompare;
import com.solvonex.albummanagement.ui.mvp.view.ChooseSimilarView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseTypePresenter extends BasePresenter<ChooseSimilarView>{

    public ChooseTypePresenter(@Nullable ChooseSimilarView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 按类型获取图片并按日期分组
     * @param type 类型
     */
    public void getPhotoByType(final int type){
        final Disposable disposable = Observable.create(new ObservableOnSubscribe<List<PhotoUpImageItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PhotoUpImageItem>> e) throws IOException {

                // images collects candidate photos from whichever table the type selects; list
                // receives the flat title rows and photo rows.
                ArrayList<PhotoUpImageItem> images = new ArrayList<>();

                //处理结果
                List<PhotoUpImageItem> list = new ArrayList<>();

                // Any type other than 10 queries classification rows of that type; these rows
                // carry their own size, while cloud rows have their size measured from the file on
                // disk.
                if (type!=10){
                    List<ClassificationPhoto> classificationPhotos= DBManagerClassifiy.getInstance(context).queryByType(type);

                    for (ClassificationPhoto c:classificationPhotos) {
                        // Rows with a null or empty path are skipped before a File is built, and
                        // missing or zero-length files are dropped.
                        if(c.getPath()  ==  null || c.getPath().equals("")) continue;

                        File file = new File(c.getPath());
                        if(file.exists() && file.length()>0){

                            PhotoUpImageItem item = new PhotoUpImageItem();
                            //时间无法解析时使用当前时间
                            long date;
                            try {
                                // A time that does not parse as a long, including a null one,
                                // falls back to the current time, so that photo sorts and groups
                                // as if taken now.
                                date = Long.parseLong(c.getTime());
                            } catch (Exception ex) {
                                date = System.currentTimeMillis();
                            }
                            item.setDate(date);
                            item.setImagePath(c.getPath());
                            item.setSize(c.getSize());
                            images.add(item);
                        }

                    }
                }else {                                                         //类型是云端文件
                    List<CloudeFileBean> cloudeFile=DBManagerClassifiy.getInstance(context).getCloudeFile();
                    // A null or empty cloud list leaves images empty, which leads to an empty list
                    // being emitted below.
                    if (cloudeFile!=null&&cloudeFile.size()>0){
                        for (CloudeFileBean c:cloudeFile) {

                            if(TextUtils.isEmpty(c.getPath())) continue;
                            File file = new File(c.getPath());
                            if(file.exists() && file.length()>0){
                                PhotoUpImageItem item = new PhotoUpImageItem();
                                long date;
                                try {
                                    // An empty add time and one that cannot be parsed both fall
                                    // back to the current time.
                                    date = TextUtils.isEmpty(c.getAddTime())?System.currentTimeMillis():Long.parseLong(c.getAddTime());
                                } catch (NumberFormatException ex) {
                                    date = System.currentTimeMillis();
                                }
                                item.setDate(date);
                                item.setImagePath(c.getPath());
                                item.setSize(FileUtils.getFileSize(new File(c.getPath())));
                                images.add(item);
                            }
                        }
                    }
                }
                //排序
                if (!images.isEmpty()) {
                    // Grouping compares each photo only with the day of the last title row, so
                    // photos from one day share a group only if they are adjacent after this sort.
                    Collections.sort(images,new TypePhotoCompare());
                }else{
                    //进行最后的结果填充
                    e.onNext(list);
                    // Returning early skips the grouping loop; the observer then shows the empty
                    // state.
                    return;
                }


                int group = 0;
                // Set from the first photo before any comparison is made, so its starting value of
                // 0 is never compared.
                long lastDate = 0l;
                for(int i=0;i<images.size();i++){
                    PhotoUpImageItem item = images.get(i);
                    // The first photo gets two header rows: a title and an ad title. Both are
                    // marked first and carry the first photo's date and group 0.
                    if(i == 0){
                        PhotoUpImageItem item1 = new PhotoUpImageItem();
                        item1.setType(PhotoUpImageItem.TYPE_TITLE);
                        item1.setDate(item.getDate());
                        item1.setFirst(true);
                        item1.setSelected(true);
                        item1.setGroup(group);

                        //添加广告条目
                        PhotoUpImageItem item2 = new PhotoUpImageItem();
                        item2.setType(PhotoUpImageItem.TYPE_TITLE);
                        item2.setDate(item.getDate());
                        item2.setFirst(true);
                        item2.setSelected(true);
                        item2.setGroup(group);
                        item2.setAD(true);
                        lastDate = item.getDate();
                        list.add(item1);
                        list.add(item2);
                    }else {
                        // Example: photos dated A, A, B give the rows title(0), ad(0), A, A,
                        // title(1), B.
                        if(!isSameDay(item.getDate(), lastDate)){
                            group ++;
                            PhotoUpImageItem item3 = new PhotoUpImageItem();
                            item3.setType(PhotoUpImageItem.TYPE_TITLE);
                            item3.setDate(item.getDate());
                            item3.setSelected(true);
                            item3.setGroup(group);
                            // lastDate changes only when a title row is added, so it always holds
                            // the date of the current group's first photo.
                            lastDate = item.getDate();
                            list.add(item3);
                        }
                    }
                    // Every photo row here starts out selected, including the first one of each
                    // group.
                    item.setSelected(true);
                    item.setType(PhotoUpImageItem.TYPE_PHOTO);
                    item.setGroup(group);
                    list.add(item);
                }
                //进行最后的结果填充
                e.onNext(list);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<PhotoUpImageItem>>() {
                    @Override
                    public void onNext(List<PhotoUpImageItem> value) {

                        // Skips the update once onDestory has nulled the view.
                        if(view != null){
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
                        // Exceptions from the database reads or the file checks end up here and
                        // show the empty state.
                        if(view != null){
                            view.showLoading(false);
                            view.showEmpty(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Registered with the base class so that onDestory cancels a load still in progress.
        addDisposable(disposable);


    }

    /**
     * 比较两个日期是否同一天
     * @param date1 第一个日期
     * @param date2 第二个日期
     * @return 是否同一天
     */

    public boolean isSameDay(long date1, long date2) {
        // SimpleDateFormat is not thread-safe, so a new one is made on each call; this method is
        // called from the io thread. The dates are compared as day/month/year strings in the
        // default time zone.
        SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");

        String s1=sdf.format(date1);
        String s2=sdf.format(date2);

        return s1.equals(s2);
    }

    /**
     * 将集合里的元素全部取消或者选中
     * @param isSelected 取消或者选中
     * @param items 集合
     */
    public void selectOrNot(boolean isSelected, @NonNull List<PhotoUpImageItem> items) {

        // Sets every row, titles and ad rows included, to the same selected state. The count
        // covers only photo rows and is 0 when deselecting.
        Disposable disposable1 = Observable.create(new ObservableOnSubscribe<SelectBean>() {
            @Override
            public void subscribe(ObservableEmitter<SelectBean> e) {

                SelectBean selectBean = new SelectBean();
                selectBean.isSelected = isSelected;
                int currCount = 0;

                for (PhotoUpImageItem item:items){
                    item.setSelected(isSelected);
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
    public void updateTitleNumbers(@NonNull  List<PhotoUpImageItem> items ) {

        // The flag is true only when every photo row is selected, which includes a list with no
        // photos. Example: 6 photos with 6 selected reports true and 6; with 5 selected it reports
        // false and 5.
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
        // Registered so that a recount still running at onDestory is cancelled.
        addDisposable(disposable);
    }
}
