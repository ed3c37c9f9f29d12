package selnotia.basic;

import selnotia.util.TextUtils;

/**
 * Runnable posted to the activity's handler that shows the address and coordinates.
 */
final class SetMyPosAddressUpdater implements Runnable {
    SetMyPosActivity spA = null;
    
    SetMyPosAddressUpdater(SetMyPosActivity spA){
        this.spA = spA;
    }
    
    @Override
    public final void run() {
        double showLng;
        double showLat;
        
        
        // A null address is replaced by placeholder text, and that text is stored back.
        spA.locAddr = (spA.locAddr == null)?"未知地址":spA.locAddr;
        // Rounding only affects the label; gpsLng and gpsLat keep full precision.
        showLng = TextUtils.roundTo(spA.gpsLng,3);
        showLat = TextUtils.roundTo(spA.gpsLat,3);
        
        spA.gpsInfoText.setText(spA.locAddr + "(" + showLng + "," +
                showLat + ")");
    }
}
