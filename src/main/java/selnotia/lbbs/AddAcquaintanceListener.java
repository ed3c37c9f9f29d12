/*
 * Click handler that shows a confirmation dialog built from fixed title, message and button
 * strings. Its positive button goes to AcquaintanceConfirmListener, which calls addFriend(1). The
 * negative button has no listener, so it just closes the dialog.
 */
package selnotia.lbbs;

import android.app.AlertDialog;
import android.view.View;

final class AddAcquaintanceListener implements View.OnClickListener {
	final LbbsUserPageActivity activity;

	AddAcquaintanceListener(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("\u6dfb\u52a0\u4e3a\u7f51\u53cb");
                builder.setMessage("\u6dfb\u52a0\u4e3a\u7f51\u53cb\u540e\uff0c\u53ef\u4ee5\u67e5\u770b\u4e0e\u4ed6\u76f8\u5173\u7684\u5e16\u5b50\u3001\u56de\u590d\uff1b\u5e76\u4e14\u53ef\u4ee5\u6536\u5230\u4ed6\u7684\u76f8\u5173\u52a8\u6001\u3002");
                // Passing this lets the confirm listener reach the activity through its parent
                // field.
                builder.setPositiveButton("\u786e\u5b9a", new AcquaintanceConfirmListener(this));
                builder.setNegativeButton("\u53d6\u6d88", null);
                builder.create().show();
	}
}
