/*
 * Shows the photos of one category in a three-column grid, lets the user select or deselect them,
 * and opens a delete confirmation for the current selection. The category number arrives as the
 * "photoType" extra. It goes to ChooseTypePresenter, which loads the photos and hands them back
 * through showContent, and SimilarPhotoAdapter keeps the list and the selection state. The toolbar
 * title shows the selected count and is refreshed from view callbacks such as updateTitleCount and
 * showAllSelected, and from ChangeMainTitleEvent posts received while the activity is started. The
 * delete menu item toggles between select-all and deselect-all, and its current label decides
 * which action a tap performs.
 */
package com.solvonex.albummanagement.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.ui.adpter.SimilarPhotoAdapter;
import com.solvonex.albummanagement.ui.fragment.ConfirmDeleteFragment;
import com.solvonex.albummanagement.ui.mvp.presenter.ChooseTypePresenter;
import com.solvonex.albummanagement.ui.mvp.view.ChooseSimilarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseTypeActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener, SimilarPhotoAdapter.UpdateSeletedItems, ChooseSimilarView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_clean)
    RecyclerView rvClean;
    @BindView(R.id.count_select)
    TextView countSelect;
    /**
     * Holds the displayed photos and which of them are selected; the title count, both selection
     * actions and the clean button all read from it.
     */
    private SimilarPhotoAdapter photoAdapter;
    private ChooseTypePresenter chooseSimilarPresenter;
    private Unbinder bind;
    /**
     * Category number from the launching Intent, 0 if the extra is absent; it is used both to load
     * photos and to tell ConfirmDeleteFragment what is being deleted.
     */
    private int photoType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_type);
        // Binding must happen before initView, which uses the bound toolbar and RecyclerView; the
        // Unbinder is kept so onDestroy can release those views.
        bind = ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            photoType = intent.getIntExtra("photoType", 0);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvClean.setLayoutManager(gridLayoutManager);
        photoAdapter = new SimilarPhotoAdapter(this);
        // The activity itself receives the adapter's selection callbacks through this listener.
        photoAdapter.setUpdateSeletedItems(this);

        rvClean.setAdapter(photoAdapter);
        chooseSimilarPresenter = new ChooseTypePresenter(this, this);
        // Loading starts before the toolbar is configured; the photos arrive later through
        // showContent.
        chooseSimilarPresenter.getPhotoByType(photoType);
        // The count starts at zero until data or a selection callback updates it.
        toolbar.setTitle(getResources().getString(R.string.selected) + " 0");
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.inflateMenu(R.menu.delete);//设置右上角的填充菜单
        toolbar.setOnMenuItemClickListener(this);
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
        if (bind != null) {
            // unbind sets the bound view fields back to null, which is why later callbacks check
            // countSelect before touching the title.
            bind.unbind();
        }
    }


    @Override
    public void showLoading(boolean isLoading) {

    }

    @Override
    public void showEmpty(boolean isEmpty) {

    }

    @Override
    public void showContent(List<PhotoUpImageItem> data) {
        if (photoAdapter != null) {
            // setDatas replaces the adapter's list, and the title is then recounted from the
            // adapter rather than reset to zero, so whatever selection the adapter reports after
            // the swap is shown.
            photoAdapter.setDatas(data);
            if (countSelect != null) {
                int selectedItemCount = photoAdapter.getSelectedItemCount();
                toolbar.setTitle(getResources().getString(R.string.selected) + " " + selectedItemCount);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so title events posted while another screen
        // covers this one are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent event) {
        // Only event type 112 is handled, and the count is read from the adapter at the moment the
        // event arrives.
        switch (event.getType()) {
            case 112:
                if (photoAdapter != null) {
                    int selectedItemCount = photoAdapter.getSelectedItemCount();

                    if (countSelect != null) {
                        toolbar.setTitle(getResources().getString(R.string.selected) + " " + selectedItemCount);
                    }
                }
                break;

        }
    }

    @Override
    public void showAllSelected(boolean isSelected, int count) {
        // The menu label records the state: when everything is selected the item offers
        // deselect-all, otherwise select-all, and onMenuItemClick later reads this label back.
        if (isSelected) {
            toolbar.getMenu().findItem(R.id.delete).setTitle(getResources().getString(R.string.un_select_all));
        } else {
            toolbar.getMenu().findItem(R.id.delete).setTitle(getResources().getString(R.string.select_all));
        }
        if (photoAdapter != null) {
            // Redraws every cell so each check mark matches the new selection, while the title
            // takes the count passed in rather than asking the adapter.
            photoAdapter.notifyDataSetChanged();

            if (countSelect != null) {
                toolbar.setTitle(getResources().getString(R.string.selected) + " " + count);
            }
        }
    }

    @Override
    public void updateTitleCount(boolean allSelected, int count) {
        if (allSelected) {
            toolbar.getMenu().findItem(R.id.delete).setTitle(getResources().getString(R.string.un_select_all));
        } else {
            toolbar.getMenu().findItem(R.id.delete).setTitle(getResources().getString(R.string.select_all));
        }
        if (countSelect != null) {
            toolbar.setTitle(getResources().getString(R.string.selected) + " " + count);
        }
    }

    @Override
    public void onDelete() {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                // The item's label, not a stored flag, picks the action: a title equal to
                // select_all selects every photo, and any other title deselects them. Nothing
                // happens while the list is null or empty.
                if (getResources().getString(R.string.select_all).equals(item.getTitle())) {
                    if (chooseSimilarPresenter != null && (photoAdapter != null)) {
                        ArrayList<PhotoUpImageItem> listData = photoAdapter.getListData();
                        if (listData != null && !listData.isEmpty()) {
                            chooseSimilarPresenter.selectOrNot(true, listData);
                        }
                    }
                } else {
                    if (chooseSimilarPresenter != null && (photoAdapter != null)) {
                        ArrayList<PhotoUpImageItem> listData = photoAdapter.getListData();

                        if (listData != null && !listData.isEmpty()) {
                            chooseSimilarPresenter.selectOrNot(false, listData);
                        }
                    }
                }
                break;
        }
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
                    // With no selected items the button does nothing; otherwise the selection and
                    // photoType go to the confirmation dialog.
                    ArrayList<PhotoUpImageItem> selectedItems = photoAdapter.getSelectedItems();
                    if (selectedItems != null && !selectedItems.isEmpty()) {
                        ConfirmDeleteFragment.getInstance(selectedItems, photoType).show(getSupportFragmentManager(), "ConfirmDeleteFragment");
                    }
                }
                break;
        }
    }

    @Override
    public void updateTitile() {
        // Asks the presenter to recount over the full list; this is skipped while the list is null
        // or empty.
        if (chooseSimilarPresenter != null && (photoAdapter != null)) {
            ArrayList<PhotoUpImageItem> listData = photoAdapter.getListData();
            if (listData != null && !listData.isEmpty()) {

                chooseSimilarPresenter.updateTitleNumbers(listData);
            }
        }
    }
}
