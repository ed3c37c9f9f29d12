package selnotia.circle;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.TabActivity;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Host fact: Robolectric's TabActivity shadow hands out a new TabHost of its own; a TabActivity's tabs are those of its layout. */
@Implements(TabActivity.class)
public class ShadowLayoutTabActivity extends ShadowActivityGroup {
    @RealObject private TabActivity real;

    @ForType(TabActivity.class)
    interface Real {
        @Direct TabHost getTabHost();

        @Direct TabWidget getTabWidget();
    }

    @Implementation
    protected TabHost getTabHost() { return reflector(Real.class, real).getTabHost(); }

    @Implementation
    protected TabWidget getTabWidget() { return reflector(Real.class, real).getTabWidget(); }
}
