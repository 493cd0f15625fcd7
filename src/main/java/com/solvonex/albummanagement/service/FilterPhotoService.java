/*
 * Collects each local photo whose file exists and is non-empty and hands the list to
 * SimilarPhoto.calculateFingerPrint, once storage permission is granted. On Android O and later,
 * onCreate first moves the service to the foreground with a plain notification on its own channel.
 * onHandleIntent requests the permission and clears mHandling when it returns, so a grant that
 * arrives afterwards restarts the service instead of scanning from a finished worker.
 */
package com.solvonex.albummanagement.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.example.john.greendaodemo.PhotoUpAlbumHelper;
import com.solvonex.albummanagement.database.bean.PhotoUpImageBucket;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.similarphoto.SimilarPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilterPhotoService extends IntentService {

    public final static int GRAY_SERVICE_ID = 888;
    /**
     * True only while onHandleIntent runs; volatile because the permission callback may read it on
     * another thread.
     */
    private volatile boolean mHandling;

    public FilterPhotoService(String name) {
        super(name);
    }

    public FilterPhotoService() {
        super("FilterPhoto");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On O and later a notification must belong to a channel, so the channel is created before
        // the notification that startForeground shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "id";
            CharSequence channelName = "name";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), channelId);
            Notification notification = builder.build();
            startForeground(GRAY_SERVICE_ID, notification);
            return;
        }

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        mHandling = true;
        PermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Granted later from the prompt: this worker has returned, so start again.
                        if (!mHandling) {
                            getApplicationContext().startService(new Intent(getApplicationContext(), FilterPhotoService.class));
                            return;
                        }
                        getDigst();
                    }

                    // On denial nothing is scanned and the worker simply returns.
                    @Override
                    public void onDenied() {

                    }
                }).request();
        mHandling = false;
    }


    private void getDigst() {
        PhotoUpAlbumHelper helper = PhotoUpAlbumHelper.getHelper();
        helper.init(this);
        List<PhotoUpImageBucket> buckets = helper.getImagesBucketList();
        // With no buckets the fingerprint step is skipped entirely.
        if(buckets == null || buckets.isEmpty()){
            return;
        }
        ArrayList<PhotoUpImageItem> list = new ArrayList<>();
        for(PhotoUpImageBucket bucket :buckets){
            List<PhotoUpImageItem> itemList = bucket.getImageList();
            for(PhotoUpImageItem item:itemList){
                File file = new File(item.getImagePath());
                // Entries whose file is gone or zero bytes long are left out, so fingerprinting
                // only sees files with content.
                if(file.exists()){
                    long length = file.length();
                    if(length != 0){
                        list.add(item);
                    }
                }

            }
        }
        SimilarPhoto.calculateFingerPrint(this,list);
    }
}
