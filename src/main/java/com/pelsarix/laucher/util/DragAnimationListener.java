/*
 * Listener that DragGrid.startDrag attaches to the out animation on the picked-up cell. It keeps
 * the grid it came from, and its three callbacks take no action, so the animation's start, repeat
 * and end change no drag state.
 */
package com.pelsarix.laucher.util;

import android.view.animation.Animation;

final class DragAnimationListener implements Animation.AnimationListener {
    final DragGrid dragGrid;

    DragAnimationListener(DragGrid dragGrid) {
        this.dragGrid = dragGrid;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
