/*
 * Places and sizes an image inside a FrameLayout parent using coordinates from a 720x1280 design
 * layout. Callers store a design position with setMargin and supply the bitmap with
 * setImageBitmap, which records its pixel size and registers the global layout listener. They then
 * call setAnchor, which sets the anchor fractions, raises the setMargin flag and requests layout.
 * On the next global layout the listener scales the bitmap size to the screen, shifts the margins
 * so the anchor point lands on the scaled position, and clears the flag, so each setAnchor yields
 * one adjustment.
 */
package com.solvonex.albummanagement.hidden.view.screenview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvonex.albummanagement.hidden.view.TCommonUtils;

public class AnchorImageView extends ImageView {
    private int bitmapWidth;
    private int bitmapHeigth;

    private double reg_x = 0.0; //bitmap_pecent_x 0->1
    private double reg_y = 0.0; //bitmap_pecent_y 0->1
    private float position_x = 0.0f; //基于720x1280设计尺寸的位置
    private float position_y = 0.0f; //基于720x1280设计尺寸的位置
    private int viewWidth;
    private int viewHeight;
    private boolean setMargin = false;

    private final float width = 720;
    private final float heigth = 1280;

    private int screenwidth = 0;
    private int screenheigth = 0;
    private int screenwidth2 = 0;
    private int screenheigth2 = 0;
    private boolean layoutListenerWanted = false;

    public AnchorImageView(Context context) {
        super(context);
        init();
    }

    public AnchorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init(){
        this.screenwidth = TCommonUtils.getScreenWidth(getContext());
        this.screenheigth = TCommonUtils.getScreenHeight(getContext());

        int n = TCommonUtils.getScreenheidth(getContext()) + TCommonUtils.getBottomStatusHeight(getContext());
        // Scales screen width by screen height over the sum of the two TCommonUtils heights; e.g.
        // 1080*1920/2000 truncates to 1036. An n of zero throws ArithmeticException.
        screenwidth2 =  screenwidth * screenheigth / n;
        screenheigth2 = screenheigth;

    }

    public void setMargin(float x, float y){
        position_x = x;
        position_y = y;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap keeps the previous dimensions, so sizing uses the last non-null bitmap.
        if(bm != null){
            bitmapWidth = bm.getWidth();
            bitmapHeigth = bm.getHeight();
        }
        super.setImageBitmap(bm);
        //等待view初始化后 会执行监听回调 添加setMargin代码
        layoutListenerWanted = true;
        // Removing first keeps repeated calls from registering the listener more than once.
        this.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removes the listener, so it is re-added here, but only once a bitmap has been
        // set.
        if(layoutListenerWanted){
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    /**
     * View分配后 在对view 位置调整
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if(setMargin){
                setMargin = false;
                setVisibility(View.INVISIBLE);
                // These local sizes shadow the fields; e.g. a 200 px bitmap with screenwidth2 1036
                // becomes 200*1036/720 = 287 px.
                int viewWidth = (int) ((float)bitmapWidth * ((float)screenwidth2 / (float)width));
                int viewHeight = (int) ((float)bitmapHeigth * ((float)screenheigth2 / (float)heigth));
                // The cast throws ClassCastException unless the parent supplies FrameLayout
                // params.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
                params.gravity = Gravity.LEFT | Gravity.TOP;
                // Margins scale with screenwidth, not screenwidth2; e.g. x 360, reg_x 0.5 and a
                // view width of 287 give 540 - 143.5, which truncates to 396.
                params.leftMargin = (int)((float)position_x / (float)width * (float)screenwidth - reg_x * viewWidth);
                params.topMargin = (int)((float)position_y / (float)heigth * (float)screenheigth - reg_y * viewHeight);
                params.width = viewWidth;
                params.height = viewHeight;
                setLayoutParams(params);
                setVisibility(View.VISIBLE);
            }
        }
    };

    public void setAnchor(double reg_x, double reg_y){
        this.reg_x = reg_x;
        this.reg_y = reg_y;
        setMargin = true;
        requestLayout();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
