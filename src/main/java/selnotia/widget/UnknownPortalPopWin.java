/*
 * Tells the user that a portal was not recognised and offers an upgrade button. The dialog is
 * built from the cs_unkown layout.
 */
package selnotia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import selnotia.db.SelnotiaDbHelper;
import selnotia.richtext.ShareInfo;
import selnotia.huashuo.R;

public final class UnknownPortalPopWin {
    public static String logTag = "CSUnkownPopWin-TAG";
    Context context = null;
    ShareInfo portal = null;
    SelnotiaDbHelper store = null;

    public UnknownPortalPopWin(Context ctx, ShareInfo portal) {
        this.context = ctx;
        this.portal = portal;
    }

    /**
     * Each call inflates a new view and builds a new dialog, so calling show twice shows two
     * dialogs.
     */
    public final void show() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.cs_unkown, null);
        MyAlertDialog.create(this.context).setTitleText("未知的传送门").setDialogView(view).setButton("升级应用", 1, new UpgradeAppClickListener(this)).show();
    }
}
