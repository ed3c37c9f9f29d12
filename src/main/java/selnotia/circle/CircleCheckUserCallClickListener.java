/*
 * Starts a direct phone call to the number given at construction when its view is clicked.
 */
package selnotia.circle;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

// 某个user电话回调
final class CircleCheckUserCallClickListener implements View.OnClickListener {
    final CircleCheckUserActivity activity;
    final String phone;

    CircleCheckUserCallClickListener(CircleCheckUserActivity a, String p) {
        activity = a;
        phone = p;
    }

    @Override
    public void onClick(View v) {
        // An exception from starting the call, such as a missing call permission, is caught and
        // shown as a long toast instead of propagating.
        try {
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "您限制了拨打电话的权限！", Toast.LENGTH_LONG).show();
        }
    }
}
