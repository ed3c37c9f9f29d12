/*
 * Completion hook passed to DragDataSource.animatePageSwap; MoveCallback implements it to finish a
 * cross-page move.
 */
package com.pelsarix.laucher.util;

public interface AnimationDoneCallback {
    void onComplete();
}
