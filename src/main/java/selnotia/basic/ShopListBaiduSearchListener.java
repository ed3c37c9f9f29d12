/*
 * Opens BDShopsActivity with the current search key as the keyword extra, so the Baidu map search
 * starts from the same term the shop list used.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class ShopListBaiduSearchListener implements View.OnClickListener {
    final ShopListActivity activity;

    ShopListBaiduSearchListener(ShopListActivity shopListActivity) {
        this.activity = shopListActivity;
    }

    public final void onClick(View v) {
        Intent myActivity = new Intent(this.activity, BDShopsActivity.class);
        myActivity.putExtra("keyword", this.activity.searchKey);
        this.activity.startActivity(myActivity);
    }
}
