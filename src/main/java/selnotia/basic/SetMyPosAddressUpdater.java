/*
 * Writes the picked address and coordinates into gpsInfoText. A null address is replaced by "未知地址"
 * and stored back on the activity, so later readers of locAddr also see that text.
 */
package selnotia.basic;

import selnotia.util.TextUtils;

final class SetMyPosAddressUpdater implements Runnable {
    SetMyPosActivity activity = null;
    
    SetMyPosAddressUpdater(SetMyPosActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        double showLng;
        double showLat;
        
        
        activity.locAddr = (activity.locAddr == null)?"未知地址":activity.locAddr;
        // Both coordinates go through roundTo with 3 before they are shown.
        showLng = TextUtils.roundTo(activity.gpsLng,3);
        showLat = TextUtils.roundTo(activity.gpsLat,3);
        
        activity.gpsInfoText.setText(activity.locAddr + "(" + showLng + "," +
                showLat + ")");
    }
}
