/*
 * Shows the device's photos in a three-column grid for the user to pick, then on a button press
 * posts the picked items over EventBus, either to make a film or to add them to an existing album.
 * initData asks for read permission, and AlbumCollection loads the items and calls back
 * onAlbumLoad. onAlbumLoad keeps the full list for previews and hands it to ProcessDataTask. That
 * task drops items already in the old album, resets them to unchosen and sorts them by date off
 * the main thread, then swaps them into mList, the list the adapter shows. The "flag" and
 * "oldAlbum" arguments choose the mode. ChangeMainTitleEvent selects or clears every item while
 * the fragment is between onStart and onStop.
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
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.event.AddNewAlbumEvent;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.MakeFilmEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.loader.AlbumCollection;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.activity.PreviewActivity;
import com.solvonex.albummanagement.ui.adpter.PhotoMainAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择照片制作相册
 */
public class ChoosePhotosToMakeFilmFragment extends BaseFragment
    implements AlbumCollection.AlbumCallbacks {

  /**
   * Also used as the Firebase event name when logging the loaded item count.
   */
  private static final String TAG = "ChoosePhotosToMakeFilm";
  private Context mContext;
  @BindView(R.id.rv_photo)
  RecyclerView rvPhoto;
  @BindView(R.id.btn_start_making_choose_photos)
  Button startMaking;
  private PhotoMainAdapter mAdapter;
  /**
   * Handed to the adapter once; later loads replace its contents in place (clear and addAll) so
   * the adapter keeps the same reference.
   */
  private List<AlbumBean> mList;
  /**
   * Created lazily on the first permission grant and reused afterwards; onAlbumReset depends on it
   * already existing.
   */
  private AlbumCollection mCollection;

  //保存原始数据
  private ArrayList<AlbumBean> originalList = new ArrayList<>();
  //是新建相册进来，还是添加照片进来
  private int mFlag = 0;
  //添加照片接收到的原相册数据
  private HashMap<String, AlbumBean> mOldMap = new HashMap<>();


  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_choose_photos_make_films, container, false);
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mContext = context;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // The grid must be set up before any load result arrives, because updateList writes into mList
    // and notifies mAdapter.
    super.onViewCreated(view, savedInstanceState);
    initRecyclerView();
    initAction();
    startMaking.setOnClickListener(v -> PermissionUtils.permission("android.permission-group.STORAGE")
        .callback(new PermissionUtils.SimpleCallback() {
          @Override
          public void onGranted() {
            // Flag 0 posts MakeFilmEvent with type 0; any other flag posts AddNewAlbumEvent. The
            // raw (ArrayList) cast throws ClassCastException unless getSelectedItems returns an
            // ArrayList at runtime.
            if (mFlag == 0) {
              EventBus.getDefault().post(new MakeFilmEvent(0, mAdapter.getSelectedItems()));
            } else {
              EventBus.getDefault().post(new AddNewAlbumEvent((ArrayList) mAdapter.getSelectedItems()));
            }
          }

          @Override
          public void onDenied() {
            ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
          }
        }).request());
  }

  /**
   * With no arguments mFlag stays 0 and the button keeps the visibility from the layout. Flag 3
   * hides the button so the grid can only be viewed; any other flag shows it.
   */
  private void initAction() {
    if (getArguments() == null) {
      return;
    }
    mFlag = getArguments().getInt("flag", 0);
    if (mFlag == 3) {
      startMaking.setVisibility(View.GONE);
    } else {
      startMaking.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void initData() {
    loadData();
  }

  /**
   * On a grant, the fragment registers itself as the collection's callback and requests load type
   * 0; results arrive later in onAlbumLoad. On a denial, the toast shows the first denied
   * permission's name.
   */
  private void loadData() {
    PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE")
        .callback(new PermissionUtils.FullCallback() {
          @Override
          public void onGranted(List<String> permissionsGranted) {
            if (mCollection == null) {
              mCollection = new AlbumCollection();
            }
            mCollection.onCreate(getActivity(), ChoosePhotosToMakeFilmFragment.this);
            mCollection.loadAlbums(0);
          }

          @Override
          public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
            ToastUtils.showShort(permissionsDenied.get(0));
          }
        })
        .request();
  }

  private void initRecyclerView() {
    // mList is created only once and emptied on each call, so a recreated view starts with an
    // empty grid until the next load finishes.
    if (mList == null) {
      mList = new ArrayList<>();
    }
    mList.clear();
    rvPhoto.setHasFixedSize(true);
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
    rvPhoto.setLayoutManager(layoutManager);
    mAdapter = new PhotoMainAdapter(getContext(), mList);

    rvPhoto.setAdapter(mAdapter);
    // Puts the shared adapter into its non-main mode for this screen.
    mAdapter.setIsMain(false);
    mAdapter.setOnItemClickListener(new PhotoMainAdapter.OnItemClickListener() {
      @Override
      public void onClick(View itemView, String tag) {
        //点击放大查看照片
        Collections.sort(originalList);
        PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);
        Intent intent = new Intent(getContext(), PreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("position", tag);
        bundle.putString("from", "photoFragment");
        intent.putExtras(bundle);
        if (getContext() != null) {
          getContext().startActivity(intent);
        }
      }

      @Override
      public void jump2Cloud(List<PhotoUpImageItem> photoUpImageItemList) {

      }
    });

  }


  /**
   * Counts items whose isChoose is 1 (chosen; 2 means unchosen) and that are not ads. For example,
   * [chosen photo, chosen ad, unchosen photo] gives 1.
   */
  public int getSelectCount() {
    int itemSelect = 0;
    for (AlbumBean tempBean : mList) {
      if (tempBean.getIsChoose() == 1 && !tempBean.isAd()) {
        itemSelect = itemSelect + 1;
      }
    }
    return itemSelect;
  }

  @Override
  public void onAlbumLoad(int type, List<AlbumBean> albums) {
    // Arguments are read again on each load. Flag 1 keeps the passed old-album map, or an empty
    // map if none was given, so those photos are hidden. Every other flag resets the map to empty,
    // so nothing is filtered.
    if (getArguments() != null) {
      mFlag = getArguments().getInt("flag", 0);//是新建相册进来，还是添加照片进来
      mOldMap = (HashMap<String, AlbumBean>) getArguments().getSerializable("oldAlbum");//原照片

    }
    if (mFlag == 1) {//是新建相册进来，还是添加照片进来
      startMaking.setText(R.string.add_photos);
      if (mOldMap == null) {
        mOldMap = new HashMap<>();
      }
    } else {
      mOldMap = new HashMap<>();
    }

    // The full copy is made before the task runs. The task reads mOldMap from the fragment when it
    // runs, so the map must already be set here.
    originalList.clear();
    originalList.addAll(albums);
    new ProcessDataTask(mAdapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, albums);
    Firebase.getInstance(getContext()).logEvent(TAG, "照片和视频数量合计"
        + albums.size());
  }


  /**
   * Reloads with the same type 0 as loadData; it relies on mCollection having been created there.
   */
  @Override
  public void onAlbumReset() {
    mCollection.loadAlbums(0);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registration spans only onStart to onStop, so selection events posted while the fragment is
    // stopped are missed.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    // This removes sticky events from the whole default bus, not only those meant for this
    // fragment.
    EventBus.getDefault().removeAllStickyEvents();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void changeUI(ChangeMainTitleEvent event) {
    // Types 1 and 4 clear everything: header rows (null path) lose their whole-day mark and photos
    // become 2. Type 3 marks everything as chosen. Other types are ignored.
    if (event.getType() == 1) {
      for (AlbumBean tempBean : mList) {
        if (tempBean.getPath() == null) {
          tempBean.setChooseOneDay(false);
        } else {
          tempBean.setIsChoose(2);
        }
      }
      mAdapter.notifyDataSetChanged();
    }

    if (event.getType() == 3) {
      for (AlbumBean tempBean : mList) {
        if (tempBean.getPath() == null) {
          tempBean.setChooseOneDay(true);
        } else {
          tempBean.setIsChoose(1);
        }
      }
      mAdapter.notifyDataSetChanged();
      // Only types 3 and 4 announce the change with type 9. This method also receives that event,
      // but type 9 matches no branch, so it does not loop.
      EventBus.getDefault().post(new ChangeMainTitleEvent(9));
    }
    if (event.getType() == 4) {
      for (AlbumBean tempBean : mList) {
        if (tempBean.getPath() == null) {
          tempBean.setChooseOneDay(false);
        } else {
          tempBean.setIsChoose(2);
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
  private class ProcessDataTask extends AsyncTask<List<AlbumBean>, Integer, List<AlbumBean>> {
    private PhotoMainAdapter mAdapter;

    public ProcessDataTask(PhotoMainAdapter mAdapter) {
      this.mAdapter = mAdapter;
    }

    @Override
    protected List<AlbumBean> doInBackground(List<AlbumBean>[] lists) {
      return processData(lists);
    }

    @Override
    protected void onPostExecute(List<AlbumBean> result) {
      updateList(result);
    }

    /**
     * Drops null items and items whose path is a key of mOldMap, and sets every kept item to
     * unchosen. For example, items with paths p1 and p2 plus a null, with {p1} in the map, leave
     * only the p2 item. Kept beans are the same objects held in originalList, so their reset is
     * visible there too.
     */
    @SafeVarargs
    protected final List<AlbumBean> processData(List<AlbumBean>... params) {
      List<AlbumBean> beans = params[0];
      List<AlbumBean> albumBeans = new ArrayList<>();
      for (AlbumBean albumBean : beans) {
        if (albumBean == null) {
          continue;
        }
        if (mOldMap == null || !mOldMap.containsKey(albumBean.getPath())) {
          albumBean.setIsChoose(2);
          albumBeans.add(albumBean);
        }
      }
      return SortDataByDate.sortList(albumBeans);
    }

    /**
     * Runs on the main thread through onPostExecute and replaces the grid contents with the sorted
     * result.
     */
    protected void updateList(List<AlbumBean> result) {
      super.onPostExecute(result);
      mList.clear();
      mList.addAll(result);
      mAdapter.notifyDataSetChanged();
    }
  }
}
