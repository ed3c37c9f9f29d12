/*
 * Handles the save button on the position-picking screen. If nothing has been chosen yet, it calls
 * showInitialPosition. Otherwise it saves the location, puts the picked longitude, latitude and
 * address into the result intent as extras, and finishes.
 */
package selnotia.basic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class SetMyPosSaveClickListener implements View.OnClickListener{
    SetMyPosActivity activity = null;

    SetMyPosSaveClickListener(SetMyPosActivity activity){
        this.activity = activity; 
    }

    @Override
    public final void onClick(View v) {
        if(!activity.positioned){
            activity.showInitialPosition();
        }
        else{
            Toast.makeText(activity, "已经修改了当前位置", Toast.LENGTH_SHORT).show();
            activity.saveLocation();
            Intent result = new Intent();
            result.putExtra("gps_lng", activity.gpsLng);
            result.putExtra("gps_lat",activity.gpsLat);
            result.putExtra("loc_addr", activity.locAddr);
            activity.setResult(Activity.RESULT_CANCELED, result);
            activity.finish();
        }
    }
}
