/*
 * A callback that receives the new and old horizontal and vertical scroll offsets of a scrolling
 * view.
 */
package com.torsanor.customview;

public interface ScrollListener {
   void onScrollChanged(int l, int t, int oldl, int oldt);
}
