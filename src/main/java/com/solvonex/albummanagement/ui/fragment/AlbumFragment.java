/*
 * Shows the device's image folders as up to three cover cards above a two-column grid of category
 * covers, and lets the user open, rename or delete a folder. Folder discovery and sorting run on
 * an IO thread through FileUtil and ActionUtils. The sorted result then replaces imgFolderBeans on
 * the main thread, and initAlbum chooses how many cards to show from its size. The grid is filled
 * separately by initRecyclerview, which gathers one cover per classified category from
 * DBManagerClassifiy, then gif, video and favorite summaries from MediaStore and the database. The
 * click handlers and dialogs read imgFolderBeans by position at click time, so they act on
 * whatever list the latest scan or edit left there.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.cloud.FileUtils;
import com.solvonex.albummanagement.cloud.RxBus;
import com.solvonex.albummanagement.cloud.RxBusBean;
import com.solvonex.albummanagement.cloud.util.ActionUtils;
import com.solvonex.albummanagement.cloud.util.ToastUtils;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.corebase.view.ScrollBindHelper;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.PermissionEvent;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.activity.AlbumActivity;
import com.solvonex.albummanagement.ui.activity.StoryDetailActivity;
import com.solvonex.albummanagement.ui.adpter.SortAdapter;
import com.solvonex.albummanagement.ui.bean.ImgFolderBean;
import com.solvonex.albummanagement.ui.mvp.presenter.SortFragmentPresenter;
import com.solvonex.albummanagement.util.FileUtil;
import com.solvonex.albummanagement.util.SpacesItemDecoration;
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 相册 页面
 */
public class AlbumFragment extends BaseFragment {

    @BindView(R.id.album_layout1)
    RelativeLayout layout1;
    @BindView(R.id.album_layout2)
    RelativeLayout layout2;
    @BindView(R.id.album_layout3)
    RelativeLayout layout3;
    @BindView(R.id.album_layout1_menu)
    ImageView menu1;
    @BindView(R.id.album_layout2_menu)
    ImageView menu2;
    @BindView(R.id.album_layout3_menu)
    ImageView menu3;
    @BindView(R.id.album_layout1_name)
    TextView name1;
    @BindView(R.id.album_layout2_name)
    TextView name2;
    @BindView(R.id.album_layout3_name)
    TextView name3;
    @BindView(R.id.album_layout1_iv)
    ImageView album_iv1;
    @BindView(R.id.album_layout2_iv)
    ImageView album_iv2;
    @BindView(R.id.album_layout3_iv)
    ImageView album_iv3;
    @BindView(R.id.more)
    LinearLayout more;
    @BindView(R.id.album_top_layout)
    RelativeLayout album_top_layout;
    @BindView(R.id.album_content_layout)
    LinearLayout album_content_layout;
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.album_layout1_card)
    CardView cardView1;
    @BindView(R.id.album_layout2_card)
    CardView cardView2;
    @BindView(R.id.album_layout3_card)
    CardView cardView3;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.ad_layout)
    FrameLayout ad_layout;
    @BindView(R.id.seekBar_main_scrollThumb)
    SeekBar seekBar;
    /**
     * Folder list behind the three cards, in the order ActionUtils.ListImageSort leaves it;
     * positions 0, 1 and 2 belong to cards 1, 2 and 3. A scan replaces it wholesale, while rename
     * edits an entry in place and delete removes one.
     */
    private ArrayList<ImgFolderBean> imgFolderBeans = new ArrayList<>();
    /**
     * Kept in a field so the dialog's own buttons can check isShowing and dismiss it; each
     * showRenamedialog call replaces the reference.
     */
    private AlertDialog rename_dialog;
    /**
     * Same pattern as rename_dialog, replaced on every showDeleteDialog call.
     */
    private AlertDialog delete_dialog;
    /**
     * Screen metrics are read once in initData; showMenu sizes its popup from displayMetrics, so
     * it relies on initData having run first.
     */
    private WindowManager windowManager;
    private DisplayMetrics displayMetrics;
    /**
     * Popup from the latest showMenu call; its rename and delete handlers dismiss it through this
     * field.
     */
    private PopupWindow popupWindow;
    private SortAdapter mSortAdapter;
    /**
     * Grid data. Each refresh assigns a new list before filling it, so a list already handed to an
     * adapter is not emptied or appended to by later refreshes.
     */
    private List<ClassificationPhoto> mList = new ArrayList<>();
    /**
     * RxBus subscription created in initData and released in onDestroy.
     */
    private Subscription subscription;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus registration happens when the view is built; onDestroy holds the matching
        // unregister, so the two @Subscribe handlers below get events only between these points.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_album, container, false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call this before the views are bound. The scroll thumb is bound to the
        // scroll view again each time the page becomes visible.
        if (isVisibleToUser) {
            //初始化滚动器
            ScrollBindHelper.bind(seekBar, scrollView, getActivity());
        }
        // ad_layout is null until views are bound, so the native ad is requested only once the
        // view exists and the page is visible; each visible transition requests it again.
        if (isVisibleToUser && ad_layout != null) {
            AdsUtils.showNative(0, ad_layout, "album_native", null, Gravity.BOTTOM);
        }
    }


    @Override
    protected void initData() {
        // Consumption is moved to the main thread because init touches views. Only events whose
        // intent equals "UPDATE_ALBUM" trigger a refresh, and that refresh covers both the cards
        // and the grid.
        subscription = RxBus.getInstance().tObservable()
                .subscribeOn(Schedulers.io())//处理订阅事件的线程
                .observeOn(AndroidSchedulers.mainThread())//处理消费事件的线程
                .unsubscribeOn(Schedulers.io())
                .subscribe(o -> {
                    // Every item on this bus is treated as an RxBusBean.
                    RxBusBean busBean = (RxBusBean) o;
                    if (busBean.getIntent().equals("UPDATE_ALBUM")) {
                        init();
                    }
                });
        // These metrics later size the popup in showMenu; on a 1080x1920 screen the popup is
        // 360x240 px.
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The 16-unit spacing is added once here rather than in initRecyclerview, because that
        // method runs on every refresh and each addItemDecoration call would stack another gap.
        SpacesItemDecoration decoration = new SpacesItemDecoration(16);
        recyclerView.addItemDecoration(decoration);
        // setListener only wires handlers. They look up imgFolderBeans when clicked, so they see
        // whatever list the asynchronous scan started here has stored by then.
        init();
        setListener();
    }


    /**
     * Refreshes both halves of the page: the grid through initRecyclerview, and the three cards
     * through a folder scan.
     */
    private void init() {
        // The lock on mList is held only while the grid task is handed to RxJavaUtils; the IO-side
        // rebuild synchronizes on the fragment itself.
        synchronized(mList){
            initRecyclerview();
        }

        //初始化事件一定要放入子线程
        final ArrayList<ImgFolderBean> folders = new ArrayList<>();
        // Nothing is emitted. The scan result travels through the captured folders list, which is
        // written on the IO thread and read only in onComplete on the main thread after the
        // emitter completes.
        Flowable.create((FlowableOnSubscribe<Object>) emitter -> {
            FileUtil.getInstance(getActivity());
            folders.addAll(FileUtil.getImageFolders());
            ActionUtils.ListImageSort(folders);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onSubscribe(org.reactivestreams.Subscription s) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                        // Assigns the fresh list instead of copying into the old one, then clamps
                        // the count to three cards: 5 folders give initAlbum(3), 2 give
                        // initAlbum(2), and none give initAlbum(0), which hides both sections.
                        imgFolderBeans = folders;
                        if (imgFolderBeans.size() >= 3) {
                            initAlbum(3);
                        } else if (imgFolderBeans.size() == 2) {
                            initAlbum(2);
                        } else if (imgFolderBeans.size() == 1) {
                            initAlbum(1);
                        } else {
                            initAlbum(0);
                        }
                    }
                });
    }


    /**
     * Wires the three menu icons, the three cover images and the "more" row. Each card's handlers
     * use the fixed position 0, 1 or 2 that matches their card.
     */
    private void setListener() {
        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the folder's name and dir, the card's title view and its position, so a
                // rename can update both the label and the stored dir of the same entry.
                showMenu(menu1, imgFolderBeans.get(0).getName(), imgFolderBeans.get(0).getDir(), name1, imgFolderBeans.get(0), 0);
            }
        });

        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(menu2, imgFolderBeans.get(1).getName(), imgFolderBeans.get(1).getDir(), name2, imgFolderBeans.get(1), 1);
            }
        });

        menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(menu3, imgFolderBeans.get(2).getName(), imgFolderBeans.get(2).getDir(), name3, imgFolderBeans.get(2), 2);
            }
        });

        album_iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgFolderBeans != null && imgFolderBeans.size() > 0){
                    // The folder's photos go through PhotoUpImageItemManager. The title, the
                    // date range and the folder path travel in the Intent.
                    ArrayList<ClassificationPhoto> beans = FileUtil.getImgListByDir(imgFolderBeans.get(0).getDir());
                    PhotoUpImageItemManager.getInstance().setPhotoBeans(beans);
                    Intent intent = new Intent(getActivity(), StoryDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", imgFolderBeans.get(0).getName());
                    // The date string is computed by FileUtil.findBetweenTime from the same photo
                    // list that was just stored.
                    bundle.putString("date", FileUtil.findBetweenTime(beans));
                    bundle.putString("path", imgFolderBeans.get(0).getDir());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        album_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the first card, for position 1, without the size guard the first
                // card has.
                ArrayList<ClassificationPhoto> beans = FileUtil.getImgListByDir(imgFolderBeans.get(1).getDir());

                PhotoUpImageItemManager.getInstance().setPhotoBeans(beans);
                Intent intent = new Intent(getActivity(), StoryDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", imgFolderBeans.get(1).getName());
                bundle.putString("date", FileUtil.findBetweenTime(beans));
                bundle.putString("path", imgFolderBeans.get(1).getDir());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        album_iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow again, for position 2.
                ArrayList<ClassificationPhoto> beans = FileUtil.getImgListByDir(imgFolderBeans.get(2).getDir());
                PhotoUpImageItemManager.getInstance().setPhotoBeans(beans);
                Intent intent = new Intent(getActivity(), StoryDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", imgFolderBeans.get(2).getName() );
                bundle.putString("date", FileUtil.findBetweenTime(beans));
                bundle.putString("path", imgFolderBeans.get(2).getDir());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an analytics click event with a page label and a button label before
                // navigating.
                AdAppHelper.getInstance(getActivity()).sendClickEvent("album页面", "更多按钮");
                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                Bundle bundle = new Bundle();
                // The whole folder list is serialized into a Bundle under "AlbumData", and that
                // Bundle is itself the "data" extra. The receiver must therefore fetch the Bundle
                // first and then the list from it.
                bundle.putSerializable("AlbumData", imgFolderBeans);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Opens a popup under the tapped menu icon with rename and delete actions, both bound to the
     * folder and card passed in.
     */
    private void showMenu(View view, String name, String dir, TextView textView, ImgFolderBean imgFolderBean, int num) {
        AdAppHelper.getInstance(getActivity()).sendClickEvent("album页面","相册编辑按钮");
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.file_pop_layout, null);
        // Width is a third and height an eighth of the screen, from the metrics read in initData
        // (1080x1920 gives 360x240 px). The true flag makes the popup focusable so it receives the
        // button taps.
        popupWindow = new PopupWindow(content, displayMetrics.widthPixels / 3, displayMetrics.heightPixels / 8, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Placed 30 px below the anchor icon with bottom|right gravity.
        popupWindow.showAsDropDown(view, 0, 30, Gravity.BOTTOM | Gravity.RIGHT);

        Button rename = content.findViewById(R.id.rename);
        Button delete = content.findViewById(R.id.delete);
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action dismisses the popup first, then opens its dialog with the captured
                // arguments.
                popupWindow.dismiss();
                showRenamedialog(name, dir, textView, num);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showDeleteDialog(imgFolderBean);
            }
        });
    }

    /**
     * Shows 0 to 3 cover cards from the first num entries of imgFolderBeans. num must not exceed
     * the list size, which every caller ensures by clamping. Every branch hides the three menu
     * icons. Glide uses iv_moren as both placeholder and error image.
     */
    private void initAlbum(int num) {
        RequestOptions options = new RequestOptions()
                .error(R.drawable.iv_moren)
                .placeholder(R.drawable.iv_moren);
        switch (num) {
            // With no folders, both the top row and the content area are hidden, and no card is
            // touched.
            case 0:
                album_top_layout.setVisibility(View.GONE);
                album_content_layout.setVisibility(View.GONE);
                break;
            // One folder: only card 1 is shown. Its name is set while name views stay hidden.
            case 1:
                album_top_layout.setVisibility(View.VISIBLE);
                album_content_layout.setVisibility(View.VISIBLE);
                menu1.setVisibility(View.GONE);
                menu2.setVisibility(View.GONE);
                menu3.setVisibility(View.GONE);
                name1.setVisibility(View.GONE);
                name2.setVisibility(View.GONE);
                name3.setVisibility(View.GONE);
                cardView1.setVisibility(View.VISIBLE);
                cardView2.setVisibility(View.GONE);
                cardView3.setVisibility(View.GONE);
                name1.setText(imgFolderBeans.get(0).getName());
                Glide.with(getActivity()).load(imgFolderBeans.get(0).getFistImgPath()).apply(options).into(album_iv1);
                break;

            // Two folders: cards 1 and 2 are shown together with their names.
            case 2:
                album_top_layout.setVisibility(View.VISIBLE);
                album_content_layout.setVisibility(View.VISIBLE);
                menu1.setVisibility(View.GONE);
                menu2.setVisibility(View.GONE);
                menu3.setVisibility(View.GONE);
                name1.setVisibility(View.VISIBLE);
                name2.setVisibility(View.VISIBLE);
                name3.setVisibility(View.GONE);
                cardView1.setVisibility(View.VISIBLE);
                cardView2.setVisibility(View.VISIBLE);
                cardView3.setVisibility(View.GONE);
                name1.setText(imgFolderBeans.get(0).getName());
                name2.setText(imgFolderBeans.get(1).getName());

                Glide.with(getActivity()).load(imgFolderBeans.get(0).getFistImgPath()).apply(options).into(album_iv1);
                Glide.with(getActivity()).load(imgFolderBeans.get(1).getFistImgPath()).apply(options).into(album_iv2);
                break;

            // Three or more folders: all three cards are shown. Names are set on the views but
            // stay hidden here.
            case 3:
                album_top_layout.setVisibility(View.VISIBLE);
                album_content_layout.setVisibility(View.VISIBLE);
                menu1.setVisibility(View.GONE);
                menu2.setVisibility(View.GONE);
                menu3.setVisibility(View.GONE);
                name1.setVisibility(View.GONE);
                name2.setVisibility(View.GONE);
                name3.setVisibility(View.GONE);
                cardView1.setVisibility(View.VISIBLE);
                cardView2.setVisibility(View.VISIBLE);
                cardView3.setVisibility(View.VISIBLE);
                name1.setText(imgFolderBeans.get(0).getName());
                name2.setText(imgFolderBeans.get(1).getName());
                name3.setText(imgFolderBeans.get(2).getName());

                Glide.with(getActivity()).load(imgFolderBeans.get(0).getFistImgPath()).apply(options).into(album_iv1);
                Glide.with(getActivity()).load(imgFolderBeans.get(1).getFistImgPath()).apply(options).into(album_iv2);
                Glide.with(getActivity()).load(imgFolderBeans.get(2).getFistImgPath()).apply(options).into(album_iv3);
                break;
            default:
                break;
        }
    }


    /**
     * A fresh mList is filled on the IO thread. A new two-column staggered adapter
     * is built on the main thread once the fill completes.
     */
    private void initRecyclerview() {
        // Runs the rebuild as an RxJavaUtils task. The value returned by doInIOThread is what
        // doInUIThread receives as response, on the main thread.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, Object>("") {
            @Override
            public Object doInIOThread(Object param) {
                synchronized (AlbumFragment.this) {
                    // A new list is assigned before filling because initmList only appends;
                    // refilling the old list would repeat every entry on each refresh.
                    mList = new ArrayList<>();
                    initmList();
                    return mList;
                }
            }

            @Override
            public void doInUIThread(Object response) {
                // Each refresh creates a new two-column staggered layout manager and a new
                // SortAdapter over the returned list, instead of updating the existing adapter.
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                mSortAdapter = new SortAdapter(getActivity(), (List<ClassificationPhoto>) response);
                recyclerView.setAdapter(mSortAdapter);
                mSortAdapter.notifyDataSetChanged();
                // With nested scrolling off, the grid moves with the surrounding NestedScrollView
                // instead of scrolling on its own.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setFocusable(false);
            }
        });
    }

    /**
     * Appends, in this fixed order, the first photo of each of twelve classified categories that
     * have any. Then come a gif entry, a video entry and a favorites entry, each only when
     * non-empty. The append order is the grid order: if only Landscape and Flowers have photos and
     * there are no gifs, videos or favorites, mList ends with two entries, Landscape then Flowers.
     * It runs inside doInIOThread because every step queries the database or MediaStore.
     */
    private void initmList() {
        List<ClassificationPhoto> photos = new ArrayList<>();

        // Only the first element of each category list is used as that category's cover; the rest
        // is cleared.
        photos = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Animal();
        if (photos.size() > 0) {
            mList.add(photos.get(0));
            photos.clear();
        }

        photos = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Document_Photo();
        if (photos.size() > 0) {
            mList.add(photos.get(0));
            photos.clear();
        }

        photos = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Document_Food();
        if (photos.size() > 0) {
            mList.add(photos.get(0));
            photos.clear();
        }

        photos = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Landscape();
        if (photos.size() > 0) {
            mList.add(photos.get(0));
            photos.clear();
        }

        photos = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_MultiPersonphoto();
        if (photos.size() > 0) {
            mList.add(photos.get(0));
            photos.clear();
        }

        photos = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_SelfiePersonal();
        if (photos.size() > 0) {
            mList.add(photos.get(0));
            photos.clear();
        }

        photos = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Document_PhoneScreenshot();
        if (photos.size() > 0) {
            mList.add(photos.get(0));
            photos.clear();
        }

        photos = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Fruits();
        if (photos.size() > 0) {
            mList.add(photos.get(0));
            photos.clear();
        }

        photos = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Flowers();
        if (photos.size() > 0) {
            mList.add(photos.get(0));
            photos.clear();
        }

        photos = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Building();
        if (photos.size() > 0) {
            mList.add(photos.get(0));
            photos.clear();
        }

        photos = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Starrysky();
        if (photos.size() > 0) {
            mList.add(photos.get(0));
            photos.clear();
        }

        photos = DBManagerClassifiy.getInstance(getActivity()).queryList_ClassificationPhoto_bytype_Transportation();
        if (photos.size() > 0) {
            mList.add(photos.get(0));
            photos.clear();
        }

        //顺序 这样添加 gif
        SortFragmentPresenter.AlbumClassSizeBean classSizeBean = searchMediaCountAndPath(1, true, "gif");
        // The gif entry is a synthetic ClassificationPhoto tagged with type 23. It carries the
        // number of matching images and the newest matching path.
        if (classSizeBean.getSize() > 0) {
            ClassificationPhoto sortListBean = new ClassificationPhoto();
            sortListBean.setType(23);
            sortListBean.setPath(classSizeBean.getPath());
            sortListBean.setSize(classSizeBean.getSize());
            mList.add(sortListBean);
        }

        //顺序添加 video
        SortFragmentPresenter.AlbumClassSizeBean video = searchMediaCountAndPath(2, false, "mp4");
        // The video entry is tagged with type 24, built from the video table with suffix mp4, and
        // added after the gif entry.
        if (video.getSize() > 0) {
            ClassificationPhoto sortListBean = new ClassificationPhoto();
            sortListBean.setType(24);
            sortListBean.setSize(video.getSize());
            sortListBean.setPath(video.getPath());
            mList.add(sortListBean);
        }

        //收藏 数据
        List<AlbumBean> data = DBManagerClassifiy.getInstance(context).queryFavoriteAlbumBeanList();
        // The favorites entry is tagged with type 26 and uses the inherited context field. Its
        // size counts all favorites, even those whose file is gone, while its path comes only from
        // an existing file.
        if (data != null && data.size() > 0) {
            ClassificationPhoto folder = new ClassificationPhoto();
            folder.setType(26);
            folder.setSize(data.size());
            // The flag stops the loop at the first favorite whose path is non-empty and exists on
            // disk, so the earliest usable one in list order wins; if none qualifies, the path is
            // never set.
            boolean mBoolean = false;
            for (AlbumBean albumBean : data) {
                if (!TextUtils.isEmpty(albumBean.getPath()) && FileUtil.fileIsExists(albumBean.getPath())) {
                    folder.setPath(albumBean.getPath());
                    mBoolean = true;
                }
                if (mBoolean) {
                    break;
                }
            }
            mList.add(folder);
        }
    }


    /**
     * Counts MediaStore files whose path ends in one of the suffixes and returns that count with
     * the newest path, or a null path when nothing matches. b picks the image table when true and
     * the video table when false; type is handed to the bean constructor unchanged.
     */
    private SortFragmentPresenter.AlbumClassSizeBean searchMediaCountAndPath(int type, boolean b, String... postFix) {
        SortFragmentPresenter.AlbumClassSizeBean albumClassSizeBean = new SortFragmentPresenter.AlbumClassSizeBean(type);
        Uri uri = b ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projs = {MediaStore.MediaColumns.DATA};
        // Builds an OR of LIKE clauses inside parentheses. For {"jpg","png"} the loop yields "(
        // _data like '%.jpg' or _data like '%.png' )"; both callers here pass a single suffix.
        String select = "( ";
        for (int i = 0; i < postFix.length; i++) {
            if (i == postFix.length - 1) {
                select = select + " " + MediaStore.MediaColumns.DATA + " like '%." + postFix[i] + "' )";
            } else {
                select = select + " " + MediaStore.MediaColumns.DATA + " like '%." + postFix[i] + "'" + " or";
            }
        }
        // Sorted by date taken, newest first, so paths.get(0) below is the most recent match.
        String order = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
        List<String> paths = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Excludes zero-byte entries. For "gif" the full selection reads "(  _data like
            // '%.gif' ) and _size >0 ".
            select = select + " and " + MediaStore.MediaColumns.SIZE + " >0 ";
            cursor = context.getContentResolver().query(uri, projs, select, null, order);
            // A null cursor skips the loop and yields a count of zero. If the query or the loop
            // throws, the count comes from whatever paths were collected before the exception.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                // 隐藏文件不查找
                if (!FileUtils.getFilenameForPath(path).startsWith(".") && !path.contains("CLOUDEDOWNLOAD")) {
                    // Besides names starting with a dot, any path containing "CLOUDEDOWNLOAD" is
                    // left out, and neither kind counts toward the size.
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Closes the cursor on the normal path; the isClosed check prevents a second close after
        // the catch block has already closed it.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // The size is the number of kept paths after filtering, not the raw cursor row count.
        albumClassSizeBean.setSize(paths.size());
        if (paths.size() == 0) {
            albumClassSizeBean.setPath(null);
        } else {
            albumClassSizeBean.setPath(paths.get(0));
        }
        return albumClassSizeBean;
    }


    /**
     * Renames folder olddir to a sibling directory named by the user's input. On success it
     * updates the card label and the stored dir at index, so later clicks and menus use the new
     * path.
     */
    private void showRenamedialog(String oldname, String olddir, TextView textView, int index) {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rename, null);

        rename_dialog = new AlertDialog.Builder(getActivity()).create();
        rename_dialog.show();
        // Called after show() so the custom layout replaces the content AlertDialog installs when
        // it is first shown.
        rename_dialog.setContentView(content);
        // An AlertDialog without its own input field keeps this flag, which stops the soft
        // keyboard from appearing; clearing it lets the EditText in the custom layout take input.
        rename_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        Button cancel = content.findViewById(R.id.cancel);
        Button ok = content.findViewById(R.id.ok);
        EditText editText = content.findViewById(R.id.et_enter_floder_name);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rename_dialog.isShowing()) {
                    rename_dialog.dismiss();
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the input is checked, so any error toast appears with
                // the dialog gone, and a retry means opening the menu again.
                if (rename_dialog.isShowing()) {
                    rename_dialog.dismiss();
                }

                String newname = editText.getText().toString().trim();
                // Input is trimmed first, so whitespace-only input counts as empty and shows the
                // not_input toast; a name equal to the old one shows same_as_old and renames
                // nothing.
                if (newname != null && newname.length() != 0) {
                    if (newname.equals(oldname)) {
                        ToastUtils.show(getActivity(), getContext().getResources().getString(R.string.same_as_old));
                        return;
                    }

                    // The new path keeps the parent directory: olddir "/sdcard/Pictures/Trip" with
                    // input "Beach" becomes "/sdcard/Pictures/Beach".
                    String newpath = new File(olddir).getParentFile().getAbsolutePath() + "/" + newname;
                    if (FileUtils.renameFile(olddir, newpath)) {
                        ToastUtils.show(getActivity(), getContext().getResources().getString(R.string.save_success));
                        textView.setText(newname);
                        // Stored dir is updated so the card's open, rename and delete actions use
                        // the renamed folder without waiting for a rescan.
                        imgFolderBeans.get(index).setDir(newpath);
                        ActionUtils.dealwithMediaScanIntentData(getActivity(), newpath);
                    } else {
                        ToastUtils.show(getActivity(), getContext().getResources().getString(R.string.fail));
                    }
                } else {
                    ToastUtils.show(getActivity(), getContext().getResources().getString(R.string.not_input));
                }
            }
        });
    }


    /**
     * Asks for confirmation, then deletes the folder on an IO thread. On success it removes the
     * folder from imgFolderBeans and redraws the cards without a rescan.
     */
    private void showDeleteDialog(ImgFolderBean bean) {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete, null);

        delete_dialog = new AlertDialog.Builder(getActivity()).create();
        delete_dialog.show();
        delete_dialog.setContentView(content);

        TextView delete = content.findViewById(R.id.ok);
        TextView cancel = content.findViewById(R.id.cancel);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delete_dialog.isShowing()) {
                    delete_dialog.dismiss();
                }

                // A one-element array carries the result out of the lambda, since captured locals
                // must be effectively final. It is written on the IO thread and read in onComplete
                // after completion.
                final boolean[] b = new boolean[1];
                // The current time in milliseconds is passed to deleteimgFloder along with the
                // activity and the folder bean.
                Flowable.create((FlowableOnSubscribe<Object>) emitter -> {
                    //执行文件删除操作
                    b[0] = DeleteHelper.getInsatnce().deleteimgFloder(getActivity(), bean, System.currentTimeMillis() );
                    emitter.onComplete();
                }, BackpressureStrategy.BUFFER).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onSubscribe(org.reactivestreams.Subscription s) {
                            }

                            @Override
                            public void onNext(Object o) {
                            }

                            // An exception thrown during deletion lands here and shows the fail
                            // toast; the folder list is left unchanged.
                            @Override
                            public void onError(Throwable t) {
                                ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.fail));
                            }

                            @Override
                            public void onComplete() {
                                if (b[0]) {
                                    // Removes the first entry whose dir equals the deleted
                                    // folder's dir. The break right after remove matters, because
                                    // continuing a for-each over a list after removing from it can
                                    // throw ConcurrentModificationException.
                                    for (ImgFolderBean f : imgFolderBeans) {
                                        if (f.getDir().equals(bean.getDir())) {
                                            imgFolderBeans.remove(f);
                                            break;
                                        }
                                    }

                                    // Same clamp as after a scan. Deleting one of 4 folders leaves
                                    // 3, so initAlbum(3) runs and the former fourth folder moves
                                    // into view; deleting one of 3 gives initAlbum(2).
                                    if (imgFolderBeans.size() >= 3) {
                                        initAlbum(3);
                                    } else if (imgFolderBeans.size() == 2) {
                                        initAlbum(2);
                                    } else if (imgFolderBeans.size() == 1) {
                                        initAlbum(1);
                                    } else {
                                        initAlbum(0);
                                    }
                                } else {
                                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.fail));
                                }
                            }
                        });
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delete_dialog.isShowing()) {
                    delete_dialog.dismiss();
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HavePermission(PermissionEvent event) {
        // A PermissionEvent of type 1 runs the full init, so both the cards and the grid are
        // reloaded.
        if (event.getType() == 1) {
            init();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void creatFloderMsg(ChangeMainTitleEvent event) {
        // A ChangeMainTitleEvent of type 18 repeats only the folder scan and clamp from init; the
        // grid is left as it is.
        if (event.getType() == 18) {
            final ArrayList<ImgFolderBean> folders = new ArrayList<>();
            Flowable.create((FlowableOnSubscribe<Object>) emitter -> {
                FileUtil.getInstance(getActivity());
                folders.addAll(FileUtil.getImageFolders());
                ActionUtils.ListImageSort(folders);
                emitter.onComplete();
            }, BackpressureStrategy.BUFFER).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onSubscribe(org.reactivestreams.Subscription s) {
                        }

                        @Override
                        public void onNext(Object o) {
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onComplete() {
                            // Replaces the list wholesale, as init does, before choosing the card
                            // count.
                            imgFolderBeans = folders;
                            if (imgFolderBeans.size() >= 3) {
                                initAlbum(3);
                            } else if (imgFolderBeans.size() == 2) {
                                initAlbum(2);
                            } else if (imgFolderBeans.size() == 1) {
                                initAlbum(1);
                            } else {
                                initAlbum(0);
                            }
                        }
                    });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in createContentView, so neither @Subscribe handler runs after
        // destruction.
        EventBus.getDefault().unregister(this);
        // Releasing the RxBus subscription stops "UPDATE_ALBUM" events from calling init on a
        // destroyed fragment.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

}
