package selnotia.lbbs;

import android.view.View;

/**
 * Handles the add-button click on special news rows. It does nothing unless the adapter's context
 * implements OnNewsItemActionListener.
 */
final class NewsItemClickListener implements View.OnClickListener {
	final BbsNewsAdapter adapter;
	final NewsItem item;
	
	NewsItemClickListener(BbsNewsAdapter ownerAdapter,NewsItem i) {
		adapter = ownerAdapter;
		item = i;
	}
	
	public final void onClick(View v) {
        if ( adapter.context instanceof OnNewsItemActionListener ) {
            ( (OnNewsItemActionListener) adapter.context ).onAddClicked(item) ;
        }
	}
}
