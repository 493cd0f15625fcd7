// Stand-in for com.xuexiang.rxutil.rxjava.task.RxAsyncTask (xuexiangjys RxUtil): work on an IO thread, result on the UI thread.
package com.xuexiang.rxutil.rxjava.task;

public abstract class RxAsyncTask<T, R> {

    private T inData;

    public RxAsyncTask(T inData) {
        this.inData = inData;
    }

    public T getInData() {
        return inData;
    }

    public abstract R doInIOThread(T t);

    public abstract void doInUIThread(R r);
}
