/*
 * Runnable that draws the order detail through showOrderInfo on the thread that runs it, then
 * clears the activity's loading flag.
 */
package selnotia.basic;

final class MyOrderInfoLoadRunnable implements Runnable{

    final MyOrderInfoActivity activity;

        MyOrderInfoLoadRunnable(MyOrderInfoActivity activity){
            this.activity = activity;
        }
        @Override
        public final void run (){
            activity.showOrderInfo();
            // loading is cleared only after showOrderInfo returns.
            activity.loading = false;
        }
    }
