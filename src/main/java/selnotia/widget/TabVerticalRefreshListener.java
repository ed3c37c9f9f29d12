/*
 * Click handler that shows the provider's second view and expands the tab, when a provider is set.
 */
package selnotia.widget;

import android.view.View;

final class TabVerticalRefreshListener implements View.OnClickListener {

    final TabVerticalLayout layout;

    TabVerticalRefreshListener(TabVerticalLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // With no provider, the click does nothing.
        if (layout.contentProvider != null) {
            layout.setContentView(layout.contentProvider
                    .getSecondView());
            layout.setExpanded(true);
        }
    }
}
