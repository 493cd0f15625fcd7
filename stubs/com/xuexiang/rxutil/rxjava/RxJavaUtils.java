// Stand-in for com.xuexiang.rxutil.rxjava.RxJavaUtils (xuexiangjys RxUtil): runs an RxAsyncTask on RxJava 1 schedulers.
package com.xuexiang.rxutil.rxjava;

import android.util.Log;

import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class RxJavaUtils {

    private static final String TAG = "RxJavaUtils";

    private RxJavaUtils() {
    }

    /**
     * doInIOThread runs on Schedulers.io(), doInUIThread on the main thread; an error is logged and ends the task.
     */
    public static <T, R> Subscription executeAsyncTask(final RxAsyncTask<T, R> rxAsyncTask) {
        return Observable.just(rxAsyncTask)
                .map(new Func1<RxAsyncTask<T, R>, R>() {
                    @Override
                    public R call(RxAsyncTask<T, R> task) {
                        return task.doInIOThread(task.getInData());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<R>() {
                    @Override
                    public void call(R r) {
                        rxAsyncTask.doInUIThread(r);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "executeAsyncTask", throwable);
                    }
                });
    }
}
