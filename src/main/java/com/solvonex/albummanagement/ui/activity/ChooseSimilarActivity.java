/*
 * Lists similar photos in a three-column grid so the user can pick some to delete. Once storage
 * permission is granted, a ChooseSimilarPresenter is created with this activity as its view and
 * fills the grid through showLoading and showContent. The toolbar title shows the selected label
 * and count, refreshed from the adapter, from the presenter's callbacks, or from a type-112
 * ChangeMainTitleEvent. A menu item toggles select-all through the presenter, and the clean button
 * opens ConfirmDeleteFragment with the selected items.
 */
package com.solvonex.albummanagement.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.ui.adpter.SimilarPhotoAdapter;
import com.solvonex.albummanagement.ui.fragment.ConfirmDeleteFragment;
import com.solvonex.albummanagement.ui.mvp.presenter.ChooseSimilarPresenter;
import com.solvonex.albummanagement.ui.mvp.view.ChooseSimilarView;
import com.solvonex.albummanagement.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseSimilarActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener,
        SimilarPhotoAdapter.UpdateSeletedItems, ChooseSimilarView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_clean)
    RecyclerView rvClean;
    @BindView(R.id.loading_clean)
    LinearLayout loadingClean;
    @BindView(R.id.count_select)
    TextView countSelect;
    @BindView(R.id.lv_loading)
    LoadingView lvLoading;
    private SimilarPhotoAdapter photoAdapter;
    private Unbinder bind;
    /**
     * Created only when storage permission is granted, so it stays null after a denial; every use
     * below checks for null.
     */
    private ChooseSimilarPresenter chooseSimilarPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_similar);
        bind = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvClean.setLayoutManager(gridLayoutManager);
        photoAdapter = new SimilarPhotoAdapter(this);
        photoAdapter.setUpdateSeletedItems(this);
        rvClean.setAdapter(photoAdapter);
        PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // The presenter gets this activity both as context and as its ChooseSimilarView,
                // the callbacks further down.
                chooseSimilarPresenter = new ChooseSimilarPresenter(ChooseSimilarActivity.this, ChooseSimilarActivity.this);
                chooseSimilarPresenter.onStart();
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
            }
        }).request();
        // Title format is the selected label, a space and the count, starting at 0. Every update
        // below builds it the same way, e.g. four selected items give the label followed by " 4".
        toolbar.setTitle(getResources().getString(R.string.selected) + " " + 0);
        toolbar.inflateMenu(R.menu.delete);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound views to null, which is why later callbacks check them before
        // use.
        if (bind != null) {
            bind.unbind();
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        if (loadingClean != null) {
            // The flag doubles as the visibility switch: true shows the loading container and its
            // spinner, false hides both.
            loadingClean.setVisibility(pullToRefresh ? View.VISIBLE : View.GONE);
            if (pullToRefresh) {
                if (lvLoading != null) {
                    lvLoading.setVisibility(View.VISIBLE);
                }
            } else {
                if (lvLoading != null) {
                    lvLoading.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showEmpty(boolean empty) {

    }

    @Override
    public void showContent(List<PhotoUpImageItem> datas) {
        if (photoAdapter != null) {
            photoAdapter.setDatas(datas);
            // countSelect is only checked for null here, never written. unbind clears it along
            // with the other views, so the check skips title updates once the views are released.
            if (countSelect != null) {
                // The title is recomputed from the adapter's selected count for the new data.
                int selectedItemCount = photoAdapter.getSelectedItemCount();
                toolbar.setTitle(getResources().getString(R.string.selected) + " " + selectedItemCount);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so title events posted while the activity is stopped are
        // not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent eventbean) {
        switch (eventbean.getType()) {
            // Type 112 is the only event type handled; it refreshes the title from the adapter's
            // current selected count.
            case 112:
                if (photoAdapter != null) {
                    int selectedItemCount = photoAdapter.getSelectedItemCount();
                    if (countSelect != null) {
                        toolbar.setTitle(getResources().getString(R.string.selected) + " "
                                + selectedItemCount);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showAllSelected(boolean isAll, int seletednum) {
        // When all items are selected, the menu item offers unselect-all, otherwise select-all.
        // The grid is then redrawn and the title shows seletednum.
        if (isAll) {
            toolbar.getMenu().findItem(R.id.delete).setTitle(getResources().getString(R.string.un_select_all));
        } else {
            toolbar.getMenu().findItem(R.id.delete).setTitle(getResources().getString(R.string.select_all));
        }
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
            if (countSelect != null) {
                toolbar.setTitle(getResources().getString(R.string.selected) + " " + seletednum);
            }
        }
    }

    @Override
    public void updateTitleCount(boolean isAll, int count) {
        // Same label rule as showAllSelected, but only the title count changes and the grid is not
        // redrawn.
        if (isAll) {
            toolbar.getMenu().findItem(R.id.delete).setTitle(getResources().getString(R.string.un_select_all));
        } else {
            toolbar.getMenu().findItem(R.id.delete).setTitle(getResources().getString(R.string.select_all));
        }
        if (countSelect != null)
            toolbar.setTitle(getResources().getString(R.string.selected) + " "
                    + count);
    }

    @Override
    public void onDelete() {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                // The menu item's current title holds the toggle state: reading select-all selects
                // every item, anything else clears every item. Nothing happens before the
                // presenter exists or when the list is empty.
                if (getResources().getString(R.string.select_all).equals(item.getTitle())) {
                    if (chooseSimilarPresenter != null) {
                        if (photoAdapter != null) {
                            ArrayList<PhotoUpImageItem> listData = photoAdapter.getListData();
                            if (listData != null && !listData.isEmpty()) {
                                chooseSimilarPresenter.selectOrNot(true, listData);
                            }
                        }
                    }
                } else {
                    if (chooseSimilarPresenter != null) {
                        if (photoAdapter != null) {
                            ArrayList<PhotoUpImageItem> listData = photoAdapter.getListData();
                            if (listData != null && !listData.isEmpty()) {
                                chooseSimilarPresenter.selectOrNot(false, listData);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    @OnClick({R.id.back_choose, R.id.button_clean})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_choose:
                finish();
                break;
            case R.id.button_clean:
                if (photoAdapter != null) {
                    // Deletion goes through a confirmation dialog given the selected items; with
                    // none selected, the button does nothing.
                    ArrayList<PhotoUpImageItem> seldatas = photoAdapter.getSelectedItems();
                    if (seldatas != null && !seldatas.isEmpty()) {
                        ConfirmDeleteFragment fragment = ConfirmDeleteFragment.getInstance(seldatas);
                        fragment.show(getSupportFragmentManager(), "ConfirmDeleteFragment");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateTitile() {
        // Hands the full list to the presenter to recount the selection; skipped if the presenter
        // is missing or the list is empty.
        if (chooseSimilarPresenter != null) {
            if (photoAdapter != null) {
                ArrayList<PhotoUpImageItem> listData = photoAdapter.getListData();
                if (listData != null && !listData.isEmpty()) {
                    chooseSimilarPresenter.updateTitleNumbers(listData);
                }
            }
        }
    }
}
