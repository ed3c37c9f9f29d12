/*
 * Follows the bound row when its follow area is tapped: it reports the row to the hosting context,
 * then marks it selected and redraws the list.
 */
package selnotia.pindao;

import android.view.View;

final class FollowClickListener implements View.OnClickListener
{
    final PindaoJiaAdapter adapter;
    final PindaoViewItem item;

	FollowClickListener(PindaoJiaAdapter adapter,PindaoViewItem item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v)
	{
		PindaoJiaItemListener listener = (PindaoJiaItemListener)adapter.context;
		listener.onItemFollow(item);
		item.selected = true;
		adapter.notifyDataSetChanged();
	}
}
