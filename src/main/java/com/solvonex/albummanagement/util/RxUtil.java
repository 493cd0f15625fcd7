/*
 * Reactive helpers: transformers for Observable and Flowable that run upstream work on the io
 * scheduler and deliver results on the Android main thread, plus a wrapper that turns a Cursor
 * into a stream of its rows.
 */
package com.solvonex.albummanagement.util;

import android.database.Cursor;

import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {
    public static <T> ObservableTransformer<T, T> ioThreadAndMainThread() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> FlowableTransformer<T, T> ioThreadAndMainThreadFlowable() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the cursor once per row and closes it afterwards.
     *
     * @param cursor
     * @return
     */
    public static Observable<Cursor> getCursorObservable(Cursor cursor) {
        // Emits the same Cursor instance for every row, positioned on that row, so a subscriber
        // must read its columns inside onNext before the next moveToNext. Iteration stops early on
        // dispose. The cursor is closed after completion or error, so a second subscription finds
        // it closed.
        return Observable.create((ObservableOnSubscribe<Cursor>) emitter -> {
            if (!emitter.isDisposed()) {
                try {
                    while (cursor.moveToNext() && !emitter.isDisposed()) {
                        emitter.onNext(cursor);
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

}
