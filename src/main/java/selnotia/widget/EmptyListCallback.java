/*
 * PindaoLoadCallback for FastPostButton whose onPindaoListLoaded ignores the loaded list and does
 * nothing.
 */
package selnotia.widget;

import java.util.ArrayList;

import selnotia.pindao.PindaoLoadCallback;

final class EmptyListCallback implements PindaoLoadCallback {
	final FastPostButton button;

	EmptyListCallback(FastPostButton button)
	{
		this.button = button;
		return;
	}

	@Override
	public final void onPindaoListLoaded(ArrayList list)
	{
		return;
	}
}
