package selnotia.basic;

/**
 * Wraps showShopList so it can be posted to a handler.
 */
final class MsgShopUpdateRunnable implements Runnable{

    final MsgShopActivity activity;

        MsgShopUpdateRunnable(MsgShopActivity activity){
            this.activity = activity;
        }
        @Override
        public final void run(){
            activity.showShopList();
        }
    }
