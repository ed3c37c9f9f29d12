/*
 * On long press, asks whether to copy the text view's content; the positive button runs
 * CopyTextClickListener and the negative one just closes.
 */
package selnotia.widget;

import android.app.AlertDialog;
import android.view.View;

final class CommTextLongClickListener implements View.OnLongClickListener {
	final CommTextView textView;

	CommTextLongClickListener(CommTextView textView)
	{
		this.textView = textView;
		return;
	}

	@Override
	public final boolean onLongClick(View v) {
		new AlertDialog.Builder(this.textView.context).setMessage("是否复制该内容？").setPositiveButton("复制", new CopyTextClickListener(this)).setNegativeButton("取消", null).create().show();
		// Returning true consumes the long press, so no ordinary click fires after it.
		return true;
	}
}
