/*
 * Shows local images and videos in a three-column grid so the user can pick files to upload into
 * one cloud folder. After storage permission is granted, AlbumCollection loads type 0 and type 1
 * lists into onAlbumLoad, which merges them into originalList and starts a ProcessDataTask. The
 * task flags beans already recorded as uploaded, clears their choice state and date-sorts them,
 * then onPostExecute refills mList, which the adapter shares. The upload button sends the chosen
 * beans, with the folder name and id from the arguments, to the upload screen. EventBus events
 * received between onStart and onStop select or clear every item.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.activity.UploaddingActivity;
import com.solvonex.albummanagement.cloud.util.ProgressWheel;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.CloudeFileBean;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.RemoveStickyEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.view.TCommonUtils;
import com.solvonex.albummanagement.loader.AlbumCollection;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.activity.CloudSelectActivity;
import com.solvonex.albummanagement.ui.activity.CreatFloderActivity;
import com.solvonex.albummanagement.ui.activity.PreviewActivityHiddenActivity;
import com.solvonex.albummanagement.ui.adpter.AddPhotoFragmentAdapterCloud;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddPhotoFragmentCloud extends BaseFragment implements AlbumCollection.AlbumCallbacks {
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    /**
     * Only the most recently started task is kept, so onDestroyView can cancel only that one.
     */
    private ProcessDataTask mTask;
    private AlbumCollection mCollection;
    private List<AlbumBean> mList;
    private static final String TAG = "PhotoFragment";
    private AddPhotoFragmentAdapterCloud mAdapter;
    @BindView(R.id.tv_add_photo)
    TextView mTvAddPhoto;
    private String foledr_id, foledr_name;
    /**
     * Holds every loaded image and video bean, unfiltered; the preview screen receives this list
     * rather than the displayed mList.
     */
    private ArrayList<AlbumBean> originalList = new ArrayList<>();
    private List<AlbumBean> deleteList = new ArrayList<>();
    /**
     * Counts onAlbumLoad callbacks; the first two build the initial list, and later ones replace a
     * single type.
     */
    private int loadCount = 0;
    /**
     * The latest batch of each type is kept so that a reload can remove exactly those beans from
     * originalList before adding the new ones.
     */
    private List<AlbumBean> images = new ArrayList<>();
    private List<AlbumBean> videos = new ArrayList<>();
    @BindView(R.id.pw_cloud)
    ProgressWheel mPwCloud;

    /**
     * The "name" and "id" arguments are read back in onViewCreated and forwarded to the upload
     * screen.
     */
    public static AddPhotoFragmentCloud newInstance(String id, String folder) {
        AddPhotoFragmentCloud addPhoto = new AddPhotoFragmentCloud();
        Bundle bundle = new Bundle();
        bundle.putString("name", folder);
        bundle.putString("id", id);
        addPhoto.setArguments(bundle);
        return addPhoto;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_hidden, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While hidden, the fragment posts a type 15 event that carries the same mList instance,
        // not a copy.
        if (!isVisibleToUser) {
            EventBus.getDefault().post(new ChangeMainTitleEvent(15, mList));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Firebase.getInstance(getActivity()).logEvent("云存储选择照片", "列表展示");
        // Without arguments both folder fields stay null, and null is still placed in the upload
        // intent.
        foledr_name = getArguments() != null ? getArguments().getString("name") : null;
        foledr_id = getArguments() != null ? getArguments().getString("id") : null;
        initRecyclerview();

    }

    @Override
    public void initData() {
        // On grant, both types are requested and each result arrives through onAlbumLoad; on
        // denial the first denied permission string is shown in a toast.
        PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {

                        mCollection = new AlbumCollection();
                        mCollection.onCreate(getActivity(), AddPhotoFragmentCloud.this);
                        mCollection.loadAlbums(0);
                        mCollection.loadAlbums(1);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showShort(permissionsDenied.get(0));
                    }
                }).request();
    }

    /**
     * Needs the bound views, so it runs from onViewCreated. The adapter keeps a reference to
     * mList, so mList is only cleared and refilled, never reassigned.
     */
    private void initRecyclerview() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        rvPhoto.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvPhoto.setLayoutManager(gridLayoutManager);
        mAdapter = new AddPhotoFragmentAdapterCloud(getContext(), mList);
        rvPhoto.setAdapter(mAdapter);
        mTask = new ProcessDataTask(mAdapter);
        mAdapter.setOnItemClickListener(new AddPhotoFragmentAdapterCloud.OnItemClickListener() {
            @Override
            public void onClick(View v, String position) {
                // Position is passed as a string together with the full originalList, not the
                // displayed list.
                PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);
                Intent intent = new Intent(getContext(), PreviewActivityHiddenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("position", position);
                bundle.putString("1", "0");
                intent.putExtras(bundle);
                if (getContext() != null) {
                    getContext().startActivity(intent);
                }
            }
        });
        mTvAddPhoto.setVisibility(View.VISIBLE);
        mTvAddPhoto.setText(R.string.upload_to_cloud);
        mTvAddPhoto.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() != null) {
                            Firebase.getInstance(getActivity())
                                    .logEvent("云存储选择照片", "点击开始添加文件");
                            // The cast holds because getSelectBenas always builds an ArrayList;
                            // the host activity is finished once the upload screen starts.
                            List<AlbumBean> stringList = getSelectBenas();
                            if (stringList != null && stringList.size() > 0) {
                                Intent intent = new Intent(getActivity(), UploaddingActivity.class);
                                intent.putParcelableArrayListExtra("pathList", (ArrayList<AlbumBean>) stringList);
                                intent.putExtra("name", foledr_name);
                                intent.putExtra("id", foledr_id);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                ToastUtils.showShort(getString(R.string.select_file));
                            }
                        }
                    }
                });
    }

    /**
     * Keeps only non-empty paths whose file exists; for "/a.jpg" (present), "" and "/b.mp4"
     * (missing) the result is just "/a.jpg".
     */
    private List<String> getStringList(List<AlbumBean> beanList) {
        List<String> path = new ArrayList<>();
        for (AlbumBean a : beanList) {
            if (!TextUtils.isEmpty(a.getPath()) && new File(a.getPath()).exists()) {
                path.add(a.getPath());
            }
        }
        return path;
    }

    /**
     * A bean counts as chosen when isChoose is 1 and it is not an ad, the same rule getSelectCount
     * uses, so both always agree.
     */
    private List<AlbumBean> getSelectBenas() {
        List<AlbumBean> beanList = new ArrayList<>();
        for (AlbumBean a : mList) {
            if (a.getIsChoose() == 1 && !a.isAd()) {
                beanList.add(a);
            }
        }
        return beanList;
    }

    public int getSelectCount() {
        int count = 0;
        for (AlbumBean a : mList) {
            if (a.getIsChoose() == 1 && !a.isAd()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Example: 5 images and then 3 videos give an originalList of 8 on the second load, and one
     * task runs. A later load of 6 images removes the old 5 and adds the 6, leaving 9, and another
     * task runs.
     */
    @Override
    public void onAlbumLoad(int selectType, List<AlbumBean> byReadList) {
        loadCount++;
        // The first two loads (images and videos) are collected before processing; later loads replace one type
        if (loadCount <= 2) {
            if (selectType == 0) {
                images.clear();
                images.addAll(byReadList);
                originalList.addAll(images);
            } else if (selectType == 1) {
                videos.clear();
                videos.addAll(byReadList);
                originalList.addAll(videos);
            }
            if (loadCount == 2) {
                mTask = new ProcessDataTask(mAdapter);
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new List[]{new ArrayList<>(originalList)});
            }
        } else {
            if (selectType == 0) {
                originalList.removeAll(images);
                images.clear();
                images.addAll(byReadList);
                originalList.addAll(images);
            } else if (selectType == 1) {
                originalList.removeAll(videos);
                videos.clear();
                videos.addAll(byReadList);
                originalList.addAll(videos);
            }
            mTask = new ProcessDataTask(mAdapter);
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new List[]{new ArrayList<>(originalList)});
        }
    }

    @Override
    public void onAlbumReset() {
        mCollection.loadAlbums(0);
        mCollection.loadAlbums(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events reach this fragment only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears every sticky event on the default bus, not only the ones this fragment consumed.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the event is sticky, one posted while the fragment was stopped is delivered when it
     * registers again. Type 0 marks the bean with the matching path as chosen, and the adapter is
     * not notified here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeOneItem(RemoveStickyEvent msg) {

        if (msg.getType() == 0) {

            for (AlbumBean a : mList) {
                if (msg.getPath().equals(a.getPath()))
                    a.setIsChoose(1);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent changeMainTitleEvent) {
        if (changeMainTitleEvent.getType() == 3) {
            for (AlbumBean a : mList) {
                if (a.getPath() == null) {
                    a.setChooseOneDay(true);
                } else {
                    a.setIsChoose(1);
                }
            }
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new ChangeMainTitleEvent(9));
        } else if (changeMainTitleEvent.getType() == 4) {
            for (AlbumBean a : mList) {
                if (a.getPath() == null) {
                    a.setChooseOneDay(false);
                } else {
                    a.setIsChoose(2);
                }
            }
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new ChangeMainTitleEvent(9));
        }

    }

    /**
     * cancel(true) may interrupt the background work, and a cancelled AsyncTask never calls
     * onPostExecute, so mList is not refilled after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
    }

    /**
     * The inner class keeps a reference to the fragment, which it needs for getActivity and for
     * the shared lists.
     */
    @SuppressLint("StaticFieldLeak")
    private class ProcessDataTask extends AsyncTask<List<AlbumBean>, Void, List<AlbumBean>> {
        private AddPhotoFragmentAdapterCloud mAdapter;

        public ProcessDataTask(AddPhotoFragmentAdapterCloud adapter) {
            this.mAdapter = adapter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getActivity() != null) {
                if (getActivity() instanceof CloudSelectActivity) {
                    ((CloudSelectActivity) getActivity()).showLoading();
                } else if (getActivity() instanceof CreatFloderActivity) {
                    ((CreatFloderActivity) getActivity()).showLoading();
                }
            }
        }

        @Override
        protected List<AlbumBean> doInBackground(List<AlbumBean>... params) {
            List<AlbumBean> list = new ArrayList<>();
            // params[0] is a copy of originalList taken on the main thread, so the loop never
            // reads the shared list.
            List<AlbumBean> params1 = new ArrayList<>(params[0]);
            // Uploaded-file records are read once per task and matched against each bean's path.
            List<CloudeFileBean> cloudeFileBeans = DBManagerClassifiy.getInstance(getActivity()).getCloudeFile();
            for (AlbumBean a : params1) {
                // Null entries are dropped from the result that is shown.
                if (a != null) {
                    if (TCommonUtils.isHaveCloudByPath(a.getPath(), cloudeFileBeans)) {
                        a.setIsCloud(true);
                    }
                    a.setIsChoose(2);
                    list.add(a);
                }
            }
            return SortDataByDate.sortList1(list);
        }

        /**
         * originalList is rebuilt without nulls and in AlbumBean's natural order, while mList
         * takes the date-sorted result, so the two lists can be in different orders.
         */
        @Override
        protected void onPostExecute(List<AlbumBean> albumBeans) {
            super.onPostExecute(albumBeans);
            if (getActivity() != null) {
                if (getActivity() instanceof CloudSelectActivity) {
                    ((CloudSelectActivity) getActivity()).dismissLoading();
                } else if (getActivity() instanceof CreatFloderActivity) {
                    ((CreatFloderActivity) getActivity()).dismissLoading();
                }
            }
            List<AlbumBean> imgs = new ArrayList<>();
            for (AlbumBean a : originalList) {
                if (a != null) {
                    imgs.add(a);
                }
            }
            // This relies on AlbumBean implementing Comparable.
            Collections.sort(imgs);
            originalList.clear();
            originalList.addAll(imgs);
            mList.clear();
            // mList is refilled in place because the adapter holds this same list.
            mList.addAll(albumBeans);
            mAdapter.notifyDataSetChanged();
        }


    }


}
