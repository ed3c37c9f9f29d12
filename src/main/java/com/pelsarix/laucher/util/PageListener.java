package com.pelsarix.laucher.util;

/**
 * DragGrid always passes 0 as fraction; currentPage is the page to show.
 */
public interface PageListener {
    void onPageScroll(int fraction,int currentPage);
}
