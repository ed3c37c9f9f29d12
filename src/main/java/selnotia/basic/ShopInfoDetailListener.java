package selnotia.basic;

import android.view.View;

final class ShopInfoDetailListener implements View.OnClickListener {
    final ShopInfoActivity activity;

    ShopInfoDetailListener(ShopInfoActivity shopInfoActivity) {
        this.activity = shopInfoActivity;
    }

    /**
     * A click hands off to confirmCollect. No state changes here.
     */
    public final void onClick(View v) {
        this.activity.confirmCollect();
    }
}
