/*
 * Copies the provider's portal string to the clipboard on click; a null string leaves the
 * clipboard unchanged and is only logged.
 */
package selnotia.widget;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;

final class CopyPortalStringListener implements View.OnClickListener {
    final PortalStringProvider stringProvider;
    final Context context;

    CopyPortalStringListener(PortalStringProvider stringProvider, Context context) {
        this.stringProvider = stringProvider;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // The string is fetched on each click, so it reflects the provider's state at that moment.
        String portalStr = this.stringProvider.getPortalString();
        Log.d(CSShareLayout.TAG, "portal-string:" + portalStr);
        if (portalStr != null) {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(portalStr + "");
        }
        Log.d(CSShareLayout.TAG, "复制内容：" + portalStr);
    }
}
