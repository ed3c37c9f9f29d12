/*
 * Click handler bound to one AudioItem: it closes the owning loader's dialog and hands the item's
 * path and start position to the loader's player with the flag "success".
 */
package selnotia.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class AudioItemClickListener implements OnClickListener {
	final AudioListAdapter adapter;
	final AudioItem item;

	AudioItemClickListener(AudioListAdapter audioListAdapter, AudioItem audioItem) {
		adapter = audioListAdapter;
		item = audioItem;
	}

	@Override
	public void onClick(View v) {
		UserAudioListLoader owner = adapter.owner;
		owner.dialog.dismiss();
		owner.dialog.cancel();
		// The choice is reported only when a player is set; the dialog closes either way.
		if (owner.player != null)
			owner.player.onResult("success", item.path, item.startPosition);
	}

}
