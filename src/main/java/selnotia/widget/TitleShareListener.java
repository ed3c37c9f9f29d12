package selnotia.widget;

import android.content.Context;
import android.view.View;

final class TitleShareListener implements View.OnClickListener {
    final TitleLayout layout;

    TitleShareListener(TitleLayout titlelayout) {
        layout = titlelayout;
    }

    @Override
    public final void onClick(View view) {
        TitleLayout t = layout;
        if (t.leftListener != null) {
            Context context = t.context;
            PortalInfoProvider portalinfoprovider = t.leftListener;
            String s = t.shareTitle;
            String s1 = t.shareUrl;
            CSShareLayout.sharePortal(context, portalinfoprovider, s);
        } else if (t.rightListener != null)
            CSShareLayout.shareContent(t.context, t.rightListener, t.shareTitle,
                    t.shareUrl);
    }
}
