/*
 * Previews the recently-deleted items full screen: it receives a serialized list of AlbumBean and
 * a starting path, pages through the images, and deletes or restores the current one. The activity
 * and PreviewPagerAdapter share one list. A confirmed dialog acts on the current bean, posts it as
 * a "RecentlyDelete" RxBus event, removes it and refreshes the pager, finishing once the list is
 * empty. Restoring renames the file without its first character, then removes the file's record
 * from the photo or video dump string kept in SPUtils preferences.
 */
package com.solvonex.albummanagement.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.FileUtils;
import com.solvonex.albummanagement.cloud.RxBus;
import com.solvonex.albummanagement.cloud.RxBusBean;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.hidden.view.TCommonUtils;
import com.solvonex.albummanagement.view.photoview.ConflictViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Views must be bound before initData runs, because initData writes the title and sets up the
 * pager.
 */
public class RecentlyLookActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.vp_preview)
    ConflictViewPager vpPreview;
    @BindView(R.id.ll_delete)
    LinearLayout delete;
    @BindView(R.id.ll_restore)
    LinearLayout restore;
    @BindView(R.id.top)
    LinearLayout top;
    @BindView(R.id.ll_bottom)
    LinearLayout bottom;

    /**
     * The adapter keeps this same list object, so removals here are what the pager shows after
     * notifyDataSetChanged.
     */
    private ArrayList<AlbumBean> albumBeans = new ArrayList<>();
    private PreviewPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_look);
        ButterKnife.bind(this);
        // If the intent has no extras, the list stays empty and mAdapter stays null.
        initData();
        setListener();

    }


    private void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // The "data" extra replaces the empty list created at the field, and it is the list
            // later handed to the adapter.
            albumBeans = (ArrayList<AlbumBean>) bundle.getSerializable("data");

            String lookPath = bundle.getString("RecentlyLook");
            if (!TextUtils.isEmpty(lookPath)) {

                // The title shows the last path segment, so "/a/b/c.jpg" becomes "c.jpg". A path
                // with no '/' gives index -1 + 1 = 0, which keeps the whole string.
                title.setText(lookPath.substring(lookPath.lastIndexOf("/") + 1));
            }
            mAdapter = new PreviewPagerAdapter(albumBeans);
            //设置数据
            vpPreview.setAdapter(mAdapter);
            // The starting page is the index of the path, or 0 when no bean matches.
            curPosition = findPositionAtList(lookPath);
            vpPreview.setCurrentItem(curPosition);
        }
    }

    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the delete confirmation dialog and the denial toast appear only after the
                // storage permission group request has been answered.
                PermissionUtils.permission("android.permission-group.STORAGE")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> granted) {
                                showDeleteDialog();
                            }

                            @Override
                            public void onDenied(List<String> deniedForever, List<String> denied) {
                                ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                            }
                        })
                        .request();
            }
        });

        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restore asks for no permission, unlike delete.
                showRestoreDialog();
            }
        });

        vpPreview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Keeps the title in step with swipes, including the page changes caused by
                // removing items.
                title.setText(FileUtils.getFilenameForPath(albumBeans.get(i).getPath()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * 找到传递过来的路径所在的位置
     */
    private int findPositionAtList(String path) {
        // The loop does not stop at a match, so with duplicate paths the last one wins. An empty
        // or null path leaves the result at 0.
        int curIndex = 0;
        for (int i = 0; i < albumBeans.size(); i++) {
            if (!TextUtils.isEmpty(path))
                if (path.equals(albumBeans.get(i).getPath())) {
                    curIndex = i;
                }
        }
        return curIndex;
    }

    public class PreviewPagerAdapter extends PagerAdapter {

        private List<AlbumBean> beans;

        public PreviewPagerAdapter(List<AlbumBean> beans) {
            this.beans = beans;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes ViewPager discard and rebuild every page on
            // notifyDataSetChanged, so pages after a removed item show their new beans.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so identity comparison
            // is enough here.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            String imgPath = beans.get(position).getPath();
            photoView.setBackgroundColor(Color.parseColor("#000000"));
            //设置图片资源
            if (imgPath != null) {
                Glide.with(RecentlyLookActivity.this)
                        .load(Uri.fromFile(new File(imgPath)))
                        .into(photoView);
            }
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    // Tapping the photo toggles the top and bottom bars together; the top bar's
                    // state decides both.
                    if (top.getVisibility() == View.VISIBLE) {
                        top.setVisibility(View.GONE);
                        bottom.setVisibility(View.GONE);
                    } else {
                        top.setVisibility(View.VISIBLE);
                        bottom.setVisibility(View.VISIBLE);
                    }

                }
            });
            //将photView放到container
            container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Written only in initData, to hold the starting page.
     */
    private int curPosition;

    /**
     * 删除文件
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RecentlyLookActivity.this);
        builder.setTitle(getResources().getString(R.string.delete_title));
        builder.setMessage(getResources().getString(R.string.delete_sure));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The bean is used before it is removed, because once removed, the same index
                // names the next bean.
                deleteToBin(albumBeans.get(vpPreview.getCurrentItem()));
                RxBus.getInstance().post(new RxBusBean("RecentlyDelete", (Object) albumBeans.get(vpPreview.getCurrentItem())));
                albumBeans.remove(vpPreview.getCurrentItem());
                // notifyDataSetChanged must follow the removal. Otherwise getCount would disagree
                // with the list the pager last saw.
                mAdapter.notifyDataSetChanged();

                if (albumBeans.size() == 0) {
                    finish();
                } else {
                    // The index is clamped to the shortened list. Deleting the last of 3 items at
                    // index 2 leaves 2 items, and min(2, 1) = 1 selects the new last item.
                    title.setText(FileUtils.getFilenameForPath(albumBeans.get(Math.min(vpPreview.getCurrentItem(), albumBeans.size() - 1)).getPath()));
                }
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        //参数都设置完成了，创建并显示出来
        if (!isFinishing()) {
            builder.create().show();
        }
    }


    private void showRestoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.restore));
        builder.setMessage(getResources().getString(R.string.restore_files));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                restoreBean(albumBeans.get(vpPreview.getCurrentItem()));
                RxBus.getInstance().post(new RxBusBean("RecentlyDelete", (Object) albumBeans.get(vpPreview.getCurrentItem())));
                // The title is set before removal, from the bean that will take the current place.
                // With 3 items at index 1, index 2 is used; at index 2, index 1 is used. With a
                // single item neither branch runs, and the list empties and finishes.
                if (vpPreview.getCurrentItem() < albumBeans.size() - 1) {
                    title.setText(FileUtils.getFilenameForPath(albumBeans.get(vpPreview.getCurrentItem() + 1).getPath()));
                } else if (vpPreview.getCurrentItem() > 0) {
                    title.setText(FileUtils.getFilenameForPath(albumBeans.get(vpPreview.getCurrentItem() - 1).getPath()));
                }
                albumBeans.remove(vpPreview.getCurrentItem());
                mAdapter.notifyDataSetChanged();
                if (albumBeans.size() == 0) {
                    finish();
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        if (!isFinishing()) {
            builder.create().show();
        }
    }


    private void restoreBean(AlbumBean albumBean) {
        // Flag 0 entries are cleared from the photo dump records and flag 1 entries from the video
        // dump records. Any other flag does nothing.
        if (albumBean.getFlag() == 0) {
            String path = albumBean.getPath();
            File file = new File(path);
            String name = file.getName();
            // Drops the first character of the name and keeps the directory, so "/d/.x.jpg"
            // becomes "/d/x.jpg".
            String pic = new File(file.getParentFile(), name.substring(1, name.length())).getAbsolutePath();
            // The media scan and record removal happen only if the rename succeeds. On failure the
            // file and its record stay as they were.
            if (file.renameTo(new File(pic))) {
                TCommonUtils.dealwithMediaScanIntentData(App.getInstance(), pic);
                // The stored record ends with the binned path, still with its first '.'.
                deleteDumpPhoto(path);
            }
        } else if (albumBean.getFlag() == 1) {
            String path = albumBean.getPath();
            File file = new File(path);
            String name = file.getName();
            // Builds the video path the same way as the photo branch, dropping the name's first
            // character.
            String pic = new File(file.getParentFile(), name.substring(1, name.length())).getAbsolutePath();
            if (file.renameTo(new File(pic))) {
                TCommonUtils.dealwithMediaScanIntentData(App.getInstance(), pic);

                deleteDumpVideo(path);
            }
        }
    }

    private void deleteDumpPhoto(String photoPath) {

        // Entries are joined by '|' and may start with a '|', which gives an empty first piece
        // when split.
        String photoPic = SPUtils.getInstance(DeleteHelper.PHOTO_SP_NAME).getString(DeleteHelper.PHOTO_DUMP_ALL, "");

        String[] arrayPhoto = photoPic.split("\\|");
        List<String> listPhoto = new ArrayList<>();
        for (String s : arrayPhoto) {
            listPhoto.add(s);
        }
        List<String> oList = new ArrayList<>();
        String temp = "";
        for (String s : listPhoto) {
            // Drops empty pieces and the path's own entry ("time*path").
            if (!TextUtils.isEmpty(s) && !s.endsWith("*" + photoPath)) {
                oList.add(s);
            }
        }

        for (String s : oList) {
            temp = temp + "|" + s;
        }

        // Rewrites the whole stored string. Every entry ending with this path, duplicates
        // included, is removed.
        SPUtils.getInstance(DeleteHelper.PHOTO_SP_NAME).put(DeleteHelper.PHOTO_DUMP_ALL, temp);
    }

    private void deleteDumpVideo(String videoPath) {

        // Same format as the photo records, but with the video preference file and key.
        String videoPic = SPUtils.getInstance(DeleteHelper.VIDEO_SP_NAME).getString(DeleteHelper.VIDEO_DUMP_ALL, "");

        String[] arrayVideo = videoPic.split("\\|");
        List<String> listVideo = new ArrayList<>();
        for (String s : arrayVideo) {
            listVideo.add(s);
        }
        List<String> oList = new ArrayList<>();
        String temp = "";
        for (String s : listVideo) {
            // Empty pieces and each entry ending with "*" plus the path are dropped.
            if (!TextUtils.isEmpty(s) && !s.endsWith("*" + videoPath)) {
                oList.add(s);
            }
        }

        for (String s : oList) {
            temp = temp + "|" + s;
        }

        // Saves the rebuilt string, which is "" when no video entries remain.
        SPUtils.getInstance(DeleteHelper.VIDEO_SP_NAME).put(DeleteHelper.VIDEO_DUMP_ALL, temp);
    }

    /**
     * 删除文件
     */
    private void deleteToBin(AlbumBean albumBean) {
        // Passes the bean with the application context rather than the activity to DeleteHelper's
        // deletePhotoReal. It is called for every confirmed deletion, whatever the bean's flag.
        DeleteHelper.getInsatnce().deletePhotoReal(App.getInstance(), albumBean);
    }
}
