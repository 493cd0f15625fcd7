/*
 * Shows a media-category screen with three tiles (still images, GIFs, videos), a recently-deleted
 * tile and a two-column grid of category covers. The three tiles take their covers and counts from
 * SortFragmentPresenter through initDataNext. The recently-deleted count comes from DeleteHelper,
 * and the grid holds one cover per classification category read from DBManagerClassifiy.
 * onViewCreated creates the presenter, registers with EventBus and calls loadData, which goes on
 * to initFourDate only once storage permission is recorded or granted; onResume and qualifying
 * PermissionEvent posts take the same path again. Tile clicks open SortItemActivity or
 * RecentDeleteActivity only when the matching count is above zero, otherwise a toast is shown.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.collage.easyphotos.utils.permission.PermissionUtil;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.event.PermissionEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.hidden.view.TCommonUtils;
import com.solvonex.albummanagement.ui.activity.RecentDeleteActivity;
import com.solvonex.albummanagement.ui.activity.SortItemActivity;
import com.solvonex.albummanagement.ui.adpter.SortAdapter;
import com.solvonex.albummanagement.ui.mvp.presenter.SortFragmentPresenter;
import com.solvonex.albummanagement.ui.mvp.view.SortFragmentView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SortFragmentView so the presenter can push per-type results back into the tiles; the
 * view fields below are filled by SortFragment_ViewBinding after the layout is inflated.
 */
public class SortFragment extends BaseFragment implements SortFragmentView {
    @BindView(R.id.rv_sort)
    RecyclerView mRvSort;
    @BindView(R.id.im_album)
    ImageView mImAlbum;
    @BindView(R.id.sort_album_number)
    TextView mSortAlbumNumber;
    @BindView(R.id.im_gif)
    ImageView mImGif;
    @BindView(R.id.sort_gif_number)
    TextView mSortGifNumber;
    @BindView(R.id.im_video)
    ImageView mImVideo;
    @BindView(R.id.sort_video_number)
    TextView mSortVideoNumber;
    @BindView(R.id.im_recent_del)
    ImageView mImRecentDel;
    @BindView(R.id.sort_recent_del_number)
    TextView mSortRecentDelNumber;
    @BindView(R.id.sort_ad)
    FrameLayout sort_ad;
    @BindView(R.id.sort_type)
    LinearLayout mLinearLayout_type;
    /**
     * Created in onViewCreated; initFourDate and onDestroyView dereference it, so both depend on
     * that creation having succeeded.
     */
    private SortFragmentPresenter mPresenter;

    /**
     * Handed to each new SortAdapter as its data; initRecyclerview clears and refills this same
     * list instead of replacing it, and its size is logged after every refill.
     */
    private List<ClassificationPhoto> mList = new ArrayList<>();
    private SortAdapter mSortAdapter;

    // type 0: images, 1: gifs, 2: videos
    private SortFragmentPresenter.AlbumClassSizeBean mJPGBean = new SortFragmentPresenter.AlbumClassSizeBean(0);
    /**
     * Each bean starts as an empty placeholder of its type, so until initDataNext delivers a real
     * bean, a click on that tile shows the no-files toast.
     */
    private SortFragmentPresenter.AlbumClassSizeBean mGIFBean = new SortFragmentPresenter.AlbumClassSizeBean(1);
    private SortFragmentPresenter.AlbumClassSizeBean mMp4Bean = new SortFragmentPresenter.AlbumClassSizeBean(2);

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_sort, container, false);
    }

    @Override
    protected void initData() {
        // Placeholder artwork and zero counts are shown first; initDataNext later replaces each
        // image and number with the presenter's result.
        Glide.with(context).load(R.drawable.ic_image_no_date).into(mImAlbum);
        Glide.with(context).load(R.drawable.ic_gif_no_date).into(mImGif);
        Glide.with(context).load(R.drawable.ic_video_no_date).into(mImVideo);
        // The recently-deleted tile gets its drawable as a background rather than through Glide,
        // and its count is written only by initRecyclerview.
        mImRecentDel.setBackground(getResources().getDrawable(R.drawable.ic_del_no_date));
        mSortAlbumNumber.setText(String.valueOf(0));
        mSortGifNumber.setText(String.valueOf(0));
        mSortVideoNumber.setText(String.valueOf(0));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception is printed and swallowed, and the steps after the failing one are skipped;
        // for example, a failure while loading the ad means loadData never runs from here.
        try {
            mPresenter = new SortFragmentPresenter(this, context);
            // Registration lets havePermission receive PermissionEvent posts; it is undone in
            // onDestroy, not onDestroyView.
            EventBus.getDefault().register(this);
            // The native ad is loaded into sort_ad here and loaded again on each visible onResume.
            AdsUtils.loadNativeNoAnm(view.getContext(), sort_ad, "sort", 0, AdsUtils.NATIVE_180);
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        // Short-circuits: when AppSetting already records permission, no check or request is made;
        // otherwise initFourDate runs only if the check returns true. havePermission re-enters
        // this method when a PermissionEvent of type 1 or 2 arrives.
        if (AppSetting.getHavePermission() ||PermissionUtil.checkAndRequestPermissionsInActivity(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            initFourDate();
        }
    }

    private void initFourDate() {
        // Reads every classified photo only to pick the visibility code for the type row: 2 when
        // at least one row exists, 0 when the table is empty.
        if (DBManagerClassifiy.getInstance(App.getInstance()).queryList_ClassificationPhoto().size() > 0) {
            TCommonUtils.setViewViOrGone(mLinearLayout_type, 2);
        } else {
            TCommonUtils.setViewViOrGone(mLinearLayout_type, 0);
        }
        // Starts the presenter's loading; the three media tiles change only when it calls
        // initDataNext.
        mPresenter.initData();
        initRecyclerview();
        // Logged after initRecyclerview so the reported number is the size of the freshly rebuilt
        // cover list, from 0 to 12.
        Firebase.getInstance(getContext()).logEvent("Sort界面", "照片数量" + mList.size());


    }

    private void initRecyclerview() {
        mRvSort.setHasFixedSize(true);
        mRvSort.setNestedScrollingEnabled(false);
        if (mList == null) {
            mList = new ArrayList<>();

        }
        // Cleared before refilling so repeated calls from onResume or permission events do not
        // append duplicate covers.
        mList.clear();
        initmList();
        mRvSort.setHasFixedSize(true);
        // Two columns; a new layout manager and adapter are created on every call rather than
        // reusing the previous ones.
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(getContext(), 2);
        mRvSort.setLayoutManager(mLinearLayoutManager);
        mSortAdapter = new SortAdapter(getActivity(), mList);
        mRvSort.setAdapter(mSortAdapter);
        // The recently-deleted count is photos plus videos held by DeleteHelper, e.g. 3 deleted
        // photos and 2 videos show 5; onViewClicked tests the same two lists before opening
        // RecentDeleteActivity.
        int delSize = DeleteHelper.getInsatnce().getDeletePhoto().size() + DeleteHelper.getInsatnce().getDeleteVideo().size();
        mSortRecentDelNumber.setText(String.valueOf(delSize));
        mSortAdapter.notifyDataSetChanged();
    }

    // Adds the first photo of each classification category as its cover
    private void initmList() {
        final List<ClassificationPhoto> list = new ArrayList<>();
        // Queries run in a fixed order, so grid position follows that order and an empty category
        // is simply skipped; e.g. if only Food and Flowers have photos, mList holds two covers
        // with Food first.
        List<ClassificationPhoto> photoList = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Animal();
        if (photoList.size() > 0) {
            mList.add(photoList.get(0));
            // Clearing empties only the returned query list; the element already added to mList is
            // unaffected.
            photoList.clear();
        }

        photoList = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Document_Photo();
        if (photoList.size() > 0) {
            mList.add(photoList.get(0));
            photoList.clear();
        }

        photoList = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Document_Food();
        if (photoList.size() > 0) {
            mList.add(photoList.get(0));
            photoList.clear();
        }

        photoList = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Landscape();
        if (photoList.size() > 0) {
            mList.add(photoList.get(0));
            photoList.clear();
        }

        photoList = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_MultiPersonphoto();
        if (photoList.size() > 0) {
            mList.add(photoList.get(0));
            photoList.clear();
        }

        photoList = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_SelfiePersonal();
        if (photoList.size() > 0) {
            mList.add(photoList.get(0));
            photoList.clear();
        }

        photoList = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Document_PhoneScreenshot();
        if (photoList.size() > 0) {
            mList.add(photoList.get(0));
            photoList.clear();
        }

        photoList = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Fruits();
        if (photoList.size() > 0) {
            mList.add(photoList.get(0));
            photoList.clear();
        }

        photoList = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Flowers();
        if (photoList.size() > 0) {
            mList.add(photoList.get(0));
            photoList.clear();
        }

        photoList = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Building();
        if (photoList.size() > 0) {
            mList.add(photoList.get(0));
            photoList.clear();
        }

        photoList = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Starrysky();
        if (photoList.size() > 0) {
            mList.add(photoList.get(0));
            photoList.clear();
        }

        // Twelve category queries in all, so the grid holds between 0 and 12 covers.
        photoList = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Transportation();
        if (photoList.size() > 0) {
            mList.add(photoList.get(0));
            photoList.clear();
        }


    }

    /**
     * The loading, empty, start and failure callbacks are accepted but leave the screen unchanged.
     */
    @Override
    public void showLoading(boolean isLoading) {

    }

    @Override
    public void showEmpty(boolean isEmpty) {

    }

    @Override
    public void startInitData() {

    }

    @Override
    public void initDataNext(SortFragmentPresenter.AlbumClassSizeBean bean) {
        // Routes on the bean's type code; codes other than 0, 1 and 2 are ignored. The stored bean
        // is replaced, so later clicks test the new size.
        switch (bean.getType()) {
            case 0:
                mJPGBean = bean;
                // With size 0 the placeholder drawable is loaded instead of the path, e.g. size 0
                // shows ic_image_no_date with a "0" label; only this tile sets explicit request
                // options, keeping the memory cache and disabling animation.
                Glide.with(context).load(mJPGBean.getSize() > 0 ? mJPGBean.getPath() : R.drawable.ic_image_no_date).apply(new RequestOptions().skipMemoryCache(false).dontAnimate()).into(mImAlbum);
                mSortAlbumNumber.setText(String.valueOf(mJPGBean.getSize()));
                break;
            case 1:
                mGIFBean = bean;

                Glide.with(context).load(mGIFBean.getSize() > 0 ? mGIFBean.getPath() : R.drawable.ic_gif_no_date).into(mImGif);
                mSortGifNumber.setText(String.valueOf(mGIFBean.getSize()));
                break;
            case 2:
                mMp4Bean = bean;

                Glide.with(context).load(mMp4Bean.getSize() > 0 ? mMp4Bean.getPath() : R.drawable.ic_video_no_date).into(mImVideo);
                mSortVideoNumber.setText(String.valueOf(mMp4Bean.getSize()));
                break;
            default:
                break;
        }
    }

    @Override
    public void initDataFail() {

    }

    /**
     * Maps visibility hints onto the lifecycle: becoming visible while already resumed replays
     * onResume, and becoming hidden calls onPause.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment requests the storage permission group and reloads the ad; a
        // grant rebuilds everything through initFourDate, while a denial only shows a toast.
        if (getUserVisibleHint()) {
            PermissionUtils.permission("android.permission-group.STORAGE")
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissionsGranted) {
                            initFourDate();
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                            ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                        }


                    }).request();
            AdsUtils.loadNativeNoAnm(context, sort_ad, "sort", 0,AdsUtils.NATIVE_180);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every sticky event on the default bus, not just ones related to this fragment,
        // before unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released together with the view, while the EventBus registration lasts
        // until onDestroy.
        mPresenter.onDestory();
    }

    @OnClick({R.id.im_album, R.id.im_gif, R.id.im_video, R.id.im_recent_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_album:
                // Each media tile opens SortItemActivity only when its bean's size is positive,
                // passing 22, 23 or 24 under the shared extra key; at size 0 a toast is shown
                // instead.
                if (mJPGBean.getSize() > 0) {
                    Intent jpngIntent = new Intent(getActivity(), SortItemActivity.class);
                    jpngIntent.putExtra("image_8_gif_9_video_10", 22);
                    startActivity(jpngIntent);
                }else {
                    Toast.makeText(getActivity(), R.string.no_resource_files, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.im_gif:
                if (mGIFBean.getSize()>0) {
                    Intent gifIntent = new Intent(getActivity(), SortItemActivity.class);
                    gifIntent.putExtra("image_8_gif_9_video_10", 23);
                    startActivity(gifIntent);
                }else {
                    Toast.makeText(getActivity(), R.string.no_resource_files, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.im_video:
                if (mMp4Bean.getSize() >0) {
                    Intent mp4Intent = new Intent(getActivity(), SortItemActivity.class);
                    mp4Intent.putExtra("image_8_gif_9_video_10", 24);
                    startActivity(mp4Intent);
                }else {
                    Toast.makeText(getActivity(), R.string.no_resource_files, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.im_recent_del:
                // Deleted photos and videos are merged only to test for emptiness; the activity
                // receives just the code 25, not the list.
                List<AlbumBean> listSelecteds = new ArrayList<>();
                List<AlbumBean> listJPNGGIF = DeleteHelper.getInsatnce().getDeletePhoto();
                List<AlbumBean> listMp4 = DeleteHelper.getInsatnce().getDeleteVideo();
                listSelecteds.addAll(listJPNGGIF);
                listSelecteds.addAll(listMp4);
                if (listSelecteds.size() > 0) {
                    Intent intent = new Intent(getActivity(), RecentDeleteActivity.class);
                    intent.putExtra("image_8_gif_9_video_10", 25);
                    startActivity(intent);
                }else {
                    Toast.makeText(getActivity(), R.string.no_resource_files, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void havePermission(PermissionEvent event) {
        // Only event types 1 and 2 re-run loadData; other types are ignored. Delivery is on the
        // main thread because the load updates views.
        if (event.getType() == 1
                || event.getType() == 2) {
            loadData();
        }
    }

}
