/*
 * A timer task that sends message 0 to the plan activity's handler, moving the time refresh off
 * the timer thread.
 */
package selnotia.basic;

import android.os.Message;

import java.util.TimerTask;

final class PlanRefreshTask extends TimerTask{
    PlanActivity pa;
    PlanRefreshTask(PlanActivity pa){
        super();
        this.pa = pa;
    }
 
    public final void run() {
         Message msg = pa.handler.obtainMessage(0);
         pa.handler.sendMessage(msg);
    }   
}
