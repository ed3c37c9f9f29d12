/*
 * Final step of a drop, posted by DragGrid after dropDelay. It refreshes the adapter when one was
 * given, asks the data source for a full layout update, and makes the last target page the origin.
 */
package com.pelsarix.laucher.util;

import selnotia.pindao.PindaoGridAdapter;

final class DropFinishRunnable implements Runnable {
    final DragGrid dragGrid;
    final PindaoGridAdapter adapter;

    DropFinishRunnable(DragGrid dragGrid, PindaoGridAdapter adapter) {
        this.dragGrid = dragGrid;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
        dragGrid.dataSource.updateLayout(true, true, false);
        dragGrid.originPage = dragGrid.targetPage;
    }
}
