package com.solvonex.albummanagement.hidden.view.screenview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.common.assist.Check;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.hidden.ModePreEntity;
import com.solvonex.albummanagement.hidden.ModeUtil;
import com.solvonex.albummanagement.hidden.ViewUtils;
import com.solvonex.albummanagement.hidden.bean.IntruderEntity;
import com.solvonex.albummanagement.hidden.bean.ModeNumEntity;
import com.solvonex.albummanagement.hidden.rxbus.ResultEvent;
import com.solvonex.albummanagement.hidden.rxbus.RxBus;
import com.solvonex.albummanagement.hidden.view.MaterialLockView;
import com.solvonex.albummanagement.hidden.view.NumberKeypadView;
import com.solvonex.albummanagement.hidden.view.SetPasswordActivity;
import com.solvonex.albummanagement.hidden.view.callback.NumberKeypad;
import com.solvonex.albummanagement.hidden.view.callback.OnValidatePasswordListener;
import com.solvonex.albummanagement.hidden.view.callback.PasswordKeypad;
import com.solvonex.albummanagement.hidden.view.callback.PatternKeypad;
import com.solvonex.albummanagement.util.RxUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Full-screen lock view that checks a pattern or number password, offers a security-question
 * reset, and keeps a front-camera preview on mSv so a picture can be taken after a second counted
 * wrong entry. The camera and Rx subscriptions are opened when the view is attached or becomes
 * visible, and released when it is detached or hidden.
 */
public class ScreenLockViewWithPassWord extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener, OnValidatePasswordListener {
    public static final String TAG = ScreenLockViewWithPassWord.class.getSimpleName();
    public boolean mPassSuccess;
    private ImageView mIvBg, mIvWarn, mIvIntruder, mIvLockApp;
    private TextView mTvTime, mTvTitle, mTvQuestion, mTvCancel, mTvSubmit, mTvLockApp, mTvAnswerTip;
    private EditText mEtAnswer;
    private Context mContext;
    private TextView mTvForgetPassword, mTvForgetPasswordCancel;
    private IntruderEntity mEntity;
    private View mPasswordView;
    private ObjectAnimator mScaleAnimatorSet10, mScaleAnimatorSet01, mPasswordAnimator;
    private PropertyValuesHolder mScaleYAnimator10, mScaleXAnimator10, mScaleYAnimator01, mScaleXAnimator01;
    private SurfaceView mSv;
    private TextureView mTv;
    private RelativeLayout mRlRoot, mRlLockScreenView, mRlSecuritySetting;
    private LinearLayout mLlMenu, mLlIntruder, mLlViewContainer;
    private ImageView mIbMore;
    private OnDisablePasswordListener mOnDisablePasswordListener;
    private Disposable mResultEventDisposable, mFindIntruderDisposable, mCameraDisposable;
    private CompositeDisposable mCompositeDisposable;
    private WindowManager mWindowManager;
    private String mNowPackageName = "com.welvelio.wallpaper";
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private int mErrorCount = 0;
    private Bitmap mCameraBitmap = null;
    private Bitmap mShotsBitmap = null;
    private Camera.PictureCallback mPictureCallback = (data, camera) -> {
        if (mCameraBitmap != null) {
            mCameraBitmap.recycle();
        }
    };

    public ScreenLockViewWithPassWord(Context context) {
        this(context, null);
    }

    public ScreenLockViewWithPassWord(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenLockViewWithPassWord(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_screen_lock, this);
        mIvBg = (ImageView) findViewById(R.id.iv_background);
        mRlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        mLlIntruder = (LinearLayout) findViewById(R.id.ll_intruder);
        mIvLockApp = (ImageView) findViewById(R.id.iv_lock_app);
        mTvLockApp = (TextView) findViewById(R.id.tv_lock_app);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mSv = (SurfaceView) findViewById(R.id.sv);
        mIvIntruder = (ImageView) findViewById(R.id.iv_intruder);
        mTv = (TextureView) findViewById(R.id.texture);
        mRlLockScreenView = (RelativeLayout) findViewById(R.id.rl_lock_view);
        mIbMore = (ImageView) findViewById(R.id.ib_more);
        mIvWarn = (ImageView) findViewById(R.id.iv_warn);
        mLlMenu = (LinearLayout) findViewById(R.id.ll_menu);
        mTvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        mTvForgetPasswordCancel = (TextView) findViewById(R.id.tv_forget_password_cancel);
        mRlSecuritySetting = (RelativeLayout) findViewById(R.id.rl_security_setting);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvQuestion = (TextView) findViewById(R.id.tv_question);
        mEtAnswer = (EditText) findViewById(R.id.et_answer);
        mTvAnswerTip = (TextView) findViewById(R.id.tv_answer_tip);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mLlViewContainer = (LinearLayout) findViewById(R.id.ll_view_container);

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);

        setOnClickListener(this);
        mIbMore.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
        mTvForgetPasswordCancel.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mIvLockApp.setVisibility(VISIBLE);
        mLlMenu.setVisibility((AppSetting.hasQuestionAnswer() || AppSetting.hasSetPassword()) ? View.VISIBLE : View.GONE);
        initSecurityQuestion();
        changePasswordView();
        showOrHideMenuButton();

        mHolder = mSv.getHolder();
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mHolder.addCallback(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The settings-event subscription lives as long as the view stays attached.
        registerEvent();
        prepareIntruder();
        mErrorCount = 0;

        Observable.timer(1, TimeUnit.SECONDS)
                .doOnNext(aLong -> {
                })
                .compose(RxUtil.ioThreadAndMainThread())
                .subscribe();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The bus subscription is dropped first; the camera and other subscriptions are released
        // after super.
        unRegisterEvent();
        super.onDetachedFromWindow();
        mErrorCount = 0;
        releaseIntruder();
        releaseDisposed();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Fires for changes to this view or any ancestor. When visible, the camera reopens, the
        // keypad is rebuilt from current settings and the forget-password layout closes. Otherwise
        // the camera and subscriptions are released.
        if (visibility == View.VISIBLE) {
            prepareIntruder();

            changePasswordView();
            hideForgetPasswordLayout();
            mLlIntruder.setDrawingCacheEnabled(true);
            Firebase.getInstance(getContext()).logEvent("自定义真活跃", "应用锁显示");
        } else {
            releaseIntruder();
            releaseDisposed();
            mIvWarn.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_more:
                showOrHideMenuOption();
                break;
            case R.id.tv_forget_password:
                initSecurityQuestion();
                showForgetPasswordLayout();
                break;
            case R.id.tv_forget_password_cancel:
                mLlMenu.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                hideForgetPasswordLayout();
                break;
            case R.id.tv_submit:
                checkAnswerCorrect();
                break;
            // View.NO_ID (-1) matches a clicked view without an id, such as this view itself
            // (registered as listener in initView) when it has none. A tap there closes an open
            // menu.
            case -1:
                if (mLlMenu.isShown()) {
                    hideMenuOption();
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onValidatePassword(String pass) {
        PasswordKeypad passwordView = null;
        // When mPasswordView is null or not a PasswordKeypad, the input is ignored.
        if (mPasswordView instanceof PasswordKeypad) {
            passwordView = (PasswordKeypad) mPasswordView;
        }
        if (passwordView != null) {
            String password;
            // The stored password to compare depends on the keypad type: pattern or number.
            if (mPasswordView instanceof PatternKeypad) {
                password = AppSetting.getPatternPassword();
            } else {
                password = AppSetting.getNumberPassword();
            }
            // With no stored password for the active keypad type, every input only shakes and
            // mErrorCount is untouched.
            if (Check.isEmpty(password)) {
                passwordView.shakeAnimation();
            } else {
                if (TextUtils.equals(password, pass)) {
                    passwordView.clear();
                    passwordMatch();
                } else {
                    boolean passwordMatch = true;
                    // Number input whose length differs from the stored password is ignored: no
                    // error is counted and there is no shake. Pattern input counts on any
                    // mismatch.
                    if (mPasswordView instanceof NumberKeypad && (password.length() != pass.length())) {
                        passwordMatch = false;
                    }
                    if (passwordMatch) {
                        mErrorCount++;
                        if (mErrorCount == 1) {
                            if (AppSetting.getCameraEnable() && AppSetting.getWarnStealEnable()) {
                            }
                        }
                        // The capture fires only on exactly the second counted error, and only
                        // while mEntity is null. Later errors do not capture again until
                        // mErrorCount is reset on attach, detach or when the view becomes visible.
                        if (mErrorCount == 2) {
                            if (mEntity == null && AppSetting.getCameraEnable()) {
                                takeIntrduer();
                            }
                        }
                        passwordView.shakeAnimation();
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Only ACTION_UP of back acts. It closes the forget-password layout when shown; otherwise
        // the event is consumed. Back ACTION_DOWN returns false without reaching super, and every
        // other key goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            View layout = findViewById(R.id.rl_security_setting);
            if (layout.getVisibility() == VISIBLE) {
                hideForgetPasswordLayout();
            } else {
                invalidate();
                result = true;
            }
        } else if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    private void registerEvent() {
        mResultEventDisposable = RxBus.getDefault()
                .toDefaultObservable(ResultEvent.class, event -> {
                    // Each event re-reads AppSetting and updates the current keypad in place,
                    // without rebuilding it.
                    switch (event.event) {
                        case 1002:
                            if (mPasswordView instanceof PatternKeypad) {
                                boolean isVisible = !AppSetting.getPatternVisible();
                                ((PatternKeypad) mPasswordView).setInStealthMode(isVisible);
                            }
                            break;
                        case 1004:
                        case 1006:
                        case 1007:
                            showOrHideMenuButton();
                            break;
                        case 1005:
                            if (mPasswordView instanceof NumberKeypad) {
                                boolean isShuffle = AppSetting.getRandomEnable();
                                ((NumberKeypad) mPasswordView).shuffleKeyNumber(isShuffle);
                            }
                            break;
                    }
                });
    }

    private void unRegisterEvent() {
        if (mResultEventDisposable != null && !mResultEventDisposable.isDisposed()) {
            mResultEventDisposable.dispose();
        }
    }

    private void passwordMatch() {
        // Event 1001 with the package name is posted before the fade starts, not after it.
        RxBus.getDefault()
                .post(new ResultEvent(1001, mNowPackageName));

        //解锁
        if (mPasswordAnimator == null) {
            // Built once and reused: fades alpha from 1 to 0 over 200 ms.
            mPasswordAnimator = ObjectAnimator.ofFloat(ScreenLockViewWithPassWord.this, "alpha", 1f, 0f);
            mPasswordAnimator.setDuration(200);
            mPasswordAnimator.setInterpolator(new AccelerateInterpolator());
            mPasswordAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mPassSuccess = true;
                    // The listener, service intent, event 1015 and alpha reset run only if the
                    // view is still shown when the fade ends. If it was hidden meanwhile, alpha
                    // stays at 0, while mPassSuccess is set either way.
                    if (isShown()) {
                        if (mOnDisablePasswordListener != null) {
                            mOnDisablePasswordListener.disablePassword();
                        }
                        Intent intent = new Intent(mContext, WallpaperService.class);
                        intent.putExtra("hide_screen_viewpager", true);
                        mContext.startService(intent);
                        RxBus.getDefault().post(new ResultEvent(1015));
                        //重置
                        ScreenLockViewWithPassWord.this.setAlpha(1f);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }
            });
        }
        mPasswordAnimator.start();
    }

    private void showOrHideMenuButton() {
        String answer = AppSetting.getAnswer();
        int questionPosition = AppSetting.getQuestion();
        // The menu button shows only when an answer is stored and a question index is set (-1
        // means none). The menu itself is always closed here.
        if (Check.isEmpty(answer) || (questionPosition == -1)) {
            mIbMore.setVisibility(View.GONE);
        } else {
            mIbMore.setVisibility(View.VISIBLE);
        }
        mLlMenu.setVisibility(View.GONE);
    }

    private void showOrHideMenuOption() {
        String answer = AppSetting.getAnswer();
        int questionPosition = AppSetting.getQuestion();
        boolean isAnswerEmpty = Check.isEmpty(answer);
        mTvForgetPassword.setVisibility((isAnswerEmpty || (questionPosition == -1)) ? View.GONE : View.VISIBLE);
        // isShown is false once the menu is GONE or INVISIBLE, so the button toggles between the
        // two animations.
        if (mLlMenu.isShown()) {
            hideMenuOption();
        } else {
            showMenuOption();
        }
    }

    private void showMenuOption() {
        if (mScaleXAnimator01 == null) {
            mScaleXAnimator01 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        }
        if (mScaleYAnimator01 == null) {
            mScaleYAnimator01 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        }
        if (mScaleAnimatorSet01 == null) {
            mScaleAnimatorSet01 = ObjectAnimator.ofPropertyValuesHolder(mLlMenu, mScaleXAnimator01, mScaleYAnimator01);
            mScaleAnimatorSet01.setDuration(200);
            mScaleAnimatorSet01.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The menu becomes VISIBLE only after the 200 ms scale-up ends. The animator
                    // is built once and reused.
                    mLlMenu.setVisibility(View.VISIBLE);
                }
            });
        }
        mScaleAnimatorSet01.start();
    }

    private void hideMenuOption() {
        if (mScaleXAnimator10 == null) {
            mScaleXAnimator10 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
        }
        if (mScaleYAnimator10 == null) {
            mScaleYAnimator10 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
        }
        if (mScaleAnimatorSet10 == null) {
            mScaleAnimatorSet10 = ObjectAnimator.ofPropertyValuesHolder(mLlMenu, mScaleXAnimator10, mScaleYAnimator10);
            mScaleAnimatorSet10.setDuration(200);
            mScaleAnimatorSet10.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Ends INVISIBLE, not GONE, so the menu keeps its layout space. Other paths
                    // set it GONE.
                    mLlMenu.setVisibility(View.INVISIBLE);
                }
            });
        }
        mScaleAnimatorSet10.start();
    }

    public void initSecurityQuestion() {
        int questionPosition = AppSetting.getQuestion();
        if (questionPosition != -1) {
            // The stored index selects from R.array.question. With -1 the previous question text
            // is left as it is.
            mTvQuestion.setText(getResources().getStringArray(R.array.question)[AppSetting.getQuestion()]);
        }
        mTvAnswerTip.setText("");
    }

    public void showForgetPasswordLayout() {
        mLlMenu.setVisibility(View.INVISIBLE);
        // Returning true consumes every touch on the security layout while it is shown, so views
        // beneath it receive none.
        mRlSecuritySetting.setOnTouchListener((view, motionEvent) -> true);
        mRlSecuritySetting.setVisibility(VISIBLE);
        mEtAnswer.setText("");
    }

    public void hideForgetPasswordLayout() {
        //啥都不干,让父屏幕响应并处理事件
        mRlSecuritySetting.setOnTouchListener((view, motionEvent) -> false);
        mRlSecuritySetting.setVisibility(GONE);
        mTvAnswerTip.setText("");
    }

    public void checkAnswerCorrect() {
        // The answer is trimmed, then compared exactly, case included, with the stored answer.
        String input = mEtAnswer.getText().toString().trim();
        if (Check.isEmpty(input)) {
            mTvAnswerTip.setText(R.string.no_answer);
            mTvAnswerTip.setVisibility(VISIBLE);
        } else if (!TextUtils.equals(input, AppSetting.getAnswer())) {
            mTvAnswerTip.setVisibility(View.VISIBLE);
            mTvAnswerTip.setText(R.string.answer_error);
        } else {
            // A correct answer sends the same service intent as a successful unlock, then opens
            // SetPasswordActivity with the current keypad type and lock mode.
            Intent intent = new Intent(mContext, WallpaperService.class);
            intent.putExtra("hide_screen_viewpager", true);
            mContext.startService(intent);
            final int keypadTypeMode = AppSetting.getDefaultKeypadType();
            final String lockMode = AppSetting.getLockModeSelected();
            SetPasswordActivity.startActivity(mContext, keypadTypeMode, true, lockMode);
        }
    }

    private void changePasswordView() {
        // Cleared first because this runs again on every visibility change. Without it, keypads
        // would stack up in the container.
        mLlViewContainer.removeAllViews();
        int keypadTypeMode = AppSetting.getDefaultKeypadType();
        String currentMode = AppSetting.getLockModeSelected();
        // "-1" means no themed mode: keypad type 1 gives the pattern view, any other value the
        // number keypad. Modes ending in "P" are themed patterns, and all others are themed number
        // keypads.
        if (currentMode.equals("-1")) {
            if (keypadTypeMode == 1) {
                mPasswordView = new MaterialLockView(mContext);
                setPatternKeypadProperty((PatternKeypad) mPasswordView);
            } else {
                mPasswordView = createPasswordKeypadView();
                setPasswordKeypadProperty((NumberKeypad) mPasswordView);
            }
        } else if (currentMode.endsWith("P")) {
            ModePreEntity entity = ModeUtil.getModePreEntityFromJson(AppSetting.getLockModeJson());
            // The themed view is created, and the container padded, before the theme is checked.
            // The padding stays even when the default MaterialLockView replaces it.
            mPasswordView = createThemeLockPatternView(mLlViewContainer, mContext);
            // Missing theme JSON or theme id "0_P" falls back to the default pattern view.
            if (entity == null || entity.getThemeId().equals("0_P")) {
                mPasswordView = new MaterialLockView(mContext);
                setPatternKeypadProperty((PatternKeypad) mPasswordView);
            } else if (!setThemeLockPatternProperty((ModeLockPatternView) mPasswordView, entity)) {
                //如果有问题,则使用默认的
                mPasswordView = new MaterialLockView(mContext);
                setPatternKeypadProperty((PatternKeypad) mPasswordView);
            } else {
                setPatternKeypadProperty((PatternKeypad) mPasswordView);
            }
        } else {
            ModeNumEntity entity = ModeUtil.getModeNumEntityFromJson(AppSetting.getLockModeJson());
            mPasswordView = createThemeNumberView(mLlViewContainer, mContext);
            if (entity == null||entity.getThemeId().equals("0_N")) {
                mPasswordView = createPasswordKeypadView();
                setPasswordKeypadProperty((NumberKeypad) mPasswordView);
            }
        }
        boolean password = AppSetting.hasSetPassword();
        // The keypad is attached only when a password is set; otherwise the container stays empty.
        if (password) {
            mLlViewContainer.addView(mPasswordView);
        }
    }

    private View createThemeNumberView(LinearLayout linearLayout, Context context) {
        return null;
    }

    private ModeLockPatternView createThemeLockPatternView(LinearLayout linearLayout, Context context) {
        ModeLockPatternView modeLockPatternView = new ModeLockPatternView(context);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int modeLockMaxW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, dm);
        int ww = dm.widthPixels;
        // Centers a 280 dp area. On a 1080 px wide screen at density 3, 280 dp = 840 px, so the
        // padding is (1080 - 840) / 2 = 120 px on each side.
        int barMargn = (ww - modeLockMaxW) / 2;
        linearLayout.setPadding(barMargn, 0, barMargn, 0);
        return modeLockPatternView;
    }

    private boolean setThemeLockPatternProperty(ModeLockPatternView mvl, ModePreEntity entity) {
        boolean result = false;
        if (entity != null) {
            Drawable mNormalDrawable = ModeUtil.getImageDrawable(entity.getThemeId(), entity.getNumberInfo().getDefaultbgfilePath());
            Drawable mSelectedDrawable = ModeUtil.getImageDrawable(entity.getThemeId(), entity.getNumberInfo().getSelectedbgfilePath());
            // Both drawables are required. If either is missing, the one that loaded has its
            // callback cleared and false is returned, so the caller uses the default pattern view.
            if (mNormalDrawable != null && mSelectedDrawable != null) {
                mvl.setNormalDrawable(mNormalDrawable);
                mvl.setSelectedDrawable(mSelectedDrawable);
                int r = entity.getDrawlineColor().getR();
                int b = entity.getDrawlineColor().getB();
                int g = entity.getDrawlineColor().getG();
                int alpha = entity.getDrawlineColor().getAlpha();
                // Channels go to Color.argb in alpha, red, green, blue order; each is expected in
                // 0-255.
                mvl.setPathColor(Color.argb(alpha, r, g, b));
                mvl.setPathSize(entity.getDrawLineSize());
                result = true;
            } else {
                if(mNormalDrawable!=null){
                    mNormalDrawable.setCallback(null);
                }
                if(mSelectedDrawable!=null){
                    mSelectedDrawable.setCallback(null);
                }

            }
        }
        return result;
    }

    private View createPasswordKeypadView() {
        return new NumberKeypadView(mContext);
    }

    private void setPatternKeypadProperty(PatternKeypad keypad) {
        keypad.setOnValidatePasswordListener(this);
        // The stored setting says whether the pattern is visible; stealth mode is its inverse.
        boolean isVisible = !AppSetting.getPatternVisible();
        keypad.setInStealthMode(isVisible);
        keypad.setTactileFeedbackEnabled(false);
    }

    private void setPasswordKeypadProperty(NumberKeypad keypad) {
        keypad.setOnValidatePasswordListener(this);
        keypad.setTactileFeedbackEnabled(false);
        boolean isShuffle = AppSetting.getRandomEnable();
        keypad.shuffleKeyNumber(isShuffle);
    }

    private void addDisposed(Disposable disposed) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposed);
    }

    private void releaseDisposed() {
        if (mCompositeDisposable != null) {
            // A disposed CompositeDisposable immediately disposes anything added later. It is
            // dropped here so addDisposed creates a fresh one.
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    private void prepareIntruder() {
        mErrorCount = 0;
        needOpenCamera(null);
    }

    private void needOpenCamera(IntruderEntity entity) {
        this.mEntity = entity;
        // The camera opens only when the setting is on and no entity is given. prepareIntruder
        // always passes null, which also clears mEntity so the second-error capture can run again.
        if (AppSetting.getCameraEnable() && mEntity == null) {
            // An undisposed mCameraDisposable is always inside mCompositeDisposable, because
            // releaseDisposed disposes both together. So mCompositeDisposable is non-null on this
            // path.
            if (mCameraDisposable != null && !mCameraDisposable.isDisposed()) {
                mCameraDisposable.dispose();
                mCompositeDisposable.remove(mCameraDisposable);
            }
            mCameraDisposable = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                // An open camera is reused. getCamera may return null, and then
                // setStartPreviewDisplay does nothing.
                if (mCamera == null) {
                    mCamera = getCamera();
                }
                if (mHolder != null) {
                    setStartPreviewDisplay(mCamera, mHolder);
                }
            })
                    .compose(RxUtil.ioThreadAndMainThread())
                    .subscribe();
            addDisposed(mCameraDisposable);
        }
    }

    /**
     * 释放camera
     */
    private void releaseIntruder() {
        // The preview callback is cleared before stopping and releasing. If any call throws,
        // mCamera keeps its reference, and needOpenCamera reuses it instead of opening a new one.
        try {
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void takeIntrduer() {
        if (Build.VERSION.SDK_INT >= 21) {
            takeIntrduerDown5();
        } else {
            takeIntrduerDown5();
        }
    }

    private void findUnReadIntruderEntity() {
    }

    private Bitmap takeScreenshot() {//这样必须在主线程运行
        mLlIntruder.buildDrawingCache();
        Bitmap bitmap = mLlIntruder.getDrawingCache();
        mLlIntruder.postInvalidate();
        return bitmap;
    }

    private Camera getCamera() {
        Camera camera = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        // Returns the first front-facing camera that opens. If opening one throws, the loop moves
        // on to the next front camera. Returns null when there is no front camera or none opens.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    return Camera.open(i);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return camera;
    }

    private void setStartPreviewDisplay(Camera camera, SurfaceHolder holder) {
        if (camera != null && holder != null) {
            try {
                camera.setPreviewDisplay(holder);
                // The orientation is fixed at 90 degrees whatever the device rotation.
                camera.setDisplayOrientation(90);
                camera.startPreview();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sets the picture size and JPEG format, then takes a picture. Nothing happens when no camera
     * is open or its parameters cannot be read.
     */
    private void takeIntrduerDown5() {
        if (mCamera != null) {

            Camera.Parameters parameters = null;

            try {
                parameters = mCamera.getParameters();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (parameters != null) {
                // The stored size is tried first. Supported sizes are searched below only when
                // setParameters rejects it.
                int defaultHigh = AppSetting.getCameraHighSize();
                int defaultWidth = AppSetting.getCameraWidthSize();
                try {
                    parameters.setPictureSize(defaultWidth, defaultHigh);
                    parameters.setPictureFormat(ImageFormat.JPEG);
                    mCamera.setParameters(parameters);
                } catch (Exception ex) {
                    if (!Check.isEmpty(parameters.getSupportedPictureSizes())) {
                        int[] widthAndHighttt = new int[parameters.getSupportedPictureSizes().size()];
                        // Keyed by height, so when two supported sizes share a height, the width
                        // of the later one wins.
                        Map<Integer, Integer> map = new HashMap<>();
                        for (int i = 0; i < parameters.getSupportedPictureSizes().size(); i++) {
                            Camera.Size pictureSize = parameters.getSupportedPictureSizes().get(i);
                            int high = pictureSize.height;
                            int width = pictureSize.width;
                            widthAndHighttt[i] = high;
                            map.put(high, width);
                        }
                        Arrays.sort(widthAndHighttt);
                        // Picks the height a quarter of the way up the sorted list. With 8
                        // supported sizes, index = 8 / 4 = 2, the third-smallest height. With
                        // fewer than 4 sizes the index is 0, no new size is set, and the size
                        // rejected above stays in parameters.
                        int index = widthAndHighttt.length / 4;
                        if (index > 0) {
                            parameters.setPictureSize(map.get(widthAndHighttt[index]), widthAndHighttt[index]);
                            // The fallback is stored, so the next capture tries it first and skips
                            // this search whenever the camera accepts it.
                            AppSetting.setCameraHighSize(widthAndHighttt[index]);
                            AppSetting.setCameraWidthSize(map.get(widthAndHighttt[index]));
                        }
                    }
                    parameters.setPictureFormat(ImageFormat.JPEG);
                    try {
                        mCamera.setParameters(parameters);
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }
                try {
                    // Only the JPEG callback is passed; shutter and raw are null. The preview
                    // stops after takePicture and must be started again before another capture.
                    mCamera.takePicture(null, null, mPictureCallback);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Does nothing while the camera is still null. The task in needOpenCamera starts the
        // preview itself once the camera is open.
        setStartPreviewDisplay(mCamera, holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The preview is stopped before being pointed at the surface again after a size or
            // format change. mHolder belongs to mSv, the surface that calls back here.
            setStartPreviewDisplay(mCamera, mHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void setOnDisablePasswordListener(OnDisablePasswordListener listener) {
        mOnDisablePasswordListener = listener;
    }

    public interface OnDisablePasswordListener {
        void disablePassword();
    }

    /**
     * Forwards a gesture to mCircleView only when its ACTION_DOWN lands inside the view as
     * ViewUtils.pointInView decides. That decision holds until the next ACTION_DOWN. Unlike
     * TouchForwarder, the ACTION_DOWN itself is forwarded too. The return value mirrors the
     * decision, so touches outside are not consumed.
     */
    private static class BatteryTouchForwarder implements View.OnTouchListener {
        private final CircleView mCircleView;
        private final GestureDetector mGestureDetector;
        private boolean mCircling;

        public BatteryTouchForwarder(@NonNull Context context, @NonNull CircleView circleView) {
            mCircleView = circleView;
            mGestureDetector = new GestureDetector(context, new GestureListener());
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            mGestureDetector.onTouchEvent(event);
            // getAction() is compared unmasked, so an extra finger's pointer-down does not reset
            // the decision.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mCircling = ViewUtils.pointInView(view, event.getX(), event.getY(), -20f);
                    break;
                default:
                    break;
            }
            if (mCircling) {
                mCircleView.sendTouchEvent(event);
            }
            return mCircling;
        }

        class GestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                return false;
            }
        }
    }

    /**
     * Makes the same ACTION_DOWN decision as BatteryTouchForwarder, but forwards only the events
     * after ACTION_DOWN, never the down event itself.
     */
    private static class TouchForwarder implements View.OnTouchListener {
        private final CircleView mCircleView;
        private final GestureDetector mGestureDetector;
        private boolean mCircling;

        public TouchForwarder(@NonNull Context context, @NonNull CircleView circleView) {
            mCircleView = circleView;
            mGestureDetector = new GestureDetector(context, new GestureListener());
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            mGestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mCircling = ViewUtils.pointInView(view, event.getX(), event.getY(), -20f);
                    break;
                default:
                    if (mCircling) {
                        mCircleView.sendTouchEvent(event);
                    }
                    break;
            }
            return mCircling;
        }

        class GestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                return false;
            }
        }
    }
}
