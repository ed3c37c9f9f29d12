/*
 * Click handler that calls the FastPostButton's show method on every click.
 */
package selnotia.widget;

import android.view.View;

final class FastPostClickListener implements View.OnClickListener {
	final FastPostButton button;

	FastPostClickListener(FastPostButton button)
	{
		this.button = button;
		return;
	}

	@Override
	public final void onClick(View v)
	{
		this.button.show();
		return;
	}
}
