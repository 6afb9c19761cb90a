/*
 * Lets a view report whether its content sits at its top or bottom edge.
 */
package com.torsanor.changetitlepulltorefresh;

public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
