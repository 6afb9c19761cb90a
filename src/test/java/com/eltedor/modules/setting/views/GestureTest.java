/*
 * Tests GestureContentView on its own: a bare activity hosts the pad, which is measured and laid
 * out at 900×900 without a window. The callback records each result and clears the pad at once
 * after a success and after 1300 ms after a failure. draw() turns point numbers into one touch
 * stream per stroke. The sequence covers a match, a mismatch, input dropped while the error is
 * still shown, a point crossed between two others being taken, and a repeated point counted once.
 */
package com.eltedor.modules.setting.views;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eltedor.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The gesture lock's compare: a finger drawn over the nine points of a 900 x 900 pad (centres at
 * 150, 450 and 750), checked against the saved code "1235" as GestureVerifyActivity sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    private final List<String> results = new ArrayList<String>();
    private GestureContentView pad;

    @Test
    public void rightPatternPassesAndWrongOneFailsUntilCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The expected result lists hold no input entries, so with these arguments the pad reports
        // only checkedSuccess or checkedFail.
        pad = new GestureContentView(activity, true, "1235", new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                results.add("input " + inputCode);
            }

            @Override
            public void checkedSuccess() {
                results.add("success");
                pad.clearDrawlineState(0L);
            }

            @Override
            public void checkedFail() {
                results.add("fail");
                // Clearing waits 1300 ms after a failure, which is why the test advances the clock
                // by exactly that much before each stroke that must count again.
                pad.clearDrawlineState(1300L);
            }
        });
        // measure and layout give the view its 900-pixel size directly; the point centres 150, 450
        // and 750 are the middles of its three 300-pixel thirds.
        pad.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 900, 900);

        draw(1, 2, 3, 5);
        draw(1, 2, 3, 6);
        draw(1, 2, 3, 5);           // still showing the error: ignored
        assertEquals("[success, fail]", results.toString());
        AppRun.passTime(1300);
        draw(1, 3, 5);              // a quick stroke from 1 to 3 passes 2
        // 5, 6, 9 does not match 1235, so this is the second fail.
        draw(5, 6, 9);
        AppRun.passTime(1300);
        draw(1, 2, 3, 5, 2);        // a point already taken counts once
        assertEquals("[success, fail, success, fail, success]", results.toString());
    }

    /** One stroke: down on the first point, a move over each further one and up on the last. */
    private void draw(int... nums) {
        // All events of a stroke share this down time, so the view sees them as one gesture
        // beginning at its DOWN.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nums.length; i++) {
            // Points are numbered 1 to 9 row by row: point 5 gives column (5-1)%3 = 1 and row
            // (5-1)/3 = 1, a centre of (450, 450); point 9 gives (750, 750).
            float x = 150 + 300 * ((nums[i] - 1) % 3);
            float y = 150 + 300 * ((nums[i] - 1) / 3);
            touch(t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            // between points the finger crosses an empty gap
            touch(t, MotionEvent.ACTION_MOVE, x + 140, y + 140);
            // Only the last point gets an UP, lifted at the offset spot; for point 5 that is (590,
            // 590), and for point 9 it is (890, 890), still inside the pad.
            if (i == nums.length - 1) {
                touch(t, MotionEvent.ACTION_UP, x + 140, y + 140);
            }
        }
    }

    private void touch(long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        pad.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool once dispatch has returned.
        event.recycle();
    }
}
