/*
 * Groups albums into one row per parent folder and lists them in an MRecycleView whose scrolling
 * is linked to a seek bar thumb, with nested scrolling turned off. Album lists arrive through
 * refreshBeans or a main-thread EventBus event and are copied to the field list. initData groups a
 * snapshot of that list off the UI thread and then refills folderBeans, the list the adapter
 * shares. onViewCreated must finish first, since grouping and its callback use the progress wheel
 * and the adapter. Tapping a row opens FolderFileListByNewActivity with that folder's albums, its
 * own folder name and the id argument.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.util.FileSizeUtil;
import com.solvonex.albummanagement.cloud.util.ProgressWheel;
import com.solvonex.albummanagement.corebase.view.MRecycleView;
import com.solvonex.albummanagement.corebase.view.RecycleBindHelper;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.ui.activity.FolderFileListByNewActivity;
import com.solvonex.albummanagement.ui.adpter.CloudFolderAdapter;
import com.solvonex.albummanagement.ui.bean.FolderBean;
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderListFragmentFloder extends Fragment {

    private RelativeLayout mTop;
    private RelativeLayout mRlNoDate;
    private MRecycleView mRvCloudList;
    private ProgressWheel mPwSelect;
    /**
     * Current albums to group; never null, refilled in place, and copied before each background
     * pass.
     */
    private List<AlbumBean> list = new ArrayList<>();

    /**
     * Rows for the adapter, one per folder; allocated once and afterwards only cleared and
     * refilled, so the adapter's list reference stays current.
     */
    private List<FolderBean> folderBeans;

    /*适配器*/
    private CloudFolderAdapter mCloudFolderAdapter;
    private String foledr_name;

    /**
     * Read from the arguments in onViewCreated and forwarded on every row click.
     */
    private String foledr_id;
    /**
     * Seek bar from the layout that RecycleBindHelper links to the list's scrolling.
     */
    SeekBar scrollThumbSeekBar;


    /**
     * The keys "id" and "name" must match the ones onViewCreated reads back.
     */
    public static FolderListFragmentFloder newInstance(String id, String name) {
        FolderListFragmentFloder folderFragment = new FolderListFragmentFloder();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("id", id);
        folderFragment.setArguments(bundle);
        return folderFragment;
    }


    /**
     * Refills the field list in place; initData passes a copy of it to the background
     * task. The argument must be non-null, and the view must already exist because initData uses
     * mPwSelect.
     */
    public void refreshBeans(List<AlbumBean> list) {
        if (this.list != null) {
            this.list.clear();
            this.list.addAll(list);
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so no further events reach changeUI after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent event) {
        int type = event.getType();
        // Only type 15 is handled; its payload is cast unchecked to an album list for
        // refreshBeans, and other types are ignored.
        switch (type) {
            case 15:
                List<AlbumBean> list = (List<AlbumBean>) event.getmObj();
                refreshBeans(list);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the screen-shown event through the app's Firebase helper on every creation.
        Firebase.getInstance(getActivity()).logEvent("文件夹界面", "显示");
        // Registration covers the fragment's whole life up to onDestroy, not just the time its
        // view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_cloud_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            foledr_name = getArguments().getString("name");
        }
        if (getArguments() != null) {
            foledr_id = getArguments().getString("id");
        }

        // initView must run first because the other calls use the widgets it finds;
        // initRecycleView precedes initData so the adapter exists when grouping completes.
        initView(view);
        initRecycleView();
        initData();
        // Links scrollThumbSeekBar to mRvCloudList once the list has its layout manager and
        // adapter.
        RecycleBindHelper.bind(scrollThumbSeekBar,mRvCloudList,getActivity());
        // With nested scrolling off, the list does not hand its scroll gestures to a scrolling
        // parent.
        mRvCloudList.setNestedScrollingEnabled(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * initRecycleView
     */
    private void initRecycleView() {
        // Created only once, so a recreated view reuses the same row list with its new adapter.
        if (folderBeans == null) {
            folderBeans = new ArrayList<>();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvCloudList.setLayoutManager(linearLayoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        // Uses the app's custom_divider drawable in place of the default divider.
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        mRvCloudList.addItemDecoration(itemDecoration);
        // The adapter holds folderBeans itself, which is why updates refill that list rather than
        // replace it.
        mCloudFolderAdapter = new CloudFolderAdapter(getActivity(), folderBeans, cloudCallBack);
        mRvCloudList.setAdapter(mCloudFolderAdapter);

    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        mTop = view.findViewById(R.id.top);
        // The shared layout's top bar is hidden here.
        mTop.setVisibility(View.GONE);
        mRlNoDate = view.findViewById(R.id.rv_no_date);
        mRvCloudList = view.findViewById(R.id.rv_cloud_list);
        mPwSelect = view.findViewById(R.id.pw_select);
        scrollThumbSeekBar = view.findViewById(R.id.seekBar_main_scrollThumb);
    }

    private void initData() {
        // Stays visible until doInUIThread hides it when grouping ends.
        mPwSelect.setVisibility(View.VISIBLE);
        // A snapshot of list is grouped, so refreshBeans clearing the field meanwhile cannot
        // disturb the iteration; every call starts its own task.
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<List<AlbumBean>, List<FolderBean>>(new ArrayList<>(list)) {
            @Override
            public void doInUIThread(List<FolderBean> list) {
                mPwSelect.setVisibility(View.GONE);
                // Old rows are discarded and the adapter redraws the whole list.
                if (folderBeans != null) {
                    folderBeans.clear();
                    folderBeans.addAll(list);
                    mCloudFolderAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public List<FolderBean> doInIOThread(List<AlbumBean> list) {
                // Example: /p/1.mp4, /q/2.mp4 and /q/3.mp4 produce map entries /q with two albums
                // and /p with one, so two rows with counts 2 and 1.
                List<FolderBean> folderBeans = new ArrayList<>();
                Map<String, List<AlbumBean>> map = new HashMap<>();
                String path = "";
                for (AlbumBean albumBean : list) {
                    // An album is skipped when its path is empty or its file no longer exists.
                    if (!TextUtils.isEmpty(albumBean.getPath())) {
                        if (new File(albumBean.getPath()).exists()) {
                            File file = new File(albumBean.getPath());
                            if (file.exists()) {
                                // Albums are keyed by the absolute path of their parent directory.
                                path = file.getParentFile().getAbsolutePath();
                            }
                            Set<String> keySet = map.keySet();
                            if (keySet == null || keySet.size() == 0) {
                                List<AlbumBean> albumBeans = new ArrayList<>();
                                albumBeans.add(albumBean);
                                map.put(path, albumBeans);
                            } else {
                                boolean isexit = false;
                                // Since keys are unique, at most one matches and the album lands
                                // in a single group; when none matches, a fresh group is made
                                // below.
                                for (String fileKey : keySet) {
                                    if (fileKey.equals(path)) {
                                        isexit = true;
                                        List<AlbumBean> albumBeans = map.get(fileKey);
                                        albumBeans.add(albumBean);
                                        map.put(fileKey, albumBeans);
                                    }
                                }
                                if (!isexit) {
                                    List<AlbumBean> albumBeans = new ArrayList<>();
                                    albumBeans.add(albumBean);
                                    map.put(path, albumBeans);
                                }
                            }
                        }
                    }
                }
                // Rows follow HashMap iteration order, not the order of the incoming albums.
                for (Map.Entry<String, List<AlbumBean>> entry : map.entrySet()) {
                    FolderBean folderBean = new FolderBean();
                    String mapKey = entry.getKey();
                    List<AlbumBean> mapValue = entry.getValue();
                    folderBean.setFolderPath(mapKey);
                    folderBean.setFolderName(FileSizeUtil.getFilenameForPath(mapKey));
                    // Groups are always created with one album, so the count here is at least 1.
                    folderBean.setFolderNumber(mapValue == null ? 0 : mapValue.size());
                    folderBean.setVides(mapValue);
                    folderBeans.add(folderBean);
                }
                return folderBeans;
            }
        });

    }

    /*回调*/
    CloudFolderAdapter.CloudCallBack cloudCallBack = new CloudFolderAdapter.CloudCallBack() {
        @Override
        public void onItemClickCallBack(int position) {
            Firebase.getInstance(getActivity()).logEvent("文件夹界面", "点击展示");
            // position indexes folderBeans; folders without albums are not opened.
            List<AlbumBean> vides = folderBeans.get(position).getVides();
            if (vides != null && vides.size() > 0) {
                Intent intent = new Intent(getActivity(), FolderFileListByNewActivity.class);
                intent.putExtra("list", (Serializable) vides);
                // Sends the tapped folder's own name from getFolderName instead of the name
                // argument.
                intent.putExtra("foledr_name", folderBeans.get(position).getFolderName());
                intent.putExtra("foledr_id", foledr_id);
                startActivity(intent);
            }
        }
    };
}
