/*
 * Shows the device's image folders as a list and opens a detail screen for the folder the user
 * taps. onCreate binds the views, may show a full-screen ad, links the seek bar to the scroll
 * view, loads the folders, wires the buttons and subscribes to RxBus. An "UPDATE_ALBUM" event on
 * the bus runs the same load again. initData reads and sorts the folders on an io thread, then on
 * the main thread swaps them into imgFolderBeans, rebuilds endTimeList in the same order and
 * installs a new adapter. onClick(int) indexes into that list and hands the folder's images to
 * PhotoUpImageItemManager before starting StoryDetailActivity.
 */
package com.solvonex.albummanagement.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.solvonex.Constants;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.cloud.RxBus;
import com.solvonex.albummanagement.cloud.RxBusBean;
import com.solvonex.albummanagement.cloud.util.ActionUtils;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.corebase.view.ScrollBindHelper;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.adpter.AlbumAllAdapter;
import com.solvonex.albummanagement.ui.bean.ImgFolderBean;
import com.solvonex.albummanagement.util.FileUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *  相册列表
 */
public class AlbumActivity extends BaseActivity implements AlbumAllAdapter.OnItemClickListener{
    /**
     * Replaced as a whole in onComplete rather than changed in place; the adapter and onClick(int)
     * both index into it.
     */
    private ArrayList<ImgFolderBean> imgFolderBeans;//所有子文件夹集合
    /**
     * Images of the folder tapped most recently; reassigned on every click.
     */
    private ArrayList<ClassificationPhoto> albumBeans = new ArrayList<>();
    /**
     * Runs parallel to imgFolderBeans: entry i is FileUtil.getEndTimeByDir for folder i, and the
     * list is cleared and refilled on every load.
     */
    private List<Long> endTimeList = new ArrayList<>();
    private AlbumAllAdapter adapter;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.seekBar_main_scrollThumb)
    SeekBar seekBar;
    /**
     * RxJava 1 bus subscription, kept so onDestroy can release it.
     */
    private Subscription subscription;
    public AlbumActivity() {
        imgFolderBeans = new ArrayList<>();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);
        // The default "1" means the ad call runs unless the "album_full_ad" control value is set
        // to something else.
        if("1".equals(AdsUtils.getCustomCtrlValue("album_full_ad","1"))) {
            AdsUtils.showFullAd("相册界面");
        }

        ScrollBindHelper.bind(seekBar, scrollView,this);
        // With nested scrolling off, the list scrolls as part of the outer NestedScrollView, which
        // the seek bar is bound to.
        recyclerView.setNestedScrollingEnabled(false);
        initData();
        setListener();
        // Every object posted on the bus is cast to RxBusBean; only an intent of "UPDATE_ALBUM"
        // triggers a full reload through initData.
        subscription = RxBus.getInstance().tObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (((RxBusBean)o).getIntent().equals("UPDATE_ALBUM")) {
                            initData();
                        }
                    }
                });
    }

    /**
     * Runs on create and on each "UPDATE_ALBUM" event; every run builds a fresh list and a fresh
     * adapter.
     */
    private void initData(){
        // The loading indicator is skipped while the activity is already finishing.
        if (!isFinishing()) {
            showLoading();
        }
        // A list local to this run, so a running load never touches the list the adapter is
        // showing until onComplete swaps it in.
        final ArrayList<ImgFolderBean> loaded = new ArrayList<>();
        Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> e) throws Exception {
                // FileUtil.getInstance is given this activity before the FileUtil queries below
                // run on the same thread.
                FileUtil.getInstance(AlbumActivity.this);
                // The list is filled on the io thread and assigned to the field in onComplete on
                // the main thread, together with the new adapter.
                loaded.addAll(FileUtil.getImageFolders());
                // Sorted in place on the io thread, so the main thread receives the list already
                // ordered.
                ActionUtils.ListImageSort(loaded);
                // No onNext is emitted; completion alone carries the result through the captured
                // list.
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(io.reactivex.schedulers.Schedulers.io()) // 生产事件在io
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) // 消费事件在UI线程
                .subscribe(new Subscriber<Object>() {
                    // No request is made, and none is needed, because only onComplete is used and
                    // it needs no demand.
                    @Override
                    public void onSubscribe(org.reactivestreams.Subscription s) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the previous adapter and list stay in place; exceptions from
                        // dismissLoading are swallowed.
                        try {
                            dismissLoading();
                        }catch (Exception e) {}
                    }

                    @Override
                    public void onComplete() {
                        try {
                            dismissLoading();
                        }catch (Exception e) {}
                        imgFolderBeans = loaded;
                        endTimeList.clear();
                        // End times are computed here on the main thread, one per folder and in
                        // list order, so index i matches imgFolderBeans.get(i).
                        for (ImgFolderBean bean: imgFolderBeans) {
                            long endTime = FileUtil.getEndTimeByDir(bean.getDir());
                            endTimeList.add(endTime);
                        }
                        // A new adapter and layout manager are set on each load instead of
                        // updating the existing adapter.
                        adapter = new AlbumAllAdapter(AlbumActivity.this,imgFolderBeans, endTimeList);

                        recyclerView.setLayoutManager(new LinearLayoutManager(AlbumActivity.this));
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(AlbumActivity.this);
                    }
                });
    }


    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdAppHelper.getInstance(getApplication()).sendClickEvent("album进入文件夹页面查看图片页面", "添加照片按钮");
                // The flag is set before CreatFloderActivity starts.
                Constants.isNeedCreatFloderShowDialog = true;
                Intent intent = new Intent(AlbumActivity.this,CreatFloderActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * i is a position in imgFolderBeans. The folder's images are read synchronously on the main
     * thread and passed through the PhotoUpImageItemManager singleton, which must happen before
     * startActivity.
     */
    @Override
    public void onClick(int i) {
        albumBeans = FileUtil.getImgListByDir(imgFolderBeans.get(i).getDir());
        PhotoUpImageItemManager.getInstance().setPhotoBeans(albumBeans);
        Intent intent = new Intent(AlbumActivity.this, StoryDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title",imgFolderBeans.get(i).getName());
        // The "date" extra is derived from the images just loaded, so it matches what the manager
        // holds.
        bundle.putString("date", FileUtil.findBetweenTime(albumBeans));
        bundle.putString("path",imgFolderBeans.get(i).getDir());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Only the bus subscription is released here.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
