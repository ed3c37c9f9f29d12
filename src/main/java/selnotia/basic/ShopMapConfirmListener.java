/*
 * Dialog confirm handler that enters location-correction mode on the shop map. It relabels the
 * button as submit, zooms to level 18, places the red cross at the shop's coordinates, sets
 * correctionPending and centres the map on the shop.
 */
package selnotia.basic;

import android.content.DialogInterface;

import com.baidu.mapapi.GeoPoint;

final class ShopMapConfirmListener implements DialogInterface.OnClickListener {
    final ShopMapActivity activity;

    ShopMapConfirmListener(ShopMapActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        activity.modButton.setText("提交");
        activity.mapView.getController().setZoom(18);
        activity.showRedCross(activity.gpsLng, activity.gpsLat);
        activity.correctionPending = true;
        // GeoPoint takes latitude first, in microdegrees, so 31.2 degrees becomes 31200000.
        GeoPoint curPoint = new GeoPoint((int) (activity.gpsLat * 1000000.0d), (int) (activity.gpsLng * 1000000.0d));
        activity.mapView.getController().animateTo(curPoint);
    }
}
