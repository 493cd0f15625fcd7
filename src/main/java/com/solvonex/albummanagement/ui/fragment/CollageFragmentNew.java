/*
 * Shows one selectable photo grid built from album item 0, sorted newest first, with a header
 * entry inserted before each new day. Loading uses the same permission check and async AlbumModel
 * fetch as the folder picker. Each tap flips Photo.selected, updates selectList and posts an
 * UpdateCollageEvent with code 1 carrying selectList. The nine-photo limit is counted from the
 * host PuzzleActivityNew's getSelectBeans. Incoming code 1 events mark photos with matching paths
 * as selected, and code 2 events clear one photo's selection.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.collage.easyphotos.models.album.AlbumModel;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.Photo;
import com.solvonex.albummanagement.collage.easyphotos.ui.adapter.PuzzleSelectorAdapter;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.event.PermissionEvent;
import com.solvonex.albummanagement.event.UpdateCollageEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.ui.activity.PuzzleActivityNew;
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollageFragmentNew extends BaseFragment implements View.OnClickListener, PuzzleSelectorAdapter.OnClickListener {

    private View mViewInflater;
    private RecyclerView rvPhotos;
    private PuzzleSelectorAdapter photosAdapter;
    private AlbumModel mAlbumModel;
    private ArrayList<Photo> photoList = new ArrayList<>();
    /**
     * Holds the toggled-on Photo objects in tap order; it is posted with each toggle and pruned by
     * code 2 events.
     */
    private ArrayList<Photo> selectList = new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        Firebase.getInstance(getActivity()).logEvent("CollageFragment", "initView");
        EventBus.getDefault().register(this);
        mViewInflater = layoutInflater.inflate(R.layout.fragment_collage_new, null);
        initData();
        return mViewInflater;
    }

    @Override
    protected void initData() {
        if (AppSetting.getHavePermission()) {
            RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, AlbumModel>("") {
                @Override
                public AlbumModel doInIOThread(Object o) {
                    return AlbumModel.getInstance(getActivity());
                }

                @Override
                public void doInUIThread(AlbumModel o) {
                    mAlbumModel = o;

                    // Cleared here because initPhotos appends, so a second load after a later
                    // PermissionEvent does not duplicate the grid.
                    if (photoList != null) {
                        photoList.clear();
                    }

                    initView();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void havePermission(PermissionEvent permissionEvent) {
        if (permissionEvent.getType() == 1) {
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAlbum(UpdateCollageEvent updateCollageEvent) {

        // Code 1 only sets flags and never clears them. This fragment also receives its own posts
        // from onPhotoClick, which carry selectList.
        if (updateCollageEvent.getCode() == 1) {

            if (updateCollageEvent.isShow()) {
                // The unchecked cast requires getObj to hold a List of Photo; any other list type
                // fails later, in the loop.
                List<Photo> selectedPhotos = (List<Photo>) updateCollageEvent.getObj();
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    for (Photo pItem : photoList) {
                        if (isSelected(pItem, selectedPhotos)) {
                            pItem.selected = true;
                        }
                    }
                    if (photosAdapter != null) {
                        photosAdapter.notifyDataSetChanged();
                    }
                }
            }

        } else if (updateCollageEvent.getCode() == 2) {//删除一下文件

            // Code 2 clears one photo's flag in the grid and removes it from selectList, matching
            // by path.
            Photo obj = updateCollageEvent.getPhoto();

            List<Photo> selectedPhotos = new ArrayList<>();
            selectedPhotos.add(obj);
            for (Photo pItem : photoList) {
                if (isSelected(pItem, selectedPhotos)) {
                    pItem.selected = false;
                }
            }

            // selectList is rebuilt through a temporary list, because removing from it inside its
            // own for-each loop would throw ConcurrentModificationException.
            List<Photo> updateSelectListTempory = new ArrayList<>();

            for (Photo pItem : selectList) {
                if (!isSelected(pItem, selectedPhotos)) {
                    updateSelectListTempory.add(pItem);
                }
            }
            selectList.clear();
            selectList.addAll(updateSelectListTempory);

            if (photosAdapter != null) {
                photosAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Matches only by path, so a photo with a null or empty path, such as a date header, never
     * counts as selected.
     */
    private boolean isSelected(Photo photo1, List<Photo> selectedPhotos) {
        boolean isSelected = false;
        for (Photo cs : selectedPhotos) {
            if (!TextUtils.isEmpty(photo1.path)
                    && photo1.path.equals(cs.path)) {
                return true;
            }
        }
        return isSelected;
    }

    private void initView() {
        if (mAlbumModel == null || mAlbumModel.getAlbumItems().isEmpty()) {
            return;
        }

        initPhotos();
    }

    private void initPhotos() {
        rvPhotos = (RecyclerView) mViewInflater.findViewById(R.id.rv_photos);
        ((SimpleItemAnimator) rvPhotos.getItemAnimator()).setSupportsChangeAnimations(false);
        //加载第一个文件夹的图片
        photoList.addAll(mAlbumModel.getCurrAlbumItemPhotos(0));
        // Sorting and inserting headers happen before the adapter receives the list, so the
        // adapter positions already include the header entries.
        judgeTime(photoList);
        photosAdapter = new PuzzleSelectorAdapter(getActivity(), photoList, this);                 //photoList是图片集的数据集

        final int columns = getResources().getInteger(R.integer.photos_columns_easy_photos);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
        rvPhotos.setLayoutManager(gridLayoutManager);
        rvPhotos.setAdapter(photosAdapter);

    }

    // Sorts by time and inserts a header entry before each new day
    private void judgeTime(ArrayList<Photo> photoList) {
        // Header entries are new Photo objects with only time set. For example, photos A (day 2),
        // B (day 1, 10:00) and C (day 1, 08:00) become header(day 2), A, header(day 1), B, C.
        List<Photo> pList = new ArrayList<>();
        ListFileByDate(photoList);
        long lastTime = 0;
        for (int i = 0; i < photoList.size(); i++) {
            Photo p = photoList.get(i);
            // Null entries are dropped from the rebuilt list.
            if (p != null) {
                long currLong = p.time;
                if (i == 0) {
                    Photo mtp = new Photo();
                    mtp.time = currLong;
                    pList.add(mtp);
                } else if (!SortDataByDate.isSameDay(currLong, lastTime)) {
                    Photo mtp = new Photo();
                    mtp.time = currLong;
                    pList.add(mtp);
                } else {
                    // In a same-day run, lastTime keeps the time of the run's first photo, so each
                    // later photo is compared against that time.
                    currLong = lastTime;
                }
                lastTime = currLong;
                pList.add(p);
            }
        }
        photoList.clear();
        photoList.addAll(pList);
    }

    /**
     * Sorts in place, newest time first. Equal times compare as 0, and Collections.sort is stable,
     * so they keep their order.
     */
    public static void ListFileByDate(ArrayList<Photo> fileArrayList) {
        Collections.sort(fileArrayList, new Comparator<Photo>() {
            @Override
            public int compare(Photo file1, Photo file2) {// 创建时间
                int flag = 0;
                try {
                    Date date1 = new Date(file1.time);
                    Date date2 = new Date(file2.time);
                    if (date1.getTime() > date2.getTime())
                        flag = -1;
                    else if (date1.getTime() < date2.getTime())
                        flag = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return flag;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPhotoClick(int position) {
        Photo po = photoList.get(position);
        if (getActivity() == null || po == null) {
            return;
        }
        // The cast requires the host to be PuzzleActivityNew. At nine selections or more, only
        // taps that deselect are allowed.
        int number = ((PuzzleActivityNew) getActivity()).getSelectBeans().size();
        if (number > 8 && !photoList.get(position).selected) {//已选满9张
            Toast.makeText(getActivity(), getString(R.string.selector_reach_max_image_hint_easy_photos, 9),
                    Toast.LENGTH_SHORT).show();
        } else {
            photoList.get(position).selected = !photoList.get(position).selected;
            photosAdapter.notifyDataSetChanged();

            if (photoList.get(position).selected) {
                selectList.add(photoList.get(position));
            } else {
                // Removal relies on Photo.equals to find the entry that was added when the photo
                // was selected.
                selectList.remove(photoList.get(position));
            }

            // The event reaches every subscriber, including this fragment's changeAlbum, which
            // marks the listed photos as selected again.
            EventBus.getDefault().post(new UpdateCollageEvent(1, true, selectList));
        }
    }

    private List<Photo> getSelectBeans() {
        List<Photo> list = new ArrayList<>();
        for (Photo entity : photoList) {
            if (entity.selected) {
                list.add(entity);
            }
        }
        return list;
    }

    @Override
    protected void onVisible() {
        if (photosAdapter != null) {
            photosAdapter.notifyDataSetChanged();
        }
        super.onVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        // After unregistering, the selected flag is cleared on every grid entry, headers included,
        // so those Photo objects no longer carry a selection.
        if (photoList != null && photosAdapter != null) {
            for (Photo entity : photoList) {
                entity.selected = false;
            }
            photosAdapter.notifyDataSetChanged();
        }
    }
}
