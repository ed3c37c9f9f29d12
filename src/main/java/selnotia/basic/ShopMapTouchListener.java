/*
 * In correction mode, converts each touch on the map view to map coordinates, logs the pixel, map
 * and timing values, and moves the red cross on short touches. Outside that mode touches pass
 * through unchanged.
 */
package selnotia.basic;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.GeoPoint;

final class ShopMapTouchListener implements View.OnTouchListener {
    final ShopMapActivity activity;

    ShopMapTouchListener(ShopMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (activity.correctionPending) {
            Log.d(activity.logTag, "xy: " + event.getX() + "," + event.getY());
            // fromPixels uses the current projection to turn screen pixels into a microdegree
            // GeoPoint.
            GeoPoint gps = activity.mapView.getProjection().fromPixels((int) event.getX(), (int) event.getY());
            Log.d(activity.logTag, "gps: " + gps.getLongitudeE6() + "," + gps.getLatitudeE6());
            Log.d(activity.logTag, "event-time:" + event.getEventTime() + ", down-time:" + event.getDownTime());
            // only short taps move the marker
            if (event.getEventTime() - event.getDownTime() < 100) {
                // Example: an event 40 ms after its down time moves the cross, while at 100 ms or
                // more the cross stays where it is.
                activity.showRedCross(gps.getLongitudeE6() / 1000000.0d, gps.getLatitudeE6() / 1000000.0d);
            }
        }
        // Returning false leaves the event unconsumed, so the map view still handles it.
        return false;
    }
}
