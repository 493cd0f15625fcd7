/*
 * Shows the current hour as two digit views, tens then units, in a horizontal LinearLayout, and
 * can pin itself to a point given in 720x1280 reference units. Construction reads the screen size
 * and the styled colour and size, then builds the digits and fills them through initTimeData.
 * While attached, a broadcast receiver calls initTimeData on each minute tick, time or zone change
 * and screen-on. setMargin and setAnchor only record a target and raise the setMargin flag, which
 * onSizeChanged and the global layout listener turn into FrameLayout margins. The listener clears
 * the flag after placing, and on other passes reapplies mTextColor and shows the view.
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

public class HourClockView extends LinearLayout {

    // 主视图
    private NumClockTextView mHourTextView1;
    /**
     * mHourTextView1 shows the tens digit and mHourTextView2 the units digit; initView and
     * refreshView replace both with new instances.
     */
    private NumClockTextView mHourTextView2;

    // 时钟样式
    private int mTextColor = 0xff000000;
    private float mTextSize = 90;
    private Typeface mTypeface;
    // 设置间距
    private float mTextSpace;

    // 运行参数
    private Context mContext = null;
    private Calendar mCalendar = null;
    private IntentFilter mIntentFilter = null;
    private final String TAG = this.getClass().getSimpleName();

    // 所有的宽高写死，需要固定的值720*1280
    private final double width = 720.0f;
    /**
     * Reference canvas for placement and spacing: a value v along x becomes v / width *
     * screenwidth pixels, and likewise for y with heigth and screenheigth.
     */
    private final double heigth = 1280.0f;
    // 锚点
    private double reg_x = 0;
    /**
     * Fraction of this view's own width and height that is pulled back from the target point; 0.5,
     * 0.5 centres the view on it, while 0, 0 puts its top-left corner there.
     */
    private double reg_y = 0;
    // 起始地址
    private float position_x = 0;
    private float position_y = 0;
    // 判断是否需要设置位置
    private boolean setMargin = false;
    /**
     * 屏幕的宽高
     */
    private int screenwidth = 0;
    private int screenheigth = 0;

    /**
     * Time in milliseconds of the last digit update, zero before the first one.
     */
    private long mSetTimeTime = 0;

    /**
     * init() must run before initView(), because initView() scales the digit spacing by
     * screenwidth. Colour and size come from the attributes, with the Constants defaults where
     * none is given.
     */
    public HourClockView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
     * 根据720*1280去设置位置。
     *
     * @param x
     * @param y
     */
    public void setMargin(float x, float y) {
        this.position_x = x;
        this.position_y = y;
        this.setMargin = true;
        // Only records the target; the margins are written during the layout that requestLayout
        // schedules, in onSizeChanged or the global layout listener.
        requestLayout();
    }

    private Typeface typeface = null;

    /**
     * Loads the face from the asset at ROBOTO_LIGHT_FONT_PATH and pushes it to the existing digits
     * through refresh.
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

    /**
     * The stored size is half the given value, so 80 gives 40 per digit. The same halving is
     * applied to DEFAULT_CLOCK_TIME_SIZE in the constructor.
     */
    public void setTextSize(float size) {
        mTextSize = size / 2;
        if (mHourTextView1 != null) {
            mHourTextView1.setTextSize(mTextSize);
        }
        if (mHourTextView2 != null) {
            mHourTextView2.setTextSize(mTextSize);
        }
    }

    /**
     * Stores the parsed colour without touching the digits; the global layout listener copies
     * mTextColor onto both digits on any pass with no placement pending.
     */
    public void setTextColor(String text) {
        mTextColor = TCommonUtils.parseColor(text);
    }


    public void setTextColor(int Color) {
        mTextColor = Color;
        if (mHourTextView1 != null) {
            mHourTextView1.setTextColor(mTextColor);
        }
        if (mHourTextView2 != null) {
            mHourTextView2.setTextColor(mTextColor);
        }
    }

    /**
     * Gap before the units digit in 720-wide reference units, used only when refreshView next
     * builds the digits; initView resets it to 0.
     */
    public void setSpace(float sapcespace) {
        mTextSpace = sapcespace;
    }

    /**
     * 重绘
     */
    public void refreshView() {
        // Rebuilds both digits with the current size, typeface and spacing; colour is not set
        // here, so the new digits take mTextColor from the global layout listener.
        this.removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mHourTextView1 = new NumClockTextView(mContext);
        mHourTextView1.setTextSize(mTextSize);
        mHourTextView1.setIncludeFontPadding(false);

        mHourTextView2 = new NumClockTextView(mContext);
        mHourTextView2.setTextSize(mTextSize);
        mHourTextView2.setIncludeFontPadding(false);

        if (typeface != null) {
            mHourTextView1.setTypeface(typeface, 0);
            mHourTextView2.setTypeface(typeface, 0);
        }

        LayoutParams param1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        param1.gravity = Gravity.CENTER;
        // Spacing is scaled from the 720 reference width: 20 on a 1080-pixel-wide screen gives 20
        // * 1080 / 720 = 30 pixels of left margin.
        param1.setMargins((int) (mTextSpace * screenwidth / width), 0, 0, 0);

        this.addView(mHourTextView1);
        this.addView(mHourTextView2, param1);

        initTimeData();

        this.requestLayout();
    }

    private void refresh() {
        if (typeface != null) {
            if (mHourTextView1 != null) {
                mHourTextView1.setTypeface(typeface, 0);
            }
            if (mHourTextView2 != null) {
                mHourTextView2.setTypeface(typeface, 0);
            }

        }
    }

    /*
     * 设置锚点，传入0到1
     */
    public void setAnchor(double x, double y) {
        // Anchor values are fractions, not pixels: on a 200-pixel-wide view, x = 1 moves the left
        // margin 200 pixels left so the right edge meets the target.
        this.reg_x = x;
        this.reg_y = y;
        this.setMargin = true;
        requestLayout();
    }

    public void setSetMargin(boolean b) {
        this.setMargin = b;
    }

    public HourClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourClockView(Context context) {
        this(context, null);
    }

    // 初始化时钟视图
    private void initView() {
        this.removeAllViews();

        setHourClockDefault();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mHourTextView1 = new NumClockTextView(mContext);
        mHourTextView1.setTextColor(mTextColor);
        mHourTextView1.setTextSize(mTextSize);
        mHourTextView1.setIncludeFontPadding(false);

        mHourTextView2 = new NumClockTextView(mContext);
        mHourTextView2.setTextColor(mTextColor);
        mHourTextView2.setTextSize(mTextSize);
        mHourTextView2.setIncludeFontPadding(false);

        if (typeface != null) {
            mHourTextView1.setTypeface(typeface);
            mHourTextView2.setTypeface(typeface);
        }

        LayoutParams param1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        param1.gravity = Gravity.CENTER;
        param1.setMargins((int) (mTextSpace * screenwidth / width), 0, 0, 0);

        this.addView(mHourTextView1);
        this.addView(mHourTextView2, param1);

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

        // HOUR_OF_DAY runs 0 to 23 and is split into tens and units, e.g. 9 gives 0 and 9, 23
        // gives 2 and 3.
        int h1 = h / 10;
        int h2 = h - h1 * 10;
        // True is passed when more than 90 seconds have passed since the last update, as on the
        // first call when mSetTimeTime is 0; a minute tick 60 seconds after the previous update
        // passes false.
        if (System.currentTimeMillis() - mSetTimeTime > 90 * 1000) {
            mHourTextView1.setNumText(h1, true);
            mHourTextView2.setNumText(h2, true);
        } else {
            mHourTextView1.setNumText(h1, false);
            mHourTextView2.setNumText(h2, false);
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
        // Registered on the constructor's context, which onDetachedFromWindow unregisters from;
        // ACTION_TIME_TICK arrives once a minute.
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
            // Runs after each layout pass; with position 360, 640, anchor 0.5, 0.5, a 1080x1920
            // screen and a 200x100 view, left = 540 - 100 = 440 and top = 960 - 50 = 910.
            if (setMargin) {
                int w = getWidth();
                int h = getHeight();
                // The cast requires FrameLayout.LayoutParams, i.e. a FrameLayout parent; otherwise
                // it throws ClassCastException.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.leftMargin = (int) (position_x / width * screenwidth - w * reg_x);
                lp.topMargin = (int) (position_y / heigth * screenheigth - h
                        * reg_y);
                setLayoutParams(lp);
                setMargin = false;
            } else {
                mHourTextView1.setTextColor(mTextColor);
                mHourTextView2.setTextColor(mTextColor);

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
                // Zeroing the stamp makes the following initTimeData see more than 90 seconds
                // elapsed and pass true.
                mSetTimeTime = 0;
            }

            initTimeData();
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the new w and h straight away; the flag is left set here, so the global layout
        // listener repeats the same placement and then clears it.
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
