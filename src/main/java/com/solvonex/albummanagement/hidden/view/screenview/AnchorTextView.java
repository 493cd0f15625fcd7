/*
 * Positions a TextView inside a FrameLayout parent from 720x1280 design coordinates, aligning a
 * chosen fraction of its own measured size to that point. setMargin stores the position and
 * setAnchor stores the fractions, and neither triggers a relayout. setFont or setSetMargin raises
 * the shared setMargin flag, and setFont also requests layout. While the flag is up, onSizeChanged
 * applies margins from the new size. The global layout listener, registered on attach, applies
 * them from the current size, makes the view visible and clears the flag.
 */
package com.solvonex.albummanagement.hidden.view.screenview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvonex.albummanagement.hidden.view.TCommonUtils;

public class AnchorTextView extends TextView {

    private float reg_x = 0.0f; //bitmap_pecent_x 0->1
    private float reg_y = 0.0f; //bitmap_pecent_y 0->1
    private float position_x = 0.0f; //基于720x1280设计尺寸的位置
    private float position_y = 0.0f; //基于720x1280设计尺寸的位置
    private boolean setMargin = false;

    private final float width = 720;
    private final float heigth = 1280;
    private Typeface typeface = null;

    private int screenwidth = 0;
    private int screenheigth = 0;

    public AnchorTextView(Context context) {
        super(context);
        init();
    }

    public AnchorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init(){
        this.screenwidth = TCommonUtils.getScreenWidth(getContext());
        // Height comes from getScreenheidth, unlike AnchorImageView's getScreenHeight, and scales
        // the vertical design position.
        this.screenheigth = TCommonUtils.getScreenheidth(getContext());
    }


    public void setMargin(float x, float y){
        position_x = x;
        position_y = y;
    }

    @Override
    public void setTextSize(float size) {
        // Only this one-argument overload halves the size: 32 becomes 16 sp; setTextSize(unit,
        // size) is not changed.
        size = size/2;
        super.setTextSize(size);
    }

    public void setTextColor(String color){
        setTextColor(TCommonUtils.parseColor(color));
    }

    public void setAnchor(float reg_x, float reg_y){
        this.reg_x = reg_x;
        this.reg_y = reg_y;
    }

    /**
     * Setting the flag here requests no layout, so margins apply only on a later size change or
     * layout pass.
     */
    public void setSetMargin(boolean flag){
        setMargin = flag;
    }


    public void setFont(Typeface typeface) {
        this.typeface = typeface;
        this.setTypeface(this.typeface, Typeface.NORMAL);
        setMargin = true;
        requestLayout();
    }


    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if(setMargin){
                setMargin = false;
                int viewWidth = getWidth();
                int viewHeight = getHeight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
                params.gravity = Gravity.LEFT | Gravity.TOP;
                // E.g. x 360 on a 1080 screen with a 200 px wide view and reg_x 0.5: 540 - 100 =
                // 440.
                params.leftMargin = (int)(position_x / width * screenwidth - viewWidth * reg_x);
                params.topMargin = (int)(position_y / heigth * screenheigth - viewHeight * reg_y);
                setLayoutParams(params);
                setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    @Override
    protected void onDetachedFromWindow(){
        this.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onDetachedFromWindow();
        // The typeface reverts to default, so a font from setFont must be set again after
        // reattaching.
        this.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        setTypeface(this.typeface);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs during layout before the listener clears the flag, using the new size directly; it
        // leaves visibility unchanged.
        if(setMargin){
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.leftMargin = (int)(position_x / width * screenwidth - reg_x * w);
            params.topMargin = (int)(position_y / heigth * screenheigth - reg_y * h);
            setLayoutParams(params);
        }
    }
}
