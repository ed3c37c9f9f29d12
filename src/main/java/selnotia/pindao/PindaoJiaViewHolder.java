package selnotia.pindao;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one pindao_jia_item row (a channel with its follow button).
 */
final class PindaoJiaViewHolder {
	final BaseAdapter adapter;
	TextView title = null;
	ImageView logo = null;
	ImageView jia = null;
	View jiaArea = null;
	View jiaNumArea = null;
	View locArea = null;
	View eye = null;
	TextView jiaNum = null;
	TextView distance = null;
	TextView desc = null;
	TextView tips = null;

	PindaoJiaViewHolder(BaseAdapter adapter, byte b) {
		this.adapter = adapter;
	}
}
