/*
 * Shows the current minute as two digit views, tens then units, in a horizontal LinearLayout,
 * placed the same way as the hour view: a point in 720x1280 reference units plus an anchor
 * fraction. Construction builds and fills the digits, and while attached a broadcast receiver
 * calls initTimeData on each minute tick, time or zone change and screen-on. setMargin and
 * setAnchor raise the setMargin flag, and onSizeChanged and the global layout listener convert the
 * stored point to FrameLayout margins. The listener clears the flag after placing; when no
 * placement is pending it reapplies mTextColor and makes the view visible.
 */
package com.solvonex.albummanagement.hidden.view.screenview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvonex.Constants;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.hidden.view.TCommonUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class MinutesClockView extends LinearLayout {

    // 主视图
    private NumClockTextView mMinuteTextView1;
    /**
     * mMinuteTextView1 holds the tens digit and mMinuteTextView2 the units digit; initView and
     * refreshView replace both.
     */
    private NumClockTextView mMinuteTextView2;


    // 时钟样式
    private int mTextColor = 0xff000000;
    private float mTextSize = 20;
    private Typeface mTypeface;
    // 设置间距
    private float mTextSpace;

    // 运行参数
    private Context mContext = null;
    private Calendar mCalendar = null;
    private IntentFilter mIntentFilter = null;
    private final String TAG = this.getClass().getSimpleName();


    private final double width = 720.0f;
    /**
     * Reference canvas: a coordinate x becomes x / width * screenwidth pixels at placement time,
     * and y likewise with heigth and screenheigth.
     */
    private final double heigth = 1280.0f;
    // 锚点
    private float reg_x = 0;
    /**
     * Share of this view's own size subtracted at placement; with 0.5, 0.5 the view's centre lands
     * on the target point.
     */
    private float reg_y = 0;
    // 起始地址
    private float position_x = 0;
    private float position_y = 0;
    /**
     * 判断是否需要设置位置
     */
    private boolean setMargin = false;
    private int screenwidth = 0;
    private int screenheigth = 0;

    private long mSetTimeTime = 0;

    public MinutesClockView(Context context) {
        super(context);
        mContext = context;
        mTextColor = Constants.DEFAULT_CLOCK_TIME_COLOR;
        mTextSize = Constants.DEFAULT_CLOCK_TIME_SIZE / 2;
        // initView runs before init here, so screenwidth is still 0 while spacing is computed;
        // initView resets the spacing to 0 anyway, so the margin comes out 0 either way.
        initView();
        init();
    }

    /**
     * Colour and size come from the layout's attributes, with the Constants defaults where none is given.
     */
    public MinutesClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
        // ATTR
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ClockView);

        mTextColor = ta.getColor(0,
                Constants.DEFAULT_CLOCK_TIME_COLOR);
        mTextSize = ta.getFloat(1,
                Constants.DEFAULT_CLOCK_TIME_SIZE / 2);

        ta.recycle();

        // Init View
        initView();
    }

    private void init() {
        screenwidth = TCommonUtils.getScreenWidth(getContext());
        screenheigth = TCommonUtils.getScreenheidth(getContext());
    }

    /**
     * 设置时间位置用的，根据720*1280.
     *
     * @param x
     * @param y
     */
    public void setMargin(float x, float y) {
        this.position_x = x;
        this.position_y = y;
        this.setMargin = true;
        // Nothing moves yet; requestLayout leads to onSizeChanged or the global layout listener,
        // which write the margins.
        requestLayout();
    }

    public void setSetMargin(boolean b) {
        this.setMargin = b;
    }

    private Typeface typeface = null;

    /**
     * Loads the ROBOTO_LIGHT_FONT_PATH asset and pushes it onto the current digits through
     * refresh.
     */
    public void setFont(String cat, String sty) {
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                Constants.ROBOTO_LIGHT_FONT_PATH);
        if (tf != null) {
            typeface = tf;
        } else {
            typeface = Typeface.createFromAsset(mContext.getAssets(),
                    Constants.ROBOTO_LIGHT_FONT_PATH);
        }
        refresh();
    }

    public void setFont(Typeface tf) {
        typeface = tf;
    }

    public void setTextSize(float size) {
        mTextSize = size / 2;
        if (mMinuteTextView1 != null) {
            mMinuteTextView1.setTextSize(mTextSize);
        }
        if (mMinuteTextView2 != null) {
            mMinuteTextView2.setTextSize(mTextSize);
        }
    }

    public void setTextColor(String color) {
        // Applied to the existing digits at once, unlike setTextColor(int), which only stores the
        // value for the global layout listener to apply.
        mTextColor = TCommonUtils.parseColor(color);
        if (mMinuteTextView1 != null) {
            mMinuteTextView1.setTextColor(mTextColor);
        }
        if (mMinuteTextView2 != null) {
            mMinuteTextView2.setTextColor(mTextColor);
        }

    }

    public void setTextColor(int bg) {
        mTextColor = bg;
    }

    public void setSpace(float space) {
        // Gap before the units digit in 720-wide units, used by the next refreshView; initView
        // resets it to 0.
        mTextSpace = space;
    }

    /**
     * 设置时间样式--更新
     */
    public void refreshView() {
        // Rebuilds both digits with the current size, typeface and spacing but no colour; the
        // global layout listener supplies mTextColor on a pass with no placement pending.
        this.removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mMinuteTextView1 = new NumClockTextView(mContext);
        mMinuteTextView1.setTextSize(mTextSize);
        mMinuteTextView1.setIncludeFontPadding(false);

        mMinuteTextView2 = new NumClockTextView(mContext);
        mMinuteTextView2.setTextSize(mTextSize);
        mMinuteTextView2.setIncludeFontPadding(false);

        if (typeface != null) {

            mMinuteTextView1.setTypeface(typeface);
            mMinuteTextView2.setTypeface(typeface);
        }

        LayoutParams param1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Left margin scaled to the screen: a space of 30 on a 1440-wide screen gives 30 * 1440 /
        // 720 = 60 pixels.
        param1.setMargins((int) (mTextSpace * screenwidth / width), 0, 0, 0);
        param1.gravity = Gravity.CENTER;
        this.addView(mMinuteTextView1);
        this.addView(mMinuteTextView2, param1);

        initTimeData();
        this.requestLayout();
    }

    private void refresh() {
        if (typeface != null) {
            mMinuteTextView1.setTypeface(typeface, 0);
            mMinuteTextView2.setTypeface(typeface, 0);
        }
    }

    /*
     * 设置锚点，传入0到1
     */
    public void setAnchor(float x, float y) {
        this.reg_x = x;
        this.reg_y = y;
        // Anchor values are fractions of the view's size: for a 300-pixel-tall view, y = 1 lifts
        // the top margin by 300 so the bottom edge meets the target.
        this.setMargin = true;
        requestLayout();
    }

    // 初始化时钟视图
    private void initView() {
        this.removeAllViews();

        setHourClockDefault();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mMinuteTextView1 = new NumClockTextView(mContext);
        mMinuteTextView1.setTextColor(mTextColor);
        mMinuteTextView1.setTextSize(mTextSize);

        mMinuteTextView2 = new NumClockTextView(mContext);
        mMinuteTextView2.setTextColor(mTextColor);
        mMinuteTextView2.setTextSize(mTextSize);

        if (typeface != null) {
            mMinuteTextView1.setTypeface(typeface);
            mMinuteTextView2.setTypeface(typeface);
        }

        LayoutParams param1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        param1.gravity = Gravity.CENTER;
        param1.setMargins((int) (mTextSpace * screenwidth / width), 0, 0, 0);
        this.addView(mMinuteTextView1);
        this.addView(mMinuteTextView2, param1);
        initTimeData();
    }

    /**
     * 还原时钟默认样式
     */
    private void setHourClockDefault() {
        mTypeface = null;
        mTextSpace = 0;
        setMargin = false;
    }

    private void initTimeData() {
        mCalendar = Calendar.getInstance(TimeZone.getDefault());

        int h = mCalendar.get(Calendar.HOUR_OF_DAY);
        int m = mCalendar.get(Calendar.MINUTE);

        // MINUTE runs 0 to 59 and is split into tens and units, e.g. 7 gives 0 and 7, 45 gives 4
        // and 5.
        int m1 = m / 10;
        int m2 = m - m1 * 10;
        // More than 90 seconds since the last update passes true, as on the first call or after
        // screen-on zeroed the stamp; minute ticks 60 seconds apart pass false.
        if (System.currentTimeMillis() - mSetTimeTime > 90 * 1000) {
            mMinuteTextView1.setNumText(m1, true);
            mMinuteTextView2.setNumText(m2, true);
        } else {
            mMinuteTextView1.setNumText(m1, false);
            mMinuteTextView2.setNumText(m2, false);
        }
        mSetTimeTime = System.currentTimeMillis();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 除常规时间变化广播外，添加屏幕点亮广播
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        mIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        mIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mIntentFilter.setPriority(1000);
        // The receiver is registered on the constructor's context and unregistered from the same
        // one on detach; ACTION_TIME_TICK arrives once a minute.
        mContext.registerReceiver(mTimeBroadcastReceiver, mIntentFilter);
        try {
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Example: point 720, 1280 with anchor 1, 1 on a 1080x1920 screen and a 150x90 view
            // gives left = 1080 - 150 = 930 and top = 1920 - 90 = 1830, putting the bottom-right
            // corner at the screen's corner.
            if (setMargin) {
                int w = getWidth();
                int h = getHeight();
                // The cast needs FrameLayout.LayoutParams, so the parent must be a FrameLayout or
                // the cast throws ClassCastException.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.leftMargin = (int) (position_x / width * screenwidth - w
                        * reg_x);
                lp.topMargin = (int) (position_y / heigth * screenheigth - h
                        * reg_y);
                setLayoutParams(lp);
                setMargin = false;
                System.out.println("MinutesClockView.onGlobalLayout------>");
            } else {
                mMinuteTextView1.setTextColor(mTextColor);
                mMinuteTextView2.setTextColor(mTextColor);
                setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        typeface = Typeface.defaultFromStyle(Typeface.NORMAL); // 恢复字体
        refresh();

        mContext.unregisterReceiver(mTimeBroadcastReceiver);
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    private BroadcastReceiver mTimeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                mSetTimeTime = 0;
            }

            initTimeData();
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Places with the new w and h at once; the flag stays set, so the global layout listener
        // repeats the placement and then clears it.
        if (setMargin) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.leftMargin = (int) (position_x / width * screenwidth - w
                    * reg_x);
            lp.topMargin = (int) (position_y / heigth * screenheigth - h
                    * reg_y);
            setLayoutParams(lp);
        }
    }
}
