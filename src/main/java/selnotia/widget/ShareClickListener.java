package selnotia.widget;

import android.view.View;

/**
 * Shares the layout's current shareText when clicked.
 */
final class ShareClickListener implements View.OnClickListener {
    final CSShareLayout layout;

    ShareClickListener(CSShareLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        CSShareLayout.share(this.layout.getContext(), this.layout.shareText, null);
    }
}
