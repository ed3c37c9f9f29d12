package selnotia.basic;

import android.view.View;

final class ShopInfoUncollectClickListener implements View.OnClickListener{
    ShopInfoActivity spA = null;

    ShopInfoUncollectClickListener(ShopInfoActivity spA){
        this.spA = spA; 
    }
    /**
     * The button asks for confirmation before the shop is uncollected.
     */
    public final void onClick(View v) {
        spA.confirmUncollect();  
    }
}
