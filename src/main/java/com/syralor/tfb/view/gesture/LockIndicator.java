/*
 * Draws a 3x3 grid of circles in a square centred in the view, filled in the selected colour where
 * the point's digit appears in the path and outlined in the normal colour otherwise. setPath
 * stores the path, treating null as empty, and invalidates so that onDraw repaints from it.
 */
package com.syralor.tfb.view.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small 3x3 preview of a gesture: the points of the path (digits 1-9, row by row) are filled.
 */
public class LockIndicator extends View {

    private static final int COLOR_NORMAL = 0xFFBBBBBB;
    private static final int COLOR_SELECTED = 0xFF3D8AF7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String path = "";

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 3 points of 10dp with 6dp gaps and a 6dp margin, unless the layout gives a size
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // A cell is a third of the shorter side. On a 90x60 view the cell is 20, so left is 15 and
        // top is 0.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - cell * 3) / 2;
        float top = (getHeight() - cell * 3) / 2;
        float radius = cell / 3.2f;
        paint.setStrokeWidth(density);
        for (int i = 0; i < 9; i++) {
            // Only presence counts: the order of digits, repeats and any characters outside
            // '1'-'9' do not change the drawing.
            boolean on = path.indexOf((char) ('1' + i)) >= 0;
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on ? COLOR_SELECTED : COLOR_NORMAL);
            // i % 3 gives the column and i / 3 the row, so i = 5 (digit '6') is drawn in column 2,
            // row 1.
            canvas.drawCircle(left + cell * (i % 3) + cell / 2, top + cell * (i / 3) + cell / 2, radius, paint);
        }
    }
}
