/*
 * Completes a cross-page move once the data source's page-swap animation ends. It updates the
 * layout, moves dragPosition to the drop slot, clears isSwapping so drag moves resume, and makes
 * targetPage the origin.
 */
package com.pelsarix.laucher.util;

final class MoveCallback implements AnimationDoneCallback {
    final MoveRunnable moveRunnable;

    MoveCallback(MoveRunnable moveRunnable) {
        this.moveRunnable = moveRunnable;
    }

    @Override
    public final void onComplete() {
        moveRunnable.dragGrid.dataSource.updateLayout(true, false, false);
        moveRunnable.dragGrid.dragPosition = moveRunnable.dragGrid.dropPosition;
        Configure.isSwapping = false;
        moveRunnable.dragGrid.originPage = moveRunnable.dragGrid.targetPage;
    }
}
