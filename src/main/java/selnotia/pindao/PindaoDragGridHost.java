/*
 * Supplies the drag grid library with the PindaoActivity's paged channel data. Each page is a
 * DragGrid in activity.gridViews whose PindaoGridAdapter mirrors one list in activity.pages. Page
 * bounds come from the shared Configure.currentPage and Configure.pageCount. Moves between pages
 * edit activity.pages, then collectItems rebuilds the flat list that is saved through
 * pindaoListStore. updateLayout is the common path that resyncs lists, selection flags, pages and
 * adapters.
 */
package selnotia.pindao;

import android.view.View;

import com.pelsarix.laucher.util.AnimationDoneCallback;
import com.pelsarix.laucher.util.DragDataSource;
import com.pelsarix.laucher.util.DragGrid;
import com.pelsarix.laucher.util.Configure;

import selnotia.huashuo.R;

import java.util.ArrayList;

final class PindaoDragGridHost implements DragDataSource {
	final PindaoActivity activity;

	PindaoDragGridHost(PindaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// An out-of-range current page yields 0; otherwise the count is the current page adapter's
		// first empty index.
		int page = Configure.currentPage;
		if (page < Configure.pageCount && page >= 0) {
			PindaoGridAdapter d = (PindaoGridAdapter) ((DragGrid) activity.gridViews
					.get(page)).getAdapter();
			return (d.findFirstEmptyIndex());
		} else {
			return 0;
		}
	}

	@Override
	public final View getItemView(int page, int position) {
		if (page >= 0 && page < Configure.pageCount) {
			return (((DragGrid) activity.gridViews.get(page))
					.getChildAt(position));
		} else {
			return null;
		}
	}

	@Override
	public final PindaoGridAdapter getPageAdapter(int page) {
		if (page >= 0 && page < Configure.pageCount) {
			return ((PindaoGridAdapter) ((DragGrid) activity.gridViews.get(page))
					.getAdapter());
		} else {
			return null;
		}

	}

	@Override
	public final void animatePageSwap(int page, int srcPos, int dstPos,
			int toLeft, final AnimationDoneCallback callback) {

		if (srcPos < 0 || dstPos < 0) {
			return;
		}

		// The source page is page minus toLeft. With page 2 and toLeft 1, the item leaves page 1
		// at srcPos and lands on page 2 at dstPos + 1. With toLeft 0, it moves within page 2 to
		// dstPos.
		PindaoItem item = (PindaoItem) ((ArrayList) activity.pages.get(page - toLeft)).remove(
				srcPos);
		if (toLeft > 0) {
			// 向左划
			((ArrayList) activity.pages.get(page)).add(dstPos + 1, item);
		} else {
			((ArrayList) activity.pages.get(page)).add(dstPos, item);
		}
		// Pages are flattened back into pindaoList before saving, so the store receives the new
		// order.
		activity.collectItems();
		activity.pindaoListStore.setPindaoList(activity.pindaoList);
		if (callback != null) {
			callback.onComplete();
		}
	}

	@Override
	public final void setHidden(int page, int pos, boolean state) {
		// Only positions 0 to 5 on a valid page are touched; any other position is ignored.
		if (page >= 0 && page < Configure.pageCount && pos >= 0 && pos < 6) {
			PindaoItem info = (PindaoItem) (((ArrayList) activity.pages
					.get(page)).get(pos));
			info.selected = state;
		}
	}

	@Override
	public final void updateLayout(boolean rebuild, boolean updateSelect,
			boolean refresh) {
		if (rebuild) {
			activity.collectItems();
		}
		if (updateSelect) {
			for (int i = 0; i < activity.pindaoList.size(); ++i) {
				((PindaoItem) activity.pindaoList.get(i)).selected = false;
			}

		}

		if (refresh) {
			int pg = Configure.currentPage;
			// The page is clamped before pages are rebuilt: with currentPage 3 and pageCount 3,
			// the grid snaps to page 2.
			if (pg >= Configure.pageCount) {
				pg = Configure.pageCount - 1;
			}
			activity.addMissingPages();
			activity.refreshViews();
			Configure.currentPage = pg;
			activity.scrollLayout.snapToPage(pg);
		}
		for (int i = 0; i < activity.gridViews.size(); ++i) {
			((PindaoGridAdapter) ((DragGrid) activity.gridViews
					.get(i)).getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public final void notifyChanged() {
		activity.showTips(activity
				.getString(R.string.lbbs_edit_pindao_list));
	}

	@Override
	public final void shiftItems(int srcPosition, int dstPosition) {
		int page = Configure.currentPage;
		DragGrid srcGrid = (DragGrid) activity.gridViews.get(page);
		srcGrid.animateItems(srcPosition, dstPosition);
	}

	@Override
	public final void swapItems(int srcPosition, int dstPosition) {
		int page = Configure.currentPage;
		DragGrid srcGrid = (DragGrid) activity.gridViews.get(page);
		srcGrid.animateRange(srcPosition, dstPosition);
	}
}
