/*
 * A timer task that sends message 0 to the new-plan activity's handler, so the time refresh runs
 * on that handler's thread.
 */
package selnotia.basic;

import android.os.Message;

import java.util.TimerTask;

final class NewPlanRefreshTask extends TimerTask{
    NewPlanActivity nPA;
    NewPlanRefreshTask(NewPlanActivity nPA){
        super();
        this.nPA = nPA;
    }
 
    public final void run() {
         Message msg = nPA.handler.obtainMessage(0);
         nPA.handler.sendMessage(msg);
    }   
}
