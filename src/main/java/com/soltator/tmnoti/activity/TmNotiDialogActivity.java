/*
 * Shows a notification as a dialog-style activity. start puts the notification JSON into an intent
 * extra; onCreate parses it back, inflates the style layout it names and looks up optional child
 * views, any of which a given style may leave out. onPostCreate then sizes that layout, attaches
 * it inside the rounded outer frame, and applies colors, images, text, button styles and ad
 * callbacks. Image values that are http URLs are only read from files already in the local image
 * folder, and any other value is looked up as a drawable resource name. Each click handler acts
 * only when the view passed to it is its own stored button.
 */
package com.soltator.tmnoti.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.tmnoti.R;
import com.soltator.tmnoti.TmNotiImpl;
import com.soltator.tmnoti.Utils;
import com.soltator.tmnoti.attribute.ActionButtonAttribute;
import com.soltator.tmnoti.attribute.NotiJsonAttribute;
import com.soltator.tmnoti.view.RoundAngleFrameLayout;

import java.io.File;

import org.json.JSONObject;

/**
 * 通知窗口.
 * <p>
 * 第一层为圆角外框 tmnoti_outermost_fl, 控制背景色与圆角;
 * 第二层为样式布局中的 tmnoti_bg_v, 如果不指定, 则采用整个样式布局, 用于显示背景图片.
 */
public class TmNotiDialogActivity extends Activity implements ViewTreeObserver.OnGlobalLayoutListener {

    public static void start(Context context, NotiJsonAttribute notiJson) {
        Intent intent = new Intent(context, TmNotiDialogActivity.class);
        intent.putExtra(context.getString(R.string.tmnoti_intent_data_key_notification),
                notiJson.toJsonString());
        // FLAG_ACTIVITY_NEW_TASK lets this be called from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Stays null when the extra is missing or not valid JSON; in that case all view fields stay
     * null too.
     */
    private NotiJsonAttribute mNotiJson;

    private RoundAngleFrameLayout mOutermostFl;
    private View mBackgroundView;
    private ViewGroup mDialogVg;
    private ImageView mImg;
    private TextView mTitleTv;
    private TextView mDetailTv;
    private Button mPositiveBtn;
    private Button mNegativeBtn;
    private FrameLayout mNativeAdViewContainerFl;
    private ImageButton mCloseIb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tm_noti_dialog);

        // 获取传递过来的参数
        final String notificationJsonString = getIntent().getStringExtra(getString(R.string.tmnoti_intent_data_key_notification));
        JSONObject notificationObj = Utils.parseJsonString(notificationJsonString);
        // 这里需要把各个View组件拿出来
        if (notificationObj != null) {
            mNotiJson = NotiJsonAttribute.newInstance(this, notificationObj);

            mOutermostFl = (RoundAngleFrameLayout) findViewById(R.id.tmnoti_outermost_fl);
            // Passing the outer frame as parent, with attachToRoot false, gives the root its
            // layout params from the style XML without attaching it yet. onPostCreate adjusts
            // those params before calling addView.
            mDialogVg = (ViewGroup) LayoutInflater.from(this)
                    .inflate(mNotiJson.styleLayoutResId(), mOutermostFl, false);

            // Each lookup may return null when the style layout lacks that id, and later code
            // checks each one before use.
            mImg = (ImageView) mDialogVg.findViewById(R.id.tmnoti_img);
            mTitleTv = (TextView) mDialogVg.findViewById(R.id.tmnoti_title_tv);
            mDetailTv = (TextView) mDialogVg.findViewById(R.id.tmnoti_detail_tv);
            mPositiveBtn = (Button) mDialogVg.findViewById(R.id.tmnoti_positive_btn);
            mNegativeBtn = (Button) mDialogVg.findViewById(R.id.tmnoti_negative_btn);
            mNativeAdViewContainerFl = (FrameLayout) mDialogVg.findViewById(R.id.tmnoti_native_ad_container_fl);
            mCloseIb = (ImageButton) mDialogVg.findViewById(R.id.tmnoti_close_btn);
            mBackgroundView = mDialogVg.findViewById(R.id.tmnoti_bg_v);
            // When the style has no dedicated background view, the whole style layout carries the
            // background image.
            if (mBackgroundView == null) {
                mBackgroundView = mDialogVg;
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The inset is subtracted once, and only from dimensions set to MATCH_PARENT. For example,
        // a 1080-pixel-wide screen with a 64-pixel inset gives a width of 1016; fixed or
        // wrap_content sizes are left alone.
        int inset = (int) getResources().getDimension(R.dimen.margin_standard_twice);
        // 由于dialog一般实现上单独占一个Layout文件, 因此这里指定其尺寸有两种情况 match_parent / 其他
        ViewGroup.LayoutParams dialogParams = mDialogVg.getLayoutParams();
        if (ViewGroup.LayoutParams.MATCH_PARENT == dialogParams.width) {
            dialogParams.width = (getResources().getDisplayMetrics().widthPixels - inset);
        }
        if (ViewGroup.LayoutParams.MATCH_PARENT == dialogParams.height) {
            dialogParams.height = (getResources().getDisplayMetrics().heightPixels - inset);
        }
        mOutermostFl.addView(mDialogVg, dialogParams);

        File destFolder = Utils.getTmNotiImgFolder(this);

        // 设置第一层背景 背景色
        if (Utils.hasValue(mNotiJson.bgColor())) {
            mOutermostFl.setBackgroundColor(mNotiJson.bgColorInt());
        }
        // 设置背景图
        if (Utils.hasValue(mNotiJson.bgImg())) {
            // A URL is read from its downloaded local file. Any other value is a drawable name; an
            // unknown name gives id 0, and setBackgroundResource(0) clears the background.
            if (Utils.isValidatedUrl(mNotiJson.bgImg())) {
                File bgImg = mNotiJson.bgImgFile();
                // 设置背景图片
                if (bgImg.exists()) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap bitmap = BitmapFactory.decodeFile(mNotiJson.bgImgFile().getAbsolutePath());

                        // Only compiled nine-patch PNGs carry a chunk; isNinePatchChunk returns
                        // false for a null chunk, so plain images become a BitmapDrawable.
                        byte[] chunks = bitmap.getNinePatchChunk();
                        if (NinePatch.isNinePatchChunk(chunks)) {
                            mBackgroundView.setBackground(new NinePatchDrawable(getResources(), bitmap, chunks, new Rect(), null));
                        } else {
                            mBackgroundView.setBackground(new BitmapDrawable(getResources(), bitmap));
                        }
                    } catch (Throwable e) {
                        // Catching Throwable also covers OutOfMemoryError from large bitmaps, so a
                        // bad image never stops the dialog from showing.
                        TmNotiImpl.handleException(e);
                    }
                }
            } else {
                // 成立代表是本地资源图片
                int resIdx = getResources().getIdentifier(mNotiJson.bgImg(), "drawable", getPackageName());
                mBackgroundView.setBackgroundResource(resIdx);
            }
        }
        // 设置第一层背景 背景圆角
        float bgRadius = mNotiJson.radius();
        // A zero or negative radius keeps the frame's default corners.
        if (bgRadius > 0) {
            mOutermostFl.setCornerRadius(bgRadius);
        }

        // 设置显示图
        if (mImg != null) {
            String imgUrl = mNotiJson.img();
            if (Utils.hasValue(imgUrl)) {
                if (Utils.isValidatedUrl(imgUrl)) {
                    File imgFile = Utils.convertImageUrlToLocalFile(destFolder, imgUrl);
                    if (imgFile.exists()) {
                        Utils.debug(this, imgFile.getAbsolutePath() + " 文件大小 " + imgFile.length());
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The bitmap is scaled from the notification's dpi to the screen's
                            // density; for example, an image at 320 decoded on a 480 screen is
                            // enlarged 1.5 times.
                            options.inDensity = mNotiJson.dpi();
                            options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
                            options.inScreenDensity = getResources().getDisplayMetrics().densityDpi;
                            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                            // decodeFile returns null for a file it cannot decode, and the view is
                            // then left unchanged.
                            if (bitmap != null) {
                                byte[] chunks = bitmap.getNinePatchChunk();
                                if (NinePatch.isNinePatchChunk(chunks)) {
                                    mImg.setImageDrawable(new NinePatchDrawable(getResources(), bitmap, chunks, new Rect(), null));
                                } else {
                                    mImg.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                                }
                            }
                        } catch (Throwable e) {
                            TmNotiImpl.handleException(e);
                        }
                    }
                } else {
                    // Non-URL values are drawable names in this app's package.
                    int imgResIdx = getResources().getIdentifier(imgUrl, "drawable", getPackageName());
                    mImg.setImageResource(imgResIdx);
                }
            }
        }

        if (mTitleTv != null) {
            String title = mNotiJson.title();
            mTitleTv.setText(title);
            if (Utils.hasValue(mNotiJson.titleColor())) {
                mTitleTv.setTextColor(mNotiJson.titleColorInt());
            }
            float titleSize = mNotiJson.titleSize();
            // TextView.setTextSize(float) treats the value as sp; a zero or negative size keeps
            // the size set in the layout.
            if (titleSize > 0) {
                mTitleTv.setTextSize(titleSize);
            }
            mTitleTv.requestLayout();
        }

        if (mDetailTv != null) {
            String detail = mNotiJson.detail();
            mDetailTv.setText(detail);
            if (Utils.hasValue(mNotiJson.detailColor())) {
                mDetailTv.setTextColor(mNotiJson.detailColorInt());
            }
            float detailSize = mNotiJson.detailSize();
            if (detailSize > 0) {
                mDetailTv.setTextSize(detailSize);
            }
            mDetailTv.requestLayout();
        }

        ActionButtonAttribute posBtn = mNotiJson.positiveButton();
        // A button is styled only when the layout has the view and the JSON defines the button.
        if (mPositiveBtn != null && posBtn != null) {
            styleActionBtn(mPositiveBtn, posBtn);
        }
        ActionButtonAttribute negBtn = mNotiJson.negativeButton();
        if (mNegativeBtn != null && negBtn != null) {
            styleActionBtn(mNegativeBtn, negBtn);
        }

        // 原生广告显示的方式
        if (mNativeAdViewContainerFl != null) {
            // The listener runs on every layout pass, so the container's visibility follows
            // whatever ad content is put into it later.
            mNativeAdViewContainerFl.getViewTreeObserver().addOnGlobalLayoutListener(this);
            // The interstitial callback does not depend on the native-ad settings below.
            if (mNotiJson.shouldShowInterstitialAd()) {
                TmNotiImpl.getInstance(this)
                        .initCallback()
                        .showInterstitialAdCallback(mNotiJson);
            }
            if (mNotiJson.shouldShowNativeAd()) {
                int offsetY = mNotiJson.nativeAdHeight();
                // A negative height skips the native ad; zero is still passed on to the callback.
                if (offsetY >= 0) {
                    TmNotiImpl.getInstance(this)
                            .initCallback()
                            .showNativeAdViewCallback(mNotiJson, offsetY, mNativeAdViewContainerFl);
                }
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        if (mNativeAdViewContainerFl != null) {
            // The container is visible only when its height exceeds its vertical padding, that is,
            // when some content takes up space. For example, with 8 + 8 padding, a height of 16
            // keeps it invisible and 17 shows it.
            if (mNativeAdViewContainerFl.getHeight() > (mNativeAdViewContainerFl.getPaddingTop() + mNativeAdViewContainerFl.getPaddingBottom())) {
                mNativeAdViewContainerFl.setVisibility(View.VISIBLE);
            } else {
                mNativeAdViewContainerFl.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Applies text, color and size, then a gradient background built from the color, radius and
     * stroke. A background image set afterwards replaces that gradient.
     */
    private void styleActionBtn(Button button, ActionButtonAttribute actionButtonAttribute) {
        button.setText(actionButtonAttribute.text());
        if (Utils.hasValue(actionButtonAttribute.textColor())) {
            button.setTextColor(actionButtonAttribute.textColorInt());
        }
        float size = actionButtonAttribute.textSize();
        if (size > 0) {
            button.setTextSize(size);
        }
        if (Utils.hasValue(actionButtonAttribute.bgColor())) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(actionButtonAttribute.bgColorInt());
            float bgRadius = actionButtonAttribute.bgRadius();
            if (bgRadius > 0) {
                drawable.setCornerRadius(bgRadius);
            }
            float strokeSize = actionButtonAttribute.bgStrokeWidth();
            String strokeColor = actionButtonAttribute.bgStrokeColor();
            // A stroke needs both a positive width and a color; the width is cut down to whole
            // pixels.
            if (strokeSize > 0 && Utils.hasValue(strokeColor)) {
                drawable.setStroke((int) strokeSize, actionButtonAttribute.bgStrokeColorInt());
            }
            drawable.setGradientType(GradientDrawable.RECTANGLE);
            button.setBackground(drawable);
        }
        if (Utils.hasValue(actionButtonAttribute.bgImg())) {
            if (Utils.isValidatedUrl(actionButtonAttribute.bgImg())) {
                File bgImgFile = actionButtonAttribute.bgImgFile();
                if (bgImgFile.exists()) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Button images are scaled using the notification-level dpi, the same way
                        // as the main image.
                        options.inDensity = mNotiJson.dpi();
                        options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
                        options.inScreenDensity = getResources().getDisplayMetrics().densityDpi;
                        Bitmap bitmap = BitmapFactory.decodeFile(actionButtonAttribute.bgImgFile().getAbsolutePath(), options);
                        byte[] chunks = bitmap.getNinePatchChunk();
                        if (NinePatch.isNinePatchChunk(chunks)) {
                            button.setBackground(new NinePatchDrawable(getResources(), bitmap, chunks, new Rect(), null));
                        } else {
                            button.setBackground(new BitmapDrawable(getResources(), bitmap));
                        }
                    } catch (Throwable e) {
                        TmNotiImpl.handleException(e);
                    }
                }
            } else {
                button.setBackgroundResource(getResources().getIdentifier(actionButtonAttribute.bgImg(), "drawable", getPackageName()));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the dialog; it only logs the event with the
        // notice id.
        TmNotiImpl.getInstance(this).logEvent(getString(R.string.tmnoti_log_event_press_back), mNotiJson.noticeId());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs only; closing on an outside touch is left to super.onTouchEvent.
        if (isFinishTouchOutside(event)) {
            Log.d("TmNotiDialogActivity", "点击窗口外");
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断手指是否按下在窗口外面的区域.
     */
    private boolean isFinishTouchOutside(MotionEvent event) {
        // Only ACTION_DOWN counts. Raw screen coordinates are tested against the decor view's hit
        // rectangle.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View decorView = getWindow().getDecorView();
            Rect outRect = new Rect();
            decorView.getHitRect(outRect);
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                return true;
            }
        }
        return false;
    }

    public void onCloseButtonClick(View view) {
        if (view == mCloseIb) {
            // finish only schedules the close, so the logging after it still runs in this
            // callback.
            finish();
            TmNotiImpl.getInstance(this).logEvent(R.string.tmnoti_log_event_key_exit, mNotiJson);
            String id = mNotiJson.noticeId();
            Utils.debug(this, getString(R.string.tmnoti_log_event_click_close) + " " + id);
        }
    }

    public void onPositiveButtonClick(View view) {
        if (view == mPositiveBtn) {
            Intent intent = Utils.parseInent(this, mNotiJson.intent());
            // If no intent can be built, the dialog stays open and nothing is logged or saved.
            if (intent != null) {
                Utils.startActivity(this, intent);
                finish();
                // Saved after launching the target, under a key from string resources; apply
                // writes in the background.
                Utils.getSharedPreferences(this)
                        .edit()
                        .putString(getString(R.string.tmnoti_sp_key_open_tmnoti), mNotiJson.toString())
                        .apply();
                TmNotiImpl.getInstance(this).logEvent(R.string.tmnoti_log_event_key_enter, mNotiJson);
                String id = mNotiJson.noticeId();
                Utils.debug(this, getString(R.string.tmnoti_log_event_click_positive_dialog) + " " + id);
            }
        }
    }

    public void onNegativeButtonClick(View view) {
        if (view == mNegativeBtn) {
            // Closes the dialog and logs the same exit event key as the close button, with a
            // different debug message.
            finish();
            TmNotiImpl.getInstance(this).logEvent(R.string.tmnoti_log_event_key_exit, mNotiJson);
            String id = mNotiJson.noticeId();
            Utils.debug(this, getString(R.string.tmnoti_log_event_click_negative_dialog) + " " + id);
        }
    }

}
