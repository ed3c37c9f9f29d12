/*
 * On click, gets the provider's share info, encodes it as a link string and puts that string on
 * the clipboard, logging both the info and the result.
 */
package selnotia.widget;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;

import selnotia.richtext.CsLinkCodec;
import selnotia.richtext.ShareInfo;

final class CopyPortalInfoListener implements View.OnClickListener {
    final PortalInfoProvider portalProvider;
    final Context context;

    CopyPortalInfoListener(PortalInfoProvider portalProvider, Context context) {
        this.portalProvider = portalProvider;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        ShareInfo info = this.portalProvider.getPortalInfo();
        Log.d(CSShareLayout.TAG, "portal-info:" + info);
        String encoded = CsLinkCodec.encode(info);
        // If encoding yields null, the clipboard is left as it was, but the null result is still
        // logged below.
        if (encoded != null) {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(encoded + "");
        }
        Log.d(CSShareLayout.TAG, "复制内容：" + encoded);
    }
}
