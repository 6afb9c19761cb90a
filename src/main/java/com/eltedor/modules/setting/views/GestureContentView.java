/*
 * Builds a nine-point pattern pad. The constructor creates nine GesturePoint children numbered 1
 * to 9 row by row and puts one GestureDrawline over them. The drawline gets the same point list,
 * so it can map touches to points. onMeasure gives every child the full size of the container.
 * onLayout then centres each point in its cell inside a centred square and stretches the drawline
 * over the whole area. The drawline reads each point's row, col, num and centre fields, which only
 * hold real values after onLayout has run, and changes each point's look through setState.
 */
package com.eltedor.modules.setting.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码容器: lays out the nine points in a 3x3 square, numbered 1-9 row by row, with a
 * GestureDrawline on top that takes the touches and reports the drawn code.
 */
public class GestureContentView extends ViewGroup {

    /**
     * Shared with the drawline by reference. Index i holds the point at row i / 3, column i % 3,
     * and the drawline relies on this when it looks up a middle point by index.
     */
    private final List<GesturePoint> points = new ArrayList<GesturePoint>();
    private final GestureDrawline gestureDrawline;

    /**
     * @param isVerify true: compare the drawn code with password; false: report it as input
     */
    public GestureContentView(Context context, boolean isVerify, String password,
            GestureDrawline.GestureCallBack callBack) {
        super(context);
        for (int i = 0; i < 9; i++) {
            // For i = 5 this gives row 1, column 2, number 6, so the top row is numbered 1-3 and
            // the bottom row 7-9.
            GesturePoint point = new GesturePoint(context, i / 3, i % 3, i + 1);
            points.add(point);
            addView(point);
        }
        // Added last, so it is drawn above the points; because it covers the whole view, it
        // receives the touches.
        gestureDrawline = new GestureDrawline(context, points, isVerify, password, callBack);
        addView(gestureDrawline);
    }

    /**
     * Adds this view, filling it, to the given container.
     */
    public void setParentView(ViewGroup parent) {
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Clears the drawn pattern after delayTime ms (the error state stays visible until then).
     */
    public void clearDrawlineState(long delayTime) {
        gestureDrawline.clearDrawlineState(delayTime);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no height bound the pad is made square from the width; otherwise both given sizes
        // are used unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child, points included, is measured at the full size. Points are sized later
            // by layoutAt, so their measured size is never used for placement.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int side = Math.min(width, height);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        // For a 900 x 1200 area: side 900, left 0, top 150, cell 300 and points 200 px wide. The
        // centre point (row 1, col 1) therefore lands at (450, 600).
        int cell = side / 3;
        int pointSize = cell * 2 / 3;
        for (GesturePoint p : points) {
            int cx = left + p.col * cell + cell / 2;
            int cy = top + p.row * cell + cell / 2;
            p.layoutAt(cx, cy, pointSize);
        }
        // Uses the same coordinates as the container, so the drawline can compare point centres
        // directly with touch coordinates.
        gestureDrawline.layout(0, 0, width, height);
    }

    /**
     * One of the nine points: its place in the grid, its number in the code and its look.
     */
    static class GesturePoint extends View {
        /**
         * A point in STATE_NORMAL draws only its ring. The other two states also fill a small
         * centre dot and take the drawline's selected or error colour.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_SELECTED = 1;
        static final int STATE_ERROR = 2;

        final int row;
        final int col;
        final int num;
        /**
         * centerX, centerY and radius are in container coordinates and stay 0 until layoutAt runs,
         * so hit tests before layout match nothing useful.
         */
        int centerX;
        int centerY;
        int radius;
        private int state = STATE_NORMAL;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GesturePoint(Context context, int row, int col, int num) {
            super(context);
            this.row = row;
            this.col = col;
            this.num = num;
        }

        void layoutAt(int cx, int cy, int size) {
            centerX = cx;
            centerY = cy;
            radius = size / 2;
            layout(cx - radius, cy - radius, cx + radius, cy + radius);
        }

        boolean contains(float x, float y) {
            // Tests against the circle's bounding square, not the circle, so a touch just outside
            // the ring near a corner still counts as a hit.
            return Math.abs(x - centerX) <= radius && Math.abs(y - centerY) <= radius;
        }

        void setState(int state) {
            // Redraws only when the state actually changes, so selecting the same point again
            // during a move costs nothing.
            if (this.state != state) {
                this.state = state;
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float c = getWidth() / 2f;
            // The ring is inset by the stroke width so its outer edge is not clipped. The stroke
            // is a thirtieth of the width but at least 2 px, e.g. 6 px for a 180 px point.
            float stroke = Math.max(2f, getWidth() / 30f);
            paint.setStrokeWidth(stroke);
            paint.setStyle(Paint.Style.STROKE);
            int color = state == STATE_ERROR ? GestureDrawline.COLOR_ERROR
                    : state == STATE_SELECTED ? GestureDrawline.COLOR_SELECTED : Color.parseColor("#ccffffff");
            paint.setColor(color);
            canvas.drawCircle(c, c, c - stroke, paint);
            if (state != STATE_NORMAL) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(c, c, c / 3, paint);
            }
        }
    }
}
