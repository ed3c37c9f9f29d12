package selnotia.basic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class SetMyPosSaveClickListener implements View.OnClickListener{
    SetMyPosActivity spA = null;

    SetMyPosSaveClickListener(SetMyPosActivity spA){
        this.spA = spA; 
    }

    @Override
    public final void onClick(View v) {
        // Until a position is chosen, this only shows the initial position; nothing is saved or
        // returned.
        if(!spA.positioned){
            spA.showInitialPosition();
        }
        else{
            Toast.makeText(spA, "已经修改了当前位置", Toast.LENGTH_SHORT).show();
            spA.saveLocation();
            Intent result = new Intent();
            result.putExtra("gps_lng", spA.gpsLng);
            result.putExtra("gps_lat",spA.gpsLat);
            result.putExtra("loc_addr", spA.locAddr);
            // Result code 0 equals RESULT_CANCELED, so the caller must read the extras without
            // checking for RESULT_OK.
            spA.setResult(Activity.RESULT_CANCELED, result);
            spA.finish();
        }
    }
}
