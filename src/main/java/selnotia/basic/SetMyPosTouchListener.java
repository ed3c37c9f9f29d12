package selnotia.basic;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.GeoPoint;

final class SetMyPosTouchListener implements View.OnTouchListener{
    SetMyPosActivity spA = null;
    SetMyPosTouchListener(SetMyPosActivity spA){
       this.spA = spA; 
    }
    /**
     * Converts the touch point to map coordinates on every event and stores them, even before a
     * position is chosen.
     */
    public final boolean onTouch(View v, MotionEvent event) {
        float x,y = 0;
        x = event.getX();
        y = event.getY();
        
        Log.d(spA.logTag,"xy: " + x + "," + y);
        GeoPoint gpsPoint  = spA.mapView.getProjection().fromPixels((int)x,(int)y);
        Log.d(spA.logTag,"gps: " +gpsPoint.getLongitudeE6() + ","+gpsPoint.getLatitudeE6());
        Log.d(spA.logTag,"event-time:" + event.getEventTime() +", down-time:" + event.getDownTime());
        spA.gpsLng = gpsPoint.getLongitudeE6()/1e6;
        spA.gpsLat = gpsPoint.getLatitudeE6()/1e6;
        if(spA.positioned){
            // Only a short tap moves the marker
            if(event.getEventTime() - event.getDownTime() < 100){
                // On ACTION_DOWN the event time equals the down time, so the down event itself
                // passes this 100 ms check.
                spA.showRedCross(gpsPoint.getLongitudeE6()/1e6,gpsPoint.getLatitudeE6()/1e6);
            }
        }
        
        // Returning false lets the map still handle the touch for panning and zooming.
        return false;
    }
}
