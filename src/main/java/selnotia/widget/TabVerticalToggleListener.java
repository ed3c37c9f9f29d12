/*
 * Click handler that flips a vertical tab between expanded and collapsed, based on its content
 * view.
 */
package selnotia.widget;

import android.view.View;

final class TabVerticalToggleListener implements View.OnClickListener {
    final TabVerticalLayout layout;

    TabVerticalToggleListener(TabVerticalLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        TabVerticalLayout t = layout;
        boolean expand;
        // A missing or GONE content view means expand; VISIBLE or INVISIBLE means collapse.
        if ((t.contentView != null && t.contentView.getVisibility() == View.GONE)
                || t.contentView == null)
            expand = true;
        else
            expand = false;
        t.setExpanded(expand);
    }
}
