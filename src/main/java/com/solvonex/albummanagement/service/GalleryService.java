/*
 * Scans the device's image buckets on a worker thread and, when at least one photo is dated
 * between TimeUntil.getTimesmorning() and now, prompts the user about it. The intent's "type"
 * extra picks the prompt: 0 first groups similar photos, while 1 and 2 go straight to their
 * prompt. Each prompt opens an out-of-app dialog when both of its remote control values are "1"
 * and a full-screen ad is already loaded. Otherwise it records the pending prompt through
 * AppSetting.setAdFrom, or posts a one-time notification. After that, a separate privacy prompt
 * runs whenever the newest existing photo is at least 30 minutes old.
 */
package com.solvonex.albummanagement.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.example.john.greendaodemo.PhotoUpAlbumHelper;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.database.bean.PhotoUpImageBucket;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.hidden.TimeUntil;
import com.solvonex.albummanagement.similarphoto.SimilarPhoto;
import com.solvonex.albummanagement.similarphoto.SimilarPhotoCompare;
import com.solvonex.albummanagement.util.Apputils;
import com.solvonex.albummanagement.util.FirebaseMessagingHelper;
import com.solvonex.albummanagement.util.NotificationUtils;
import com.soltator.tmnoti.TmNoti;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class GalleryService extends IntentService {

    /**
     * The system creates services through this no-argument constructor; the string names the
     * IntentService worker thread.
     */
    public GalleryService() {
        super("GalleryService");
    }

    /**
     * Lets a caller choose another worker thread name.
     */
    public GalleryService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per service instance; onStartCommand repeats the call on every start request.
        Apputils.initPermission(this);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Apputils.initPermission(this);
        // The superclass queues the intent for onHandleIntent on the worker thread, so this call
        // must stay.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            // A missing intent and a missing extra both map to -1, which ends the run before any
            // scanning.
            int type = intent == null ? -1 : intent.getIntExtra("type", -1);
            if (type == -1) {
                //检测不到意图值
                return;
            }
            //有效意图执行扫描
            long ts = TimeUntil.getTimesmorning();
            // A photo counts as new when its date lies in [ts, tsmax], both ends inclusive; both
            // bounds are captured once before the scan.
            long tsmax = System.currentTimeMillis();
            PhotoUpAlbumHelper helper = PhotoUpAlbumHelper.getHelper();
            // init(this) must come before getImagesBucketList, which supplies the buckets walked
            // below.
            helper.init(this);
            List<PhotoUpImageItem> imageItems = new ArrayList<>();
            List<PhotoUpImageBucket> buckets = helper.getImagesBucketList();
            Iterator<PhotoUpImageBucket> iterator = buckets.iterator();
            boolean isHasNew = false;
            while (iterator.hasNext()) {
                ArrayList<PhotoUpImageItem> items = iterator.next().getImageList();
                if (items == null || items.isEmpty()) continue;
                Iterator<PhotoUpImageItem> iterator1 = items.iterator();
                while (iterator1.hasNext()) {
                    PhotoUpImageItem photoUpImageItem = iterator1.next();
                    // One photo inside the window is enough, and isHasNew is never reset, so later
                    // photos cannot clear it.
                    if (photoUpImageItem.getDate() >= ts && photoUpImageItem.getDate() <= tsmax)
                        isHasNew = true;

                    File file = new File(photoUpImageItem.getImagePath());
                    // imageItems keeps only photos whose file exists and is non-empty, whatever
                    // their date; the date test above does not require the file to exist.
                    if (file.exists() && file.length() > 0)
                        imageItems.add(photoUpImageItem);
                }
            }
            // Nothing below runs, including the privacy prompt, unless some photo fell inside the
            // window.
            if (isHasNew) {
                if (type == 0) {//查找相似照片
                    // find2 receives only the existing, non-empty files; its buckets are sorted
                    // and then flattened into one list tagged with group numbers.
                    ArrayList<PhotoUpImageBucket> mPhotoBuckets = SimilarPhoto.find2(this, imageItems);
                    List<PhotoUpImageItem> allshowPhotoItemList = new ArrayList<PhotoUpImageItem>();
                    if (mPhotoBuckets != null && !mPhotoBuckets.isEmpty()) {
                        Collections.sort(mPhotoBuckets, new SimilarPhotoCompare());
                        if (!mPhotoBuckets.isEmpty()) {
                            allshowPhotoItemList.clear();
                            // group is the bucket's position after sorting and advances even for
                            // empty buckets, so numbers can have gaps; for example, buckets of
                            // sizes 3, 0 and 2 give groups 0, 0, 0, then 2, 2.
                            int group = 0;
                            for (PhotoUpImageBucket photoUpImageBucket : mPhotoBuckets) {
                                ArrayList<PhotoUpImageItem> imageList = photoUpImageBucket.getImageList();
                                if (imageList != null && imageList.size() != 0) {
                                    for (int j = 0; j < imageList.size(); j++) {
                                        PhotoUpImageItem item = imageList.get(j);
                                        item.setType(PhotoUpImageItem.TYPE_PHOTO);
                                        item.setGroup(group);
                                        // The first photo of each group is starred and left
                                        // unselected; every later photo in the group is
                                        // pre-selected.
                                        if (j == 0) {
                                            item.setShowStar(true);
                                            item.setShow(true);
                                            allshowPhotoItemList.add(item);
                                        } else {
                                            item.setSelected(true);
                                            item.setShow(true);
                                            allshowPhotoItemList.add(item);
                                        }
                                    }
                                }
                                group++;
                            }
                        }
                    }
                    // More than one flattened item is needed, so a single group of one photo
                    // prompts nothing.
                    if (allshowPhotoItemList.size() > 1) {

                        // Both control values default to "1", so the dialog path is taken when no
                        // remote value is set.
                        String adValue = AdsUtils.getCustomCtrlValue("similar_photo_ad", "1");
                        boolean isAd = "1".equals(adValue);
                        String dialogValue = AdsUtils.getCustomCtrlValue("similar_photo_dialog", "1");
                        boolean isDialog = "1".equals(dialogValue);
                        if (isDialog && isAd) {
                            // isFullAdLoaded is checked right after the load request; when no ad
                            // is ready, setAdFrom(0) records that the similar-photo prompt is
                            // waiting instead of opening the dialog.
                            AdAppHelper.getInstance(App.getInstance()).loadNewInterstitial();
                            if (AdAppHelper.getInstance(App.getInstance()).isFullAdLoaded()) {
                                AppSetting.setAdFrom(-1);
                                FirebaseMessagingHelper.showOutDialogActivity(App.getInstance(), 0);
                            } else {
                                AppSetting.setAdFrom(0);
                            }
                        } else {
                            // The notification is posted only while the AppSetting flag is false,
                            // and the flag is set right after, so it appears at most once until
                            // the flag is reset.
                            if (!AppSetting.getNotiSimilarShow()) {
                                NotificationUtils.showNotification(App.getInstance(), 0);
                                AppSetting.setNotiSimilarShow(true);
                            }
                        }
                    }
                } else if (type == 1) {//查找需要备份的照片
                    // Same decision as type 0, using the backup keys and code 1, with no grouping
                    // needed; type 2 below repeats it with its own keys and code 2.
                    String adValue = AdsUtils.getCustomCtrlValue("new_photo_backup_ad", "1");
                    boolean isAd = "1".equals(adValue);
                    String dialogValue = AdsUtils.getCustomCtrlValue("new_photo_backup_dialog", "1");
                    boolean isDialog = "1".equals(dialogValue);
                    if (isAd && isDialog) {
                        AdAppHelper.getInstance(App.getInstance()).loadNewInterstitial();
                        if (AdAppHelper.getInstance(App.getInstance()).isFullAdLoaded()) {
                            AppSetting.setAdFrom(-1);
                            FirebaseMessagingHelper.showOutDialogActivity(App.getInstance(), 1);
                        } else {
                            AppSetting.setAdFrom(1);
                        }
                    } else {
                        if (!AppSetting.getNotiBackUpShow()) {
                            NotificationUtils.showNotification(App.getInstance(), 1);
                            AppSetting.setNotiBackUpShow(true);
                        }
                    }
                } else if (type == 2) {//云影片照片识别
                    String adValue = AdsUtils.getCustomCtrlValue("new_photo_forfilm_ad", "1");
                    boolean isAd = "1".equals(adValue);
                    String dialogValue = AdsUtils.getCustomCtrlValue("new_photo_forfilm_dialog", "1");
                    boolean isDialog = "1".equals(dialogValue);
                    if (isAd && isDialog) {
                        AdAppHelper.getInstance(App.getInstance()).loadNewInterstitial();
                        if (AdAppHelper.getInstance(App.getInstance()).isFullAdLoaded()) {
                            AppSetting.setAdFrom(-1);
                            FirebaseMessagingHelper.showOutDialogActivity(App.getInstance(), 2);
                        } else {
                            AppSetting.setAdFrom(2);
                        }
                    } else {
                        if (!AppSetting.getNotiFilmShow()) {
                            NotificationUtils.showNotification(App.getInstance(), 2);
                            AppSetting.setNotiFilmShow(true);
                        }
                    }
                }
                // Sorting newest first puts the latest existing photo at index 0; this runs after
                // any type branch, including types outside 0 to 2.
                listFileByDate(imageItems);
                if (imageItems.size() > 0) {
                    long timeLastPhoto = imageItems.get(0).getDate();
                    // 30 * 60 * 1000 is 1,800,000 ms; for example, a newest photo taken 45 minutes
                    // ago passes, one taken 10 minutes ago does not.
                    if (System.currentTimeMillis() - timeLastPhoto >= 30 * 60 * 1000) {
                        String adValue = AdsUtils.getCustomCtrlValue("new_photo_prviacy_ad", "1");
                        boolean isAd = "1".equals(adValue);
                        String dialogValue = AdsUtils.getCustomCtrlValue("new_photo_prviacy_dialog", "1");
                        boolean isDialog = "1".equals(dialogValue);
                        // Both the dialog and the notification are also gated by TmNoti's
                        // shouldShow for their own key, so this path can end up showing nothing.
                        if (isAd && isDialog) {
                            AdAppHelper.getInstance(this).loadNewInterstitial();
                            if (AdAppHelper.getInstance(this).isFullAdLoaded()) {
                                AppSetting.setAdFrom(-1);
                                if (TmNoti.getInstance(App.getContext()).functional().shouldShow("dialog_hide_photo"))
                                    FirebaseMessagingHelper.showPrviacyDialogActivity(App.getInstance());
                            } else {
                                // Code 3 marks the privacy prompt as pending when no ad was ready.
                                AppSetting.setAdFrom(3);
                            }
                        } else {
                            if (TmNoti.getInstance(App.getContext()).functional().shouldShow("notice_hide_photo"))
                                NotificationUtils.showPrviacyNotification(App.getInstance());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the scan or the prompts is printed and the intent is dropped;
            // IntentService then goes on with the next queued intent.
            e.printStackTrace();
        }
    }

    // Sorts newest first
    public static void listFileByDate(List<PhotoUpImageItem> list) {
        // Sorts in place with a descending comparator: dates 100, 300, 200 become 300, 200, 100,
        // and equal dates keep their order because Collections.sort is stable.
        Collections.sort(list, new Comparator<PhotoUpImageItem>() {
            @Override
            public int compare(PhotoUpImageItem file1, PhotoUpImageItem file2) {
                // i stays 0 for equal dates and also when reading a date throws, so such pairs
                // compare as equal.
                int i = 0;
                try {
                    long date1 = file1.getDate();
                    long date2 = file2.getDate();
                    if (date1 > date2) i = -1;
                    else if (date1 < date2) i = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return i;
            }
        });
    }
}
