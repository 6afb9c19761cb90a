/*
 * Draws nine points from a string of digits: character '1'+i lights cell i, counting row by row
 * from the top left, so "1235" lights the top row and the centre. The order, repeats and other
 * characters in the string make no difference. Unlit points are drawn as outlines and lit ones as
 * filled discs.
 */
package com.eltedor.modules.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势密码缩略图: a 3x3 grid of small circles; the points of the path (numbers 1-9, e.g. "1235")
 * are filled.
 */
public class LockIndicator extends View {
    private static final int COLOR_NORMAL = Color.parseColor("#ccffffff");
    private static final int COLOR_SELECTED = Color.parseColor("#3da2f5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String path = "";

    public LockIndicator(Context context) {
        super(context);
    }

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the given code; "" clears the grid.
     */
    public void setPath(String path) {
        this.path = path == null ? "" : path;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 36 dp in each direction when the parent leaves the size open.
        int def = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid is a square on the smaller side, centred; at 120x90 px the side is 90, cells
        // are 30, the left offset is 15 and the radius is 10.
        int side = Math.min(getWidth(), getHeight());
        float cell = side / 3f;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        float radius = cell / 3f;
        // The stroke for outlines is a quarter of the radius, and never thinner than 1 px.
        paint.setStrokeWidth(Math.max(1f, radius / 4f));
        for (int i = 0; i < 9; i++) {
            float cx = left + (i % 3) * cell + cell / 2f;
            float cy = top + (i / 3) * cell + cell / 2f;
            // indexOf finds the digit anywhere in the path, so only presence counts.
            boolean lit = path.indexOf((char) ('1' + i)) >= 0;
            paint.setColor(lit ? COLOR_SELECTED : COLOR_NORMAL);
            paint.setStyle(lit ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
