/*
 * Displays the album items passed in the launching intent as a three-column grid, sorting them on
 * a background thread before they fill the list that backs the adapter. EventBus events posted
 * while the screen is started change selection flags on the items. They also show, hide or refresh
 * a selection title bar, which is inflated once from two view stubs. The bottom bar copies the
 * selected files on an IO thread, either into a fixed folder from Constants or into a folder named
 * in a dialog, and then posts an UPDATE_ALBUM message on RxBus. Tapping an item opens the
 * hidden-preview screen.
 */
package com.solvonex.albummanagement.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.solvonex.Constants;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsCustomCtrlUtils;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.cloud.FileUtils;
import com.solvonex.albummanagement.cloud.RxBus;
import com.solvonex.albummanagement.cloud.RxBusBean;
import com.solvonex.albummanagement.cloud.util.ToastUtils;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.corebase.view.ScrollBindHelper;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.adpter.SortImageCreatFloderAdapter;
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderFileListByNewActivity extends BaseActivity {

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
    TextView tvsortitemtitle;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.view_stub_below)
    ViewStub viewStubBelow;
    @BindView(R.id.view_stub_top)
    ViewStub viewStubTop;
    @BindView(R.id.ll_sort)
    RelativeLayout llSort;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.seekBar_main_scrollThumb)
    SeekBar seekBar;
    /**
     * Items as received in the "list" extra; this list is the input of the sort task and is also
     * what the preview screen is given, rather than the sorted mList.
     */
    private ArrayList<AlbumBean> originalList;
    private String foledr_name;
    private String foledr_id;
    private SortImageCreatFloderAdapter mAdapter;

    /**
     * The two values of showStatus; SHOW_DELETE is set when an event of type 0, or type 5 with a
     * select count of 0, shows the selection bars.
     */
    public static final int SHOW_DELETE = 1;
    public static final int HIDE_DELETE = 2;
    private int showStatus = HIDE_DELETE;       //当前显示状态，默认隐藏删除标题
    private boolean isSelectAll = false;
    private List<AlbumBean> deleteList = new ArrayList<>();
    private TextView selectCountTitle;
    /**
     * Kept in a field so the button listeners can check whether the dialog they belong to is
     * showing and dismiss it.
     */
    private AlertDialog rename_dialog;
    private View addTopView;
    private View addBelowView;
    /**
     * Starts empty and is filled only by ProcessDataTask on the main thread; changeUI walks it to
     * set the selection flags before redrawing.
     */
    private List<AlbumBean> mList = new ArrayList<>();
    private ProcessDataTask mTask;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Firebase.getInstance(this).logEvent("文件夹列表界面", "显示");
        setContentView(R.layout.activity_sort_image);
        // initView may call finish() when no items arrived, but the lines below still run, because
        // finish() only schedules the close.
        initView();
        ScrollBindHelper.bind(seekBar, scrollView, this);
        // Nested scrolling is turned off so the grid moves with the enclosing NestedScrollView,
        // which is the view the seek bar was just bound to.
        rvPhoto.setNestedScrollingEnabled(false);
        if(AdsCustomCtrlUtils.showAdSwitch(FolderFileListByNewActivity.this,AdsCustomCtrlUtils.SORT_AD)){
            AdsUtils.showFull(this,"sort",true,0,0);
        }
    }

    private void initView() {
        originalList = (ArrayList<AlbumBean>) getIntent().getSerializableExtra("list");
        foledr_name = getIntent().getStringExtra("foledr_name");
        foledr_id = getIntent().getStringExtra("foledr_id");
        // A null or empty list closes the screen straight away, so initRecyclerview and the sort
        // task only ever run with at least one item.
        if (originalList != null && originalList.size() > 0) {
            //显示顶部标题
            flGlobalTitleLeft.setVisibility(View.VISIBLE);
            flGlobalTitleRight.setVisibility(View.GONE);
            tvGlobalTitleLeft.setVisibility(View.GONE);
            ivGlobalTitleLeft.setVisibility(View.VISIBLE);
            ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);
            tvsortitemtitle.setText(foledr_name);
            flGlobalTitleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Firebase.getInstance(FolderFileListByNewActivity.this).logEvent("文件夹列表界面", "点击返回");
                    finish();
                }
            });
            //显示图片列表
            initRecyclerview();

        } else {
            finish();
        }
    }


    private void initRecyclerview() {
        rvPhoto.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 3);//分三列
        rvPhoto.setLayoutManager(manager);
        // The adapter is built over mList while it is still empty; rows appear only after the
        // task's onPostExecute fills the list.
        mAdapter = new SortImageCreatFloderAdapter(FolderFileListByNewActivity.this, mList);
        mTask = new ProcessDataTask(mAdapter);
        // THREAD_POOL_EXECUTOR lets the sort run alongside other AsyncTasks instead of waiting on
        // the default serial executor.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, originalList);
        rvPhoto.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SortImageCreatFloderAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String position) {
                Firebase.getInstance(FolderFileListByNewActivity.this).logEvent("文件夹列表界面", "点击进入预览");
                // The preview screen reads its items from the shared manager, so they are stored
                // before startActivity; the position arrives from the adapter as a String and is
                // passed on unchanged under the "position" key.
                PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);
                Intent intent = new Intent(FolderFileListByNewActivity.this, PreviewActivityHiddenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Balanced by unregister in onStop, so both subscriber methods receive events only while
        // the activity is started; EventBus throws if the same object is registered twice without
        // an unregister in between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 根据事件类型更新列表项的选中状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent event) {
        // Type 1 clears every choice, type 3 selects all, and type 4 sets isChoose to 2; any other
        // type leaves mList untouched. Each handled type redraws the whole grid.
        if (event.getType() == 1) {
            for (AlbumBean bean : mList) {
                // Items with a null path carry the per-day flag chooseOneDay instead of isChoose;
                // only type 3 sets that flag to true.
                if (bean.getPath() == null) {
                    bean.setChooseOneDay(false);
                } else {
                    bean.setIsChoose(0);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 3) {
            for (AlbumBean bean : mList) {
                if (bean.getPath() == null) {
                    bean.setChooseOneDay(true);
                } else {
                    bean.setIsChoose(1);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 4) {
            for (AlbumBean bean : mList) {
                if (bean.getPath() == null) {
                    bean.setChooseOneDay(false);
                } else {
                    bean.setIsChoose(2);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 更新标题栏当前数量
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent event) {
        // Both subscriber methods receive every ChangeMainTitleEvent. An inflated ViewStub leaves
        // the hierarchy, so findView returns null for these ids after the first event and each
        // stub is inflated only once. These locals shadow the bound stub fields.
        ViewStub viewStubBelow = (ViewStub) findView(R.id.view_stub_below);
        ViewStub viewStubTop = (ViewStub) findView(R.id.view_stub_top);
        if (viewStubBelow != null) {
            viewStubBelow.inflate();
        }
        if (viewStubTop != null) {
            View inflatedTop = viewStubTop.inflate();
            inflatedTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_more_bg_without_coner));
        }
        // The inflated bars are looked up by their own layout ids, because the stub ids no longer
        // resolve once the stubs are inflated.
        addBelowView = findView(R.id.layout_below_title_sort);
        addTopView = findView(R.id.layout_top_title_sort);
        // These two calls run for every event type, so types 1, 3 and 4 also make both bars
        // visible. They also set selectCountTitle, which the type 9 branch depends on. For
        // example, type 5 with a select count of 1 shows the bars here and then hides them again
        // in hideTitle.
        addTopTitle();
        addBelowTitle();
        if (event.getType() == 0) {
            showStatus = SHOW_DELETE;
            addTopTitle();
            addBelowTitle();
        } else if (event.getType() == 5) {
            if (event.getSelectCount() == 0) {
                showStatus = SHOW_DELETE;
                addTopTitle();
                addBelowTitle();
            } else if (event.getSelectCount() == 1) {
                showStatus = HIDE_DELETE;
                hideTitle();
            }
        } else if (event.getType() == 9) {
            // The number shown comes from the adapter at the moment the event arrives, not from
            // the event itself.
            selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        }
    }

    @Override
    public void onBackPressed() {
        // Both branches close the screen; the else branch first lets the base activity handle the
        // back press.
        if (showStatus == SHOW_DELETE) {
            finish();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Reached only from the top bar's left button, so addTopView and addBelowView have already
     * been assigned by changeMainShowTitle.
     */
    private void resetPage() {
        showStatus = HIDE_DELETE;
        isSelectAll = false;
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
        mAdapter.resetAllItem();
    }

    //添加顶部标题
    private void addTopTitle() {
        //显示标题栏
        addTopView.setVisibility(View.VISIBLE);
        // Brought to the front so the bar draws above the list content it overlaps.
        addTopView.bringToFront();
        ImageView imageViewCenter = (ImageView) addTopView.findViewById(R.id.iv_global_title_left);
        TextView textViewCenter = (TextView) addTopView.findViewById(R.id.tv_global_title_left);
        selectCountTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_center);
        ImageView imageViewCenterRight = (ImageView) addTopView.findViewById(R.id.iv_global_title_right);
        TextView textViewRight = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
        FrameLayout flLeftTitle = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_left);
        FrameLayout flRightTitle = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_right);
        flLeftTitle.setVisibility(View.VISIBLE);
        flRightTitle.setVisibility(View.VISIBLE);
        selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        imageViewCenter.setVisibility(View.VISIBLE);
        textViewCenter.setVisibility(View.GONE);
        imageViewCenterRight.setVisibility(View.GONE);
        textViewRight.setVisibility(View.VISIBLE);
        textViewRight.setText(R.string.select_all);
        // Listeners are reassigned on every call, and setOnClickListener replaces the earlier one,
        // so repeated events do not stack handlers.
        flLeftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(FolderFileListByNewActivity.this).logEvent("文件夹列表界面", "点击重置状态");
                resetPage();
            }
        });
        flRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(FolderFileListByNewActivity.this).logEvent("文件夹列表界面", "点击判断是否全选");
                // The first tap selects all and changes the label to un_select_all, and the second
                // tap reverses this. resetPage puts the flag back to false but leaves the label
                // text as it was until the next addTopTitle call sets select_all again.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    ((TextView) addTopView.findViewById(R.id.tv_global_title_right)).setText(R.string.un_select_all);
                    mAdapter.selectAllItem();
                } else {
                    ((TextView) addTopView.findViewById(R.id.tv_global_title_right)).setText(R.string.select_all);
                    mAdapter.unSelectAllItem();
                }
                selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
            }
        });
    }

    //添加底部标题
    private void addBelowTitle() {
        //显示标题栏
        addBelowView.setVisibility(View.VISIBLE);
        // The bar itself is clickable, so a tap anywhere on it starts the copy below.
        addBelowView.requestFocus();

        TextView textViewCenter = (TextView) addBelowView.findViewById(R.id.tv_global_title_center);
        textViewCenter.setVisibility(View.GONE);
        TextView textView = (TextView) addBelowView.findViewById(R.id.tv_title);
        FrameLayout frameLayoutRight = (FrameLayout) addBelowView.findViewById(R.id.fl_global_title_right);
        FrameLayout frameLayoutLeft = (FrameLayout) addBelowView.findViewById(R.id.fl_global_title_left);
        frameLayoutLeft.setVisibility(View.GONE);
        frameLayoutRight.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.add_files);
        textViewCenter.setCompoundDrawablePadding(SizeUtils.dp2px(10));
        addBelowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(FolderFileListByNewActivity.this).logEvent("文件夹列表界面", "点击进行添加文件");
                final List<AlbumBean> selectedItems = mAdapter.getSelectedItems();
                // With nothing selected, only the select_file toast appears and no folder is
                // created.
                if (selectedItems != null && selectedItems.size() > 0) {
                    // This flag chooses between asking for a folder name and copying straight into
                    // Constants.FloderName.
                    if (Constants.isNeedCreatFloderShowDialog) {
                        showCreatFloderDialog(selectedItems);
                    } else {
                        //当前显示创建文件夹
                        showLoading();
                        RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, Object>("") {
                            @Override
                            public Object doInIOThread(Object o) {
                                String path = Constants.FloderName;
                                FileUtils.creatFloder(FolderFileListByNewActivity.this,path);
                                boolean allCopied = true;
                                for (int i = 0; i < selectedItems.size(); i++) {
                                    // Each target is the folder path plus "/" plus the file name
                                    // taken from the source path, so two selected items with the
                                    // same file name map to the same target.
                                    File src = new File(selectedItems.get(i).getPath());
                                    File dis = new File(path + "/" + FileUtils.getFilenameForPath(selectedItems.get(i).getPath()));
                                    // A failed copy is logged and skipped without upDateFiles for
                                    // that target, and the loop continues with the next file.
                                    try {
                                        FileUtils.copyFile(src, dis);
                                        FileUtils.upDateFiles(FolderFileListByNewActivity.this, dis);
                                    } catch (IOException e) {
                                        allCopied = false;
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        allCopied = false;
                                        e.printStackTrace();
                                    }
                                }
                                // Posted after the loop whether or not any copy failed, so
                                // listeners refresh even after a partial copy.
                                RxBus.getInstance().post(new RxBusBean("UPDATE_ALBUM", null));
                                // Reaches doInUIThread as a Boolean; it is true only when no copy
                                // threw an exception.
                                return allCopied;
                            }

                            @Override
                            public void doInUIThread(Object o) {
                                // The success toast appears only when every copy succeeded; the
                                // loading indicator is dismissed in both cases, and this screen
                                // stays open.
                                if (Boolean.TRUE.equals(o)) {
                                    ToastUtils.show(FolderFileListByNewActivity.this, getResources().getString(R.string.success));
                                }
                                dismissLoading();
                            }
                        });
                    }
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.select_file));
                }


            }
        });
    }

    /**
     * Asks for a folder name, then copies the selected files into it. For input "Trip",
     * "IMG_1.jpg" goes to <external storage>/com.solvonex.albummanagement/Trip/IMG_1.jpg. On success
     * the screen closes and AlbumActivity opens.
     */
    public void showCreatFloderDialog(final List<AlbumBean> mSelectAlbumList) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.dialog_rename, null);
        rename_dialog = new AlertDialog.Builder(this).create();
        // AlertDialog builds its own content when it is first shown, so setContentView is called
        // after show() to replace that content with the rename layout.
        rename_dialog.show();
        rename_dialog.setContentView(view);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its content has no text editor at creation;
        // clearing the flag lets the EditText bring up the soft keyboard.
        rename_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button ok = (Button) view.findViewById(R.id.ok);
        final EditText folderNameInput = (EditText) view.findViewById(R.id.et_enter_floder_name);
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
                // The dialog closes before the name is checked, so after an empty name the user
                // has to reopen it from the bottom bar.
                if (rename_dialog.isShowing()) {
                    rename_dialog.dismiss();
                }
                // Trimming turns "  Trip " into "Trip"; input made only of whitespace becomes
                // empty and is rejected below.
                final String s = folderNameInput.getText().toString().trim();
                if (s == null || s.length() == 0) {
                    ToastUtils.show(FolderFileListByNewActivity.this, getResources().getString(R.string.not_input));
                    return;
                }
                //当前显示创建文件夹
                showLoading();
                RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, Object>("") {
                    @Override
                    public Object doInIOThread(Object o) {

                        String folderName = Environment.getExternalStorageDirectory() + File.separator
                                + "com.solvonex.albummanagement" + File.separator + s;
                        FileUtils.creatFloder(FolderFileListByNewActivity.this,folderName);
                        // The same copy loop, RxBus post and Boolean result as in the fixed-folder
                        // branch, aimed at the typed folder.
                        boolean allCopied = true;
                        for (int i = 0; i < mSelectAlbumList.size(); i++) {
                            File src = new File(mSelectAlbumList.get(i).getPath());
                            File dis = new File(folderName + "/" + FileUtils.getFilenameForPath(mSelectAlbumList.get(i).getPath()));
                            try {
                                FileUtils.copyFile(src, dis);
                                FileUtils.upDateFiles(FolderFileListByNewActivity.this, dis);
                            } catch (IOException e) {
                                allCopied = false;
                                e.printStackTrace();
                            } catch (Exception e) {
                                allCopied = false;
                                e.printStackTrace();
                            }
                        }
                        RxBus.getInstance().post(new RxBusBean("UPDATE_ALBUM", null));
                        return allCopied;
                    }

                    @Override
                    public void doInUIThread(Object o) {
                        // After a partial failure the screen stays open with no toast. After full
                        // success it shows the toast, closes, and opens AlbumActivity.
                        if (!Boolean.TRUE.equals(o)) {
                            dismissLoading();
                            return;
                        }
                        ToastUtils.show(FolderFileListByNewActivity.this, getResources().getString(R.string.success));
                        dismissLoading();
                        finish();
                        startActivity(new Intent(FolderFileListByNewActivity.this,AlbumActivity.class));
                    }
                });
            }
        });
    }

    /**
     * Only hides the bars; selection in the adapter and isSelectAll are left unchanged, and the
     * caller sets showStatus.
     */
    private void hideTitle() {
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
    }
    /**
     * 排序文件的异步处理任务
     */
    private class ProcessDataTask extends AsyncTask<List<AlbumBean>, Void, List<AlbumBean>> {

        /**
         * 创建一个异步处理
         *
         * @param adapter
         */
        public ProcessDataTask(SortImageCreatFloderAdapter adapter) {
            // The task's own mAdapter field shadows the activity's, so this sets the task field;
            // initRecyclerview passes the same adapter the activity holds.
            mAdapter = adapter;
        }

        private SortImageCreatFloderAdapter mAdapter;

        @Override
        protected List<AlbumBean> doInBackground(List<AlbumBean>... params) {
            // Runs on a pool thread and sorts only params[0]; any further arguments are ignored.
            return sortInBackground(params);
        }

        @Override
        protected void onPostExecute(List<AlbumBean> systemPictures) {
            // Runs on the main thread, which is the only place mList is modified.
            updateList(systemPictures);
        }

        protected List<AlbumBean> sortInBackground(List<AlbumBean>... params) {
            return SortDataByDate.sortList1(params[0]);
        }

        protected void updateList(List<AlbumBean> systemPictures) {
            super.onPostExecute(systemPictures);
            // The list is cleared and refilled in place rather than reassigned, so the object
            // handed to the adapter constructor stays the same one that is updated.
            mList.clear();
            mList.addAll(systemPictures);
            mAdapter.notifyDataSetChanged();
        }
    }
}
