/*
 * Shows the device's photos in a three-column grid, lets the user pick some, and copies the picked
 * files into a folder on external storage. After read-storage permission is granted, initData
 * starts two loads in AlbumCollection. Each load reports back to onAlbumLoad, which keeps only
 * type-0 results in originalList and then runs ProcessDataTask on a copy of that list. The task
 * clears selection flags, sorts the rows and groups them by date, then refills mList, the list the
 * adapter draws from. Selection lives in each bean's isChoose flag (1 picked, 2 not), and EventBus
 * events can set it for every row or for one path. The add button copies the picked files on an IO
 * thread, either to Constants.FloderName or to a folder named in a dialog, then posts
 * "UPDATE_ALBUM" on RxBus.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.Constants;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.FileUtils;
import com.solvonex.albummanagement.cloud.RxBus;
import com.solvonex.albummanagement.cloud.RxBusBean;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.corebase.view.MRecycleView;
import com.solvonex.albummanagement.corebase.view.RecycleBindHelper;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.RemoveStickyEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.loader.AlbumCollection;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.activity.CreatFloderActivity;
import com.solvonex.albummanagement.ui.activity.PreviewActivityHiddenActivity;
import com.solvonex.albummanagement.ui.adpter.AddPhotoFragmentAdapterCloud;
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云存储选择照片
 */
public class AddPhotoFragmentFloder extends BaseFragment implements AlbumCollection.AlbumCallbacks {
    /**
     * These three views are set by AddPhotoFragmentFloder_ViewBinding from the inflated layout and
     * set back to null when it unbinds.
     */
    @BindView(R.id.rv_photo)
    MRecycleView rvPhoto;
    @BindView(R.id.tv_add_photo)
    TextView mTvAddPhoto;
    @BindView(R.id.seekBar_main_scrollThumb)//滚动条和滚动块
            SeekBar seekBar;
    /**
     * Cast from getActivity() in onViewCreated, so the fragment must be hosted by
     * CreatFloderActivity; its showLoading and dismissLoading wrap each copy.
     */
    private CreatFloderActivity activity;
    private static final String TAG = "PhotoFragment";
    /**
     * Holds the type-0 load results, reordered by ProcessDataTask; on an item click the whole list
     * goes to PhotoUpImageItemManager for the preview screen.
     */
    private ArrayList<AlbumBean> originalList = new ArrayList<>();
    private List<AlbumBean> deleteList = new ArrayList<>();
    private AddPhotoFragmentAdapterCloud mAdapter;
    /**
     * The same list instance the adapter was built with, so clearing and refilling it and then
     * calling notifyDataSetChanged redraws the grid.
     */
    private List<AlbumBean> mList;
    /**
     * The newest task; onPostExecute of any older task returns early because it no longer matches
     * this field.
     */
    private ProcessDataTask mTask;

    /**
     * The "name" and "id" keys written here are the ones onViewCreated reads back.
     */
    public static AddPhotoFragmentFloder newInstance(String floderId, String floderName) {
        AddPhotoFragmentFloder fragment = new AddPhotoFragmentFloder();
        Bundle bundle = new Bundle();
        bundle.putString("name", floderName);
        bundle.putString("id", floderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both stay null when the fragment was created without arguments.
     */
    private String foledr_name;
    private String foledr_id;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_hidden, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisibleHint) {
        super.setUserVisibleHint(isUserVisibleHint);
        // Posts type 15 with mList whenever the page is hidden; mList is null until
        // initRecyclerview has run, so an early hide posts null.
        if (!isUserVisibleHint) {
            EventBus.getDefault().post(new ChangeMainTitleEvent(15,
                    mList));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Firebase.getInstance(getActivity()).logEvent("云存储选择照片", "列表展示");
        foledr_name = getArguments() != null ? getArguments().getString("name") : null;
        foledr_id = getArguments() != null ? getArguments().getString("id") : null;
        // The host is resolved before initRecyclerview, because the copy callbacks set up there
        // call activity.showLoading and activity.dismissLoading.
        activity = (CreatFloderActivity) getActivity();
        initRecyclerview();
        RecycleBindHelper.bind(seekBar, rvPhoto, getActivity());

        rvPhoto.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        // Loading starts only once the permission is granted, so mCollection stays null until
        // then. The two loadAlbums calls each end in one onAlbumLoad callback.
        PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                mCollection = new AlbumCollection();
                mCollection.onCreate(getActivity(), AddPhotoFragmentFloder.this);
                mCollection.loadAlbums(0);
                mCollection.loadAlbums(1);
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                // Shows the first name in the denied list.
                ToastUtils.showShort((CharSequence) denied.get(0));
            }
        }).request();
    }

    private AlbumCollection mCollection;

    private void initRecyclerview() {

        // mList is kept when the view is rebuilt but emptied, so the new adapter starts from an
        // empty grid.
        if (mList == null) {
            mList = new ArrayList<>();
        }

        mList.clear();
        rvPhoto.setHasFixedSize(true);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvPhoto.setLayoutManager(mGridLayoutManager);
        mAdapter = new AddPhotoFragmentAdapterCloud(getContext(), mList);
        rvPhoto.setAdapter(mAdapter);
        // This task is never executed; onAlbumLoad replaces it before each run, since an AsyncTask
        // can only be executed once.
        mTask = new ProcessDataTask(mAdapter);

        mAdapter.setOnItemClickListener(new AddPhotoFragmentAdapterCloud.OnItemClickListener() {
            @Override
            public void onClick(View v, String path) {
                //保存集合到内存中
                PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);
                Intent intent = new Intent(getContext(), PreviewActivityHiddenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("position", path);
                // Keys and values here are read by PreviewActivityHiddenActivity.
                bundle.putString("1", "0");
                intent.putExtras(bundle);
                if (getContext() != null) {
                    getContext().startActivity(intent);
                }
            }
        });
        mTvAddPhoto.setVisibility(View.VISIBLE);

        mTvAddPhoto.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void onClick(View view) {
                // Clicks that arrive after the fragment is detached are ignored.
                if (getActivity() == null) {
                    return;
                }
                Firebase.getInstance(getActivity()).logEvent("云存储选择照片", "点击开始添加文件");
                final List<AlbumBean> selected = getSelectBenas();

                if (selected != null && selected.size() > 0) {
                    // This flag picks the path: a dialog asking for a folder name, or a direct
                    // copy into Constants.FloderName.
                    if (Constants.isNeedCreatFloderShowDialog) {
                        showCreatFloderDialog(selected);
                    } else {
                        //导出切换到子线程
                        activity.showLoading();
                        RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, Object>("") {
                            @Override
                            public Object doInIOThread(Object o) {
                                String newpath = Constants.FloderName;
                                FileUtils.creatFloder(getActivity(), newpath);
                                boolean allCopied = true;
                                for (int i = 0; i < selected.size(); i++) {
                                    File sourceFile = new File(selected.get(i).getPath());
                                    File destFile = new File(newpath + "/" + FileUtils.getFilenameForPath(selected.get(i).getPath()));
                                    // A failed copy is logged and remembered. The loop moves on to
                                    // the next file, and upDateFiles still runs for the copy.
                                    try {
                                        FileUtils.copyFile(sourceFile, destFile);   //文件拷贝
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        allCopied = false;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        allCopied = false;
                                    }

                                    FileUtils.upDateFiles(getActivity(), destFile);
                                }

                                // Posted once after the loop whether or not every copy worked, so
                                // listeners reload in both cases.
                                RxBus.getInstance().post(new RxBusBean("UPDATE_ALBUM", null));
                                // doInUIThread tests Boolean.TRUE.equals, so any result other than
                                // true, null included, shows the fail message.
                                return allCopied;
                            }

                            @Override
                            public void doInUIThread(Object o) {
                                // If the fragment has been detached by the time the copy ends, no
                                // toast is shown and dismissLoading is not called.
                                if (getActivity() == null) {
                                    return;
                                }
                                com.solvonex.albummanagement.cloud.util.ToastUtils.show(getActivity(), getActivity().getResources().getString(Boolean.TRUE.equals(o) ? R.string.success : R.string.fail));
                                activity.dismissLoading();
                            }
                        });
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.select_file));
                }
            }
        });
    }

    /**
     * Kept as a field so the cancel and ok listeners can dismiss the dialog.
     */
    private android.app.AlertDialog rename_dialog;

    public void showCreatFloderDialog(final List<AlbumBean> selectedBeans) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rename, null);
        rename_dialog = new android.app.AlertDialog.Builder(getActivity()).create();
        // setContentView comes after show() because an AlertDialog puts in its own layout when it
        // is first created, which would replace a view set before that.
        rename_dialog.show();
        rename_dialog.setContentView(view);
        // AlertDialog sets this flag when it has no text field of its own; clearing it lets the
        // soft keyboard open for nameEdit.
        rename_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button ok = (Button) view.findViewById(R.id.ok);
        final EditText nameEdit = (EditText) view.findViewById(R.id.et_enter_floder_name);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rename_dialog.isShowing())
                    rename_dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the name is checked, so after an empty name the user
                // has to start again from the add button.
                if (rename_dialog.isShowing())
                    rename_dialog.dismiss();
                final String s = nameEdit.getText().toString().trim();
                if (s == null || s.length() == 0) {
                    com.solvonex.albummanagement.cloud.util.ToastUtils.show(getActivity(), getContext().getResources().getString(R.string.not_input));
                    return;
                }
                // Same copy loop as the direct path, but into a folder built from the typed name;
                // on success or failure the host activity is then finished.
                activity.showLoading();
                RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, Object>("") {
                    @Override
                    public Object doInIOThread(Object o) {
                        // Example: the name "Trip" gives <external
                        // storage>/com.solvonex.albummanagement/Trip.
                        String filePath = Environment.getExternalStorageDirectory() + File.separator + "com.solvonex.albummanagement" + File.separator + s;
                        FileUtils.creatFloder(getActivity(), filePath);
                        boolean allCopied = true;
                        for (int i = 0; i < selectedBeans.size(); i++) {

                            File sourceFile = new File(selectedBeans.get(i).getPath());
                            File destFile = new File(filePath + "/" + FileUtils.getFilenameForPath(selectedBeans.get(i).getPath()));
                            try {
                                FileUtils.copyFile(sourceFile, destFile);   //文件拷贝
                            } catch (IOException e) {
                                e.printStackTrace();
                                allCopied = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                                allCopied = false;
                            }

                            FileUtils.upDateFiles(getActivity(), destFile);
                        }

                        RxBus.getInstance().post(new RxBusBean("UPDATE_ALBUM", null));


                        return allCopied;
                    }

                    @Override
                    public void doInUIThread(Object o) {
                        if (getActivity() == null) {
                            return;
                        }
                        com.solvonex.albummanagement.cloud.util.ToastUtils.show(getActivity(), getActivity().getResources().getString(Boolean.TRUE.equals(o) ? R.string.success : R.string.fail));
                        activity.dismissLoading();
                        // Unlike the direct path, reporting the result also closes the host
                        // activity.
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * Keeps the paths, in order, of beans whose path is non-empty and names an existing file.
     */
    private List<String> getStringList(List<AlbumBean> selectedBeans) {
        List<String> list = new ArrayList<>();
        for (AlbumBean bean : selectedBeans) {
            if (!TextUtils.isEmpty(bean.getPath())) {
                File file = new File(bean.getPath());
                if (file.exists()) {
                    list.add(bean.getPath());
                }
            }
        }
        return list;
    }

    /**
     * A row counts as picked when isChoose is 1 and it is not an ad row.
     */
    private List<AlbumBean> getSelectBenas() {
        List<AlbumBean> selectImg = new ArrayList<>();
        for (AlbumBean bean : mList) {
            if (bean.getIsChoose() == 1 && !bean.isAd()) {
                selectImg.add(bean);
            }
        }
        return selectImg;
    }

    /**
     * Uses the same test as getSelectBenas, so it always equals getSelectBenas().size().
     */
    public int getSelectCount() {

        int count = 0;
        for (AlbumBean bean : mList) {
            if (bean.getIsChoose() == 1 && !bean.isAd()) {
                count++;
            }
        }
        return count;
    }


    /**
     * Counts onAlbumLoad calls; the first two are the initial type-0 and type-1 loads.
     */
    private int loadCount = 0;
    private List<AlbumBean> images = new ArrayList<>();
    private List<AlbumBean> videos = new ArrayList<>();


    @Override
    public void onAlbumLoad(int type, List<AlbumBean> list) {
        loadCount++;
        if (loadCount <= 2) {
            if (type == 0) {
                images.clear();
                images.addAll(list);
                originalList.addAll(images);
            }
            if (loadCount == 2) {
                mTask = new ProcessDataTask(mAdapter);
                // The task gets a copy so the background thread never iterates originalList while
                // the main thread changes it.
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<AlbumBean>(originalList));
            }
        } else {
            //当图片和视频都加载完成
            //  加载照片
            if (type == 0) {
                originalList.removeAll(images);
                images.clear();//如果之前已存在 清理掉
                //找到所有照片
                images.addAll(list);
                //加载完一种 加入集合
                originalList.addAll(images);
            }

            mTask = new ProcessDataTask(mAdapter);
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<AlbumBean>(originalList));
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
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped are missed unless they are sticky.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears every sticky event on the default bus, not only the ones this fragment subscribes
        // to.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the latest RemoveStickyEvent posted while the fragment was stopped is delivered
     * when it registers again. For type 0, each row with the same path is marked as picked; the
     * adapter is not notified here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeOneItem(RemoveStickyEvent stickyEvent) {
        if (stickyEvent.getType() == 0) {
            for (AlbumBean bean : mList) {
                if (stickyEvent.getPath().equals(bean.getPath())) {
                    bean.setIsChoose(1);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent changeMainTitleEvent) {
        if (changeMainTitleEvent.getType() == 3) {
            for (AlbumBean bean : mList) {
                if (bean.getPath() == null) {
                    bean.setChooseOneDay(true);
                } else {
                    bean.setIsChoose(1);
                }
            }
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new ChangeMainTitleEvent(9));
        } else if (changeMainTitleEvent.getType() == 4) {
            for (AlbumBean bean : mList) {
                if (bean.getPath() == null) {
                    bean.setChooseOneDay(false);
                } else {
                    bean.setIsChoose(2);
                }
            }
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new ChangeMainTitleEvent(9));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so a late result
        // never touches lists or an adapter from a destroyed view.
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
    }

    /**
     * 相册加载完成后对数据源进行排序处理
     */
    @SuppressLint("StaticFieldLeak")
    private class ProcessDataTask extends AsyncTask<List<AlbumBean>, Integer, List<AlbumBean>> {
        /**
         * Keeps its own adapter reference, taken when the task is built.
         */
        private AddPhotoFragmentAdapterCloud mAdapter;

        public ProcessDataTask(AddPhotoFragmentAdapterCloud adapter) {
            this.mAdapter = adapter;
        }

        @Override
        protected List<AlbumBean> doInBackground(List<AlbumBean>... videoFiles1) {
            return processData(videoFiles1);
        }


        /**
         * videoFiles1[0] is a copy of originalList taken on the main thread. The sorted rows are kept
         * in sortedList, and onPostExecute refills originalList with them.
         */
        protected List<AlbumBean> processData(List<AlbumBean>... videoFiles1) {
            // Both lists hold the same non-null bean objects. Every bean is reset to 2, so each
            // reload clears all selections. mediumList is sorted by AlbumBean's natural ordering
            // and kept as sortedList, while selectedFiles goes through SortDataByDate.sortList1,
            // whose result becomes the grid's rows.
            List<AlbumBean> selectedFiles = new ArrayList<>();
            List<AlbumBean> selectedFiles1 = new ArrayList<>(videoFiles1[0]);
            List<AlbumBean> mediumList = new ArrayList<>();
            for (AlbumBean d : selectedFiles1) {
                if (d != null) {
                    d.setIsChoose(2);
                    selectedFiles.add(d);
                }
            }

            for (AlbumBean d : selectedFiles1) {
                if (d != null) {
                    mediumList.add(d);
                }

            }
            //排序
            Collections.sort(mediumList);
            sortedList = mediumList;
            //按日期排序
            List<AlbumBean> videoFiles = SortDataByDate.sortList1(selectedFiles);
            return videoFiles;

        }

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes writes from the
         * background step visible to onPostExecute.
         */
        private List<AlbumBean> sortedList;

        @Override
        protected void onPostExecute(List<AlbumBean> experienceBeans) {
            super.onPostExecute(experienceBeans);
            // An older task finishing after a newer one has started leaves both lists untouched.
            if (this != mTask) {
                return;
            }
            originalList.clear();
            originalList.addAll(sortedList);
            updateList(experienceBeans);
        }

        protected void updateList(List<AlbumBean> experienceBeans) {
            // Refills mList in place, so the adapter keeps the same list instance.
            mList.clear();
            mList.addAll(experienceBeans);
            mAdapter.notifyDataSetChanged();
        }
    }
}
