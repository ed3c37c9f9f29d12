/*
 * Holds the child views of one post row, so PostAdapter.getView looks them up only when the row is
 * inflated.
 */
package selnotia.huashuo;

import android.view.View;
import android.widget.TextView;

final class PostViewHolder {
	final PostAdapter adapter;

	View haveVoice;
	TextView title;
	TextView time;
	View haveImg;
	TextView count;
	
	PostViewHolder (PostAdapter a) {
		adapter=a;
		haveVoice = null;
		title = null;
		time = null;
		count = null;
	}
}
