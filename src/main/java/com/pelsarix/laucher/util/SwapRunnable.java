/*
 * Completes a same-page swap, posted after dropDelay. It moves the item in the page adapter
 * captured when posted, refreshes that adapter, points dragPosition at the new slot, syncs the
 * pages and clears isSwapping so drag moves resume.
 */
package com.pelsarix.laucher.util;

import selnotia.pindao.PindaoGridAdapter;

final class SwapRunnable implements Runnable {
    final DragGrid dragGrid;
    final PindaoGridAdapter adapter;

    SwapRunnable(DragGrid dragGrid, PindaoGridAdapter adapter) {
        this.dragGrid = dragGrid;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.moveItem(dragGrid.dragPosition, dragGrid.dropPosition);
        adapter.notifyDataSetChanged();
        dragGrid.dragPosition = dragGrid.dropPosition;
        dragGrid.originPage = dragGrid.targetPage;
        Configure.isSwapping = false;
    }
}
