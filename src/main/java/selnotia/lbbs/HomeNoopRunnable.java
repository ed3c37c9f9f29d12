/*
 * Runnable bound to the home activity whose run does nothing.
 */
package selnotia.lbbs;

final class HomeNoopRunnable implements Runnable {
    final LbbsUserHomeActivity activity;
    HomeNoopRunnable(LbbsUserHomeActivity a) {
        activity = a;
    }
    public void run(){
       
    }
}
