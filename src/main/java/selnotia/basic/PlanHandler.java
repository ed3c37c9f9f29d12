/*
 * Runs refreshNowTime on the handler's looper thread when a message with what 0 arrives. Other
 * codes are ignored.
 */
package selnotia.basic;

import android.os.Handler;
import android.os.Message;

final class PlanHandler extends Handler {
    PlanActivity pa = null;
    PlanHandler(PlanActivity pa){
        super();
        this.pa = pa;
    }
    public final void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch (msg.what) {
         case 0:
             pa.refreshNowTime();
             break;
         }
    }
}
