/*
 * Toggles whether a row's channel is followed when its follow area is tapped. It sets the row's
 * selected flag from the outcome and redraws the list only when the change succeeds. A selected
 * common-function row cannot be removed, and a tap is dropped while adapter.busy is set.
 */
package selnotia.pindao;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * Adds or removes the row's channel through adapter.infoCacher, which must be set.
 */
final class FollowToggleListener implements View.OnClickListener
{
    final PindaoJiaAdapter adapter;
    final int position;

	FollowToggleListener(PindaoJiaAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v)
	{
		PindaoViewItem pPindaoViewItem = (PindaoViewItem)adapter.items.get(position);
		PindaoItem pindaoItem = ((PindaoViewItem)adapter.items.get(position)).item;
		boolean opResult = false;

		// An already selected common-function row only gets a fixed notice, and no removal is
		// attempted.
		if (PindaoInfoParser.isCommFuncKind(pindaoItem.kind) && pPindaoViewItem.selected)
		{
			Toast.makeText(adapter.context, "\u6682\u4e0d\u652f\u6301\u5220\u9664\u5e38\u7528\u529f\u80fd\uff01", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Taps that arrive while busy is set are ignored without any notice.
			if (!adapter.busy) {
				adapter.busy = true;

				if (pPindaoViewItem.selected)
				{
					opResult = adapter.infoCacher.removePindao(pindaoItem);
					// selected stays true when removal fails.
					pPindaoViewItem.selected = !opResult;
				}
				else
				{
					opResult = adapter.infoCacher.addPindao(pindaoItem);
					pPindaoViewItem.selected = opResult;
				}

				if (opResult)
				{
					adapter.notifyDataSetChanged();

					// The result of setPindaoList(null) is only logged with the list size, so a
					// failed save does not undo the change.
					boolean isSave = adapter.infoCacher.setPindaoList(null);
					Log.d(PindaoJiaAdapter.tag, "force save pindaoList:" + isSave + " list-size:" + adapter.infoCacher.getPindaoList().size());
				}
				else
				{
					Log.d(PindaoJiaAdapter.tag, "op-failed!");
					Toast.makeText(adapter.context, "\u64cd\u4f5c\u5931\u8d25!", Toast.LENGTH_SHORT).show();
				}
				adapter.busy = false;
			}

		}
	}
}
