/*
 * Builds keyframe-based ObjectAnimators that scale, rotate or slide a view horizontally. Each
 * keyframe's first argument is the fraction of the duration at which its value applies. Every
 * method returns an animator that has not been started, so the caller must call start().
 */
package com.eltedor.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.ucf.jsjr2p2p.R;

public class ViewAnimations {

  /**
   * A helper for the standard shake animation.
   *
   * @param view target view.
   * @return the property animator.
   */
  public static ObjectAnimator shake(View view) {
    return shakeWithAngle(view, 1);
  }

  /**
   * Over 1000 ms the view shrinks to 0.9 for fractions 0.1–0.2, then grows to 1.1 until 0.9 and
   * returns to 1. Meanwhile rotation holds at -3*scale and then alternates sign, e.g. scale 2
   * swings between -6 and 6 degrees. shake passes scale 1, giving ±3 degrees.
   */
  public static ObjectAnimator shakeWithAngle(View view, float scale) {
    ObjectAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(view,
        PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0, 1),
            Keyframe.ofFloat(.1f, .9f),  Keyframe.ofFloat(.2f, .9f),
            Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.4f, 1.1f),
            Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f),
            Keyframe.ofFloat(.7f, 1.1f),  Keyframe.ofFloat(.8f, 1.1f),
            Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1, 1)),
        PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0, 1),
            Keyframe.ofFloat(.1f, .9f),  Keyframe.ofFloat(.2f, .9f),
            Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.4f, 1.1f),
            Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f),
            Keyframe.ofFloat(.7f, 1.1f),  Keyframe.ofFloat(.8f, 1.1f),
            Keyframe.ofFloat(.9f, 1.1f),Keyframe.ofFloat(1, 1)),
        PropertyValuesHolder.ofKeyframe(View.ROTATION,
            Keyframe.ofFloat(0, 0),
            Keyframe.ofFloat(0.1f, -3 * scale), Keyframe.ofFloat(0.2f, -3 * scale),
            Keyframe.ofFloat(0.3f, 3 * scale), Keyframe.ofFloat(0.4f, -3 * scale),
            Keyframe.ofFloat(0.5f, 3 * scale), Keyframe.ofFloat(0.6f, -3 * scale),
            Keyframe.ofFloat(0.7f, 3 * scale),  Keyframe.ofFloat(0.8f, -3 * scale),
            Keyframe.ofFloat(0.9f, 3 * scale),  Keyframe.ofFloat(1.0f, 0))).setDuration(1000);
    return rotation;
  }

  /**
   * A helper for horizontally wobbling a view.
   *
   * @param view Target view.
   * @return the property animator. 
   */
  public static ObjectAnimator wobble(final View view) {
    // The wobble amplitude is the spacing_medium dimension in pixels.
    int d = view.getResources().getDimensionPixelOffset(R.dimen.spacing_medium);
    // Alternates between -d and d at fractions 0.10 through 0.90, spaced 0.16 apart, over 500 ms.
    // It starts and ends at 0, so the view finishes where it began.
    final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
        view,
        PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(.10f, -d),
            Keyframe.ofFloat(.26f, d),
            Keyframe.ofFloat(.42f, -d),
            Keyframe.ofFloat(.58f, d),
            Keyframe.ofFloat(.74f, -d),
            Keyframe.ofFloat(.90f, d),
            Keyframe.ofFloat(1f, 0f))
    );
    return animator.setDuration(500);
  }

  /**
   * A helper for horizontally wobbling a view.
   *
   * @param view Target view.
   * @return the property animator.
   */
  public static ObjectAnimator shakeByDistance(final View view, int shakeDistance) {
    // Integer division drops the remainder: a distance of 50 gives d = 10 and offsets of -50, 0,
    // -40, 0, -30, 0, -10, 0. The view jumps left by shakeDistance at the start, then settles back
    // with shrinking leftward swings.
    int d = shakeDistance / 5;
    final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
        view,
        PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
            Keyframe.ofFloat(0f, -shakeDistance),
            Keyframe.ofFloat(.2f, 0f),
            Keyframe.ofFloat(.4f, -d*4),
            Keyframe.ofFloat(.5f, 0f),
            Keyframe.ofFloat(.7f, -d*3),
            Keyframe.ofFloat(.8f, 0f),
            Keyframe.ofFloat(.9f, -d),
            Keyframe.ofFloat(1f, 0f))
    );
    return animator.setDuration(1000);
  }
}
