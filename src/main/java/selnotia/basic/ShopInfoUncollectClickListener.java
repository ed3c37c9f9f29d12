/*
 * Hands the uncollect button press to the activity's confirmUncollect, which handles the rest.
 */
package selnotia.basic;

import android.view.View;

final class ShopInfoUncollectClickListener implements View.OnClickListener{
    ShopInfoActivity activity = null;

    ShopInfoUncollectClickListener(ShopInfoActivity activity){
        this.activity = activity; 
    }
    public final void onClick(View v) {
        activity.confirmUncollect();  
    }
}
