/*
 * Multi-page item store driven by DragGrid. It hides and reveals items per page, swaps items
 * within a page, shifts them across pages, animates cross-page moves with a completion callback,
 * and hands out page adapters and item views.
 */
package com.pelsarix.laucher.util;

import android.view.View;

import selnotia.pindao.PindaoGridAdapter;

public interface DragDataSource {
    View getItemView(int pageIndex,int position);
    void setHidden(int pageIndex,int position,boolean hide);
    void updateLayout(boolean all, boolean notify,boolean fillGap);
    void notifyChanged();
    void shiftItems(int pageOffset, int srcPosition);
    void swapItems(int fromPosition, int toPosition);
    int getCount();
    PindaoGridAdapter getPageAdapter(int pageIndex);
    void animatePageSwap(int pageIndex,int fromPosition,int toPosition,int targetOffset,AnimationDoneCallback callback);
}
