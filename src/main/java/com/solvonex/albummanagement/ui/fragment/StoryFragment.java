/*
 * Shows the photo-story list. Once the storage permission flag is set, initData sets up the
 * RecyclerView and starts ProcessDataTask on the thread pool. The task builds stories from
 * database photos grouped by type, by location and by holiday, keeping only groups with more than
 * eight readable files. onPostExecute swaps in the title-to-photos map and refills the list on the
 * main thread, or shows the empty image. A tap hands that story's photos to
 * PhotoUpImageItemManager and opens StoryDetailActivity. A PermissionEvent of type 1 reruns the
 * load, while leaving the view or becoming invisible cancels it.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsCustomCtrlUtils;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.database.ordinarybean.StoryMainBean;
import com.solvonex.albummanagement.event.PermissionEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.activity.StoryDetailActivity;
import com.solvonex.albummanagement.ui.adpter.StoryMainAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 故事Fragment
 */

public class StoryFragment extends BaseFragment {


    @BindView(R.id.rv_story)
    RecyclerView rvStory;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;
    /**
     * Backing list passed to each adapter built in initRecyclerView; onPostExecute clears and
     * refills this same list in place rather than assigning a new one.
     */
    private List<StoryMainBean> mList;
    private StoryMainAdapter mAdapter;
    /**
     * Most recent load, kept so onDestroyView and setUserVisibleHint can cancel it; a cancelled
     * AsyncTask skips onPostExecute, so its result never reaches the list or typeMap.
     */
    private ProcessDataTask task;
    /**
     * Obtained on the first permitted initData and reused by every later task's doInBackground.
     */
    private DBManagerClassifiy dbHelper;
    /**
     * Maps a story title to only the photos whose files exist and are non-empty. Each load builds
     * its own map on the worker thread and swaps it in on the main thread together with the list;
     * the click listener reads it. A later put under an equal title replaces the earlier entry.
     */
    private Map<String, List<ClassificationPhoto>> typeMap = new HashMap<>();
    /**
     * Together these split a timestamp into month name, two-digit day and four-digit year for
     * findBetweenTime; Locale.US keeps English month names, so cutting the first three letters
     * gives a short month.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("MMMM", Locale.US);
    private SimpleDateFormat sf1 = new SimpleDateFormat("dd", Locale.US);
    private SimpleDateFormat sf2 = new SimpleDateFormat("yyyy", Locale.US);
    private static final String TAG = "StoryFragment";

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_story, container, false);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for PermissionEvent for the fragment's whole lifetime, paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every sticky event held by the default EventBus, not only events aimed at this
        // fragment.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        //初始化
        if (AppSetting.getHavePermission()) {
            // Without the stored permission flag nothing is loaded; the PermissionEvent handler
            // calls back in once permission is reported.
            initRecyclerView();
            if (dbHelper == null) {
                dbHelper = DBManagerClassifiy.getInstance(getContext());
            }
            // Each call builds a fresh adapter in initRecyclerView, and the task is bound to that
            // new adapter, so its notify reaches the adapter currently attached.
            task = new ProcessDataTask(mAdapter);
            // THREAD_POOL_EXECUTOR runs this in parallel instead of queueing it behind other
            // AsyncTasks on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    private void initRecyclerView() {
        rvStory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvStory.setHasFixedSize(true);
        if (mList == null) mList = new ArrayList<>();
        mAdapter = new StoryMainAdapter(getContext(), mList);
        rvStory.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new StoryMainAdapter.OnItemClickListener() {

            @Override
            public void onClick(View view, String title, String date) {
                // The full-screen ad is shown first when the story ad switch is on; navigation
                // proceeds either way.
                if (AdsCustomCtrlUtils.showAdSwitch(view.getContext(), AdsCustomCtrlUtils.STORY_AD)) {
                    AdsUtils.showFull(view.getContext(), "story", true, 0, 0);
                }
                //把该故事中存在的照片交给详情页
                ArrayList<ClassificationPhoto> dataList = new ArrayList<>(typeMap.get(title));

                // Photos reach the detail screen through this shared manager, not the Intent; only
                // title and date go in the extras. The list is a new ArrayList built from the
                // typeMap entry, so a later swap of typeMap does not change what was handed over.
                PhotoUpImageItemManager.getInstance().setPhotoBeans(dataList);

                Intent intent = new Intent(getContext(), StoryDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("date", date);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void havePermission(PermissionEvent permissionEvent) {
        // Only type 1 triggers a reload; the event's payload is not examined here.
        if (permissionEvent.getType() == 1) {
            initData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Non-static inner task that reads dbHelper, ivNoData, mList and typeMap of the enclosing
     * fragment, hence the suppressed lint warning.
     */
    @SuppressLint("StaticFieldLeak")
    private class ProcessDataTask extends AsyncTask<Void, Integer, List<StoryMainBean>> {
        // 自定义Adapter
        private StoryMainAdapter mAdapter;
        private final String[] typeArray;
        private final String noLocal;
        private final Firebase firebase;
        /**
         * Filled in doInBackground and published to typeMap only in onPostExecute, so the click
         * listener never reads a half-built map.
         */
        private Map<String, List<ClassificationPhoto>> resultMap;

        /**
         * Resources and the Firebase instance are resolved here on the main thread while the
         * fragment is attached, so the worker uses only these cached values.
         */
        public ProcessDataTask(StoryMainAdapter adapter) {
            this.mAdapter = adapter;
            this.typeArray = getResources().getStringArray(R.array.type_array);
            this.noLocal = getResources().getString(R.string.no_local);
            this.firebase = Firebase.getInstance(getActivity());
        }

        @Override
        protected List<StoryMainBean> doInBackground(Void... params) {
            // A fresh map per load, so stories that no longer qualify drop out.
            resultMap = new HashMap<>();
            List<StoryMainBean> data = new ArrayList<>();
            //首先查询故事
            List<Integer> types = dbHelper.queryPhotoStoryTypes();
            // Types are skipped once the fragment is detached.
            if (types != null && types.size() > 0 && getActivity() != null) {
                String[] array = typeArray;
                for (int i = 0; i < types.size(); i++) {
                    // Each stored type is used as an index into the type_array resource to get the
                    // story title.
                    String tn = array[types.get(i)];
                    List<ClassificationPhoto> photoBeans = dbHelper.queryByType(types.get(i));
                    // Logs the raw database count for each candidate story, before missing files
                    // are filtered out.
                    firebase.logEvent("Story界面生成的Story",tn,"数量"+photoBeans.size());
                    List<ClassificationPhoto> tempBeans = new ArrayList<>();
                    int number = 0;
                    for (ClassificationPhoto item : photoBeans) {
                        File file = new File(item.getPath());
                        // Rows whose file is gone or empty are dropped, so the cover, date range
                        // and count reflect only what can be shown.
                        if (file.exists() && file.length() > 0) {
                            number++;
                            tempBeans.add(item);
                        }
                    }
                    //story的数量要大于8张
                    if (number > 8) {
                        // Reached only with at least nine readable files: 12 rows with 3 missing
                        // files leaves 9 and the story is kept, while 8 would drop it.
                        resultMap.put(tn, tempBeans);
                        StoryMainBean bean = new StoryMainBean();
                        bean.setTitle(tn);
                        // The cover, date range and count come from the readable files only.
                        bean.setPath(tempBeans.get(0).getPath());
                        String date = findBetweenTime(tempBeans);
                        bean.setDate(date);
                        bean.setCount(tempBeans.size());
                        data.add(bean);
                    }
                }
            }

            //重新加载story_location
            List<String> location = dbHelper.queryPhotoStoryLocations();
            // Location stories are built only when the query returns at least two entries, so a
            // single location yields none; the entry equal to the no_local string is skipped.
            if (location.size() > 1) {
                for (int i = 0; i < location.size(); i++) {
                    String tn = location.get(i);
                    if (!tn.equals(noLocal)) {
                        List<ClassificationPhoto> photoBeans = dbHelper.queryByLocation(tn);
                        firebase.logEvent("Story界面生成的Story",tn,"数量"+photoBeans.size());
                        List<ClassificationPhoto> tempBeans = new ArrayList<>();
                        int number = 0;
                        for (ClassificationPhoto item : photoBeans) {
                            File file = new File(item.getPath());
                            if (file.exists() && file.length() > 0) {
                                number++;
                                tempBeans.add(item);
                            }
                        }
                        //story的数量要大于8张
                        if (number > 8) {
                            resultMap.put(tn, tempBeans);
                            StoryMainBean bean = new StoryMainBean();
                            bean.setTitle(tn);
                            bean.setPath(tempBeans.get(0).getPath());
                            String date = findBetweenTime(tempBeans);
                            bean.setDate(date);
                            bean.setCount(tempBeans.size());
                            data.add(bean);
                        }
                    }
                }
            }

            //加载节日承载图
            List<String> hd = dbHelper.queryPhotoStoryHolidays();
            // Holiday stories use the same file filter and threshold; blank holiday names are
            // skipped.
            if (hd != null && hd.size() > 0) {
                for (int i = 0; i < hd.size(); i++) {
                    String h = hd.get(i);
                    if (!TextUtils.isEmpty(h)) {
                        List<ClassificationPhoto> list = dbHelper.queryByHoliday(h);
                        firebase.logEvent("Story界面生成的Story",h,"数量"+list.size());
                        List<ClassificationPhoto> tempBeans = new ArrayList<>();
                        int number = 0;
                        for (ClassificationPhoto item : list) {
                            File file = new File(item.getPath());
                            if (file.exists() && file.length() > 0) {
                                number++;
                                tempBeans.add(item);
                            }
                        }
                        //story的数量要大于8张
                        if (number > 8) {
                            // Titles from all three passes share one map, so data can hold two
                            // beans for the same title while the map keeps only the later photo
                            // list.
                            resultMap.put(h, tempBeans);
                            StoryMainBean bean = new StoryMainBean();
                            bean.setTitle(h);
                            bean.setPath(tempBeans.get(0).getPath());
                            String date = findBetweenTime(tempBeans);
                            bean.setDate(date);
                            bean.setCount(tempBeans.size());
                            data.add(bean);
                        }
                    }
                }
            }

            // Stories come out in pass order: types first, then locations, then holidays.
            return data;
        }

        @Override
        protected void onPostExecute(List<StoryMainBean> listData) {
            super.onPostExecute(listData);
            // ivNoData is set to null by the view binding's unbind, so a null here means the view
            // is gone and the whole result, including the new map, is dropped.
            if (ivNoData != null) {
                typeMap = resultMap;
                if (listData.size() > 0) {
                    ivNoData.setVisibility(View.GONE);
                    // mList is refilled in place and notifyDataSetChanged redraws every row.
                    mList.clear();
                    mList.addAll(listData);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty result still clears the old stories so ones that no longer qualify
                    // do not linger.
                    ivNoData.setVisibility(View.VISIBLE);
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // 返回最早与最晚拍摄时间组成的日期区间
    private String findBetweenTime(List<ClassificationPhoto> photoBeans) {

        // Zero doubles as the unset marker: the first valid time sets both bounds. With times
        // 5000, 2000, 9000 the bounds become 5000/5000, then min 2000, then max 9000.
        long minTime = 0;
        long maxTime = 0;
        for (ClassificationPhoto item : photoBeans) {
            String time = item.getTime();
            // Blank times and the literal text "null" are ignored; any other non-numeric text
            // makes parseLong throw NumberFormatException out of doInBackground.
            if (!TextUtils.isEmpty(time) && !"null".equalsIgnoreCase(time)) {
                long t = Long.parseLong(time);
                if (minTime == 0) {
                    minTime = t;
                    maxTime = t;
                } else {
                    if (t > maxTime) {
                        maxTime = t;
                    } else if (t < minTime) {
                        minTime = t;
                    }
                }
            }

        }
        // If no photo had a usable time, both bounds stay 0 and both ends format as the zero
        // timestamp.
        Date date = TimeUtils.millis2Date(minTime);
        Date date1 = TimeUtils.millis2Date(maxTime);
        // Each end reads as the first three letters of the month, a space, the two-digit day, a
        // comma and the year; the two ends are joined by a hyphen.
        String m1 = sf.format(date).substring(0, 3) + " " + sf1.format(date) + "," + sf2.format(date);
        String m2 = sf.format(date1).substring(0, 3) + " " + sf1.format(date1) + "," + sf2.format(date1);
        String data = m1 + "-" + m2;
        return data;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the view cancels the load so onPostExecute does not run against released views;
        // cancel(true) also interrupts the worker thread.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page cancels an unfinished load; the list is refreshed again only by a later
        // initData.
        if (task != null && !task.isCancelled() && !isVisibleToUser) {
            task.cancel(true);
        }
    }


}
