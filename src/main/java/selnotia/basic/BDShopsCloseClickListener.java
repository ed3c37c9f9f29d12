/*
 * Click handler that closes the BDShopsActivity it was built with by calling finish, whatever view
 * was tapped.
 */
package selnotia.basic;

import android.view.View;

final class BDShopsCloseClickListener implements View.OnClickListener {
    final BDShopsActivity activity;
    
    BDShopsCloseClickListener(BDShopsActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View btn) {
        activity.finish();
    }
}
