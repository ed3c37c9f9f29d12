package selnotia.basic;

import android.view.View;

final class ShopInfoOtherClickListener implements View.OnClickListener{
    ShopInfoActivity spA = null;

    ShopInfoOtherClickListener(ShopInfoActivity spA){
        this.spA = spA; 
    }
    /**
     * The button asks for confirmation before the shop is uncollected.
     */
    public final void onClick(View v) {
        spA.confirmUncollect();  
    }
}
