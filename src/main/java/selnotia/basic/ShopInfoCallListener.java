/*
 * Starts a phone call to the shop when the user may call, either through a free call or after
 * login, and reports the call on a background thread.
 */
package selnotia.basic;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class ShopInfoCallListener implements View.OnClickListener {
    final ShopInfoActivity activity;

    ShopInfoCallListener(ShopInfoActivity shopInfoActivity) {
        this.activity = shopInfoActivity;
    }

    public final void onClick(View v) {
        try {
            // checkLogin is evaluated only when checkFreeCall returns false.
            if (this.activity.checkFreeCall() || this.activity.checkLogin()) {
                // The log thread starts before the call intent, so it runs even when the CALL
                // intent fails.
                new ShopInfoCallThread(this.activity).start();
                try {
                    this.activity.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.activity.phone)));
                } catch (Exception e) {
                    // A failed CALL intent only shows this long toast.
                    Toast.makeText(this.activity, "您限制了拨打电话的权限！", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e2) {
        }
    }
}
