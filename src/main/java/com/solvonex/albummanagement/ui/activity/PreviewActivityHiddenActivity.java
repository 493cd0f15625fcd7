/*
 * Shows a swipeable full-screen preview of hidden photos and videos, opening at the item whose
 * path came with the launch intent, and lets the user share the current item, move it to the bin,
 * or restore it from hiding. The item list is fetched once from PhotoUpImageItemManager and handed
 * to the pager adapter by reference. Removing an entry from albumBeans and then calling
 * notifyDataSetChanged is therefore how a deleted or restored page leaves the pager. curPosition
 * and curBean track the page on screen: onPageSelected refreshes them, and every button reads
 * them. Tapping a photo shows or hides the top and bottom bars together.
 */
package com.solvonex.albummanagement.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.delete.HiddenHelper;
import com.solvonex.albummanagement.event.RemoveStickyEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.util.ShareUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewActivityHiddenActivity extends BaseActivity {
    @BindView(R.id.vp_preview)
    ViewPager vpPreview;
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
    @BindView(R.id.fl_preview_share)
    FrameLayout flPreviewShare;
    @BindView(R.id.fl_preview_delete)
    FrameLayout flPreviewDelete;

    /**
     * Extra keys read from the launch intent. PATH_AT_LIST holds the path of the item to open
     * first, and FROM_Where uses the key string "1".
     */
    public static final String LIST_DATA = "list";
    public static final String PATH_AT_LIST = "position";
    public static final String FROM_Where = "1";
    @BindView(R.id.ll_preview_bottom)
    LinearLayout llPreviewBottom;

    @BindView(R.id.include_preview_top)
    View topView;
    @BindView(R.id.iv_preview_start_video)
    ImageView ivStartVideo;
    @BindView(R.id.fl_preview_favorite)
    FrameLayout flPreviewFavorite;
    /**
     * The same list instance the adapter reads, so removing an entry here changes the pager's
     * pages.
     */
    private List<AlbumBean> albumBeans;
    /**
     * The item at curPosition, or null when curPosition is at or past the end of the list, for
     * example after the last page has been removed.
     */
    private AlbumBean curBean;
    private PreviewPagerAdapter mAdapter;
    private int curPosition;

    /**
     * The frame decoded by getVideoFrame, kept in a field so onDestroy can recycle it.
     */
    private Bitmap mBitmap;
    private static final String TAG = "PreviewActivity";
    private DBManagerClassifiy dbManagerClassifiy;
    private boolean isFavorite;

    @BindView(R.id.iv_preview_favorite)
    ImageView ivPreviewFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_hidden);
        // getExtras() is used without a null check, so the launch intent must carry extras. The
        // favorite frame, whose click opens the restore dialog, is shown only when this extra is
        // "1" or empty. Any other value, or a missing one, hides it.
        String fromWhere = (String) (getIntent().getExtras().get(FROM_Where));
        if (fromWhere != null) {
            if (!fromWhere.equals("1") && !fromWhere.equals("")) {
                flPreviewFavorite.setVisibility(View.GONE);
            } else {
                flPreviewFavorite.setVisibility(View.VISIBLE);
            }
        } else {
            flPreviewFavorite.setVisibility(View.GONE);
        }
        initView();
        initData();
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
          albumBeans = PhotoUpImageItemManager.getInstance().getAlbumBeans();

            String stringExtra = bundle.getString(PATH_AT_LIST);
            if (!TextUtils.isEmpty(stringExtra)) {
                // The title is the text after the last '/', so "/sdcard/a/b.jpg" gives "b.jpg". A
                // path with no '/' is shown whole, because lastIndexOf returns -1 and the
                // substring starts at 0.
                tvGlobalTitleCenter.setText(stringExtra.substring(stringExtra.lastIndexOf("/") + 1));
            }
            mAdapter = new PreviewPagerAdapter(albumBeans);
            vpPreview.setAdapter(mAdapter);
            // A path that matches no entry, or no path at all, opens the first page.
            curPosition = findPositionAtList(stringExtra);
            vpPreview.setCurrentItem(curPosition);

            curBean = getAlbumBean(curPosition);

            showOrHideVideoFlag();
        }

    }

    private void initView() {
        ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);
        flGlobalTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right title button has no use on this screen and is hidden.
        flGlobalTitleRight.setVisibility(View.GONE);

        flPreviewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share type is chosen by a substring of the item's type. A type containing
                // neither "image" nor "video" shares nothing, but the analytics event is still
                // logged.
                if (curBean.getType().contains("image")) {
                    ShareUtils.shareImage(context, curBean.getPath());
                } else if (curBean.getType().contains("video")) {
                    ShareUtils.shareVideo(context, curBean.getPath());
                }
                Firebase.getInstance(PreviewActivityHiddenActivity.this).logEvent("查看隐私照片单张","分享操作");
            }
        });

        flPreviewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete dialog appears only after the storage permission group is granted,
                // and a denial shows a toast instead. The analytics event below is logged as soon
                // as the request is made, whatever its outcome.
                PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.FullCallback() {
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
                Firebase.getInstance(PreviewActivityHiddenActivity.this).logEvent("查看隐私照片单张","删除操作");
            }
        });

        vpPreview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps curPosition and curBean in step with the visible page, since the share,
                // delete, play and restore actions all read them.
                PreviewActivityHiddenActivity.this.curPosition = position;
                PreviewActivityHiddenActivity.this.curBean = getAlbumBean(curPosition);
                if (PreviewActivityHiddenActivity.this.curBean != null) {
                    String path = PreviewActivityHiddenActivity.this.curBean.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        PreviewActivityHiddenActivity.this.tvGlobalTitleCenter.setText(path.substring(path.lastIndexOf("/") + 1));
                    }
                }
                showOrHideVideoFlag();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivStartVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plays the current item in PlayVideoActivity, passing its file path under the
                // "path" extra.
                Intent intent = new Intent(PreviewActivityHiddenActivity.this, PlayVideoActivity.class);
                intent.putExtra("path", curBean.getPath());
                startActivity(intent);
            }
        });

        flPreviewFavorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the click with the ads helper and with analytics, then asks for
                // confirmation before restoring.
                AdAppHelper.getInstance(PreviewActivityHiddenActivity.this.getApplication())
                        .sendClickEvent("隐私单张查看页面", "解锁按钮");
                showHiddenDialog();
                Firebase.getInstance(PreviewActivityHiddenActivity.this).logEvent("查看隐私照片单张","解锁操作");
            }
        });
    }

    /**
     * When there is no current item or its type is empty, the play icon keeps whatever visibility
     * it already had.
     */
    private void showOrHideVideoFlag() {
        if (curBean != null && !TextUtils.isEmpty(curBean.getType())) {
            if (curBean.getType().contains("video")) {
                ivStartVideo.setVisibility(View.VISIBLE);
            } else {
                ivStartVideo.setVisibility(View.GONE);
            }
        }
    }

    private void showHiddenDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.unlock_title));
        builder.setMessage(getResources().getString(R.string.unlock_tip));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (curBean != null) {
                    boolean restored = false;
                    // Only paths ending in ".jpg" or ".png" are restored as photos, and only
                    // ".mp4" as a video. The match is case-sensitive, so ".JPG" or any other
                    // ending leaves restored false and the page where it is.
                    if (!TextUtils.isEmpty(curBean.getPath())) {
                        // restore the hidden file by its extension
                        if (curBean.getPath().endsWith(".jpg")
                                || curBean.getPath().endsWith(".png")) {
                            try {
                                // The restore runs on the UI thread. A failure is only printed,
                                // and the page below then stays in the list.
                                restored = HiddenHelper.getInsatnce().recoverPhotoFile(App.getInstance(),
                                        curBean.getPath(), curBean.getAddDate());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (curBean.getPath().endsWith(".mp4")) {
                            try {
                                restored = HiddenHelper.getInsatnce().recoverVideoFile(App.getInstance(),
                                        curBean.getPath(), curBean.getAddDate());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The page is dropped only after a successful restore. The index is re-read
                    // from the pager before removal. Afterwards the same index holds the following
                    // item: with 3 items on page 1, removal leaves 2 and page 1 shows the old
                    // third item. Removing the last page makes getAlbumBean return null, and the
                    // title is left as it was.
                    if (restored && albumBeans != null && albumBeans.size() > curPosition) {
                        curPosition = vpPreview.getCurrentItem();
                        albumBeans.remove(curPosition);
                        mAdapter.notifyDataSetChanged();
                        curBean = getAlbumBean(curPosition);
                        if (curBean != null) {
                            tvGlobalTitleCenter.setText(curBean.getPath().substring(curBean.getPath().lastIndexOf("/") + 1));
                        }
                    }
                }
            }

        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Skips showing the dialog when the activity is already closing, so no dialog is attached
        // to a window that is going away.
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.delete_title));
        builder.setMessage(getResources().getString(R.string.delete_tip));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (curBean != null) {
                    // capture the bean now, curBean moves on to the next item below
                    final AlbumBean beanToDelete = curBean;
                    // The move to the bin runs on the app's thread pool, away from the UI thread.
                    // The list is updated at once without waiting for it, so the page disappears
                    // even if the move later fails.
                    App.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            deleteToBin(beanToDelete);
                        }
                    });
                    if (albumBeans != null && albumBeans.size() > curPosition) {
                        curPosition = vpPreview.getCurrentItem();
                        // Same index handling as the restore dialog: the next item slides into
                        // this index, or null follows when the last page was removed. The event is
                        // posted as sticky, so a subscriber that registers later still receives
                        // it.
                        albumBeans.remove(curPosition);
                        mAdapter.notifyDataSetChanged();
                        // The event carries the path of the removed item.
                        EventBus.getDefault().postSticky(new RemoveStickyEvent(0, beanToDelete.getPath()));
                        curBean = getAlbumBean(curPosition);
                        if (curBean != null) {
                            tvGlobalTitleCenter.setText(curBean.getPath().substring(curBean.getPath().lastIndexOf("/") + 1));
                        }
                    }

                }
            }

        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    private void deleteToBin(AlbumBean bean) {
        // The bin entry is stamped with the current time in milliseconds.
        DeleteHelper.getInsatnce().deleteToBinByType(App.getInstance(),bean,System.currentTimeMillis());
    }

    /**
     * Scans the whole list and returns the last index whose path equals click, or 0 when nothing
     * matches or click is empty. For example, with paths [a, b, a] and click "a", the result is 2.
     */
    private int findPositionAtList(String click) {
        int position = 0;
        for (int i = 0; i < albumBeans.size(); i++) {
            String path = albumBeans.get(i).getPath();
            if (!TextUtils.isEmpty(click) && click.equals(path)) {
                position = i;
            }
        }
        return position;
    }

    private AlbumBean getAlbumBean(int curPosition) {
        // Returns null instead of throwing when the index is at or past the end, which is why
        // every caller checks for null.
        return albumBeans.size() <= curPosition ? null : albumBeans.get(curPosition);
    }

    public class PreviewPagerAdapter extends PagerAdapter {
        private List<AlbumBean> beans;

        public PreviewPagerAdapter(List<AlbumBean> beans) {
            this.beans = beans;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes ViewPager treat every existing page as gone on
            // notifyDataSetChanged. All pages are then rebuilt from the list, so a page for a
            // removed entry is not kept.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page key is the PhotoView itself, since instantiateItem returns the view it
            // adds.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            String path = beans.get(position).getPath();
            // Each page gets a black background and is loaded by Glide from the file URI. A null
            // path leaves the page plain black.
            photoView.setBackgroundColor(Color.parseColor("#000000"));
            if (path != null) {
                Glide.with(PreviewActivityHiddenActivity.this).load(Uri.fromFile(new File(path))).into(photoView);
            }
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Both bars follow topView's current visibility, so they always switch
                    // together.
                    if (topView.getVisibility() == View.VISIBLE) {
                        topView.setVisibility(View.GONE);
                        llPreviewBottom.setVisibility(View.GONE);
                    } else {
                        topView.setVisibility(View.VISIBLE);
                        llPreviewBottom.setVisibility(View.VISIBLE);
                    }
                }
            });

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Set to true by actionTitle once the hide animation ends, and back to false once the show
     * animation ends.
     */
    private boolean hasCollapse;//菜单是弹出还是隐藏

    /**
     * A single AnimatorSet reused by every actionTitle call.
     */
    private AnimatorSet set = new AnimatorSet();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Slides the top bar up by its own height and the bottom bar down by its own height over 300
     * ms, or back to zero offset when already collapsed. hasCollapse changes only when the
     * animation ends, so a call made mid-animation still sees the old state.
     */
    private void actionTitle() {
        if (!hasCollapse) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(topView, "translationY", 0, -topView.getHeight());
            ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(llPreviewBottom, "translationY", 0, llPreviewBottom.getHeight());

            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hasCollapse = true;
                }
            });
            set.playTogether(animator, animatorBottom);
            set.setDuration(300);
            set.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(topView, "translationY", -topView.getHeight(), 0);

            ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(llPreviewBottom, "translationY", llPreviewBottom.getHeight(), 0);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hasCollapse = false;
                }
            });
            set.playTogether(animator, animatorBottom);
            set.setDuration(300);
            set.start();
        }
    }

    /**
     * Decodes a frame from the video and shows it in imageView, storing it in mBitmap so onDestroy
     * can recycle it. An empty path does nothing. A failure is printed and leaves the image
     * unchanged.
     */
    private void getVideoFrame(ImageView imageView, String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(path);
                mBitmap = media.getFrameAtTime();
                imageView.setImageBitmap(mBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the frame's pixel memory, and nulling the field keeps a later call from
        // touching it again.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
