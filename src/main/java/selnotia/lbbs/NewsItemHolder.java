/*
 * Caches the title, info, add-button and logo views of one BbsNewsAdapter row.
 */
package selnotia.lbbs;

import android.widget.ImageView;
import android.widget.TextView;

final class NewsItemHolder {
	final BbsNewsAdapter adapter;

	TextView kindView;
	TextView infoView;

    ImageView addButton;
	ImageView logoView;

	NewsItemHolder(BbsNewsAdapter ownerAdapter) {
		adapter = ownerAdapter;
        addButton = null;
	}

}
