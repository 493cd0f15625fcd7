/*
 * Shows device photos and videos in a three-column grid so the user can pick items to move into
 * hidden storage. Once read-storage permission is granted, AlbumCollection delivers images (type
 * 0) and videos (type 1) to onAlbumLoad. onAlbumLoad merges them into originalList and runs
 * ProcessDataTask to build the date-grouped display list mList. EventBus events from the host
 * screen select, clear or delete items. deleteSelected rebuilds mList without the chosen items,
 * and deleteToBin passes them to HiddenHelper on the App thread pool.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.delete.HiddenHelper;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.RemoveStickyEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.loader.AlbumCollection;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.activity.PreviewActivityHiddenActivity;
import com.solvonex.albummanagement.ui.adpter.AddPhotoFragmentAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddPhotoFragment
        extends BaseFragment
        implements AlbumCollection.AlbumCallbacks {

    private static final String TAG = "PhotoFragment";
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;

    private AddPhotoFragmentAdapter mAdapter;
    /**
     * The list given to the adapter. It is changed in place and followed by notifyDataSetChanged,
     * never replaced. Date headers have a null path and photo entries a path.
     */
    private List<AlbumBean> mList;

    private ProcessDataTask mTask;

    /**
     * Every loaded media item without headers. It is handed to the preview screen and rebuilt
     * after each load or delete.
     */
    private ArrayList<AlbumBean> originalList = new ArrayList<>();
    /**
     * Items whose isChoose was 1 during the last deleteSelected.
     */
    private List<AlbumBean> deleteList = new ArrayList<>();

    /**
     * Counts onAlbumLoad calls. The first two are the initial image and video loads.
     */
    private int loadCount = 0;

    private AlbumCollection mCollection;

    /**
     * The latest results for each type, kept so a reload can remove exactly that type's old
     * entries from originalList.
     */
    private List<AlbumBean> images = new ArrayList<>();
    private List<AlbumBean> videos = new ArrayList<>();


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_hidden, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Firebase.getInstance(getActivity()).logEvent("添加隐私照片", "列表展示");
        initRecyclerview();
    }

    @Override
    public void initData() {
        PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // The loader is created only after permission is granted, then both media
                        // types are requested.
                        mCollection = new AlbumCollection();
                        mCollection.onCreate(getActivity(), AddPhotoFragment.this);
                        mCollection.loadAlbums(0);
                        mCollection.loadAlbums(1);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showShort(permissionsDenied.get(0));
                    }
                }).request();
    }

    private void initRecyclerview() {

        // A recreated view reuses the same list object instead of allocating a new one.
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        rvPhoto.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvPhoto.setLayoutManager(layoutManager);
        mAdapter = new AddPhotoFragmentAdapter(getContext(), mList);
        rvPhoto.setAdapter(mAdapter);
        // Created here so onDestroyView has a task to cancel even before any data arrives. Each
        // load replaces it.
        mTask = new ProcessDataTask(mAdapter);

        mAdapter.setOnItemClickListener(new AddPhotoFragmentAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String position) {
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

    }

    /**
     * Counts entries with isChoose == 1 while skipping the ad entry. For example, three photos
     * with two chosen plus a chosen ad gives 2.
     */
    public int getSelectCount() {
        int count = 0;
        for (AlbumBean albumBean : mList) {
            if (albumBean.getIsChoose() == 1) {
                if (!albumBean.isAd()) {
                    count++;
                }
            }

        }
        return count;
    }

    /**
     * Trace: call 1 (images) fills images and appends them to originalList. Call 2 (videos) does
     * the same and starts sorting. From call 3 on, only the arriving type is swapped: its old
     * entries are removed from originalList, the new ones added, and sorting reruns at once.
     */
    @Override
    public void onAlbumLoad(int mediaType, @NonNull List<AlbumBean> results) {
//        0 图片 1 视频
        loadCount++;

        if (loadCount <= 2) {
            if (mediaType == 0) {
                //图片
                images.clear();
                images.addAll(results);
                originalList.addAll(images);
            } else if (mediaType == 1) {
                videos.clear();
                videos.addAll(results);
                originalList.addAll(videos);
            }
            if (loadCount == 2) {
                mTask = new ProcessDataTask(mAdapter);
                // A copy is passed so the background thread never iterates originalList while the
                // main thread changes it.
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<>(originalList));
            }

        } else {
            if (mediaType == 0) {
                //图片
                originalList.removeAll(images);
                images.clear();
                images.addAll(results);
                originalList.addAll(images);
            } else if (mediaType == 1) {
                originalList.removeAll(videos);
                videos.clear();
                videos.addAll(results);
                originalList.addAll(videos);
            }
            mTask = new ProcessDataTask(mAdapter);
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<>(originalList));
        }


    }

    @Override
    public void onAlbumReset() {

        // Reloads both types. Once the two initial loads are counted, their results take the
        // replace branch in onAlbumLoad.
        mCollection.loadAlbums(0);
        mCollection.loadAlbums(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);//注册eventbus
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears every sticky event on the default bus so events already delivered are not
        // redelivered when onStart registers again.
        EventBus.getDefault().removeAllStickyEvents();//移除所有的sticky事件
        EventBus.getDefault().unregister(this);//解绑eventbus
    }

    /**
     * Sticky, so a removal posted while this fragment is stopped still arrives when it registers
     * in onStart. Type 0 marks entries with the matching path as chosen, then
     * deleteSelected(false) drops them without showing the completion dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeOneItem(RemoveStickyEvent event) {
        if (event.getType() == 0) {//如果是被删除的则删除指定item位置
            for (AlbumBean albumBean : mList) {
                if (event.getPath().equals(albumBean.getPath())) {
                    albumBean.setIsChoose(1);
                }
            }
            deleteSelected(false);
        }
    }

    /**
     * Type 1 clears every selection. Type 10 removes chosen items and sends them to the bin. Type
     * 3 selects everything and posts type 9. Type 4 sets isChoose to 2 on every photo, clears
     * header flags and posts type 9.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent event) {
        if (event.getType() == 1) {
            //取消选中所有
            for (AlbumBean albumBean : mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(false);
                } else {
                    albumBean.setIsChoose(0);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 10) {
            //删除
            deleteSelected(true);
            // Copied on the main thread because the next deleteSelected clears deleteList while
            // the pool thread may still be iterating it.
            final List<AlbumBean> toBinList = new ArrayList<>(deleteList);
            App.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    deleteToBin(toBinList);
                }
            });
        } else if (event.getType() == 3) {
            //选中所有
            for (AlbumBean albumBean : mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(true);
                } else {
                    albumBean.setIsChoose(1);
                }
            }
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new ChangeMainTitleEvent(9));
        } else if (event.getType() == 4) {
            for (AlbumBean albumBean : mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(false);
                } else {
                    albumBean.setIsChoose(2);
                }
            }
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new ChangeMainTitleEvent(9));
        }
    }

    /**
     * 删除选中的条目
     * 这里主要删除的是数据源的内容
     */
    private void deleteSelected(boolean isAddToHiddenOVer) {
        // Rebuilds mList from the current selection. Unchosen photos go to tempList and
        // originalList, chosen ones go to deleteList, and a header survives only if an unchosen
        // photo follows it.
        List<AlbumBean> tempList = new ArrayList<>();
        originalList.clear();
        deleteList.clear();

        //先清除已经显示过的Ad数据
        if (mList.size() >= 2) {
            // Assumes index 1 holds the ad inserted by an earlier rebuild. A new ad is placed
            // after the first header that is kept.
            mList.remove(1);
        }

        boolean isAdAdd = false;
        for (int i = 0; i < mList.size(); i++) {
            AlbumBean albumBean = mList.get(i);
            if (albumBean.getPath() == null) {
                // Skips chosen photos until it reaches a header, an unchosen photo or the end.
                // Example: [H1, p(chosen), p, H2, p(chosen)] keeps H1, because it reaches p, and
                // drops H2, because it reaches the end. The result is [H1, ad, p].
                int position = i + 1;
                while (position < mList.size() && mList.get(position).getPath() != null && mList.get(position).getIsChoose() == 1) {
                    position++;
                }
                if (position < mList.size() && mList.get(position).getPath() != null) {
                    albumBean.setChooseOneDay(false);
                    //代表是需要显示的日期
                    tempList.add(albumBean);
                    if (!isAdAdd) {
                        AlbumBean ad = new AlbumBean();
                        ad.setAd(true);
                        tempList.add(ad);
                        isAdAdd = true;
                    }
                }
            } else if (albumBean.getIsChoose() != 1) {
                // Survivors are reset to 0, which also clears the value 2 set by event type 4.
                albumBean.setIsChoose(0);
                tempList.add(albumBean);
                originalList.add(albumBean);
            } else {
                deleteList.add(albumBean);
            }
        }

        mList.clear();
        mList.addAll(tempList);
        mAdapter.notifyDataSetChanged();

        //删除完成时显示提示
        if (isAddToHiddenOVer) {
            // If the dialog cannot be shown, for example because getActivity() returns null, the
            // exception is printed and the deletion still stands.
            try {
                DeleteFinishHiddenPhotosFragment fragment = new DeleteFinishHiddenPhotosFragment();
                fragment.show(getActivity().getSupportFragmentManager(), "stone");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void deleteToBin(List<AlbumBean> deleteList) {
        for (AlbumBean bean : deleteList) {
            // Each bean is stamped with its own current time as the loop runs.
            HiddenHelper.getInsatnce().deletePhotoToBinByTag(App.getInstance(), bean, System.currentTimeMillis());
            Firebase.getInstance(getActivity()).logEvent("添加隐私照片，列表界面", "添加成功");
        }
    }

    /**
     * 在销毁的时候将任务取消
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the task currently held in mTask is cancelled.
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
    }

    /**
     * 内部类进行数据的处理
     * 这里使用列表拷贝保持mList与originalList的相互独立
     */
    @SuppressLint("StaticFieldLeak")
    private class ProcessDataTask extends AsyncTask<List<AlbumBean>, Void, List<AlbumBean>> {

        private AddPhotoFragmentAdapter mAdapter;

        public ProcessDataTask(AddPhotoFragmentAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        protected List<AlbumBean> doInBackground(List<AlbumBean>... params) {
            // Receives the copy passed to executeOnExecutor, not originalList itself.
            return sortAlbumBeans(params);
        }

        @Override
        protected void onPostExecute(List<AlbumBean> newLists) {
            applySortedList(newLists);
        }

        protected List<AlbumBean> sortAlbumBeans(List<AlbumBean>... params) {
            List<AlbumBean> lists = new ArrayList<>();
            for (AlbumBean albumBean : params[0]) {
                if (albumBean != null) {
                    lists.add(albumBean);
                }
            }
            // Nulls are dropped first so SortDataByDate only receives real entries.
            return SortDataByDate.sortListShowSelectIcon(lists);
        }


        protected void applySortedList(List<AlbumBean> newLists) {
            super.onPostExecute(newLists);
            //这里拷贝到新列表后排序
            List<AlbumBean> sortOriginalList = new ArrayList<>();
            for (AlbumBean albumBean : originalList) {
                if (albumBean != null) {
                    sortOriginalList.add(albumBean);
                }
            }
            Collections.sort(sortOriginalList);

            //先清空原始数据再赋值排序后的值
            originalList.clear();
            originalList.addAll(sortOriginalList);
            mList.clear();
            mList.addAll(newLists);
            mAdapter.notifyDataSetChanged();

        }
    }

}
