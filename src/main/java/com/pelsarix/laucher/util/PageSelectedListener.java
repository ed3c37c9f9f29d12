/*
 * ScrollLayout.snapToPage calls this with the new index when the page changes.
 */
package com.pelsarix.laucher.util;

public interface PageSelectedListener {
    void onPageSelected(int currentPage);
}
