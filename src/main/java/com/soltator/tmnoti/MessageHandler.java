/*
 * Runs the notification SDK's work on one background looper thread. Each incoming message's what
 * is matched against integer resource values and sent either to the config object, the JSON object
 * and the init callback taken from TmNotiImpl, or to a single-thread executor as a fetch task. The
 * Handler exists only after onLooperPrepared, which then tells the listener the thread is ready;
 * before that, and after quitSafely nulls it, every send helper does nothing. The send helpers
 * clear matching pending messages before enqueueing, so repeats collapse to one queued copy.
 * Ad-readiness checks re-post themselves each second, counting attempts in arg2 against a limit in
 * arg1.
 */
package com.soltator.tmnoti;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.IntegerRes;

import com.soltator.tmnoti.async_msg.FetchActionBackgroundImageHandler;
import com.soltator.tmnoti.async_msg.FetchBackgroundImageHandler;
import com.soltator.tmnoti.async_msg.FetchImageHandler;
import com.soltator.tmnoti.async_msg.FetchLogoImgHandler;
import com.soltator.tmnoti.async_msg.FetchNegativeButtonBgImgHandler;
import com.soltator.tmnoti.async_msg.FetchPositiveButtonBgImgHandler;
import com.soltator.tmnoti.async_msg.FetchRemoteConfigHandler;
import com.soltator.tmnoti.attribute.NotiJsonAttribute;
import com.soltator.tmnoti.attribute.TmNotiConfigAttribute;
import com.soltator.tmnoti.module.NotiJson;
import com.soltator.tmnoti.module.TmNotiConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MessageHandler extends HandlerThread implements Handler.Callback {

    public interface OnMessageHandlerListener {

        void onMessageHanderReady();
    }

    /**
     * Used to resolve message ids from integer resources on every send and dispatch, and passed to
     * TmNotiImpl and to each fetch task.
     */
    private Context mContext;

    /**
     * Bound to this thread's looper; null until onLooperPrepared runs and again after quitSafely,
     * which is why every sender checks it first.
     */
    private Handler mHandler;

    /**
     * One worker thread, so fetch tasks run one at a time in submission order and never block the
     * looper thread.
     */
    private ExecutorService mIoExecutor;

    /**
     * Besides receiving the ready signal, a non-null listener gates sendEmptyMessage and
     * removeMessages; the sendMessage variants check only the handler.
     */
    private OnMessageHandlerListener mListener;

    /**
     * The thread is not started here; the caller must call start() before onLooperPrepared can
     * run, and so before the handler exists.
     */
    public MessageHandler(Context context, OnMessageHandlerListener listener) {
        super("TmNoti MessageHandler");

        mContext = context;

        mIoExecutor = Executors.newSingleThreadExecutor();

        mListener = listener;

        Utils.debug(this, "MessageHandler " + this.toString());
    }

    private MessageHandler(String name, int priority) {
        super(name, priority);
    }

    /**
     * Runs on the new thread before its loop begins, so getLooper() is ready. The listener is
     * therefore called on this background thread, and only after mHandler is set.
     */
    @Override
    protected void onLooperPrepared() {
        Utils.debug(this, "onLooperPrepared " + this.toString());

        mHandler = new Handler(this.getLooper(), this);

        if (mListener != null) {
            mListener.onMessageHanderReady();
        }
    }

    /**
     * Nulling the handler first turns later send calls into no-ops. Shutdown lets already
     * submitted fetch tasks finish but rejects new ones, and the super call then stops the looper
     * after it handles messages already due.
     */
    @Override
    public boolean quitSafely() {
        mHandler = null;

        mIoExecutor.shutdown();

        return super.quitSafely();
    }

    /**
     * Returns null before the looper is prepared and after quitSafely.
     */
    public Handler handler() {
        return mHandler;
    }

    /**
     * Ids are read from resources for each message and compared by value in a fixed order, and an
     * unmatched what is ignored. Any exception goes to TmNotiImpl.handleException, including a
     * ClassCastException when obj has the wrong type. True is returned in every case, so no
     * further handling follows.
     */
    @Override
    public boolean handleMessage(Message msg) {

        Utils.debug(this, "收到消息: " + msg.what);

        try {
            int what = msg.what;

            Resources res = mContext.getResources();

            TmNotiImpl impl = TmNotiImpl.getInstance(mContext);

            TmNotiConfig notiConfig = impl.notiConfig();

            TmNotiInitCallback cb = impl.initCallback();

            NotiJson notiJson = impl.notiJson();

            if (what == res.getInteger(R.integer.tmnoti_msg_fetch_noti_config)) {

                // Network and image fetches go to the executor together with the message itself.
                // The branches that call notiConfig, notiJson or the callback run synchronously on
                // this thread.
                mIoExecutor.submit(new FetchRemoteConfigHandler(mContext, msg));

            } else if (what == res.getInteger(R.integer.tmnoti_msg_fetch_country_code)) {

            } else if (what == res.getInteger(R.integer.tmnoti_msg_generate_running_config)) {

                notiConfig.generateRunningConfig((TmNotiConfigAttribute) msg.obj);

            } else if (what == res.getInteger(R.integer.tmnoti_msg_fetch_noti_bgimg)) {

                mIoExecutor.submit(new FetchBackgroundImageHandler(mContext, msg));

            } else if (what == res.getInteger(R.integer.tmnoti_msg_fetch_noti_img)) {

                mIoExecutor.submit(new FetchImageHandler(mContext, msg));

            } else if (what == res.getInteger(R.integer.tmnoti_msg_fetch_noti_action_bgimg)) {

                mIoExecutor.submit(new FetchActionBackgroundImageHandler(mContext, msg));

            } else if (what == res.getInteger(R.integer.tmnoti_msg_poll_notification)) {

                notiConfig.pollNotification();

            } else if (what == res.getInteger(R.integer.tmnoti_msg_check_is_new_day)) {

                notiConfig.checkIsNewDay();

            } else if (what == res.getInteger(R.integer.tmnoti_msg_fcm_msg_receive)) {
                // 如果收到 Firebase 消息，那么
                // 首先，拉取远程的配置信息
                sendMessage(R.integer.tmnoti_msg_fetch_noti_config, msg.obj);

                // 其次，执行固定的一些任务
                sendEmptyMessage(R.integer.tmnoti_msg_check_is_new_day);
                // sendEmptyMessage removes pending messages with the same what before posting. A
                // burst of FCM pushes therefore leaves one queued new-day check, one poll and one
                // hourly report, not one of each per push.
                sendEmptyMessage(R.integer.tmnoti_msg_poll_notification);
                sendEmptyMessage(R.integer.tmnoti_msg_report_tmnoti_hourly);

            } else if (what == res.getInteger(R.integer.tmnoti_msg_check_local_image)) {

                notiConfig.checkLocalImage((TmNotiConfigAttribute) msg.obj);

            } else if (what == res.getInteger(R.integer.tmnoti_msg_check_all_ad_ready)) {

                // The combined check uses the attribute payload and shows the dialog only when
                // both the interstitial and the native check return true.
                NotiJsonAttribute attr = (NotiJsonAttribute) msg.obj;

                boolean shouldWaitInterstitial = cb.isInterstitialAdLoadedCallback(attr);
                boolean shouldWaitNative = cb.isNativeAdLoadedCallback(attr);

                repeatCheckAdLoadedToShowNotification(msg, shouldWaitInterstitial && shouldWaitNative);

            } else if (what == res.getInteger(R.integer.tmnoti_msg_check_insterstitial_ad_ready)) {

                // The single-ad checks cast obj to TmNotiAttribute, while the combined check above
                // casts it to NotiJsonAttribute.
                repeatCheckAdLoadedToShowNotification(msg, cb
                        .isInterstitialAdLoadedCallback((TmNotiInitCallback.TmNotiAttribute) msg.obj));

            } else if (what == res.getInteger(R.integer.tmnoti_msg_check_native_ad_ready)) {

                repeatCheckAdLoadedToShowNotification(msg, cb
                        .isNativeAdLoadedCallback((TmNotiInitCallback.TmNotiAttribute) msg.obj));

            } else if (what == res.getInteger(R.integer.tmnoti_msg_check_and_load_ad)) {

                notiJson.checkAndLoadAd((NotiJsonAttribute) msg.obj);

            } else if (what == res.getInteger(R.integer.tmnoti_msg_check_notification_ready)) {

                notiJson.checkNotification((NotiJsonAttribute) msg.obj);

            } else if (what == res.getInteger(R.integer.tmnoti_msg_show_dialog)) {

                notiJson.showDialog((NotiJsonAttribute) msg.obj);

            } else if (what == res.getInteger(R.integer.tmnoti_msg_notify)) {

                notiJson.notify((NotiJsonAttribute) msg.obj);

            } else if (what == res.getInteger(R.integer.tmnoti_msg_show_tmnoti_by_name)) {

                notiConfig.showNotiByName((String) msg.obj);

            } else if (what == res.getInteger(R.integer.tmnoti_msg_fetch_noti_all_img)) {

                notiJson.loadAllImage((NotiJsonAttribute) msg.obj);

            } else if (what == res.getInteger(R.integer.tmnoti_msg_show_tmnoti_by_id)) {

                notiConfig.showNotiById((String) msg.obj);

            } else if (what == res.getInteger(R.integer.tmnoti_msg_show_tmnoti_by_id_or_name)) {

                notiConfig.showNotiByIdOrName((String) msg.obj);

            } else if (what == res.getInteger(R.integer.tmnoti_msg_convert_action_flat_to_array)) {

            } else if (what == res.getInteger(R.integer.tmnoti_msg_sort_tmnoti_by_priority)) {

                notiConfig.prioritizeTmNoti((TmNotiConfigAttribute) msg.obj);

            } else if (what == res.getInteger(R.integer.tmnoti_msg_report_tmnoti_hourly)) {

                notiConfig.reportTmNotiHourly();

            } else if (what == res.getInteger(R.integer.tmnoti_msg_functional_tmnoti_notify)) {

                cb.notifyFunctionalTmNoti((TmNotiInitCallback.TmNotiAttribute) msg.obj);

            } else if (what == res.getInteger(R.integer.tmnoti_msg_update_count_and_time_for_functional_tmnoti)) {

                notiConfig.saveNotificationTimeAndCount((TmNotiInitCallback.TmNotiAttribute) msg.obj);

            } else if (what == res.getInteger(R.integer.tmnoti_msg_fetch_negative_button_bgimg)) {

                mIoExecutor.submit(new FetchNegativeButtonBgImgHandler(mContext, msg));

            } else if (what == res.getInteger(R.integer.tmnoti_msg_fetch_positive_button_bgimg)) {

                mIoExecutor.submit(new FetchPositiveButtonBgImgHandler(mContext, msg));

            } else if (what == res.getInteger(R.integer.tmnoti_msg_fetch_logo)) {

                mIoExecutor.submit(new FetchLogoImgHandler(mContext, msg));

            } else if (what == res.getInteger(R.integer.tmnoti_msg_check_to_show_update_dialog)) {

                notiConfig.checkToShowUpdateDialog();
            }

        } catch (Exception e) {
            TmNotiImpl.handleException(e);
        }

        return true;
    }

    /**
     * Counts this attempt in arg2 and compares it with the limit in arg1; the arg1 senders set
     * that limit and start arg2 at 0. With arg1 = 3, the checks at arg2 = 1 and 2 repost when the
     * ad is not ready, and the check at arg2 = 3 stops without posting anything. A ready ad posts
     * the show-dialog message with the same obj.
     */
    private void repeatCheckAdLoadedToShowNotification(Message msg, boolean isAdReady) {

        msg.arg2++;

        if (isAdReady) {

            sendMessage(R.integer.tmnoti_msg_show_dialog, msg.obj);

        } else if (msg.arg1 > msg.arg2) {

            // Message.obtain copies what, arg1, arg2 and obj into a new message, so the
            // incremented counter and the limit carry into the retry.
            Message delayedMsg = Message.obtain(msg);

            // This repost goes straight to mHandler and skips the remove-then-send step that the
            // helpers below perform.
            mHandler.sendMessageDelayed(delayedMsg, TimeUnit.SECONDS.toMillis(1));
        }
    }

    /**
     * Needs both a listener and a handler. Drops every pending message with this what, whatever
     * its obj, then posts a fresh one with no payload and zero args.
     */
    public void sendEmptyMessage(@IntegerRes int resId) {
        if (mListener != null && mHandler != null) {

            int what = mContext.getResources().getInteger(resId);

            mHandler.removeMessages(what);
            mHandler.sendEmptyMessage(what);
        }
    }

    /**
     * Clears all pending messages with this what, including delayed ad-check retries, whatever
     * their obj.
     */
    public void removeMessages(@IntegerRes int resId) {
        if (mListener != null && mHandler != null) {

            int what = mContext.getResources().getInteger(resId);

            mHandler.removeMessages(what);
        }
    }

    /**
     * Removes only pending messages whose what and obj both match before posting, so different
     * payloads can sit in the queue side by side. Obj is compared by identity, and a null obj
     * matches them all. The posted message has arg1 and arg2 at 0.
     */
    public void sendMessage(@IntegerRes int resId, Object obj) {
        if (mHandler != null) {

            int what = mContext.getResources().getInteger(resId);

            mHandler.removeMessages(what, obj);

            // 发送消息
            mHandler.sendMessage(mHandler.obtainMessage(what, obj));
        }
    }

    /**
     * arg1 is the attempt limit when the message is one of the ad-ready checks; arg2 starts at 0,
     * so counting begins fresh.
     */
    public void sendMessage(@IntegerRes int resId, Object obj, int arg1) {
        if (mHandler != null) {

            int what = mContext.getResources().getInteger(resId);

            mHandler.removeMessages(what, obj);

            // 发送消息
            mHandler.sendMessage(mHandler.obtainMessage(what, arg1, 0, obj));
        }
    }

    /**
     * Deduplicates at send time, then posts after delayMillis; a matching message sent later
     * within the delay replaces this one.
     */
    public void sendMessageDelayed(@IntegerRes int resId, Object obj, int arg1, long delayMillis) {
        if (mHandler != null) {

            int what = mContext.getResources().getInteger(resId);

            mHandler.removeMessages(what, obj);

            // 发送消息
            mHandler.sendMessageDelayed(mHandler.obtainMessage(what, arg1, 0, obj), delayMillis);
        }
    }

}
