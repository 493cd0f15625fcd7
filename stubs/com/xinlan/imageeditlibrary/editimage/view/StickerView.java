// Stand-in for com.xinlan.imageeditlibrary.editimage.view.StickerView (xinlan image edit library, not published): draws stickers; a touched sticker can be dragged.
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class StickerView extends View {

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_MOVE = 1;

    private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    private final Paint boxPaint = new Paint();
    private int imageCount;
    private int currentStatus = STATUS_IDLE;
    private StickerItem currentItem;
    private float oldX;
    private float oldY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setColor(Color.WHITE);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    public void addBitImage(Bitmap addBit) {
        StickerItem item = new StickerItem();
        item.init(addBit, this);
        bank.put(++imageCount, item);
        currentItem = item;
        invalidate();
    }

    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    public void clear() {
        bank.clear();
        currentItem = null;
        currentStatus = STATUS_IDLE;
        invalidate();
    }

    /**
     * Ends any selection so no selection box is drawn (e.g. before the view is captured).
     */
    public void setStatusIdle(int status) {
        currentStatus = STATUS_IDLE;
        currentItem = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : bank.values()) {
            canvas.drawBitmap(item.bitmap, item.matrix, null);
        }
        if (currentItem != null) {
            canvas.drawRect(currentItem.getBounds(), boxPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentItem = itemAt(x, y);
                if (currentItem == null) {
                    currentStatus = STATUS_IDLE;
                    invalidate();
                    return false;
                }
                currentStatus = STATUS_MOVE;
                oldX = x;
                oldY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentStatus == STATUS_MOVE && currentItem != null) {
                    currentItem.matrix.postTranslate(x - oldX, y - oldY);
                    oldX = x;
                    oldY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentStatus = STATUS_IDLE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private StickerItem itemAt(float x, float y) {
        List<StickerItem> items = new ArrayList<>(bank.values());
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getBounds().contains(x, y)) {
                return items.get(i);
            }
        }
        return null;
    }
}
