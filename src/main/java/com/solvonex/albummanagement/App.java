/*
 * Sets up shared state, crash reporting, the Facebook SDK, an ad helper, two background services,
 * the FFmpeg binary and a notification library when the process starts. onCreate sets the static
 * context and instance first and records the launch time. It then calls the setup helpers in a
 * fixed order, and later callbacks read those statics. The ad helper is configured in initGoogle
 * before the notification library registers its callbacks, which query the helper and trigger its
 * interstitial and native ads. A lifecycle callback counts started activities to track whether any
 * screen is visible, and tells the ad helper when none is.
 */
package com.solvonex.albummanagement;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.Size;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.welvelio.adsplugin.ads.AdType;
import com.welvelio.adsplugin.ads.listener.AdStateListener;
import com.blankj.utilcode.util.Utils;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.service.AutoShowService;
import com.solvonex.albummanagement.service.CodeService;
import com.solvonex.albummanagement.ui.bean.CodeAdCountBean;
import com.solvonex.albummanagement.ui.bean.CodeBean;
import com.solvonex.albummanagement.util.Apputils;
import com.soltator.tmnoti.TmNoti;
import com.soltator.tmnoti.TmNotiInitCallback;

import io.fabric.sdk.android.Fabric;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class App extends Application {

    /**
     * Set in onCreate; getInstance returns null before that runs.
     */
    private static App instance;
    /**
     * These two values live on the single application object, so any component reaching
     * getInstance reads the same ones; each stays null until its setter is called.
     */
    private CodeBean codeBean;
    private List<CodeAdCountBean> countBeans;

    /**
     * True while at least one activity is started; the activity counter registered in initGoogle
     * flips it.
     */
    public boolean mInApp = false ;
    public static synchronized App getInstance() {
        return instance;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes in secondary dex files can load once the setup code
        // touches them.
        MultiDex.install(this);

    }
    public CodeBean getCodeBean() {
        return codeBean;
    }

    public void setCodeBean(CodeBean codeBean) {
        this.codeBean = codeBean;
    }

    public List<CodeAdCountBean> getCountBeans() {
        return countBeans;
    }

    public void setCountBeans(List<CodeAdCountBean> countBeans) {
        this.countBeans = countBeans;
    }

    /**
     * Application context captured in onCreate; static callers that run earlier get null.
     */
    private static Context context;
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set before any setup call because the ad and notification callbacks
        // below reach the ad helper through context.
        context = getApplicationContext();
        instance = this;
        //记录启动时间
        AppSetting.setLastUserActiveTime(Calendar.getInstance().getTimeInMillis());
        // Installed before the SDKs and services start, so RxJava errors raised during their setup
        // already go to this handler.
        setRxJavaErrorHandler();
        Utils.init(this);
        Fabric.with(this, new Crashlytics());
        initGoogle();
        initEvent();
        Apputils.startMyService(this, new Intent(this, CodeService.class));//开启服务
        Apputils.startMyService(this, new Intent(this, AutoShowService.class));
        // Only the unsupported-device exception from loadBinary is caught here; the load result
        // itself goes to the handler in loadLib.
        try {
            loadLib();
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
        TmNoti.getInstance(this).functional().shouldShow("");
        // The callbacks bridge the notification library to the ad helper: the library asks whether
        // interstitial or native ads are loaded, requests loads and shows, and pulls icons and the
        // inactive-day count.
        TmNoti.getInstance(this).init(new TmNotiInitCallback() {
            @Override
            public void notifyFunctionalTmNoti(@NonNull TmNotiAttribute attribute) {

            }

            @Override
            public void showInterstitialAdCallback(@NonNull TmNotiAttribute attribute) {
                AdAppHelper.getInstance(context).showFullAd();
                Log.d("回调", "showInterstitialAdCallback: ");
            }

            @Override
            public boolean isInterstitialAdLoadedCallback(@NonNull TmNotiAttribute attribute) {
                return AdAppHelper.getInstance(context).isFullAdLoaded();
            }

            @Override
            public void requestLoadInterstitialAd(@NonNull TmNotiAttribute attribute) {
                AdAppHelper.getInstance(context).loadNewInterstitial(0);
                Log.d("回调", "requestLoadInterstitialAd: ");
            }

            @Override
            public void showNativeAdViewCallback(@NonNull TmNotiAttribute attribute, @Size int size, @NonNull FrameLayout frameLayout) {
                Log.d("回调", "showNativeAdViewCallback: ");
            }

            @Override
            public boolean isNativeAdLoadedCallback(@NonNull TmNotiAttribute attribute) {
                return AdAppHelper.getInstance(context).isNativeLoaded();
            }

            @Override
            public void requestLoadNativeAd(@NonNull TmNotiAttribute attribute) {
                AdAppHelper.getInstance(context).loadNewInterstitial(0);
                Log.d("回调", "requestLoadNativeAd: ");
            }

            // This returns the whole days between two calendar days, minus one. For example,
            // last active on day 100 and now day 103 gives 103 - 100 - 1 = 2.
            @Override
            public int getInActiveDayCallBack(@NonNull TmNotiAttribute attribute) {
                Calendar now = Calendar.getInstance();
                long lastUserActiveTime = AppSetting.getLastUserActiveTime();
                int nowDay = now.get(Calendar.DAY_OF_YEAR);
                int nowYear = now.get(Calendar.YEAR);
                now.setTimeInMillis(lastUserActiveTime);
                int lastDay = now.get(Calendar.DAY_OF_YEAR);
                // Each year the stored date lags behind adds that year's length to nowDay.
                // Example: last active on day 364 of a 365-day year and now on day 2 of the next
                // year, nowDay becomes 367 and the result is 367 - 364 - 1 = 2.
                while (now.get(Calendar.YEAR) < nowYear) {
                    nowDay += now.getActualMaximum(Calendar.DAY_OF_YEAR);
                    now.add(Calendar.YEAR, 1);
                }
                int inActiveDays = nowDay - lastDay - 1;
                return inActiveDays;
            }

            @Override
            @DrawableRes
            public int setNotificationSmallIconResCallback(@NonNull TmNotiAttribute attribute) {
                return R.drawable.ic_notifications_easy_photos;
            }

            @Override
            @Nullable
            @RequiresApi(api = Build.VERSION_CODES.M)
            public Icon setNotificationSmallIconCallback(@NonNull TmNotiAttribute attribute) {
                // Icon exists only from API 23, hence the RequiresApi mark; it wraps the same
                // resource id the previous callback returns.
                return Icon.createWithResource(context,R.drawable.ic_notifications_easy_photos);
            }

            @Override
            @Nullable
            public Bitmap setNotificationLargeIcon(@NonNull TmNotiAttribute attribute) {
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            }
        }, false, false);
    }

    private void initEvent() {
    }

    /**
     * Each call creates and returns a new fixed pool of three threads rather than a shared one.
     */
    public static ExecutorService getThreadPool() {
        return Executors.newFixedThreadPool(3);
    }

    private void initGoogle() {
        // A stored value of 0 means no first-launch time exists yet, so the timestamp is written
        // once and kept on later launches.
        if (AppSetting.getFirstIntoApp() == 0) {
            AppSetting.setFirstIntoApp(System.currentTimeMillis());
        }
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // The upload flag and the Firebase instance are assigned before init is called on the
        // helper.
        AdAppHelper.ENABLE_UPLOAD_AD_EVENT = true;
        AdAppHelper.FIREBASE = Firebase.getInstance(App.this);
        AdAppHelper.getInstance(getApplicationContext()).init(null);
        AdAppHelper.getInstance(getApplicationContext()).setEnableResumeAd(false);
        AdAppHelper.getInstance(this).setAdStateListener(new AdStateListener() {

            @Override
            public void onAdOpen(AdType adType, int position, String tag) {
                super.onAdOpen(adType, position, tag);
                // A switch on a null String throws NullPointerException, so a null or empty tag is
                // turned into an empty one first.
                if(TextUtils.isEmpty(tag)){
                    tag = "";
                }
                switch (tag) {
                    case "cloud_dialog":
                        break;
                    case "out_dialog":
                        break;
                    default:
                        break;

                }
            }
            @Override
            public void onAdLoadFailed(AdType adType, int position, String tag) {
                super.onAdLoadFailed(adType, position, tag);
                // Only these four ad type codes lead to a retry; other load failures are left
                // alone.
                if (adType.getType() == 4
                        || adType.getType() == 7
                        || adType.getType() == 18
                        || adType.getType() == 15) {
                    int adFrom = AppSetting.getAdFrom();
                    int adloadFailedCount = AppSetting.getAdloadFailedCount();
                    // The stored count is read when the failure arrives but only raised when the
                    // delayed retry runs. If the limit returned for "ad_load_failed_count" is 5,
                    // retries are scheduled while the count is 0 through 5, and only when adFrom
                    // is 0 to 4.
                    if ((adFrom == 0 || adFrom == 1 || adFrom == 2 || adFrom == 3 || adFrom == 4) && (adloadFailedCount <= AdsUtils.getCustomCtrlValue("ad_load_failed_count",5))) {
                        // new Handler() binds to the calling thread's looper, so the retry runs
                        // 5000 ms later on the thread that delivered the failure.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdAppHelper.getInstance(context).loadNewInterstitial();
                                AppSetting.setAdloadFailedCount(AppSetting.getAdloadFailedCount() + 1);
                            }
                        }, 5000);
                    }
                }
            }
        });


        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Counts starts minus stops. When screens switch, the next activity starts before the
            // previous one stops, so the count stays above zero. Example: A starts (1), B starts
            // (2), A stops (1), B stops (0), and only then is the app treated as left.
            int startedActivityCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                mInApp = true;
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }


            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                if(startedActivityCount==0){
                    mInApp = false;
                    // Tells the ad helper that the last started activity has stopped.
                    AdAppHelper.getInstance(getContext()).appQuit();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void setRxJavaErrorHandler() {
        //关闭log
        com.litesuits.android.log.Log.isPrint = false;
        // With a handler set, errors RxJava cannot deliver are passed here and only logged,
        // instead of reaching the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // String.valueOf turns a null message into "null" instead of throwing.
                Log.d("App" , String.valueOf(throwable.getMessage()));
            }
        });
    }

    private void loadLib()
            throws com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException {
        com.github.hiteshsondhi88.libffmpeg.FFmpeg ffmpeg = com.github.hiteshsondhi88.libffmpeg.FFmpeg
                .getInstance(this);
        // Every response callback is empty, so whether the binary loaded is not recorded anywhere
        // here.
        ffmpeg.loadBinary(new com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler() {
            @Override
            public void onFailure() {
            }

            public void onFailure(String message) {
            }

            @Override
            public void onSuccess() {
            }

            public void onSuccess(String message) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
