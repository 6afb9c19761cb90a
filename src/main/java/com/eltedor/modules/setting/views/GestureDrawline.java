/*
 * Turns touches into a pattern code and reports it. On a press, onTouchEvent resets the points;
 * during moves it adds points through addPointAt; on release it calls finishInput. finishInput
 * builds the code from the selected list and either compares it with the password or passes it on.
 * After any result the view ignores touches until an outside caller runs clearDrawlineState, which
 * resets the points and re-enables drawing, at once or after a delay. onDraw joins the selected
 * centres, plus a trailing segment to the finger while it is down.
 */
package com.eltedor.modules.setting.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码路径绘制: tracks the finger over the nine points of a GestureContentView, draws the lines
 * between the points passed, and on release reports the code (the points' numbers 1-9 in order,
 * e.g. "1235"): in verify mode compared with the saved password, otherwise as the input.
 */
public class GestureDrawline extends View {

    /**
     * Results of one drawing.
     */
    public interface GestureCallBack {
        /** 设置模式: the code that was drawn */
        void onGestureCodeInput(String inputCode);

        /** 校验模式: the code equals the saved password */
        void checkedSuccess();

        /** 校验模式: the code differs from the saved password */
        void checkedFail();
    }

    /**
     * Also read by GesturePoint, so the points and the lines always share the same colours.
     */
    static final int COLOR_SELECTED = Color.parseColor("#3da2f5");
    static final int COLOR_ERROR = Color.parseColor("#ff3747");

    /**
     * The container's own list, shared by reference, so index order and centre positions come from
     * the container's layout.
     */
    private final List<GestureContentView.GesturePoint> points;
    /**
     * Points in the order they were passed. No point appears twice, because addPointAt skips those
     * already in the list.
     */
    private final List<GestureContentView.GesturePoint> selected = new ArrayList<GestureContentView.GesturePoint>();
    private final boolean isVerify;
    private final String password;
    private final GestureCallBack callBack;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bound to the looper of the thread that builds the view, so clearTask runs on that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            clearState();
        }
    };

    /**
     * The last touch position, used only for the segment that trails the finger while touching is
     * true.
     */
    private float touchX;
    private float touchY;
    private boolean touching;
    /**
     * Picks the error colour for the lines. showError sets it, and every reset of the points
     * clears it.
     */
    private boolean isError;
    // While a result is on screen (until clearDrawlineState runs) no new drawing starts.
    private boolean isDrawEnable = true;

    public GestureDrawline(Context context, List<GestureContentView.GesturePoint> points, boolean isVerify,
            String password, GestureCallBack callBack) {
        super(context);
        this.points = points;
        this.isVerify = isVerify;
        // Null is stored as an empty string so that equals in finishInput never sees null.
        // finishInput runs only with at least one digit drawn, so such a password never matches.
        this.password = password == null ? "" : password;
        this.callBack = callBack;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        // Six density-independent pixels, e.g. 18 px on a screen with density 3.
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed but change nothing while a result is shown, so the pattern
        // stays as drawn until it is cleared.
        if (!isDrawEnable) {
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(clearTask);
                // Starts the new drawing from a clean state: the previous selection and the error
                // colour are cleared before the first point is added.
                resetPoints();
                touching = true;
                addPointAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addPointAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is treated like a release, so an interrupted gesture is still reported. A
            // press that never touched a point reports nothing and leaves drawing enabled.
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (!selected.isEmpty()) {
                    finishInput();
                }
                break;
            default:
                break;
        }
        // Redraws on every event so the trailing segment follows the finger even when no point was
        // hit.
        invalidate();
        return true;
    }

    /**
     * Selects the point under (x, y), and first the point between it and the last one when the
     * line jumps over an unselected middle point (1 to 3 passes 2).
     */
    private void addPointAt(float x, float y) {
        GestureContentView.GesturePoint hit = null;
        for (GestureContentView.GesturePoint p : points) {
            if (p.contains(x, y)) {
                hit = p;
                break;
            }
        }
        // Touches outside every point, and points already used, are ignored, which keeps each
        // number at most once in the code.
        if (hit == null || selected.contains(hit)) {
            return;
        }
        if (!selected.isEmpty()) {
            GestureContentView.GesturePoint last = selected.get(selected.size() - 1);
            int row = last.row + hit.row;
            int col = last.col + hit.col;
            // A middle point exists only when both sums are even. From 1 (0,0) to 3 (0,2) the sums
            // are 0 and 2, giving index 1, point 2. From 1 to 9 both sums are 2, giving point 5.
            // From 1 to 6 (1,2) the row sum 1 is odd, so there is no middle.
            if (row % 2 == 0 && col % 2 == 0) {
                GestureContentView.GesturePoint middle = points.get((row / 2) * 3 + col / 2);
                // A middle point that is already selected is not added again, so a line crossing a
                // used point simply passes over it.
                if (middle != last && middle != hit && !selected.contains(middle)) {
                    select(middle);
                }
            }
        }
        select(hit);
    }

    private void select(GestureContentView.GesturePoint p) {
        selected.add(p);
        p.setState(GestureContentView.GesturePoint.STATE_SELECTED);
    }

    /**
     * The drawn code: the numbers of the selected points in order.
     */
    String getCode() {
        // Example: points 1, 2, 3 then 5 give "1235". Numbers run only from 1 to 9, so each point
        // adds exactly one character.
        StringBuilder sb = new StringBuilder();
        for (GestureContentView.GesturePoint p : selected) {
            sb.append(p.num);
        }
        return sb.toString();
    }

    private void finishInput() {
        // Drawing is disabled before any callback runs, so whatever the outcome, further touches
        // are ignored until clearDrawlineState is called.
        isDrawEnable = false;
        String code = getCode();
        if (isVerify) {
            // Compares the digit sequences, so the order of the points matters: "1235" and "5321"
            // are different codes.
            if (password.equals(code)) {
                callBack.checkedSuccess();
            } else {
                // The error state is applied before checkedFail, so points and lines already show
                // the error colour when the callback chooses a delay for clearDrawlineState.
                showError();
                callBack.checkedFail();
            }
        } else {
            callBack.onGestureCodeInput(code);
        }
    }

    private void showError() {
        isError = true;
        for (GestureContentView.GesturePoint p : selected) {
            p.setState(GestureContentView.GesturePoint.STATE_ERROR);
        }
        invalidate();
    }

    /**
     * Clears the lines and point states after delayTime ms; drawing is possible again then.
     */
    public void clearDrawlineState(long delayTime) {
        // At most one clear is pending at a time; a new call replaces an earlier delayed one.
        handler.removeCallbacks(clearTask);
        if (delayTime > 0) {
            // Drawing stays blocked during the delay, so the result remains visible and cannot be
            // touched until clearTask runs.
            isDrawEnable = false;
            handler.postDelayed(clearTask, delayTime);
        } else {
            // A delay of zero or less clears immediately on the calling thread.
            clearState();
        }
    }

    private void clearState() {
        resetPoints();
        isDrawEnable = true;
        invalidate();
    }

    /**
     * Resets states and selection only. Unlike clearState it neither re-enables drawing nor
     * redraws, which is why a new press can also use it.
     */
    private void resetPoints() {
        for (GestureContentView.GesturePoint p : points) {
            p.setState(GestureContentView.GesturePoint.STATE_NORMAL);
        }
        selected.clear();
        isError = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first point is hit, not even the trailing segment.
        if (selected.isEmpty()) {
            return;
        }
        linePaint.setColor(isError ? COLOR_ERROR : COLOR_SELECTED);
        GestureContentView.GesturePoint prev = selected.get(0);
        for (int i = 1; i < selected.size(); i++) {
            GestureContentView.GesturePoint p = selected.get(i);
            canvas.drawLine(prev.centerX, prev.centerY, p.centerX, p.centerY, linePaint);
            prev = p;
        }
        // The trailing segment is drawn only while the finger is down, so after release the
        // pattern ends at the last point.
        if (touching) {
            canvas.drawLine(prev.centerX, prev.centerY, touchX, touchY, linePaint);
        }
    }
}
