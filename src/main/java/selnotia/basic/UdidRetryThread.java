/*
 * Retries device registration in the background: each pass collects device ids again, rebuilds
 * device info and calls uploadPhoneInfo, stopping at the first success.
 */
package selnotia.basic;

import android.util.Log;

final class UdidRetryThread extends Thread {

    final SelnotiaBaseActivity activity;

    UdidRetryThread(SelnotiaBaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {

        int cnt = 0;
        // cnt starts at 0 and the test is cnt <= 3, so at most four attempts run, with a 2000 ms
        // sleep after each failed one.
        while(cnt <= 3){
            cnt++;

            activity.collectDeviceIds();
            activity.initDeviceInfo();
            if(activity.uploadPhoneInfo()){
                break;
            }
            // An exception from the sleep is swallowed, so the loop goes on to its next attempt.
            try{
                sleep(2000);
            }catch(Exception e){
            }
            Log.d(SelnotiaBaseActivity.TAG,"forceGetIbgUdid now!");
        }
    }
}
