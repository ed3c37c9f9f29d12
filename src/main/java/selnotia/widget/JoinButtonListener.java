/*
 * Handles the popup's join button when requestState is 0 by showing one of three dialogs built
 * around circleName. Only the one shown for a negative flag after checkLogin passes can start a
 * join, through JoinConfirmListener.
 */
package selnotia.widget;

import android.app.AlertDialog;
import android.view.View;

final class JoinButtonListener implements View.OnClickListener {
	final CircleInfoPopWin infoWin;

	JoinButtonListener(CircleInfoPopWin infoWin)
	{
		this.infoWin = infoWin;
		return;
	}

	@Override
	public final void onClick(View v) {
		// Any nonzero requestState makes this click do nothing; ActionButtonListener handles
		// states 1 and 2.
		if (this.infoWin.requestState == 0) {
			// When udid equals uid, a single-button dialog with no listener is shown, so nothing
			// is sent.
			if (this.infoWin.udid.equals(this.infoWin.uid)) {
				new AlertDialog.Builder(this.infoWin.context).setTitle(new StringBuilder().append("\u60A8\u662F\u201C").append(this.infoWin.circleName).append("\u201D\u7684\u521B\u5EFA\u4EBA\uFF0C\u65E0\u987B\u7533\u8BF7\u52A0\u5165\uFF01").toString()).setPositiveButton("\u786E\u5B9A", null).create().show();
			} else if (this.infoWin.flag < 0) {
				if (this.infoWin.checkLogin()) {
					new AlertDialog.Builder(this.infoWin.context).setTitle(new StringBuilder().append("\u53D1\u9001\u52A0\u5165\u201C").append(this.infoWin.circleName).append("\u201D\u7684\u9A8C\u8BC1\u8BF7\u6C42").toString()).setMessage("\u9A8C\u8BC1\u8BF7\u6C42\u901A\u8FC7\u540E\uFF0C\u4F60\u5C06\u80FD\u67E5\u770B\u8BE5\u901A\u8BAF\u5F55\u6240\u6709\u6210\u5458\u7684\u624B\u673A\u3001QQ\u3001\u90AE\u7BB1\u7B49\u4FE1\u606F\uFF0C\u5E76\u4E14\u53EF\u4EE5\u704C\u6C34\u3001\u67E5\u770B\u6D3B\u52A8\u516C\u544A\uFF01").setPositiveButton("\u786E\u5B9A", new JoinConfirmListener(this)).setNegativeButton("\u53D6\u6D88", null).create().show();
				}
			} else {
				// A zero or positive flag shows an information dialog whose only button just
				// closes it.
				new AlertDialog.Builder(this.infoWin.context).setTitle(new StringBuilder().append("\u60A8\u5DF2\u7ECF\u52A0\u5165\u201C").append(this.infoWin.circleName).append("\u201D\uFF0C\u6216\u8005\u52A0\u5165\u8BF7\u6C42\u6B63\u5728\u5BA1\u6838\u4E2D").toString()).setMessage("\u60A8\u53EF\u4EE5\u8054\u7CFB\u76F8\u5173\u7684\u521B\u5EFA\u4EBA\uFF0C\u76F8\u4FE1\u53EF\u4EE5\u56DE\u5FEB\u5BA1\u6838\u8BF7\u6C42\u7684\u5904\u7406.").setPositiveButton("\u786E\u5B9A", null).create().show();
			}
		}
		return;
	}
}
