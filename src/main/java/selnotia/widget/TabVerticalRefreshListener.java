package selnotia.widget;

import android.view.View;

final class TabVerticalRefreshListener implements View.OnClickListener {

    final TabVerticalLayout layout;

    TabVerticalRefreshListener(TabVerticalLayout tabverticallayout) {
        layout = tabverticallayout;
    }

    @Override
    public final void onClick(View view) {
        if (layout.contentProvider != null) {
            layout.setContentView(layout.contentProvider
                    .getSecondView());
            layout.setExpanded(true);
        }
    }
}
