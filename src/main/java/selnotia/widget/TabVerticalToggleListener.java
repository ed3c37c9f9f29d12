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
        boolean flag;
        if ((t.contentView != null && t.contentView.getVisibility() == View.GONE)
                || t.contentView == null)
            flag = true;
        else
            flag = false;
        t.setExpanded(flag);
    }
}
