/*
 * Base fragment that inflates the subclass layout, binds ButterKnife views, and runs the
 * subclass's onCreated hook lazily. The hook runs once per instance, as soon as the view exists
 * and the fragment is visible, whichever of onViewCreated or setUserVisibleHint completes that
 * condition. Within onViewCreated the hooks run in order: initViews, then possibly onCreated, then
 * onViewReady. RxJava disposables registered through addDisposable are cleared, together with the
 * view binding, in onDestroyView.
 */
package com.solvonex.albummanagement.hidden;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseSimpleFragment extends Fragment {

    public static final String TAG = BaseSimpleFragment.class.getSimpleName();
    protected Context                   context;
    protected View                      rootView;
    private   CompositeDisposable       mCompositeDisposable;
    private   Bundle                    mSaveInstanceState;
    private   Unbinder                  mUnbinder;
    /**
     * Never reset in onDestroyView, so a recreated view does not trigger onCreated again on the
     * same instance.
     */
    private   boolean                   mIsInit          = false;
    private   boolean                   mIsVisibleToUser = false;
    private   boolean                   mIsViewCreated   = false;
    private   boolean                   mIsDestroy       = false;

    public BaseSimpleFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 falls back to Fragment's default onCreateView, which returns null.
        if (getLayout() != 0) {
            return inflater.inflate(getLayout(), container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    public abstract int getLayout();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsDestroy = false;
        rootView = view;
        mSaveInstanceState = savedInstanceState;
        mUnbinder = ButterKnife.bind(this, rootView);

        initViews();

        // The visible hint defaults to true for a fragment not managed by a pager, so such a
        // fragment initializes right here.
        if (getUserVisibleHint() && !mIsInit) {
            onCreated(rootView, mSaveInstanceState);
            mIsInit = true;
        }
        mIsViewCreated = true;
        onViewReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // Covers the pager case, where visibility arrives after the view exists. Without the
        // mIsViewCreated check, onCreated would receive a null rootView.
        if (mIsVisibleToUser && !mIsInit && mIsViewCreated) {
            mIsInit = true;
            onCreated(rootView, mSaveInstanceState);
        }
    }

    public abstract void onCreated(View view, Bundle saveInstanceState);

    protected void initViews() {

    }

    protected void onViewReady() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            mIsDestroy = true;
            rootView = null;
            mSaveInstanceState = null;
            if (mUnbinder != null) {
                mUnbinder.unbind();
                mUnbinder = null;
            }
            unDisposable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the container lazily. After onDestroyView nulls it, a later add starts a fresh one.
     */
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * clear() disposes every registered subscription, so none outlive the view.
     */
    private void unDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    public boolean isInit() {
        return mIsInit;
    }

    public boolean isDestroy() {
        return mIsDestroy;
    }

}
