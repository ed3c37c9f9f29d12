package selnotia.widget;

import android.view.View;

import selnotia.db.SelnotiaDbHelper;
import selnotia.net.AsyncHttpClient;
import selnotia.huashuo.R;

/**
 * The upgrade button of the unknown-portal popup: runs the app-update check.
 */
final class UpgradeAppClickListener implements View.OnClickListener {
    final UnknownPortalPopWin popWin;

    UpgradeAppClickListener(UnknownPortalPopWin popWin) {
        this.popWin = popWin;
    }

    @Override
    public final void onClick(View v) {
        if (popWin.store == null)
            popWin.store = new SelnotiaDbHelper(popWin.context);
        new UpdateAppPopWin(new AsyncHttpClient(popWin.store))
                .checkUpdate(Integer.parseInt(popWin.context.getString(R.string.version)));
    }
}
