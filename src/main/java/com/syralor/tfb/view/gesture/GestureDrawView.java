package com.syralor.tfb.view.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syralor.tfb.activity.account.gesture.GestureSettings;
import com.syralor.tfb.util.HashUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 lock pattern. The finger joins points from touch down to touch up; the points are
 * reported as a path of digits 1-9 (row by row from the top left). In verify mode the path is
 * also checked against the saved password, which is the digest GestureSettings stores.
 */
public class GestureDrawView extends View {

    private static final int COLOR_NORMAL = 0xFFBBBBBB;
    private static final int COLOR_SELECTED = 0xFF3D8AF7;
    private static final int COLOR_ERROR = 0xFFC70C1E;

    private final boolean verifyMode;
    private final String savedPassword;
    private final GestureCallback callback;
    /** In verify mode the user can turn the drawn trace off (GestureManagerActivity). */
    private final boolean showTrace;

    /** Indexes 0-8 of the joined points, in drawing order. */
    private final List<Integer> selected = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Centres of the 9 points, set when the size is known. */
    private final float[] centerX = new float[9];
    private final float[] centerY = new float[9];
    private float radius;
    private float touchX;
    private float touchY;
    private boolean drawing;
    /** Set while a drawn line waits for clearDrawLine's delay; touches are ignored then. */
    private boolean waiting;
    private boolean error;

    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            clear();
        }
    };

    public GestureDrawView(Context context, boolean verifyMode, String savedPassword, GestureCallback callback) {
        super(context);
        this.verifyMode = verifyMode;
        this.savedPassword = savedPassword;
        this.callback = callback;
        this.showTrace = !verifyMode || GestureSettings.isTraceShown(context);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Adds this view to the container, as a square centred in it.
     */
    public void setParentView(FrameLayout parent) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        parent.addView(this, params);
    }

    /**
     * Clears the drawn line after delayMs. Until then the line stays, in the error colour when
     * there is a delay, and new touches are ignored.
     */
    public void clearDrawLine(long delayMs) {
        removeCallbacks(clearTask);
        if (delayMs > 0) {
            waiting = true;
            error = true;
            invalidate();
            postDelayed(clearTask, delayMs);
        } else {
            clear();
        }
    }

    private void clear() {
        selected.clear();
        drawing = false;
        waiting = false;
        error = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2;
        float top = (h - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            centerX[i] = left + cell * (i % 3) + cell / 2;
            centerY[i] = top + cell * (i / 3) + cell / 2;
        }
        radius = cell * 0.3f;
    }

    /** The index of the point under (x, y), or -1. */
    private int pointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX[i];
            float dy = y - centerY[i];
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    private void select(float x, float y) {
        int point = pointAt(x, y);
        if (point >= 0 && !selected.contains(point)) {
            selected.add(point);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (waiting) {
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                error = false;
                drawing = true;
                select(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    select(touchX, touchY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    invalidate();
                    finishGesture();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clear();
                return true;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void finishGesture() {
        if (selected.isEmpty()) {
            return;
        }
        StringBuilder path = new StringBuilder();
        for (int point : selected) {
            path.append(point + 1);
        }
        if (callback == null) {
            return;
        }
        callback.onGestureInput(path.toString());
        if (verifyMode) {
            // GestureSettings.saveGesturePassword stores the digest of the path plus this key.
            String digest = HashUtil.digest(path.toString() + "YOUR_APP_KEY");
            if (digest != null && digest.equals(savedPassword)) {
                callback.onVerifySuccess();
            } else {
                callback.onVerifyFail();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        int lineColor = error ? COLOR_ERROR : COLOR_SELECTED;

        // the joined line, then the segment to the finger while drawing
        if (showTrace && !selected.isEmpty()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * density);
            paint.setColor(lineColor);
            for (int i = 1; i < selected.size(); i++) {
                int a = selected.get(i - 1);
                int b = selected.get(i);
                canvas.drawLine(centerX[a], centerY[a], centerX[b], centerY[b], paint);
            }
            if (drawing) {
                int last = selected.get(selected.size() - 1);
                canvas.drawLine(centerX[last], centerY[last], touchX, touchY, paint);
            }
        }

        for (int i = 0; i < 9; i++) {
            boolean on = showTrace && selected.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f * density);
            paint.setColor(on ? lineColor : COLOR_NORMAL);
            canvas.drawCircle(centerX[i], centerY[i], radius, paint);
            if (on) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX[i], centerY[i], radius / 3, paint);
            }
        }
    }
}
