/*
 * Gesture listener for InnerViewPager that classifies flings and scrolls by direction, logging the
 * raw values under the pager's logTag. Both callbacks return true when the horizontal component is
 * at least as large as the vertical one, and false otherwise.
 */
package selnotia.lbbs;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener
            extends GestureDetector.SimpleOnGestureListener {

        final InnerViewPager pager;

        ScrollGestureListener(InnerViewPager outer) {
            super();
            this.pager = outer;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            Log.d(pager.logTag, "Y:" + velocityY
                    + "\nX:" + velocityX);
            boolean ret = false;
            // For velocityX 300 and velocityY -200, the vertical value 200 is not above the
            // horizontal value 300, so the fling is reported as handled; an exact tie also returns
            // true.
            if (Math.abs(velocityY) <= Math.abs(velocityX)) {
                Log.d(pager.logTag, "竖向滚动！");
                ret = true;
            } else {
                Log.d(pager.logTag, "横向滚动！");
            }
            return ret;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            Log.d(pager.logTag, "Y:" + distanceY
                    + "\nX:" + distanceX);
            boolean ret = false;

            // The same test on scroll distances: distanceX -5 with distanceY 12 returns false,
            // since the vertical distance is larger.
            if (Math.abs(distanceY) <= Math.abs(distanceX)) {
                Log.d(pager.logTag , "竖向滚动！");
                ret = true;
            } else {
                Log.d(pager.logTag, "横向滚动！");
            }
            return ret;
        }
    }
