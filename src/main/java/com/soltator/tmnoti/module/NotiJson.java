/*
 * Decides whether a configured notice may be shown now, then presents it as a full-screen dialog
 * activity or as a system notification built on a custom RemoteViews layout. checkNotification
 * runs the gates in checkTmNoti and, when they pass, posts a message to the shared MessageHandler.
 * The dialog path goes through checkAndLoadAd, which keeps rescheduling itself until the required
 * ads are loaded, and then reaches showDialog; the notification path reaches notify. Images are
 * never downloaded here: missing files cause fetch messages, and a later check runs once they
 * exist. Button backgrounds are drawn into bitmaps sized by inflating the same layout locally and
 * measuring the button.
 */
package com.soltator.tmnoti.module;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.IdRes;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.soltator.tmnoti.MessageHandler;
import com.soltator.tmnoti.R;
import com.soltator.tmnoti.TmNotiImpl;
import com.soltator.tmnoti.TmNotiInitCallback;
import com.soltator.tmnoti.Utils;
import com.soltator.tmnoti.activity.TmNotiDialogActivity;
import com.soltator.tmnoti.attribute.ActionButtonAttribute;
import com.soltator.tmnoti.attribute.NotiJsonAttribute;
import com.soltator.tmnoti.receiver.NotificationPendingInentReceiver;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * json版本的弹窗类。能做成全屏弹窗，也能做成Notification。
 */
public class NotiJson {

    /**
     * Used for system services, resources and layout inflation, and as the key for reaching the
     * TmNotiImpl singleton through getInstance.
     */
    private Context mContext;

    public NotiJson(Context context) {
        mContext = context;
    }

    /**
     * The dialog branch wins when a notice is both a dialog and a notification, because of the
     * else-if; a notice that is neither passes the gates but posts nothing. The nested condition
     * reduces to "not functional, or triggered by the app".
     */
    public void checkNotification(NotiJsonAttribute attribute) {
        if (checkTmNoti(attribute)) {
            MessageHandler msgHandler = TmNotiImpl.getInstance(mContext).handler();
            if (attribute.isDialog()) {
                // 非功能性弹窗，或功能性弹窗被APP触发时，才弹窗。
                if(!attribute.isFunctional() || (attribute.isFunctional() && attribute.triggerByApp())) {
                    // The dialog is not started here; the message routes through checkAndLoadAd so
                    // any required ads can load first.
                    msgHandler.sendMessage(R.integer.tmnoti_msg_check_and_load_ad, attribute);
                    // The flag is cleared only after a message is posted, so one app trigger
                    // allows one show of a functional notice; the next automatic check blocks it
                    // until the app triggers again.
                    attribute.triggerByApp(false);
                }
            } else if (attribute.isNotify()) {
                // 非功能性弹窗，或功能性弹窗被APP触发时，才发Notification。
                if(!attribute.isFunctional() || (attribute.isFunctional() && attribute.triggerByApp())) {
                    msgHandler.sendMessage(R.integer.tmnoti_msg_notify, attribute);
                    attribute.triggerByApp(false);
                }
            }
        }
    }

    /**
     * 能正确判断出tmnoti可以工作了，没有时机的阻拦。
     */
    public boolean checkTmNoti(NotiJsonAttribute attribute) {
        // Every early return below leaves this false, and each logs why; only passing every gate
        // in order reaches the assignment to true.
        boolean result = false;

        String noticeId = attribute.noticeId();
        // 时间、次数
        Calendar calendar = Calendar.getInstance();
        // The gates run cheapest first: live time span and maximum count, then interval, screen
        // state, app position, downloaded images and user activity.
        if (!attribute.isInLiveTimeSpan(calendar)) {
            Utils.debug(this, "不触发 " + noticeId + " 不在触发时间区域");
            return result;
        } else if (attribute.exceedMaxCount()) {
            Utils.debug(this, "不触发 " + noticeId + " 超过触发次数");
            return result;
        }

        // 通用设置时间间隔
        long commonShowTime = TmNotiImpl.getInstance(mContext).notiConfig().getNotificationShowTime();
        // The larger of the notice's own showTime and the common show time is the gap that must
        // have passed; for example, a notice value of 60 and a common value of 30 means a gap of
        // 60 is checked.
        if (attribute.isShorterThanInterval(Math.max(attribute.showTime(), commonShowTime))) {
            Utils.debug(this, "不触发 " + noticeId + " 超过时间间隔");
            return result;
        }

        // 屏幕是否关闭的
        boolean isScreenOn = isScreenOn();
        if (isScreenOn && attribute.showOnlyScreenOff()) {
            Utils.debug(this, "不触发 " + noticeId + " 关屏才触发");
            return result;
        } else if (!isScreenOn && attribute.showOnlyScreenOn()) {
            Utils.debug(this, "不触发 " + noticeId + " 开屏才触发");
            return result;
        }

        // 应用位置
        ActivityMonitor activityMonitor = TmNotiImpl.getInstance(mContext).activityMonitor();
        // Foreground and background are asked separately, so each rule blocks only when the
        // monitor positively reports the opposite state.
        if (activityMonitor.isAppInForeground() && attribute.showOnlyBackground()) {
            Utils.debug(this, "不触发 " + noticeId + " APP在后台才触发");
            return result;
        } else if (activityMonitor.isAppInBackground() && attribute.showOnlyForeground()) {
            Utils.debug(this, "不触发 " + noticeId + " APP在前台才触发");
            return result;
        }

        // A missing background image or main image blocks the show and requests a download.
        // Because of the else-if, only the first missing file is requested on a pass; the main
        // image is fetched on a later check, after the background file exists.
        if (Utils.isValidatedUrl(attribute.bgImg()) && !attribute.bgImgFile().exists()) {
            TmNotiImpl.getInstance(mContext).handler().sendMessage(R.integer.tmnoti_msg_fetch_noti_bgimg, attribute);
            Utils.debug(this, "不触发 " + noticeId + " 背景图片没下载");
            return result;
        } else if ((Utils.isValidatedUrl(attribute.img()) && !attribute.imgFile().exists())) {
            TmNotiImpl.getInstance(mContext).handler().sendMessage(R.integer.tmnoti_msg_fetch_noti_img, attribute);
            Utils.debug(this, "不触发 " + noticeId + " 图片没下载");
            return result;
        } else {
            // The host callback supplies the inactive-day count. Active-only notices need it to be
            // 0 or less; others need at least inactiveDay, e.g. inactiveDay 3 blocks at 2 and
            // passes at 3, while inactiveDay 0 passes any non-negative count.
            int inActiveDayCallBack = TmNotiImpl.getInstance(mContext).initCallback().getInActiveDayCallBack(attribute);
            // 活跃/非活跃
            if (attribute.showOnlyActiveUser() && inActiveDayCallBack > 0) {
                Utils.debug(this, "不触发 " + noticeId + " 活跃才触发");
                return result;
            } else if (!attribute.showOnlyActiveUser() && inActiveDayCallBack < attribute.inactiveDay()) {
                Utils.debug(this, "不触发 " + noticeId + " 不活跃天数不足");
                return result;
            }
        }

        result = true;
        return result;
    }

    /**
     * Returns true only when the keyguard is not restricting input and PowerManager reports the
     * screen on; a lit but locked screen gives false.
     */
    private boolean isScreenOn() {
        boolean isScreenOn = false; // 锁屏时视为未开屏

        KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        if (!(mKeyguardManager.inKeyguardRestrictedInputMode())) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            isScreenOn = pm.isScreenOn();
        }
        return isScreenOn;
    }

    /**
     * 需要的广告都准备好后才弹窗，否则请求加载并稍后再检查。
     */
    public void checkAndLoadAd(NotiJsonAttribute attribute) {
        // Both ad types are checked on their own, so a single pass can request both loads; the
        // dialog message is posted only when every ad the notice requires is ready.
        String noticeId = attribute.noticeId();
        TmNotiInitCallback initCallBack = TmNotiImpl.getInstance(mContext).initCallback();
        boolean isInterstitialAdReady = initCallBack.isInterstitialAdLoadedCallback(attribute);
        boolean isNativeAdReady = initCallBack.isNativeAdLoadedCallback(attribute);

        boolean shouldShowDialog = true;
        MessageHandler msgHandler = TmNotiImpl.getInstance(mContext).handler();
        if (attribute.shouldShowInterstitialAd() && !isInterstitialAdReady) {
            // A delayed re-check message, one second as converted by TimeUnit, is queued before
            // the load request, so readiness is polled again whether or not the load finishes
            // quickly.
            msgHandler.sendMessageDelayed(R.integer.tmnoti_msg_check_insterstitial_ad_ready, attribute, 10, TimeUnit.SECONDS.toMillis(1));
            initCallBack.requestLoadInterstitialAd(attribute);
            shouldShowDialog = false;
            Utils.debug(this, "不触发 " + noticeId + "全屏广告没准备好");
        }

        if (attribute.shouldShowNativeAd() && !isNativeAdReady) {
            msgHandler.sendMessageDelayed(R.integer.tmnoti_msg_check_native_ad_ready, attribute, 10, TimeUnit.SECONDS.toMillis(1));
            initCallBack.requestLoadNativeAd(attribute);
            shouldShowDialog = false;
            Utils.debug(this, "不触发 " + noticeId + "Native广告没准备好");
        }

        // While either ad is missing this stays false, and the delayed messages make the decision
        // again later instead of showing a dialog without its ad.
        if (shouldShowDialog) {
            msgHandler.sendMessage(R.integer.tmnoti_msg_show_dialog, attribute);
        }
    }

    /**
     * Only the common show time is checked again, because time may have passed since checkTmNoti.
     * Time and count are saved before the activity starts, so any check that runs while the dialog
     * is open already sees this show.
     */
    public void showDialog(NotiJsonAttribute attribute) throws JSONException {
        long showTime = TmNotiImpl.getInstance(mContext).notiConfig().getNotificationShowTime();
        if (!attribute.isShorterThanInterval(showTime)) {
            TmNotiImpl.getInstance(mContext).notiConfig().saveNotificationTimeAndCount(attribute);
            TmNotiDialogActivity.start(mContext, attribute);

            TmNotiImpl.getInstance(mContext).logEvent(R.string.tmnoti_log_event_key_show, attribute);
        }
    }

    /**
     * Builds and posts the notification after the same common-interval check and bookkeeping as
     * showDialog, then logs a show event.
     */
    public void notify(NotiJsonAttribute attribute) throws JSONException {
        long showTime = TmNotiImpl.getInstance(mContext).notiConfig().getNotificationShowTime();
        if (!attribute.isShorterThanInterval(showTime)) {
            TmNotiImpl.getInstance(mContext).notiConfig().saveNotificationTimeAndCount(attribute);

            Notification.Builder builder;
            // Wait 0 ms, then vibrate for 500 ms; the same pattern goes to the channel on O and
            // later and to the builder on M and later.
            long[] vibrationPattern = new long[]{0, 500};
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // From O on, the channel is registered on every call with a fixed id; registering an
            // id that already exists does not fail, so repeated notifications reuse the one
            // channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = mContext.getString(R.string.tmnoti_notification_tmnoti_channel_id);
                String name = mContext.getString(R.string.tmnoti_notification_tmnoti_channel_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mChannel.setVibrationPattern(vibrationPattern);
                mChannel.setLightColor(Color.GREEN);
                mChannel.enableLights(true);
                mChannel.enableLights(true);
                mChannel.setSound(sound, new AudioAttributes.Builder().
                        setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).
                        setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).
                        build());

                // 向通知管理器注册更新通道
                NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.createNotificationChannel(mChannel);

                // Binding the builder to the channel id makes the channel's importance, sound and
                // vibration apply on O and later.
                builder = new Notification.Builder(mContext, id);
            } else {
                builder = new Notification.Builder(mContext);
                builder.setSound(sound);
            }

            // With showWhen false, the timestamp set to 0 below is not displayed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setShowWhen(false);
                builder.setVibrate(vibrationPattern);
            }

            // The default notification sound is set for every version; on O and later the
            // channel's sound is the one the system uses.
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setAutoCancel(true).
                    setOngoing(false).
                    setWhen(0).
                    setPriority(Notification.PRIORITY_HIGH).
                    setLights(Color.GREEN, 1000, 100);

            // small
            int smallIconRes = TmNotiImpl.getInstance(mContext).initCallback().setNotificationSmallIconResCallback(attribute);
            // The resource icon is always set first, so an icon exists when the callback returns
            // null or the platform is below M; a non-null Icon then replaces it on M and later.
            builder.setSmallIcon(smallIconRes);
            Icon icon = TmNotiImpl.getInstance(mContext).initCallback().setNotificationSmallIconCallback(attribute);
            if (icon != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setSmallIcon(icon);
            }

            // title
            String title = attribute.title();
            builder.setContentTitle(title);

            // detail
            String detail = attribute.detail();
            builder.setContentText(detail);

            attribute.toString();
            // 打开页面
            Intent intent = NotificationPendingInentReceiver.newIntent(mContext, attribute, R.string.tmnoti_receiver_action_click_notification);
            PendingIntent clickIntent = PendingIntent.getBroadcast(mContext, mContext.getResources().getInteger(R.integer.tmnoti_pending_intent_request_code), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(clickIntent);

            // 当手动关闭/滑掉时的广播
            intent = NotificationPendingInentReceiver.newIntent(mContext, attribute, R.string.tmnoti_receiver_action_delete_notification);
            PendingIntent deleteClickIntent = PendingIntent.getBroadcast(mContext, mContext.getResources().getInteger(R.integer.tmnoti_pending_intent_request_code), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setDeleteIntent(deleteClickIntent);

            // 全屏时的广播
            intent = NotificationPendingInentReceiver.newIntent(mContext, attribute, R.string.tmnoti_receiver_action_full_screen_notification);
            // Passing true to setFullScreenIntent marks it high priority, so the system may launch
            // this broadcast instead of only posting the heads-up.
            PendingIntent fullScreenClickIntent = PendingIntent.getBroadcast(mContext, mContext.getResources().getInteger(R.integer.tmnoti_pending_intent_request_code), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // 设置全屏Intent
            builder.setFullScreenIntent(fullScreenClickIntent, true);

            RemoteViews smallView;
            // 有一些非法的样式id时，使用默认的样式。

            int nowStyle = attribute.style();
            // An out-of-range style falls back to index 0, e.g. style 5 or -1 with three layouts
            // gives 0; getResourceId uses the default layout if the entry is not a resource. The
            // array is recycled right after reading.
            TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.tmnoti_noti_styles);
            nowStyle = nowStyle < 0 || nowStyle >= typedArray.length() ? 0 : nowStyle;
            int layoutId = typedArray.getResourceId(nowStyle, R.layout.noti_tmnoti_bg_txt2_right);
            typedArray.recycle();
            // Every view id set below must exist in the chosen layout, because each style layout
            // is filled through the same ids.
            smallView = new RemoteViews(mContext.getPackageName(), layoutId);

            // title
            smallView.setTextViewText(R.id.tmnoti_title_tv, title);
            // Color and size overrides apply only when given; sizes are in sp, and a size of 0 or
            // less keeps the layout's own size.
            if (Utils.hasValue(attribute.titleColor()))
                smallView.setTextColor(R.id.tmnoti_title_tv, attribute.titleColorInt());
            if (attribute.titleSize() > 0)
                smallView.setTextViewTextSize(R.id.tmnoti_title_tv, TypedValue.COMPLEX_UNIT_SP, attribute.titleSize());

            // detail
            smallView.setTextViewText(R.id.tmnoti_detail_tv, detail);
            if (Utils.hasValue(attribute.detailColor()))
                smallView.setTextColor(R.id.tmnoti_detail_tv, attribute.detailColorInt());
            if (attribute.detailSize() > 0)
                smallView.setTextViewTextSize(R.id.tmnoti_detail_tv, TypedValue.COMPLEX_UNIT_SP, attribute.detailSize());

            // bgColor
            if (Utils.hasValue(attribute.bgColor()))
                smallView.setInt(R.id.tmnoti_outermost_fl, "setBackgroundColor", attribute.bgColorInt());

            // bgImg
            if (Utils.hasValue(attribute.bgImg())) {
                // A URL background is used only from its downloaded file and is skipped if the
                // file is absent. Any other value is read as the name of a drawable in this
                // package.
                if (Utils.isValidatedUrl(attribute.bgImg())) {
                    // 只做检查文件存不存在，图片下载的时机交给其他地方。
                    if (attribute.bgImgFile().exists()) {
                        // 下载好了，使用本地资源
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // RGB_565 uses two bytes per pixel instead of four and has no alpha
                        // channel, which a full background image does not need.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(attribute.bgImgFile().getAbsolutePath(), options);
                            smallView.setImageViewBitmap(R.id.tmnoti_bgimg_iv, bitmap);
                        } catch (Throwable throwable) {
                            TmNotiImpl.handleException(throwable);
                        }
                    }
                } else {
                    // 直接从本机上找
                    int drawable = mContext.getResources().getIdentifier(attribute.bgImg(), "drawable", mContext.getPackageName());
                    // getIdentifier yields 0 when the name matches no drawable in this package.
                    smallView.setImageViewResource(R.id.tmnoti_bgimg_iv, drawable);
                }
            }

            // negativeButton
            ActionButtonAttribute negativeButton = attribute.negativeButton();
            // Text is set first and then the button is measured. Background precedence is: a
            // downloaded image file, else a shape when a radius or a complete stroke is set, else
            // a plain color. Both the shape and color branches need bgColor and a measured size; a
            // radius without bgColor draws nothing.
            if (negativeButton != null) {
                // 设置下文字
                styleActionButtonText(smallView, R.id.tmnoti_negative_btn, negativeButton);
                // 根据文字算一下大小
                Pair<Integer, Integer> buttonSize = calculateButtonSize(smallView, R.id.tmnoti_negative_btn, negativeButton.text());
                // This branch checks only that the file exists, so a downloaded URL image wins
                // over any shape or color setting.
                if (Utils.hasValue(negativeButton.bgImg()) && negativeButton.bgImgFile().exists()) {
                    styleActionButtonBgImg(smallView, R.id.tmnoti_negative_btn_iv, buttonSize, negativeButton, attribute);
                } else if (negativeButton.bgRadius() > 0 ||
                        (negativeButton.bgStrokeWidth() > 0 && Utils.hasValue(negativeButton.bgStrokeColor()))) {
                    if (Utils.hasValue(negativeButton.bgColor()) && buttonSize != null)
                        styleActionButtonBgShape(smallView, R.id.tmnoti_negative_btn_iv, buttonSize, negativeButton, attribute);
                } else if (Utils.hasValue(negativeButton.bgColor()) && buttonSize != null)
                    styleActionButtonBgColor(smallView, R.id.tmnoti_negative_btn_iv, buttonSize, negativeButton);
            }

            // positiveButton
            ActionButtonAttribute positiveButton = attribute.positiveButton();
            // Same rules as the negative button, applied to the positive button's own text and
            // image ids.
            if (positiveButton != null) {
                // 设置下文字
                styleActionButtonText(smallView, R.id.tmnoti_positive_btn, positiveButton);
                // 根据文字算一下大小
                Pair<Integer, Integer> buttonSize = calculateButtonSize(smallView, R.id.tmnoti_positive_btn, positiveButton.text());
                if (Utils.hasValue(positiveButton.bgImg()) && positiveButton.bgImgFile().exists()) {
                    styleActionButtonBgImg(smallView, R.id.tmnoti_positive_btn_iv, buttonSize, positiveButton, attribute);
                } else if (positiveButton.bgRadius() > 0 ||
                        (positiveButton.bgStrokeWidth() > 0 && Utils.hasValue(positiveButton.bgStrokeColor()))) {
                    if (Utils.hasValue(positiveButton.bgColor()) && buttonSize != null)
                        styleActionButtonBgShape(smallView, R.id.tmnoti_positive_btn_iv, buttonSize, positiveButton, attribute);
                } else if (Utils.hasValue(positiveButton.bgColor()) && buttonSize != null)
                    styleActionButtonBgColor(smallView, R.id.tmnoti_positive_btn_iv, buttonSize, positiveButton);
            }

            // logo
            ActionButtonAttribute logo = attribute.logo();
            // The logo reuses ActionButtonAttribute but reads only its img fields. A URL logo is
            // shown once its file exists; otherwise the value is looked up as a drawable name.
            if (logo != null) {
                if (Utils.isValidatedUrl(logo.img())) {
                    if (logo.imgFile().exists()) {
                        // 下载好了，使用本地资源
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // 按配置的dpi缩放到屏幕密度
                        options.inDensity = attribute.dpi();
                        // Decoding scales from the configured dpi to the screen density, e.g. a
                        // 100 px image at dpi 320 on a 480 dpi screen decodes to 150 px; a dpi of
                        // 0 leaves the image unscaled.
                        options.inScreenDensity = mContext.getResources().getDisplayMetrics().densityDpi;
                        options.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(logo.imgFile().getAbsolutePath(), options);
                            smallView.setImageViewBitmap(R.id.tmnoti_logo_iv, bitmap);
                        } catch (Throwable throwable) {
                            TmNotiImpl.handleException(throwable);
                        }
                    }
                } else {
                    // 直接从本机上找
                    int drawable = mContext.getResources().getIdentifier(logo.img(), "drawable", mContext.getPackageName());
                    smallView.setImageViewResource(R.id.tmnoti_logo_iv, drawable);
                }
            }

            // setCustomContentView exists only from N; older versions take the same RemoteViews
            // through setContent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // See setCustomContentView(RemoteViews):
                //     The standard views will be changed to display an unadorned RemoteViews supplied by the caller.
                builder.setCustomContentView(smallView);
            } else {
                builder.setContent(smallView);
            }

            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = builder.build();
            // A fixed notification id is used, so a new notice replaces the previous one if it is
            // still shown.
            manager.notify(mContext.getResources().getInteger(R.integer.tmnoti_notification_id), notification);

            TmNotiImpl.getInstance(mContext).logEvent(R.string.tmnoti_log_event_key_show, attribute);
        }
    }


    /**
     * RemoteViews cannot be queried, so the layout is inflated locally to read the ImageView's
     * default drawable. That drawable is tinted with a SRC color filter, or replaced by a plain
     * ColorDrawable when absent, and drawn at the measured button size. A missing view id leaves
     * the RemoteViews unchanged.
     */
    private void styleActionButtonBgColor(RemoteViews smallView, @IdRes int actionButtonId, Pair<Integer, Integer> buttonSize, ActionButtonAttribute actionButtonAttribute) {
        int layout = smallView.getLayoutId();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        @SuppressLint("InflateParams") View inflate = inflater.inflate(layout, null);
        ImageView view = inflate.findViewById(actionButtonId);
        if (view != null) {
            Drawable orig = view.getDrawable();
            if (orig != null) {
                orig.setColorFilter(actionButtonAttribute.bgColorInt(), PorterDuff.Mode.SRC);
            } else {
                orig = new ColorDrawable(actionButtonAttribute.bgColorInt());
            }
            orig.setBounds(0, 0, buttonSize.first, buttonSize.second);
            Bitmap bitmap = drawableToBitmap(orig, buttonSize.first, buttonSize.second);
            smallView.setImageViewBitmap(actionButtonId, bitmap);
        }
    }

    /**
     * Radius and stroke are multiplied by the notice scale, e.g. radius 8 at scale 2.0 gives 16
     * px; the stroke width is truncated, so 3 at scale 0.5 becomes 1. setSize makes the intrinsic
     * size equal the button size, which the one-argument drawableToBitmap then uses.
     */
    private void styleActionButtonBgShape(RemoteViews smallView, @IdRes int actionButtonId, Pair<Integer, Integer> buttonSize, ActionButtonAttribute actionButtonAttribute, NotiJsonAttribute notiAttribute) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(actionButtonAttribute.bgColorInt());
        if (actionButtonAttribute.bgRadius() > 0) {
            gradientDrawable.setCornerRadius(actionButtonAttribute.bgRadius() * notiAttribute.scale());
        }
        if (actionButtonAttribute.bgStrokeWidth() > 0 && Utils.hasValue(actionButtonAttribute.bgStrokeColor())) {
            int strokeWidth = (int) (actionButtonAttribute.bgStrokeWidth() * notiAttribute.scale());
            gradientDrawable.setStroke(strokeWidth, actionButtonAttribute.bgStrokeColorInt());
        }

        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable.setSize(buttonSize.first, buttonSize.second);
        Bitmap bitmap = drawableToBitmap(gradientDrawable);
        smallView.setImageViewBitmap(actionButtonId, bitmap);
    }

    /**
     * Decoding scales the image by density as for the logo, and the result is then stretched to
     * exactly the measured button size. Any throwable during decoding or scaling goes to
     * handleException, and the image view is not updated.
     */
    private void styleActionButtonBgImg(RemoteViews smallView, @IdRes int actionButtonId, Pair<Integer, Integer> buttonSize, ActionButtonAttribute actionButtonAttribute, NotiJsonAttribute notiAttribute) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 按配置的dpi缩放到屏幕密度
            options.inDensity = notiAttribute.dpi();
            options.inScreenDensity = mContext.getResources().getDisplayMetrics().densityDpi;
            options.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
            Bitmap bitmap = BitmapFactory.decodeFile(actionButtonAttribute.bgImgFile().getAbsolutePath(), options);
            bitmap = Bitmap.createScaledBitmap(bitmap, buttonSize.first, buttonSize.second, true);
            smallView.setImageViewBitmap(actionButtonId, bitmap);
        } catch (Throwable throwable) {
            TmNotiImpl.handleException(throwable);
        }
    }

    /**
     * Applies the text, and the color and sp size only when they are set; calculateButtonSize
     * later measures the same text.
     */
    private void styleActionButtonText(RemoteViews smallView, @IdRes int actionButtonId, ActionButtonAttribute actionButtonAttribute) {
        smallView.setTextViewText(actionButtonId, actionButtonAttribute.text());
        if (Utils.hasValue(actionButtonAttribute.textColor()))
            smallView.setTextColor(actionButtonId, actionButtonAttribute.textColorInt());
        if (actionButtonAttribute.textSize() > 0)
            smallView.setTextViewTextSize(actionButtonId, TypedValue.COMPLEX_UNIT_SP, actionButtonAttribute.textSize());
    }

    /**
     * Inflates a throwaway copy of the layout, puts the text on the button and measures it with
     * the screen size as an upper bound. Returns the measured width and height in pixels, or null
     * when the layout has no view with that id.
     */
    private Pair<Integer, Integer> calculateButtonSize(RemoteViews smallView, @IdRes int actionButtonId, String text) {
        int layout = smallView.getLayoutId();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        @SuppressLint("InflateParams") View inflate = inflater.inflate(layout, null);
        Button button = inflate.findViewById(actionButtonId);
        if (button != null) {
            button.setText(text);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int smallKnobWidth = dm.widthPixels;
            int smallKnobHeight = dm.heightPixels;
            button.measure(View.MeasureSpec.makeMeasureSpec(smallKnobWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(smallKnobHeight, View.MeasureSpec.AT_MOST));
            int width = button.getMeasuredWidth();
            int height = button.getMeasuredHeight();
            return Pair.create(width, height);
        } else {
            return null;
        }
    }

    /**
     * Drawable转Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Uses the drawable's intrinsic size, which for the shape backgrounds is the size given
        // through setSize.
        return drawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * The bitmap is always created as ARGB_8888, so pixels outside a rounded shape stay
     * transparent. Bounds are reset to the full requested size before drawing, so the drawable
     * fills the bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int drawableWidth, int drawableHeight) {
        Bitmap.Config config;
        if (drawable.getOpacity() != PixelFormat.OPAQUE) {
            config = Bitmap.Config.ARGB_8888;
        } else {
            config = Bitmap.Config.RGB_565;
        }
        Bitmap bitmap = Bitmap.createBitmap(
                drawableWidth,
                drawableHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Unlike checkTmNoti, this requests every missing URL image in one pass: background, main
     * image, both button backgrounds and the logo. Each message carries the whole attribute, and
     * the message id tells the handler which image to fetch.
     */
    public void loadAllImage(NotiJsonAttribute attribute) {
        MessageHandler handler = TmNotiImpl.getInstance(mContext).handler();
        if (Utils.isValidatedUrl(attribute.bgImg()) && !attribute.bgImgFile().exists()) {
            handler.sendMessage(R.integer.tmnoti_msg_fetch_noti_bgimg, attribute);
        }
        if (Utils.isValidatedUrl(attribute.img()) && !attribute.imgFile().exists()) {
            handler.sendMessage(R.integer.tmnoti_msg_fetch_noti_img, attribute);
        }

        ActionButtonAttribute negativeButton = attribute.negativeButton();
        if (negativeButton != null && Utils.isValidatedUrl(negativeButton.bgImg()) && !negativeButton.bgImgFile().exists()) {
            handler.sendMessage(R.integer.tmnoti_msg_fetch_negative_button_bgimg, attribute);
        }
        ActionButtonAttribute positiveButton = attribute.positiveButton();
        if (positiveButton != null && Utils.isValidatedUrl(positiveButton.bgImg()) && !positiveButton.bgImgFile().exists()) {
            handler.sendMessage(R.integer.tmnoti_msg_fetch_positive_button_bgimg, attribute);
        }
        ActionButtonAttribute logo = attribute.logo();
        if (logo != null && Utils.isValidatedUrl(logo.img()) && !logo.imgFile().exists()) {
            handler.sendMessage(R.integer.tmnoti_msg_fetch_logo, attribute);
        }
    }

}
