/*
 * Click handler bound to one tab index. A click stores the index as feedMode, highlights that tab,
 * shows the user info area for tab 0 and hides it for tabs 1 and 2, then reloads the content.
 */
package selnotia.lbbs;

import android.view.View;

final class TabClickListener3 implements View.OnClickListener {
	final LbbsUserPageActivity activity;
        int tabIndex;

        public TabClickListener3(LbbsUserPageActivity activity, int idx) {
		this.activity = activity;
                tabIndex = 0;
                tabIndex = idx;
        }

        @Override
        public void onClick(View v) {
                // feedMode is set before highlightTab and reloadContent run, so both can read the
                // new tab.
                activity.feedMode = tabIndex;
                activity.highlightTab(tabIndex);
                // Any index other than 0, 1 or 2 leaves userInfoArea's visibility as it was.
                switch (activity.feedMode) {
                    case 0:
                        activity.userInfoArea.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        activity.userInfoArea.setVisibility(View.GONE);
                        break;
                    case 2:
                        activity.userInfoArea.setVisibility(View.GONE);
                        break;
                }
                activity.reloadContent();
        }
}
