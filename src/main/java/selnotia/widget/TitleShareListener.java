/*
 * Click handler that opens a share dialog for the title bar's content, choosing which provider to
 * use.
 */
package selnotia.widget;

import android.view.View;

final class TitleShareListener implements View.OnClickListener {
    final TitleLayout layout;

    TitleShareListener(TitleLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        TitleLayout t = layout;
        // infoProvider wins when both are set; with neither set, the click does nothing.
        if (t.infoProvider != null) {
            CSShareLayout.showShareDialog(t.context, t.infoProvider, t.subTitle);
        } else if (t.stringProvider != null)
            CSShareLayout.showStringShareDialog(t.context, t.stringProvider, t.subTitle,
                    t.hint);
    }
}
