/*
 * Posted after a cross-page shift. When run, it reads DragGrid's current pages and positions and
 * starts the page-swap animation, which MoveCallback finishes.
 */
package com.pelsarix.laucher.util;

final class MoveRunnable implements Runnable {
    final DragGrid dragGrid;

    MoveRunnable(DragGrid dragGrid) {
        this.dragGrid = dragGrid;
    }

    @Override
    public final void run() {
        dragGrid.dataSource.animatePageSwap(dragGrid.targetPage, dragGrid.dragPosition, dragGrid.dropPosition, dragGrid.targetPage - dragGrid.originPage, new MoveCallback(this));
    }
}
