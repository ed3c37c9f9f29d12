/*
 * Applies the loaded order JSON on the thread that runs it. showOrders runs only when onJsonLoaded
 * accepts response, but both loading views are hidden and loading is reset in every case.
 */
package selnotia.basic;

import android.view.View;

final class MyOrderRefreshRunnable implements Runnable{ 
    
        final MyOrderActivity activity;
        
        MyOrderRefreshRunnable(MyOrderActivity activity){
            this.activity = activity;
        }

        @Override
        public final void run(){
            if(activity.onJsonLoaded(activity.response)){
                activity.showOrders();
            }
            // Hiding both views covers either a first-page load or a load-more request, whichever
            // was showing.
            activity.loadingMoreView.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.GONE);
            activity.loading = false;
        }
    }
