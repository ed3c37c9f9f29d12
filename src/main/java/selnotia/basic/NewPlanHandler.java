/*
 * Runs refreshNowTime on the handler's looper thread whenever a message with what 0 arrives. Other
 * codes are ignored.
 */
package selnotia.basic;

import android.os.Handler;
import android.os.Message;

final class NewPlanHandler extends Handler {
    NewPlanActivity nPA = null;
    NewPlanHandler(NewPlanActivity nPA){
        super();
        this.nPA = nPA;
    }
    public final void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch (msg.what) {
         case 0:
             nPA.refreshNowTime();
             break;
         }
    }
}
