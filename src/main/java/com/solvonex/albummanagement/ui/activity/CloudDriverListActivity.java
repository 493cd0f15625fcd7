/*
 * Lists the contents of one cloud-drive folder, whose id and name come from the launching intent,
 * in a three-column grid grouped under day headers. initData builds the Google credential, the
 * Drive client and the adapter around the shared cloudeFileLists. loadFileList fills that same
 * list in place, so both the adapter and the selection handlers see one sequence of interleaved
 * header and file entries. A long press enters a selection mode with share, delete and select-all
 * actions, and changeUI leaves it. RxBus "DeleteCloudFile" messages and EventBus events of type 17
 * keep the list in step with deletions and reloads made elsewhere.
 */
package com.solvonex.albummanagement.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.blankj.utilcode.util.TimeUtils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.CloudAction;
import com.solvonex.albummanagement.cloud.CloudActionImpl;
import com.solvonex.albummanagement.cloud.CloudeFile;
import com.solvonex.albummanagement.cloud.RxBus;
import com.solvonex.albummanagement.cloud.RxBusBean;
import com.solvonex.albummanagement.cloud.UploadActionCallbackListener;
import com.solvonex.albummanagement.cloud.base.BaseActivity;
import com.solvonex.albummanagement.cloud.util.Constants;
import com.solvonex.albummanagement.cloud.util.PreferencesUtils;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.TimeUntil;
import com.solvonex.albummanagement.hidden.view.TCommonUtils;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.adpter.CloudDriverListAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CloudDriverListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CloudDriverListActivity";
    private GoogleAccountCredential mCredential;
    private Drive mService = null;
    private static final String[] SCOPES = {DriveScopes.DRIVE};
    @BindView(R.id.rv_cloud_list)
    RecyclerView mRvCloudList;

    private CloudAction cloudAction;
    private WindowManager windowManager;
    private DisplayMetrics displayMetrics;
    /**
     * Entries whose getFile() is null act as date headers and use the moreSelect flag; file
     * entries use the select flag. The adapter and cloudAction hold this same instance, so it is
     * only changed in place and never reassigned.
     */
    private List<CloudeFile> cloudeFileLists = new ArrayList<>();
    @BindView(R.id.btn_add_hidden)
    Button mBtnAddHidden;
    @BindView(R.id.rv_no_date)
    RelativeLayout mRlNoDate;
    private CloudDriverListAdapter mCloudDriveFileAdapter;
    private String file_name;
    private String file_id;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_add_photo)
    ImageView mIvAddPhoto;
    @BindView(R.id.share)
    LinearLayout share;
    @BindView(R.id.delete)
    LinearLayout delete;
    @BindView(R.id.bottom_layout)
    LinearLayout bottom_layout;
    @BindView(R.id.select_all_tv)
    TextView selectAll;
    /**
     * Passed to the adapter at construction and through setShowSelect; it is set on a long press
     * and cleared by changeUI.
     */
    private boolean isShowSelect = false;
    private Subscription subscription;
    private AlertDialog delete_dialog;
    /**
     * Tracks whether the last select-all tap selected everything; the next tap inverts it, and
     * changeUI resets it.
     */
    private boolean isSelectAll = false;



    @Override
    protected void initView() {
        Firebase.getInstance(CloudDriverListActivity.this).logEvent("云存储文件列表界面", "展示");
        setContentView(R.layout.activity_cloud_list);
        ButterKnife.bind(this);
        // Registration is undone in onDestroy; updateUI receives the posted events on the main
        // thread.
        EventBus.getDefault().register(this);
        // 注册事件（该对象的这个方法是用来接收EventBus发布的消息的）
        subscription = RxBus.getInstance().tObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Every object on the bus is cast to RxBusBean, and only the
                        // "DeleteCloudFile" intent is handled here; its msg carries the Drive file
                        // id to drop.
                        String intent = ((RxBusBean) o).getIntent();

                        if (intent.equals("DeleteCloudFile")) {
                            String msg = ((RxBusBean) o).getMsg();
                          // Removes only the first file entry with that id. The break is required
                          // because removing inside a for-each loop makes the next iteration throw
                          // ConcurrentModificationException.
                          for (CloudeFile cloudeFile:cloudeFileLists){
                              if(cloudeFile.getFile()!=null&&cloudeFile.getFile().getId().equals(msg)){
                                  cloudeFileLists.remove(cloudeFile);
                                  break;
                              }


                          }

                          // Uses the adapter created in initData.
                          mCloudDriveFileAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    @Override
    protected void initData() {
        if (cloudeFileLists == null) {
            cloudeFileLists = new ArrayList<>();
        }
        // The folder id drives the listing and is forwarded to CloudSelectActivity; the name is
        // the normal title, which changeUI restores after selection mode.
        file_id = getIntent().getStringExtra("file_id");
        file_name = getIntent().getStringExtra("file_name");

        mTvTitle.setText(file_name);


        // The credential is requested with the full Drive scope, and the same credential
        // is shared by cloudAction and mService.
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());

        // The account is chosen only when a non-empty name was saved under "account_name";
        // otherwise the credential keeps no selected account.
        String accountName = PreferencesUtils.getString(this, "account_name", "");
        if (accountName != null && !accountName.equals("")) {
            mCredential.setSelectedAccountName(accountName);
        }
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The Drive client below and cloudAction share mCredential, so both act for the same
        // account.
        cloudAction = new CloudActionImpl(mCredential, this);
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        mService = new com.google.api.services.drive.Drive.Builder(
                transport, jsonFactory, mCredential)
                .setApplicationName("AlbumManager").setRootUrl(Constants.driveRootUrl())
                .build();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(CloudDriverListActivity.this, 3);
        mRvCloudList.setLayoutManager(gridLayoutManager);
        // The adapter gets the list instance itself, so later clear/addAll/remove calls show up
        // after a notify call.
        mCloudDriveFileAdapter = new CloudDriverListAdapter(CloudDriverListActivity.this, cloudeFileLists, callBack, isShowSelect);
        mRvCloudList.setAdapter(mCloudDriveFileAdapter);
    }

    @Override
    protected void loadFileList() {
        // The spinner is dismissed in onSuccess, and on failure or completion through
        // getDataComplete.
        showLoading();
        if (cloudAction == null) {
            cloudAction = new CloudActionImpl(mCredential, this);
        }

        // selectFile returns the folder's children as a List of Drive model File objects in data,
        // which is cast unchecked below.
        cloudAction.selectFile(file_id, new UploadActionCallbackListener<Void>() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                List<com.google.api.services.drive.model.File> fileList;
                fileList = (List<com.google.api.services.drive.model.File>) data;
                Log.i(TAG, "onSuccess:---------------------||||||||||||||| " + fileList);
                List<CloudeFile> cloudeFiles = new ArrayList<>();
                for (com.google.api.services.drive.model.File f : fileList) {

                    CloudeFile cloudeFile = new CloudeFile();
                    // The day label from getDate becomes the key for both sorting and header
                    // grouping.
                    cloudeFile.setDate(getDate(f.getCreatedTime()));
                    cloudeFile.setFile(f);
                    cloudeFile.setSelect(false);
                    cloudeFiles.add(cloudeFile);
                }
                // Sorting must come first, because sortList starts a new header only when the date
                // differs from the previous entry. For example, unsorted days A, B, A would give
                // three headers, while sorted A, A, B gives two.
                ListFileByDate(cloudeFiles);
                List<CloudeFile> cloudeFiles1 = sortList(cloudeFiles);
                // Contents are replaced in place rather than by assigning a new list, because the
                // adapter keeps a reference to this one.
                if (cloudeFileLists != null && mCloudDriveFileAdapter != null) {
                    cloudeFileLists.clear();
                    cloudeFileLists.addAll(cloudeFiles1);
                    mCloudDriveFileAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
                getDataComplete();
            }

            @Override
            public void onComplete(Object data) {
                getDataComplete();
            }

            @Override
            public void onProcess(long progress) {

            }
        });
    }


    private void getDataComplete() {
        dismissLoading();

        // The list counts header entries too, so it is empty only when no file is present. In that
        // case the grid and the add icon get one visibility code and the no-data layout the other;
        // otherwise the codes are swapped.
        if (cloudeFileLists != null && cloudeFileLists.size() <= 0) {
            TCommonUtils.setViewViOrGone(mRvCloudList, 0);
            TCommonUtils.setViewViOrGone(mRlNoDate, 2);
            TCommonUtils.setViewViOrGone(mIvAddPhoto, 0);
        } else {
            TCommonUtils.setViewViOrGone(mRvCloudList, 2);
            TCommonUtils.setViewViOrGone(mRlNoDate, 0);
            TCommonUtils.setViewViOrGone(mIvAddPhoto, 2);
        }

    }

    /**
     * Returns a new list with a header entry, carrying only the date and moreSelect=false,
     * inserted before each run of equal dates. For example, dates [X, X, Y] become [hdr X, X, X,
     * hdr Y, Y]. Empty input gives an empty list. The first element always gets a header whatever
     * key holds.
     */
    public static List<CloudeFile> sortList(List<CloudeFile> sortList) {
        List<CloudeFile> photoBeanList = new ArrayList<>();
        if (sortList.size() > 0) {
            String key = "";
            for (int i = 0; i < sortList.size(); i++) {
                String date = sortList.get(i).getDate();

                if (i == 0) {
                    CloudeFile photo;
                    photo = new CloudeFile();
                    photo.setDate(date);
                    photo.setMoreSelect(false);
                    photoBeanList.add(photo);
                    key = date;
                } else {
                    if (!key.equals(date)) {
                        CloudeFile photo;
                        photo = new CloudeFile();
                        photo.setDate(date);
                        photo.setMoreSelect(false);
                        photoBeanList.add(photo);
                        key = date;
                    }
                }
                try {
                    photoBeanList.add(sortList.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return photoBeanList;
    }


    /**
     * Sorts in place, newest first, by parsing each day label with the Date(String) constructor. A
     * label that is null or cannot be parsed throws inside the try and compares as equal (0).
     * Collections.sort is stable, so files from the same day keep their listing order.
     */
    public static void ListFileByDate(List<CloudeFile> fileList) {


        Collections.sort(fileList, new Comparator<CloudeFile>() {
            public int compare(CloudeFile o1, CloudeFile o2) {
                int flag = 0;
                try {
                    Date dt1 = new Date(o1.getDate());
                    Date dt2 = new Date(o2.getDate());
                    if (dt1.getTime() > dt2.getTime()) {
                        return -1;
                    } else if (dt1.getTime() < dt2.getTime()) {
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return flag;
            }
        });


    }

    /**
     * Turns a Drive created time into a label of the form "<weekday>, <full month name> <two-digit
     * day>, <year>", with English month names because of Locale.US. Returns null if the weekday
     * lookup or formatting throws.
     */
    private String getDate(DateTime date) {

        SimpleDateFormat sdf = new SimpleDateFormat("MMMM", Locale.US);
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd", Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy", Locale.US);
        // For an RFC 3339 string such as yyyy-MM-ddTHH:mm:ss.SSSZ, everything from the last "." is
        // dropped, including the milliseconds and the zone, and "T" becomes a space. The result is
        // yyyy-MM-dd HH:mm:ss, so the day shown is the day in the string's own offset.
        String dateStr = date.toString();
        if (TextUtils.isEmpty(dateStr)) {
            // An empty string falls back to the current time from TimeUntil.getNowTime.
            dateStr = TimeUntil.getNowTime();
        } else {
            dateStr = dateStr.substring(0, dateStr.lastIndexOf(".")).replace("T", " ");

        }
        String dateStrTemp = dateStr;
        Date date2 = TimeUtils.string2Date(dateStr);
        String dateS = null;
        try {
            // The weekday is worked out from the text by TimeUntil; month, day and year come from
            // the Date parsed by TimeUtils.
            int weekNo = TimeUntil.dayForWeek(dateStrTemp);
            String week = TimeUntil.getWeek(weekNo);
            dateS = week + ", " + sdf.format(date2) + " " + sdf1.format(date2) + ", " + sdf2.format(date2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateS;
    }

    @Override
    protected void initListener() {

        mIvBack.setOnClickListener(this);
        mIvAddPhoto.setOnClickListener(this);
        mBtnAddHidden.setOnClickListener(this);
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set before the flag flips: when not everything is selected yet, it
                // changes to the unselect text.
                if (isSelectAll) {
                    selectAll.setText(getResources().getString(R.string.select_all));
                } else {
                    selectAll.setText(getResources().getString(R.string.un_select_all));
                }
                int j = 0;
                // Headers get moreSelect and files get select, both set to the new state. j counts
                // only file entries, so the title shows the file count after selecting and 0 after
                // unselecting.
                for (int i = 0; i < cloudeFileLists.size(); i++) {
                    if (cloudeFileLists.get(i).getFile() == null) {
                        cloudeFileLists.get(i).setMoreSelect(!isSelectAll);
                    } else {
                        cloudeFileLists.get(i).setSelect(!isSelectAll);
                        j++;
                    }

                }
                isSelectAll = !isSelectAll;
                mCloudDriveFileAdapter.notifyDataSetChanged();
                mTvTitle.setText(getResources().getString(R.string.selected) + " " + (isSelectAll ? j : 0));
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showDeleteCloudeDialog();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds one line per selected file holding its webContentLink. If nothing is
                // selected, the chooser still opens with empty text.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < cloudeFileLists.size(); i++) {
                    if (cloudeFileLists.get(i).getFile() != null && cloudeFileLists.get(i).isSelect()) {
                        stringBuilder.append(cloudeFileLists.get(i).getFile().getWebContentLink() + "\n");
                    }

                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
                startActivity(Intent.createChooser(shareIntent, "分享"));
                // Selection mode is left as soon as the chooser is started.
                changeUI();
            }
        });
    }

    /**
     * Receives item events from the adapter. The position values index cloudeFileLists, so they
     * include header rows.
     */
    CloudDriverListAdapter.CloudListCallBack callBack = new CloudDriverListAdapter.CloudListCallBack() {
        @Override
        public void onItemCallBack(int position) {
            Firebase.getInstance(CloudDriverListActivity.this).logEvent("云存储文件列表界面", "点击查看详情");

            showLoading();
            // The position must point at a file entry, because getFile() is dereferenced here to
            // get the id and name to download.
            cloudAction.downLoadFile(cloudeFileLists.get(position).getFile().getId(), cloudeFileLists.get(position).getFile().getName(), new UploadActionCallbackListener<Void>() {
                @Override
                public void onSuccess(Object data) {

                    dismissLoading();
                    // data is the local path of the downloaded copy, which becomes the single
                    // AlbumBean for the preview.
                    String filePath = (String) data;
                    Log.i(TAG, "onSuccess:----------------------------------- " + filePath);
                    File file = new File(filePath);

                    List<AlbumBean> mList = new ArrayList<>();
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setFlag(0);
                    albumBean.setType("image");
                    albumBean.setAddDate(file.lastModified() + "");
                    albumBean.setPath(filePath);
                    albumBean.setIsChoose(0);
                    albumBean.setChooseOneDay(false);
                    albumBean.setSize(file.length() + "");
                    mList.add(albumBean);
                    // The one-item list is published through the PhotoUpImageItemManager singleton
                    // before PreviewActivity starts. The bundle key "position" carries the file
                    // path, not an index.
                    PhotoUpImageItemManager.getInstance().setAlbumBeans(mList);
                    Intent intent = new Intent(CloudDriverListActivity.this, PreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("position", filePath);
                    bundle.putString("from", "CloudDriverListActivity");
                    // Reads the list again at callback time using the captured position, to pass
                    // the Drive id to the preview.
                    bundle.putString("id", cloudeFileLists.get(position).getFile().getId());

                    bundle.putString("floderName", file_name);

                    intent.putExtras(bundle);

                    startActivity(intent);
                }

                @Override
                public void onFailure(String error) {
                    dismissLoading();
                    showToast(getResources().getString(R.string.fail));
                }

                @Override
                public void onComplete(Object data) {

                }

                @Override
                public void onProcess(long progress) {

                }
            });
        }

        @Override
        public void onLongCallBack() {
            // Enters selection mode. Flags left over from earlier are not reset here, but changeUI
            // clears them whenever the mode is left.
            isShowSelect = true;
            mCloudDriveFileAdapter.setShowSelect(isShowSelect);
            mCloudDriveFileAdapter.notifyDataSetChanged();
            selectAll.setVisibility(View.VISIBLE);
            selectAll.setText(getResources().getString(R.string.select_all));
            bottom_layout.setVisibility(View.VISIBLE);
            mIvBack.setImageResource(R.drawable.ic_cancel);
            mIvAddPhoto.setVisibility(View.GONE);
            mTvTitle.setText(getResources().getString(R.string.selected) + " " + 0);

        }

        @Override
        public void onItemSelectCallBack(int position) {
            // Toggles one file and redraws only its row, so the header's moreSelect is not
            // updated. The title is recounted across all file entries.
            cloudeFileLists.get(position).setSelect(!cloudeFileLists.get(position).isSelect());
            mCloudDriveFileAdapter.notifyItemChanged(position);

            int j = 0;
            for (int i = 0; i < cloudeFileLists.size(); i++) {
                if (cloudeFileLists.get(i).getFile() != null && cloudeFileLists.get(i).isSelect()) {
                    j++;
                }

            }

            mTvTitle.setText(getResources().getString(R.string.selected) + " " + j);
        }

        @Override
        public void onSelectCallBack(int position) {
            // Expects position to be a header. The new moreSelect value is copied to each
            // following file entry until the next header or the end of the list. For example, in
            // [H1, a, b, H2, c], tapping H1 sets a and b and stops at H2.
            cloudeFileLists.get(position).setMoreSelect(!cloudeFileLists.get(position).isMoreSelect());
            for (int i = position + 1; i < cloudeFileLists.size(); i++) {
                if (cloudeFileLists.get(i).getFile() == null) {
                    break;
                }
                cloudeFileLists.get(i).setSelect(cloudeFileLists.get(position).isMoreSelect());
            }
            mCloudDriveFileAdapter.notifyDataSetChanged();
            int j = 0;
            for (int i = 0; i < cloudeFileLists.size(); i++) {
                if (cloudeFileLists.get(i).getFile() != null && cloudeFileLists.get(i).isSelect()) {
                    j++;
                }

            }
            mTvTitle.setText(getResources().getString(R.string.selected) + " " + j);
        }
    };

    @Override
    public void onClick(View v) {
        // Both add buttons open CloudSelectActivity with the same folder extras; they differ only
        // in their analytics labels.
        switch (v.getId()) {
            case R.id.btn_add_hidden:
                AdAppHelper.getInstance(getApplication()).sendClickEvent("云存储界面", "添加照片按钮");
                Firebase.getInstance(this).logEvent("云存储文件列表界面", "添加文件");
                Intent intent = new Intent(CloudDriverListActivity.this, CloudSelectActivity.class);
                intent.putExtra("file_name", file_name);
                intent.putExtra("file_id", file_id);
                startActivity(intent);
                break;
            case R.id.iv_back:
                Firebase.getInstance(this).logEvent("云存储文件列表界面", "点击返回");
                finish();
                break;
            case R.id.iv_add_photo:
                AdAppHelper.getInstance(getApplication()).sendClickEvent("云存储界面", "再次添加照片按钮");


                Firebase.getInstance(this).logEvent("云存储文件列表界面", "添加文件");
                Intent intent1 = new Intent(CloudDriverListActivity.this, CloudSelectActivity.class);
                intent1.putExtra("file_name", file_name);
                intent1.putExtra("file_id", file_id);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription and the EventBus registration made in initView, so the
        // destroyed activity stops receiving events.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(ChangeMainTitleEvent event) {

        // Type 17 reloads the folder from the cloud. This activity posts type 17 itself after a
        // delete, so it also refreshes its own list.
        if (event.getType() == 17) {
            loadFileList();
        }
    }

    @Override
    public void onBackPressed() {
        // While the bottom action bar is showing, Back leaves selection mode instead of closing
        // the screen.
        if (bottom_layout.getVisibility() == View.VISIBLE) {
            changeUI();
        } else {
            finish();
        }
    }

    /**
     * Restores the normal header and title and clears every select and moreSelect flag, so the
     * next selection mode starts with nothing chosen.
     */
    public void changeUI() {
        mIvAddPhoto.setVisibility(View.VISIBLE);
        mIvBack.setImageResource(R.drawable.back_icon);
        mTvTitle.setText(file_name);
        bottom_layout.setVisibility(View.GONE);
        selectAll.setVisibility(View.GONE);
        isShowSelect = false;
        isSelectAll = false;
        for (int i = 0; i < cloudeFileLists.size(); i++) {
            if (cloudeFileLists.get(i).getFile() == null) {
                cloudeFileLists.get(i).setMoreSelect(false);
            } else {
                cloudeFileLists.get(i).setSelect(false);
            }


        }
        mCloudDriveFileAdapter.setShowSelect(isShowSelect);
        mCloudDriveFileAdapter.notifyDataSetChanged();
    }

    private void showDeleteCloudeDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null, false);
        delete_dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a view set earlier.
        delete_dialog.show();
        delete_dialog.setContentView(view);
        TextView ok = view.findViewById(R.id.ok);
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delete_dialog.isShowing()) {

                    delete_dialog.dismiss();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delete_dialog.isShowing()) {

                    delete_dialog.dismiss();
                }
                showLoading();
                // The whole list is passed, and the selection is carried by each entry's isSelect
                // flag. This callback does not remove entries itself; cloudAction takes the deleted
                // ones out of the list before calling it.
                cloudAction.deleteFileAtCloudList(cloudeFileLists, new UploadActionCallbackListener<Void>() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        // The adapter and the empty-state handling read the shared list, which by
                        // this point no longer holds the deleted entries.
                        List<String> id_list = (List<String>) data;
                        showToast(getResources().getString(R.string.success));
                        mCloudDriveFileAdapter.notifyDataSetChanged();
                        // Only the empty case is handled here; the non-empty layout is left as it
                        // was.
                        if (cloudeFileLists != null && cloudeFileLists.size() <= 0) {
                            TCommonUtils.setViewViOrGone(mRvCloudList, 0);
                            TCommonUtils.setViewViOrGone(mRlNoDate, 2);
                            TCommonUtils.setViewViOrGone(mIvAddPhoto, 0);
                        }
                        // Besides notifying other screens, this event reaches updateUI here and
                        // triggers a reload through loadFileList.
                        EventBus.getDefault().post(new ChangeMainTitleEvent(17, file_name));
                        changeUI();
                    }

                    @Override
                    public void onFailure(String error) {
                        dismissLoading();
                        showToast(getResources().getString(R.string.fail));
                        // Selection mode is left on failure too, so the chosen items are cleared.
                        changeUI();
                    }

                    @Override
                    public void onComplete(Object data) {

                    }

                    @Override
                    public void onProcess(long progress) {

                    }
                });
            }
        });
    }
}
