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
        if (t.infoProvider != null) {
            Context context = t.context;
            PortalInfoProvider portalinfoprovider = t.infoProvider;
            String s = t.subTitle;
            String s1 = t.hint;
            CSShareLayout.showShareDialog(context, portalinfoprovider, s);
        } else if (t.stringProvider != null)
            CSShareLayout.showStringShareDialog(t.context, t.stringProvider, t.subTitle,
                    t.hint);
    }
}
