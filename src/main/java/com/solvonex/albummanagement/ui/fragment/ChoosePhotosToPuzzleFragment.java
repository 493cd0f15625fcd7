/*
 * Shows device photos in a three-column grid for picking pictures for a puzzle. Once storage
 * permission is granted, an AlbumCollection loads albums and calls back onAlbumLoad. onAlbumLoad
 * keeps the raw list in originalList and hands it to a background ProcessDataTask, which drops
 * paths from the earlier selection, marks each item unchosen and sorts by date before refilling
 * mList on the main thread. EventBus title events choose or clear every item in mList. Tapping an
 * item publishes the sorted raw list through PhotoUpImageItemManager and opens PreviewActivity.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.loader.AlbumCollection;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.activity.PreviewActivity;
import com.solvonex.albummanagement.ui.adpter.ChoosePhotosToPuzzleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoosePhotosToPuzzleFragment extends BaseFragment implements AlbumCollection.AlbumCallbacks{

    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;

    @BindView(R.id.btn_start_making_choose_photos)
    Button startMaking;

    /**
     * Unfiltered copy of the last loaded albums. It holds the same bean objects as mList, so
     * choice values set by the background task show up here too.
     */
    private ArrayList<AlbumBean> originalList = new ArrayList<>();
    private static final String TAG = "ChoosePhotosToMakeFilm";
    private ChoosePhotosToPuzzleAdapter mAdapter;
    private AlbumCollection mCollection;

    /**
     * Backing list handed to the adapter. After it is created it is never reassigned, only
     * refilled in place (clear, then addAll, then notify).
     */
    private List<AlbumBean> mList;
    private Context mContext;

    /**
     * 1 means photos are being added to an earlier selection, and any other value starts a fresh
     * one. It is reread from the "flag" argument on every load.
     */
    private int mFlag = 0;
    /**
     * Keyed by path: any loaded item whose path is a key here is left out of the grid.
     */
    private HashMap<String, AlbumBean> mOldMap = new HashMap<>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_photos_make_films, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept hidden here, although onAlbumLoad may still change its text.
        startMaking.setVisibility(View.GONE);
        initRecyclerView();
    }

    @Override
    public void initData() {
        loadData();
    }

    /**
     * Starts an album load only when read access to external storage is granted. On denial it
     * toasts the first denied permission name.
     */
    private void loadData() {
        PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                // The collection is created once and reused, but onCreate runs on every grant so
                // it is bound to the current activity and this callback before loadAlbums(0).
                if (null == mCollection) {
                    mCollection = new AlbumCollection();
                }
                mCollection.onCreate(getActivity(), ChoosePhotosToPuzzleFragment.this);
                mCollection.loadAlbums(0);
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                ToastUtils.showShort(permissionsDenied.get(0));
            }
        }).request();
    }

    private void initRecyclerView() {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        mList.clear();
        rvPhoto.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvPhoto.setLayoutManager(layoutManager);
        mAdapter = new ChoosePhotosToPuzzleAdapter(getContext(), mList);
        rvPhoto.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new ChoosePhotosToPuzzleAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String position) {
                // Sorts the unfiltered list with AlbumBean's own ordering and stores it in the
                // shared manager so the preview screen can page through it. The clicked position
                // travels as a String together with a "photoFragment" origin marker.
                Collections.sort(originalList);
                PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);

                Intent intent = new Intent(getContext(), PreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("position", position);
                bundle.putString("from","photoFragment");
                intent.putExtras(bundle);
                // getContext returns null once the fragment is detached, so the launch is skipped
                // then.
                if (getContext() != null)
                    getContext().startActivity(intent);
            }
        });
    }

    /**
     * Counts items whose isChoose is 1 and that are not ads. For five items with three chosen, one
     * of them an ad, it returns 2.
     */
    public int getSelectCount() {
        int count = 0;
        for (AlbumBean album : mList) {
            if (album.getIsChoose() == 1 && !album.isAd())
                count++;
        }
        return count;
    }


    @Override
    public void onAlbumLoad(int flag, List<AlbumBean> albums) {

        // Example: flag 1 with an "oldAlbum" map of two paths hides those two photos. Flag 0
        // replaces the map with an empty one, so nothing is hidden.
        if (null != getArguments()) {
            mFlag = getArguments().getInt("flag", 0);
            mOldMap = (HashMap<String, AlbumBean>) getArguments().getSerializable("oldAlbum");
        }
        if (mFlag == 1) {
            startMaking.setText(R.string.add_photos);
            // getSerializable returns null when "oldAlbum" is absent. An empty map then lets the
            // filter treat it as "hide nothing".
            if (null == mOldMap) {
                mOldMap = new HashMap<>();
            }
        } else {
            mOldMap = new HashMap<>();
        }

        originalList.clear();
        originalList.addAll(albums);

        // Filtering runs on the shared thread pool, and the result reaches mList only in
        // onPostExecute on the main thread.
        new ChoosePhotosToPuzzleFragment.ProcessDataTask(mAdapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, albums);
        // Logs under TAG the number of loaded items before filtering.
        Firebase.getInstance(getContext()).logEvent(TAG, "照片和视频数量合计" + albums.size());
    }

    @Override
    public void onAlbumReset() {
        mCollection.loadAlbums(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears every sticky event on the default bus, not only those meant for this fragment,
        // before unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent event) {
        if (event.getType() == 1) {
            for (AlbumBean album:mList){
                if (album.getPath() == null){
                    album.setChooseOneDay(false);
                } else {
                    album.setIsChoose(2);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 3) {
            for (AlbumBean album:mList){
                if (album.getPath() == null){
                    album.setChooseOneDay(true);
                } else {
                    album.setIsChoose(1);
                }
            }
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new ChangeMainTitleEvent(9));
        } else if (event.getType() == 4){
            for (AlbumBean album:mList){
                if (album.getPath() == null){
                    album.setChooseOneDay(false);
                } else {
                    album.setIsChoose(2);
                }
            }
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new ChangeMainTitleEvent(9));
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    private class ProcessDataTask extends AsyncTask<List<AlbumBean>, Void, List<AlbumBean>> {
        private ChoosePhotosToPuzzleAdapter mAdapter;

        public ProcessDataTask(ChoosePhotosToPuzzleAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        protected List<AlbumBean> doInBackground(List<AlbumBean>... params) {
            return filterAndSortAlbums(params);
        }

        @Override
        protected void onPostExecute(List<AlbumBean> mAlbums) {
            updateAlbumList(mAlbums);
        }

        /**
         * Uses only the first argument and drops null entries. Example: loaded [a, b, c] with b's
         * path in mOldMap gives [a, c], both set to 2 (the value used when clearing) and ordered
         * by SortDataByDate.
         */
        protected List<AlbumBean> filterAndSortAlbums(List<AlbumBean>... params) {
            List<AlbumBean> mAlbums = params[0];

            List<AlbumBean> data = new ArrayList<>();

            for (AlbumBean filterAlbum : mAlbums) {
                if (filterAlbum != null) {

                    // skip photos that were already part of the previous selection
                    if (mOldMap != null && mOldMap.containsKey(filterAlbum.getPath()))
                        continue;

                    filterAlbum.setIsChoose(2);
                    data.add(filterAlbum);

                }
            }
            return SortDataByDate.sortList(data);
        }


        /**
         * Called from onPostExecute on the main thread. It replaces mList's contents in place,
         * then redraws the grid.
         */
        protected void updateAlbumList(List<AlbumBean> mAlbums) {
            super.onPostExecute(mAlbums);
            mList.clear();
            mList.addAll(mAlbums);
            mAdapter.notifyDataSetChanged();
        }
    }

}
