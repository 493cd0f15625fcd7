/*
 * Shows the favorite photos in a three-column grid and lets the user select several of them and
 * move them to the bin. initData reads the favorites through DBManagerClassifiy. A ProcessDataTask
 * drops null entries and sorts the list off the main thread, then copies the result into mList,
 * the list the adapter draws from. EventBus events drive selection mode: ChangeMainTitleEvent
 * inflates and shows a top bar with select-all and a bottom delete bar, and a sticky
 * RemoveStickyEvent marks one path for removal. A confirmed delete first prunes chosen items and
 * orphaned day headers from mList on the main thread, then hands the removed beans to a pool
 * thread that calls DeleteHelper and removes them from the favorites table.
 */
package com.solvonex.albummanagement.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.RemoveStickyEvent;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.adpter.PhotoMainAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我喜欢的
 * feature: 选择批量删除
 */

public class FavoriteActivity extends BaseActivity {


    @BindView(R.id.rv_favorite)
    RecyclerView rvPhoto;

    @BindView(R.id.iv_global_title_left)
    ImageView ivGlobalTitleLeft;

    @BindView(R.id.tv_global_title_left)
    TextView tvGlobalTitleLeft;

    @BindView(R.id.fl_global_title_left)
    FrameLayout flGlobalTitleLeft;

    @BindView(R.id.iv_global_title_right)
    ImageView ivGlobalTitleRight;

    @BindView(R.id.tv_global_title_right)
    TextView tvGlobalTitleRight;

    @BindView(R.id.fl_global_title_right)
    FrameLayout flGlobalTitleRight;

    @BindView(R.id.tv_global_title_center)
    TextView tvGlobalTitleCenter;

    @BindView(R.id.view_stub_top)
    ViewStub viewStubTop;

    @BindView(R.id.view_stub_below)
    ViewStub viewStubBelow;

    /**
     * Built once in initRecyclerview around mList; every selection call in this class
     * (selectAllItem, unSelectAllItem, resetAllItem, getSelectCount) goes through it.
     */
    private PhotoMainAdapter mAdapter;

    /**
     * Favorites as read from the database, before filtering and sorting; an item click passes this
     * list to PhotoUpImageItemManager for the preview.
     */
    private ArrayList<AlbumBean> originalList;

    private static final String TAG = "FavoriteActivity";

    private DBManagerClassifiy dbManagerClassifiy;

    /**
     * The adapter was constructed with this instance, so the list is cleared and refilled in place
     * and never reassigned.
     */
    private List<AlbumBean> mList;

    /**
     * An AsyncTask can be executed only once, so a fresh instance is built before each load.
     */
    private ProcessDataTask mTask;

    /**
     * Found after the two ViewStubs are inflated by the first ChangeMainTitleEvent; they are null
     * until then.
     */
    private View addTopView, addBelowView;

    /**
     * Center text of the inflated top bar, set in addTopTitle; type 9 events rely on it having
     * been set already.
     */
    private TextView selectCountTitle;

    /**
     * Filled by deleteSelected with the photo beans it removed, and cleared at the start of each
     * deleteSelected call.
     */
    private List<AlbumBean> deleteList = new ArrayList<>();

    /**
     * Toggled by the top bar's right button and set back to false each time the top bar is shown.
     */
    private boolean isSelectAll = false;

    @BindView(R.id.iv_no_data)
    ImageView noData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        // initView must run first, because initRecyclerview creates mList and mAdapter, which
        // initData uses.
        initView();
        initData();
    }

    private void initView() {
        ivGlobalTitleLeft.setVisibility(View.VISIBLE);
        tvGlobalTitleLeft.setVisibility(View.GONE);
        flGlobalTitleLeft.setVisibility(View.VISIBLE);

        flGlobalTitleRight.setVisibility(View.GONE);
        ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);

        flGlobalTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvGlobalTitleCenter.setText(R.string.favorites);
        initRecyclerview();
    }

    private void initData() {
        mTask = new ProcessDataTask(mAdapter);
        if (dbManagerClassifiy == null)
            dbManagerClassifiy = DBManagerClassifiy.getInstance(this);
        // Copied into a new list, so later changes to mList leave this snapshot as loaded.
        originalList = new ArrayList<>(dbManagerClassifiy.queryFavoriteAlbumBeanList());

        // With no favorites the task is never started and the empty-state image is shown; mList
        // stays empty.
        if (originalList.size() > 0) {
            noData.setVisibility(View.GONE);
            mList.clear();
            mList.addAll(originalList);
            // The task gets its own copy of mList, so the background thread never reads the list
            // the adapter is drawing from.
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<AlbumBean>(mList));
        } else {
            noData.setVisibility(View.VISIBLE);
        }


    }


    private void initRecyclerview() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();

        rvPhoto.setHasFixedSize(true);
        // Three photos per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(gridLayoutManager);

        mAdapter = new PhotoMainAdapter(this, mList);

        rvPhoto.setAdapter(mAdapter);
        mTask = new ProcessDataTask(mAdapter);

        mAdapter.setOnItemClickListener(new PhotoMainAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String position) {
                // PreviewActivity gets the list through the shared manager and the clicked
                // position as a string extra under the key "position".
                PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);
                Intent intent = new Intent(FavoriteActivity.this, PreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void jump2Cloud(List<PhotoUpImageItem> photoItems) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart means that any pending sticky RemoveStickyEvent is delivered
        // right away.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sticky events are removed before unregistering, so a RemoveStickyEvent seen here is not
        // replayed on the next onStart.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeOneItem(RemoveStickyEvent event) {
        // Type 0 is the only type handled here. The bean with the matching path is marked as
        // chosen (1), and deleteSelected then prunes it together with anything already selected.
        // This only changes the list; the database and files are not touched on this path.
        if (event.getType() == 0) {
            for (AlbumBean bean :
                    mList) {
                // Header beans have a null path and never match; event.getPath() must be non-null
                // here.
                if (event.getPath().equals(bean.getPath())) {
                    bean.setIsChoose(1);
                }
            }

            deleteSelected();
        }

    }


    /**
     * As an inner class the task holds a reference to the activity; the lint warning about that is
     * suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class ProcessDataTask extends AsyncTask<List<AlbumBean>, Void, List<AlbumBean>> {

        private PhotoMainAdapter mAdapter;

        public ProcessDataTask(PhotoMainAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        protected List<AlbumBean> doInBackground(List<AlbumBean>... lists) {
            // Runs on a pool thread and reads only the list copy passed to execute.
            return filterAndSortList(lists);
        }

        protected List<AlbumBean> filterAndSortList(List<AlbumBean>... lists) {
            // drop null entries
            List<AlbumBean> result = new ArrayList<AlbumBean>();

            // Only the first argument is used; null entries are skipped.
            for (AlbumBean albumBean : lists[0]) {
                if (albumBean == null)
                    continue;
                result.add(albumBean);
            }
            // sort the list for displaying
            return SortDataByDate.sortList(result);
        }

        @Override
        protected void onPostExecute(List<AlbumBean> albumBeans) {
            // Runs on the main thread, so mList and the adapter are only touched there.
            applyResult(albumBeans);
        }

        protected void applyResult(List<AlbumBean> result) {
            super.onPostExecute(result);
            // An empty result, for example when every entry was null, leaves mList and the adapter
            // unchanged.
            if (result.size() > 0) {
                mList.clear();
                mList.addAll(result);
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent event) {


        // A ViewStub leaves the hierarchy once it is inflated, so from the second event on these
        // lookups are expected to return null and the inflate is skipped; the bound stub fields
        // are not used for this check.
        ViewStub viewstubBelow = (ViewStub) this.findView(R.id.view_stub_below);
        ViewStub viewstub = (ViewStub) this.findView(R.id.view_stub_top);

        if (viewstubBelow != null) {
            viewstubBelow.inflate();
        }

        if (viewstub != null) {
            viewstub.inflate();
        }

        // The inflated layouts are looked up by their own ids, which stay valid across events.
        addBelowView = this.findView(R.id.layout_below_title);
        addTopView = this.findView(R.id.layout_top_title);
        // Type 0 shows both bars. Type 5 shows them again when the count is 0 and hides them when
        // it is 1. Type 9 only refreshes the count label. Any other type or count changes nothing
        // after the stubs are inflated.
        if (event.getType() == 0) {

            addTopTitle();
            addBelowTitle();

        } else if (event.getType() == 5) {

            if (event.getSelectCount() == 0) {

                addTopTitle();
                addBelowTitle();

            } else if (event.getSelectCount() == 1) {

                hideTitle();

            }

        } else if (event.getType() == 9) {

            selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());

        }
    }

    private void addTopTitle() {


        addTopView.setVisibility(View.VISIBLE);
        // Draws the bar above its sibling views.
        addTopView.bringToFront();

        // Searched inside addTopView because the inflated bar reuses the regular title bar's ids,
        // so an activity-wide lookup could return the regular title's views instead.
        ImageView ivLeft = addTopView.findViewById(R.id.iv_global_title_left);
        TextView tvLeft = addTopView.findViewById(R.id.tv_global_title_left);
        selectCountTitle = addTopView.findViewById(R.id.tv_global_title_center);
        ImageView ivRight = addTopView.findViewById(R.id.iv_global_title_right);
        TextView tvRight = addTopView.findViewById(R.id.tv_global_title_right);
        FrameLayout left = addTopView.findViewById(R.id.fl_global_title_left);
        FrameLayout right = addTopView.findViewById(R.id.fl_global_title_right);

        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);


        selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());

        ivLeft.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);

        tvRight.setText(R.string.select_all);
        // Each time the bar is shown, the right button starts in its select-all state, matching
        // the label set above.
        isSelectAll = false;


        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPage();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First tap: false becomes true, the label switches to un-select-all and every
                // item is selected; the second tap reverses both.
                isSelectAll = !isSelectAll;

                if (isSelectAll) {
                    TextView tvRight = addTopView.findViewById(R.id.tv_global_title_right);
                    tvRight.setText(R.string.un_select_all);
                    mAdapter.selectAllItem();


                } else {
                    TextView tvRight = addTopView.findViewById(R.id.tv_global_title_right);
                    tvRight.setText(R.string.select_all);
                    mAdapter.unSelectAllItem();
                }
                // Refreshed after either branch, so the label always reflects the adapter's new
                // count.
                selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());


            }
        });

    }

    /**
     * Leaves selection mode by hiding both bars and resetting every item through the adapter;
     * isSelectAll is reset the next time addTopTitle runs.
     */
    private void resetPage() {
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
        mAdapter.resetAllItem();
    }

    private void addBelowTitle() {

        addBelowView.setVisibility(View.VISIBLE);
        addBelowView.requestFocus();
        TextView text = addBelowView.findViewById(R.id.tv_global_title_center);
        FrameLayout right = addBelowView.findViewById(R.id.fl_global_title_right);
        FrameLayout left = addBelowView.findViewById(R.id.fl_global_title_left);

        // The bottom bar shows only its center text, which acts as the delete button with an icon.
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);

        text.setText(R.string.delete);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.photo_delete);
        // setCompoundDrawables draws with the bounds already set on the drawable, so 16 by 20 dp
        // is given explicitly here.
        drawable.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(20));

        text.setCompoundDrawables(drawable, null, null, null);
        text.setCompoundDrawablePadding(SizeUtils.dp2px(10));

        addBelowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirm dialog opens only after the storage permission group is granted; on
                // denial a toast is shown and nothing is removed.
                PermissionUtils.permission("android.permission-group.STORAGE")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                showDeleteDialog();
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                            }
                        })
                        .request();
            }
        });

    }

    private void hideTitle() {
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
    }


    private void showDeleteDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources().getString(R.string.delete_title));
        alertDialog.setMessage(getResources().getString(R.string.delete_tip));
        alertDialog.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {

                        // The bars are hidden and the chosen items leave the grid immediately; the
                        // file and database work follows on a pool thread.
                        hideTitle();

                        deleteSelected();


                        // Copied because deleteSelected clears deleteList on each call, for
                        // example one triggered by removeOneItem, while the pool thread may still
                        // be iterating over this batch.
                        final List<AlbumBean> toDelete = new ArrayList<>(deleteList);
                        App.getThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                deleteToBin(toDelete);
                            }
                        });
                        dialog.dismiss();
                    }
                });
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Not shown while the activity is finishing, since its window may already be going away.
        if (!this.isFinishing()) {
            final AlertDialog dialog = alertDialog.create();
            dialog.show();
        }
    }

    /**
     * Rebuilds mList without the chosen photos, resets the choose flag on the photos that stay,
     * and records the removed photos in deleteList. Example: [H1, A chosen, B, H2, C chosen]. H1's
     * scan skips A and stops at B, which has a path, so H1 stays. H2's scan skips C and reaches
     * the end, so H2 is dropped. The result is [H1, B] and deleteList is [A, C].
     */
    private void deleteSelected() {
        List<AlbumBean> newList = new ArrayList<>();
        deleteList.clear();

        for (int i = 0; i < mList.size(); i++) {
            AlbumBean bean = mList.get(i);
            if (bean.getPath() == null) {
                // a day header stays only if an unselected photo follows the selected ones
                int j = i + 1;
                // The scan stops at the first unchosen photo or the next header; a header followed
                // directly by another header is therefore dropped as well.
                while (j < mList.size()) {
                    AlbumBean next = mList.get(j);
                    if (next.getPath() == null) {
                        break;
                    }
                    if (next.getIsChoose() != 1)
                        break;
                    j++;
                }
                if (j < mList.size()) {
                    if (mList.get(j).getPath() != null) {
                        // Every header that is kept has its chooseOneDay flag reset to false.
                        bean.setChooseOneDay(false);
                        newList.add(bean);
                    } else
                        continue;
                } else
                    continue;
            } else if (bean.getIsChoose() != 1) {
                // Any choose value other than 1 is stored as 0.
                bean.setIsChoose(0);
                newList.add(bean);
            } else {
                deleteList.add(bean);
            }
        }
        mList.clear();
        mList.addAll(newList);
        // A full refresh, since items can disappear anywhere in the list.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Runs on a pool thread. Each bean goes to DeleteHelper with a time taken separately per bean
     * and is then removed from the favorites table. dbManagerClassifiy is already set because
     * initData runs in onCreate, before any delete can be confirmed.
     */
    private void deleteToBin(List<AlbumBean> deletes) {
        for (AlbumBean bean : deletes
        ) {
            DeleteHelper.getInsatnce().deletePhotoToBinByTag(App.getInstance(),
                    bean
                    , System.currentTimeMillis());

                dbManagerClassifiy.deleteFavoriteAlbumBean(bean);

        }
    }
}
