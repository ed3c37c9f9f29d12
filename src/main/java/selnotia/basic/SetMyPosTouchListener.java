/*
 * Converts each touch on the map into coordinates and stores them as the activity's picked point
 * on every event. Once the activity is positioned, it moves the red cross only on a short tap.
 */
package selnotia.basic;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.GeoPoint;

final class SetMyPosTouchListener implements View.OnTouchListener{
    SetMyPosActivity activity = null;
    SetMyPosTouchListener(SetMyPosActivity activity){
       this.activity = activity; 
    }
    public final boolean onTouch(View v, MotionEvent event) {
        float x,y = 0;
        x = event.getX();
        y = event.getY();
        
        Log.d(activity.logTag,"xy: " + x + "," + y);
        // fromPixels maps the truncated screen pixels to an E6 GeoPoint, and dividing by 1e6 gives
        // degrees.
        GeoPoint gpsPoint  = activity.mapView.getProjection().fromPixels((int)x,(int)y);
        Log.d(activity.logTag,"gps: " +gpsPoint.getLongitudeE6() + ","+gpsPoint.getLatitudeE6());
        Log.d(activity.logTag,"event-time:" + event.getEventTime() +", down-time:" + event.getDownTime());
        activity.gpsLng = gpsPoint.getLongitudeE6()/1e6;
        activity.gpsLat = gpsPoint.getLatitudeE6()/1e6;
        if(activity.positioned){
            // Only a short tap moves the marker
            if(event.getEventTime() - event.getDownTime() < 100){
                // The test compares this event's time with the gesture's down time. An event 80 ms
                // after touch-down moves the cross, but one 150 ms in does not.
                activity.showRedCross(gpsPoint.getLongitudeE6()/1e6,gpsPoint.getLatitudeE6()/1e6);
            }
        }
        
        // Returning false leaves the event unconsumed, so the map view still handles it as well.
        return false;
    }
}
