/*
 * Passes the page id of each page-change event, unchanged, to setCurrentPage on the activity held
 * by its PindaoActivityInitializer.
 */
package selnotia.pindao;

import com.pelsarix.laucher.util.PageSelectedListener;

final class PindaoPageSelectedListener implements PageSelectedListener {
	final PindaoActivityInitializer owner ;
	PindaoPageSelectedListener(PindaoActivityInitializer owner) {
		this.owner = owner ;
	}

	@Override
	public final void onPageSelected(int pageId) {
		this.owner.activity.setCurrentPage(pageId);
	}
}
