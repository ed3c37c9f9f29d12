/*
 * Opens LbbsUserHomeActivity for the circle's creator, passing the uid, name and tx_id that
 * fillInfo read from the reply. Before a successful fill, all three extras are still null.
 */
package selnotia.widget;

import android.content.Intent;
import android.view.View;

import selnotia.lbbs.LbbsUserHomeActivity;

final class OpenUserHomeClickListener implements View.OnClickListener {
    final CircleInfoPopWin popWin;

    OpenUserHomeClickListener(CircleInfoPopWin popWin) {
        this.popWin = popWin;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.popWin.context, LbbsUserHomeActivity.class);
        intent.putExtra("uid", this.popWin.uid);
        intent.putExtra("name", this.popWin.userName);
        intent.putExtra("tx_id", this.popWin.txId);
        this.popWin.context.startActivity(intent);
    }
}
