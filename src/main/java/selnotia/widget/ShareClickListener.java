/*
 * Opens the share dialog with the view's own context, passing null as the third argument.
 */
package selnotia.widget;

import android.view.View;

/**
 * Shares the layout's portal provider's info when clicked.
 */
final class ShareClickListener implements View.OnClickListener {
    final CSShareLayout layout;

    ShareClickListener(CSShareLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // The provider is read at click time, so a provider set after construction is the one
        // used.
        CSShareLayout.showShareDialog(this.layout.getContext(), this.layout.portalProvider, null);
    }
}
