/*
 * Broadcast receiver that closes CircleViewActivity when an intent carries the string extra "op"
 * equal to "quit". A null intent or any other value is ignored.
 */
package selnotia.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class QuitReceiver extends BroadcastReceiver {

    final CircleViewActivity activity;

    public final void onReceive(Context context, Intent intent) {
        if(intent != null && "quit".equals(intent.getStringExtra("op")))
            activity.finish();
    }

    QuitReceiver(CircleViewActivity circleviewactivity) {
        activity = circleviewactivity;
    }
}
