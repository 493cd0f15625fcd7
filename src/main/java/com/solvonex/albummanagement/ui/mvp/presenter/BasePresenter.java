/*
 * Base presenter that holds a nullable view and a context, and collects RxJava subscriptions so
 * they can be cancelled together. Subclasses register each subscription with addDisposable.
 * onDestory clears that collection and drops the view, so callbacks that check the view for null
 * stop touching the UI. A separate map keyed by Long lets single subscriptions be looked up
 * through cancelInit and removeDisposedEntry.
 */
package com.solvonex.albummanagement.ui.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solvonex.albummanagement.ui.mvp.view.IView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePresenter<V extends IView> implements IPresenter {

    @Nullable
    protected V view;

    @NonNull
    protected Context context;
    /**
     * 用map保存key和disposable的对应关系，方便根据key取出对应的disposable
     */
    protected Map<Long,Disposable> disposables = new HashMap<>();

    /**
     * Created on the first addDisposable, so it stays null in presenters that never subscribe.
     */
    private CompositeDisposable disposable;

    public BasePresenter(@Nullable V view,@NonNull Context context){
        // A null view leaves the field null, and subclass callbacks check for that before updating
        // the UI.
        if(null != view){
            this.view = view;
        }
        this.context = context;
    }

    @NonNull
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onStart() {
    }

    public void addDisposable(@NonNull Disposable disposable){
        if(this.disposable == null){
            this.disposable = new CompositeDisposable();
        }
        this.disposable.add(disposable);
    }

    public void clearDisposable(){
        if(disposable !=null && !disposable.isDisposed()){
            // clear disposes the current members but leaves the composite usable, so addDisposable
            // still works after onDestory.
            disposable.clear();
        }
    }

    public void removeDisposable(Disposable disposable) {
        if (this.disposable != null && disposable != null) {
            this.disposable.remove(disposable);
        }
    }


    /**
     * 取消map中保存的所有disposable
     */
    public void cancelInit() {
        // The loop runs over a copy of the values, so a dispose callback that changes the map does
        // not disturb it; entries are not removed here.
        List<Disposable> list = new ArrayList<>(disposables.values());
        for (Disposable disposable:list) {
            if (disposable!=null) {
                disposable.dispose();
            }
        }
    }

    /**
     * 取出disposable，如果disposable已经销毁，则从map中移除并返回true
     * @param key disposable对应的key
     */
    protected boolean removeDisposedEntry(Long key) {
        Disposable disposable = disposables.get(key);
        // A missing key and a live subscription both return false and leave the map unchanged.
        if (disposable!= null && disposable.isDisposed()) {
            disposables.remove(key);
            return true;
        }
        return false;
    }

    @Override
    public void onDestory() {
        // Clearing first cancels pending work; nulling the view then covers any callback that
        // still runs.
        clearDisposable();
        if(null != view){
            view = null;
        }
    }
}
