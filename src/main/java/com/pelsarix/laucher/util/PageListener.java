package com.pelsarix.laucher.util;

/**
 * DragGrid always passes 0 as action; currentPage is the page to show.
 */
public interface PageListener {
    void onPageScroll(int action,int currentPage);
}
