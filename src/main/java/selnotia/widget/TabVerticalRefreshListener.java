package selnotia.widget;

import android.view.View;

final class TabVerticalRefreshListener implements View.OnClickListener {

    final TabVerticalLayout layout;

    TabVerticalRefreshListener(TabVerticalLayout tabverticallayout) {
        layout = tabverticallayout;
    }

    @Override
    public final void onClick(View view) {
        TabVerticalLayout tabverticallayout = layout;
        if (tabverticallayout.contentProvider != null) {
            tabverticallayout.setContentView(tabverticallayout.contentProvider
                    .getSecondView());
            tabverticallayout.setExpanded(true);
        }
    }
}
