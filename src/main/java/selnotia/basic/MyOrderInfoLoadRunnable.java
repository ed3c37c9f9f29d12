package selnotia.basic;

final class MyOrderInfoLoadRunnable implements Runnable{

    final MyOrderInfoActivity activity;

        MyOrderInfoLoadRunnable(MyOrderInfoActivity activity){
            this.activity = activity;
        }
        @Override
        public final void run (){
            activity.getPortalInfo();
            // loading is cleared only after getPortalInfo returns.
            activity.loading = false;
        }
    }
