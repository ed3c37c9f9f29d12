/*
 * Long-press handler that DragGrid installs on each ACTION_DOWN; it starts a drag from that stored
 * down event.
 */
package com.pelsarix.laucher.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

final class DragLongClickListener implements AdapterView.OnItemLongClickListener {
    final DragGrid dragGrid;
    final MotionEvent ev;

    DragLongClickListener(DragGrid dragGrid, MotionEvent ev) {
        this.dragGrid = dragGrid;
        this.ev = ev;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A press at or past the data source's count starts no drag. Otherwise the drag flags are
        // set before startDrag, and the data source re-lays out and notifies after it.
        if (position < dragGrid.dataSource.getCount()) {
            Configure.isDragging = true;
            Configure.isEditing = true;
            dragGrid.startDrag((int) ev.getX(), (int) ev.getY(), ev.getEventTime(), position);
            dragGrid.dataSource.updateLayout(false, false, false);
            dragGrid.dataSource.notifyChanged();
        }
        // Returning false reports the long click as not consumed.
        return false;
    }
}
