/*
 * Runs the cleanup screen. Once storage permission is granted, CleanPresenter is started and
 * reports groups of deletable photos through showCleanData, shown as a list under a header with
 * their total size. Tapping a group opens ChooseSimilarActivity or ChooseTypeActivity for a
 * result; on return, the photos to delete are read from the shared PhotoUpImageItemManager and
 * handed to the presenter while a loading dialog is shown. The presenter then drives the screen
 * through the CleanView callbacks, removing finished groups, updating the size, and showing a
 * finish dialog or an end panel. Full-screen and native ads appear depending on remote switch
 * values, and DeleteEvent posts can stop a running delete.
 */
package com.solvonex.albummanagement.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.animator.SlideInLeftAnimator;
import com.solvonex.albummanagement.database.bean.CleanBean;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.event.DeleteEvent;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.hidden.DisablePasswordActivity;
import com.solvonex.albummanagement.hidden.view.SetPasswordActivity;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.adpter.CleanAdapter;
import com.solvonex.albummanagement.ui.fragment.DeleteFinishFragment;
import com.solvonex.albummanagement.ui.fragment.LoadingDeleteFragment;
import com.solvonex.albummanagement.ui.mvp.presenter.CleanPresenter;
import com.solvonex.albummanagement.ui.mvp.view.CleanView;
import com.solvonex.albummanagement.view.LoadingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CleanActivity extends AppCompatActivity implements CleanAdapter.onItemClickListener, CleanView {


    @BindView(R.id.ad_clean)
    FrameLayout ad;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.clean_count)
    TextView cleanCount;
    @BindView(R.id.unit_count)
    TextView unitCount;
    @BindView(R.id.loading_clean)
    LinearLayout loadingClean;
    @BindView(R.id.rv_clean)
    RecyclerView rvClean;
    @BindView(R.id.end_clean)
    ViewStub endClean;
    @BindView(R.id.content_clean)
    NestedScrollView contentClean;
    @BindView(R.id.ll_ad_clean)
    LinearLayout mLlAdClean;
    @BindView(R.id.lv_loading)
    LoadingView lvLoading;

    private CleanAdapter cleanAdapter;
    /**
     * Request codes that tell onActivityResult which picker returned, since the two pickers send
     * different extras.
     */
    private final int CHOOSE_PHOTO = 120;
    private final int CHOOSE_TYPE_PHOTO = 130;
    private Unbinder bind;
    private CleanPresenter cleanPresenter;
    /**
     * Last total reported by showCleanData. The end panel and delayShowFinish use it, while the
     * header after a removal uses the adapter's own remaining total instead.
     */
    private long totalSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        bind = ButterKnife.bind(this);
        initView();
        // The presenter is created only after permission is granted. If permission is denied it
        // stays null, which is why later calls check it first.
        PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                cleanPresenter = new CleanPresenter(CleanActivity.this, CleanActivity.this);
                cleanPresenter.onStart();
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
            }
        }).request();
        // Registered here and released in onDestroy, so DeleteEvent still reaches this screen
        // while a picker or dialog covers it.
        EventBus.getDefault().register(this);
        // The remote value defaults to "1", so the full ad shows unless the switch is set to
        // something else.
        if ("1".equals(AdsUtils.getCustomCtrlValue("clean_full_ad", "1"))) {
            AdsUtils.showFullAd("清理界面");
        }
    }

    private void initView() {
        rvClean.setLayoutManager(new LinearLayoutManager(this));
        cleanAdapter = new CleanAdapter();
        cleanAdapter.setmOnItemClickListener(this);
        SlideInLeftAnimator animator = new SlideInLeftAnimator();
        rvClean.setItemAnimator(animator);
        // A zero add duration makes new rows appear at once, while removals, changes and moves
        // animate over 800 ms.
        rvClean.getItemAnimator().setAddDuration(0);
        rvClean.getItemAnimator().setRemoveDuration(800);
        rvClean.getItemAnimator().setChangeDuration(800);
        rvClean.getItemAnimator().setMoveDuration(800);
        rvClean.setAdapter(cleanAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }

        if (cleanPresenter != null) {
            // Lets the presenter release its work once the screen is destroyed.
            cleanPresenter.onDestory();
        }
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void showLoading(boolean isloading) {
        if (loadingClean != null) {
            loadingClean.setVisibility(isloading ? View.VISIBLE : View.GONE);
            if (isloading) {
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
    public void showEmpty(boolean isempty) {

    }


    @Override
    public void showCleanData(@NonNull List<CleanBean> data, @NonNull long totalSize) {
        this.totalSize = totalSize;

        if (cleanAdapter != null) {
            cleanAdapter.setData(data);
        }

        if (cleanCount != null) {
            // Split the formatted size into the number and its unit label
            String format = Formatter.formatFileSize(this, totalSize);
            // For example, a formatted "12 MB" puts "12" in cleanCount and "MB" in unitCount. If
            // no suffix matches, the whole string goes to cleanCount and the unit view keeps its
            // previous text.
            if (format.contains(" B")) {
                format = format.replace(" B", "");
                unitCount.setText("B");
            } else if (format.contains(" KB")) {
                format = format.replace(" KB", "");
                unitCount.setText("KB");
            } else if (format.contains(" MB")) {
                format = format.replace(" MB", "");
                unitCount.setText("MB");
            } else if (format.contains(" GB")) {
                format = format.replace(" GB", "");
                unitCount.setText("GB");
            }
            cleanCount.setText(format);
        }
    }

    @Override
    public void showReconmend(int state, @Nullable String message) {
        // Every state shows the native ad slot and the promo row before the end panel is chosen.
        if (ad != null) {
            ad.setVisibility(View.VISIBLE);
            mLlAdClean.setVisibility(View.VISIBLE);
            AdsUtils.loadNativeNoAnm(this, ad, "clean", 0, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // State 114 fills the end panel with the total size, split into number and unit like the
        // header; state 112 hides the size and shows the is_cleaned text; any other state only
        // loads the ad.
        if (state == 114) {
            try {
                // ViewStub.inflate throws if the stub has already been replaced, so a second
                // end-panel request lands in the catch and is only logged.
                View inflate = endClean.inflate();

                TextView unitEnd = inflate.findViewById(R.id.unit_end);
                TextView countEnd = inflate.findViewById(R.id.count_end);

                String format = Formatter.formatFileSize(this, totalSize);
                if (format.contains(" B")) {
                    format = format.replace(" B", "");
                    unitEnd.setText("B");
                } else if (format.contains(" KB")) {
                    format = format.replace(" KB", "");
                    unitEnd.setText("KB");
                } else if (format.contains(" MB")) {
                    format = format.replace(" MB", "");
                    unitEnd.setText("MB");
                } else if (format.contains(" GB")) {
                    format = format.replace(" GB", "");
                    unitEnd.setText("GB");
                }
                countEnd.setText(format);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (state == 112) {
            try {
                View inflate = endClean.inflate();
                TextView unitEnd = inflate.findViewById(R.id.unit_end);
                TextView countEnd = inflate.findViewById(R.id.count_end);
                TextView descEnd = inflate.findViewById(R.id.desc_end);
                unitEnd.setVisibility(View.GONE);
                countEnd.setVisibility(View.GONE);
                descEnd.setText(R.string.is_cleaned);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void showDeleteFinish() {
        // Empties the shared list of photos picked for deletion once the delete has finished.
        PhotoUpImageItemManager.getInstance().clear();
        try {
            // The loading dialog is dismissed before the finish dialog is shown, and any exception
            // from either step is logged and dropped.
            hideDeleteLoading();
            DeleteFinishFragment deleteFinishFragment = new DeleteFinishFragment();

            deleteFinishFragment.show(getSupportFragmentManager(), "stone");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeOrUpdateItem(boolean delete, @Nullable CleanBean similarPhotoItem, int position, @Nullable String title) {
        if (delete) {
            if (cleanAdapter != null) {
                // Removing the last group hands the saved totalSize to the presenter for the
                // delayed finish screen, and the header is not recomputed in that case.
                if (cleanAdapter.getItemCount() == 1) {
                    cleanAdapter.removeSimilarItem(position);
                    if (cleanPresenter != null) {
                        cleanPresenter.delayShowFinish(totalSize + "");
                    }

                } else {
                    cleanAdapter.removeSimilarItem(position);
                    // The header is recomputed from the adapter's remaining total, so it shrinks
                    // as groups leave; for example "3.2 MB" becomes "3.2" with unit "MB".
                    String format = Formatter.formatFileSize(this, cleanAdapter.getTotalSize());
                    if (format.contains(" B")) {
                        format = format.replace(" B", "");
                        if (unitCount != null) {
                            unitCount.setText("B");
                        }
                    } else if (format.contains(" KB")) {
                        format = format.replace(" KB", "");
                        if (unitCount != null) {
                            unitCount.setText("KB");
                        }
                    } else if (format.contains(" MB")) {
                        format = format.replace(" MB", "");
                        if (unitCount != null) {
                            unitCount.setText("MB");
                        }
                    } else if (format.contains(" GB")) {
                        format = format.replace(" GB", "");
                        if (unitCount != null) {
                            unitCount.setText("GB");
                        }
                    }

                    if (cleanCount != null) {
                        cleanCount.setText(format);
                    }
                }

            }
        }

    }


    @Override
    public void onItemClick(int position, @NonNull CleanBean cleanBean) {


        // Types 7, 10 and 2 each send their own analytics click event; other types send none but
        // still navigate.
        switch (cleanBean.getType()) {
            case 7:
                AdAppHelper.getInstance(getApplication()).sendClickEvent("智能清理页面", "清理截图按钮");
                break;
            case 10:
                AdAppHelper.getInstance(getApplication()).sendClickEvent("智能清理页面", "清理已备份按钮");
                break;
            case 2:
                AdAppHelper.getInstance(getApplication()).sendClickEvent("智能清理页面", "清理文本按钮");
                break;
        }
        int type = cleanBean.getType();
        // Type 0 is the similar-photo group
        if (type == 0) {
            Intent intent = new Intent(this, ChooseSimilarActivity.class);
            startActivityForResult(intent, CHOOSE_PHOTO);
        } else {
            // Every type other than 0 opens the per-category picker, passing the type as
            // "photoType".
            Intent intent = new Intent(this, ChooseTypeActivity.class);
            intent.putExtra("photoType", type);
            startActivityForResult(intent, CHOOSE_TYPE_PHOTO);
        }
    }

    @Override
    public void showDeleteLoading() {
        LoadingDeleteFragment loadingDeleteFragment = new LoadingDeleteFragment();
        // The tag lets hideDeleteLoading find this dialog later.
        loadingDeleteFragment.show(getSupportFragmentManager(), "LoadingDeleteFragment");
    }

    private void hideDeleteLoading() {
        try {
            Fragment loadingDeleteFragment = getSupportFragmentManager().findFragmentByTag("LoadingDeleteFragment");
            // dismissAllowingStateLoss still dismisses after the activity state has been saved,
            // where a plain dismiss would throw.
            if (loadingDeleteFragment != null && loadingDeleteFragment instanceof DialogFragment) {
                ((DialogFragment) loadingDeleteFragment).dismissAllowingStateLoss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_PHOTO:
                if (data != null) {
                    // The result Intent carries only deleteType, and the photos come from
                    // PhotoUpImageItemManager. The loading dialog and the delete start only when
                    // that list is non-empty and the presenter exists, but the finish ad is
                    // offered whenever data is non-null.
                    int type = data.getIntExtra("deleteType", 0);
                    List<PhotoUpImageItem> data1 = PhotoUpImageItemManager.getInstance().getData();
                    if (data1 != null && !data1.isEmpty()) {
                        if (cleanPresenter != null) {
                            showDeleteLoading();
                            cleanPresenter.deleteSimilarPhoto(this, type, data1);
                        }

                    }

                    showFinishAd();
                }
                break;
            case CHOOSE_TYPE_PHOTO:
                if (data != null) {
                    int type = data.getIntExtra("deleteType", 0);
                    // The category type also comes from the result, defaulting to 0, and goes to
                    // deleteTypePhoto together with deleteType.
                    int photoType = data.getIntExtra("photoType", 0);
                    List<PhotoUpImageItem> data1 = PhotoUpImageItemManager.getInstance().getData();

                    if (data1 != null && !data1.isEmpty()) {
                        if (cleanPresenter != null) {
                            showDeleteLoading();
                            cleanPresenter.deleteTypePhoto(this, type, photoType, data1);
                        }
                    }
                    showFinishAd();

                }
                break;
        }

    }

    private void showFinishAd() {
        // Follows the same remote switch pattern as the entry ad: the default "1" shows it.
        if ("1".equals(AdsUtils.getCustomCtrlValue("clean_finish_full_ad", "1"))) {
            AdsUtils.showFullAd("清理完毕界面");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePhoto(DeleteEvent deleteEvent) {
        // Only type 122 is handled; it asks the presenter to stop deleting, and any exception from
        // that call is logged.
        switch (deleteEvent.getType()) {
            case 122:
                try {
                    if (cleanPresenter != null) {
                        cleanPresenter.stopDelele();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_ad_clean})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_ad_clean:
                Intent intent = new Intent();
                // The promo row leads to password removal when a password is already set, and to
                // password setup otherwise.
                if (AppSetting.hasSetPassword()) {
                    intent.setClass(CleanActivity.this, DisablePasswordActivity.class);
                } else {
                    intent.setClass(CleanActivity.this, SetPasswordActivity.class);
                }
                startActivity(intent);
                break;
        }
    }
}
