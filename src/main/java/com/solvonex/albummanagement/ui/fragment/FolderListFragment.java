/*
 * Groups an album list into one row per parent folder on disk and shows those rows in a vertical
 * list. Albums arrive through refreshBeans or a main-thread EventBus event and are copied into the
 * field list. initData groups a snapshot of that list off the UI thread, then refills folderBeans,
 * which the adapter shares. onViewCreated has to finish before any grouping runs, because initData
 * and its UI callback use the progress wheel and the adapter. Tapping a row opens
 * FolderFileListActivity with that folder's albums plus the name and id taken from the fragment
 * arguments.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.util.FileSizeUtil;
import com.solvonex.albummanagement.cloud.util.ProgressWheel;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.ui.activity.FolderFileListActivity;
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

public class FolderListFragment extends Fragment {

    private RelativeLayout mTop;
    private RelativeLayout mRlNoDate;
    private RecyclerView mRvCloudList;
    private ProgressWheel mPwSelect;
    /**
     * Latest album list to group; it stays non-null and is refilled in place by refreshBeans,
     * while each grouping pass works on its own copy.
     */
    private List<AlbumBean> list = new ArrayList<>();

    /**
     * Rows shown by the adapter, one per parent folder; created once in initRecycleView and
     * afterwards only cleared and refilled, so the adapter keeps seeing the same list object.
     */
    private List<FolderBean> folderBeans;

    /*适配器*/
    private CloudFolderAdapter mCloudFolderAdapter;
    /**
     * Folder name and id are read from the fragment arguments in onViewCreated and forwarded
     * unchanged to the activity opened on a row click.
     */
    private String foledr_name;

    private String foledr_id;

    /**
     * Stores id and name under the keys "id" and "name"; onViewCreated reads the same keys back,
     * so both sides must change together.
     */
    public static FolderListFragment newInstance(String id, String name) {
        FolderListFragment folderFragment = new FolderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("id", id);
        folderFragment.setArguments(bundle);
        return folderFragment;
    }


    /**
     * Refills the field list in place; initData hands a copy of it to the background
     * task. Needs a non-null argument (addAll on null throws). Needs the view to exist, since
     * initData uses mPwSelect.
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
        // Pairs with the register call in onCreate so the bus stops delivering changeUI to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent event) {
        int type = event.getType();
        // Only type 15 is handled: its payload is cast unchecked to a list of albums and handed to
        // refreshBeans, and every other type is ignored.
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
        // Logs a screen-shown event through the app's Firebase helper each time the fragment is
        // created.
        Firebase.getInstance(getActivity()).logEvent("文件夹界面","显示");
        // Registered here rather than with the view, so events can arrive at any point until
        // onDestroy.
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

        // Order matters: initView finds the widgets that initRecycleView and initData use, and
        // initRecycleView creates the adapter that the grouping callback notifies.
        initView(view);
        initRecycleView();
        initData();
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        mTop = view.findViewById(R.id.top);
        // The top bar of the shared layout is hidden on this screen.
        mTop.setVisibility(View.GONE);
        mRlNoDate = view.findViewById(R.id.rv_no_date);
        mRvCloudList = view.findViewById(R.id.rv_cloud_list);
        mPwSelect = view.findViewById(R.id.pw_select);
    }

    /**
     * initRecycleView
     */
    private void initRecycleView() {
        // Created only once, so a recreated view attaches its new adapter to the same list of
        // rows.
        if (folderBeans == null) {
            folderBeans = new ArrayList<>();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvCloudList.setLayoutManager(linearLayoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        // Replaces the default divider with the app's custom_divider drawable.
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        mRvCloudList.addItemDecoration(itemDecoration);
        // The adapter receives folderBeans itself, which is why later updates clear and refill
        // that list instead of assigning a new one.
        mCloudFolderAdapter = new CloudFolderAdapter(getActivity(), folderBeans, cloudCallBack);
        mRvCloudList.setAdapter(mCloudFolderAdapter);

    }

    private void initData() {
        // Stays visible until doInUIThread hides it when grouping finishes.
        mPwSelect.setVisibility(View.VISIBLE);
        // The task gets a snapshot of list, so a refreshBeans call that clears the field during
        // grouping does not change the list being iterated; each call starts a separate task.
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<List<AlbumBean>, List<FolderBean>>(new ArrayList<>(list)) {
            @Override
            public void doInUIThread(List<FolderBean> list) {
                mPwSelect.setVisibility(View.GONE);
                // Previous rows are dropped, not merged, and the adapter is told the whole data
                // set changed.
                if (folderBeans != null) {
                    folderBeans.clear();
                    folderBeans.addAll(list);
                    mCloudFolderAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public List<FolderBean> doInIOThread(List<AlbumBean> list) {
                // Example: albums at /a/x.jpg, /a/y.jpg and /b/z.jpg give map entries /a with two
                // albums and /b with one, hence two rows with counts 2 and 1.
                List<FolderBean> folderBeans = new ArrayList<>();
                Map<String, List<AlbumBean>> map = new HashMap<>();
                String path = "";
                for (AlbumBean albumBean : list) {
                    // Albums with an empty path, or whose file is no longer on disk, are skipped
                    // and appear in no folder.
                    if (!TextUtils.isEmpty(albumBean.getPath())) {
                        if (new File(albumBean.getPath()).exists()) {
                            File file = new File(albumBean.getPath());
                            if (file.exists()) {
                                // The grouping key is the absolute path of the file's parent
                                // directory.
                                path = file.getParentFile().getAbsolutePath();
                            }
                            Set<String> keySet = map.keySet();
                            // The first accepted album starts the map with its own folder.
                            if (keySet == null || keySet.size() == 0) {
                                List<AlbumBean> albumBeans = new ArrayList<>();
                                albumBeans.add(albumBean);
                                map.put(path, albumBeans);
                            } else {
                                boolean isexit = false;
                                // Map keys are unique, so at most one key matches and the album
                                // joins exactly one group; when none matches, a new group is
                                // started below.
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
                // One FolderBean per map entry; rows come out in HashMap iteration order, not in
                // the order of the input albums.
                for (Map.Entry<String, List<AlbumBean>> entry : map.entrySet()) {
                    FolderBean folderBean = new FolderBean();
                    String mapKey = entry.getKey();
                    List<AlbumBean> mapValue = entry.getValue();
                    folderBean.setFolderPath(mapKey);
                    // The display name is derived from the folder path by
                    // FileSizeUtil.getFilenameForPath.
                    folderBean.setFolderName(FileSizeUtil.getFilenameForPath(mapKey));
                    // Each stored group is created with one album already in it, so the count is
                    // at least 1 here.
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
            // position indexes folderBeans, the list the adapter displays; a folder with no albums
            // is not opened.
            Firebase.getInstance(getActivity()).logEvent("文件夹界面","点击展示");
            List<AlbumBean> vides = folderBeans.get(position).getVides();
            if (vides != null && vides.size() > 0) {
                Intent intent = new Intent(getActivity(), FolderFileListActivity.class);
                // The albums travel as a Serializable extra under "list"; the group lists built in
                // doInIOThread are ArrayLists.
                intent.putExtra("list", (Serializable) vides);
                intent.putExtra("foledr_name", foledr_name);
                intent.putExtra("foledr_id", foledr_id);
                startActivity(intent);
            }
        }
    };
}
