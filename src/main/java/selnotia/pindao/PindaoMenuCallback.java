/*
 * Page listener for the channel grid that acts on two event codes: 0 snaps to page arg, and 5
 * deletes the item at Configure.deletePosition on the current page. Any other code does nothing.
 */
package selnotia.pindao;

import android.os.Handler;
import android.widget.Toast;

import com.pelsarix.laucher.util.Configure;
import com.pelsarix.laucher.util.PageListener;

import java.util.ArrayList;

final class PindaoMenuCallback implements PageListener {
	final PindaoActivity activity;

	PindaoMenuCallback(PindaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScroll(int what, int arg) {
		switch (what) {
		case 0:
			activity.scrollLayout.snapToPage(arg);
			activity.setCurrentPage(arg);
			// After 600 ms, ReenableRunnable clears Configure.isPageChanging.
			new Handler().postDelayed(new ReenableRunnable(this), 600L);
			break;
		case 5:
			// A delete needs more valid items than spanCount. With spanCount 4, five valid items
			// allow it, while four only show the minimum-count toast.
			if (PindaoActivity.countValidItems(activity.pindaoList) > activity.spanCount) {
				PindaoItem item = (PindaoItem) ((ArrayList) activity.pages
						.get(Configure.currentPage))
						.get(Configure.deletePosition);
				if (item != null
						&& PindaoInfoParser.isCommFuncKind(item.kind)
						&& PindaoInfoParser.isFuncEnabled(activity,
								item.pindaoId)) {
					Toast.makeText(activity, "不能删除功能性频道", Toast.LENGTH_LONG)
							.show();
				} else {
					((ArrayList) activity.pages.get(Configure.currentPage)).remove(Configure.deletePosition);
					// The full layout update runs 10 ms later through LayoutRefreshRunnable, after
					// the item has been removed from the current page's list.
					new Handler().postDelayed(
							new LayoutRefreshRunnable(this),
							10L);
				}
			} else {
				Toast.makeText(activity, "至少关注" + activity.spanCount + "个频道",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

}
