package com.solnorix.swipemenulistview;

/**
 * Direction a gesture is locked to: not yet decided, horizontal or vertical.
 */
public enum MoveDir {
    NONE, X, Y
}
