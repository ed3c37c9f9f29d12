/*
 * Per-row view cache for AudioListAdapter, stored as the row view's tag so recycled rows skip the
 * view lookups.
 */
package selnotia.widget;

import android.widget.CheckBox;
import android.widget.TextView;

final class AudioItemHolder {
	final AudioListAdapter adapter;
	TextView timeView;
	AudioPlayLayout playLayout;
	CheckBox checkBox;

	AudioItemHolder(AudioListAdapter audioListAdapter) {
		adapter = audioListAdapter;
		playLayout = null;
	}

}
