package selnotia.huashuo;
import static org.robolectric.util.reflector.Reflector.reflector;
import android.app.Activity; import android.app.Instrumentation; import android.os.Bundle;
import org.robolectric.Shadows; import org.robolectric.annotation.Implementation; import org.robolectric.annotation.Implements; import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowInstrumentation; import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct; import org.robolectric.util.reflector.ForType;
/** Host fact: a page that LocalActivityManager embeds has its group as parent (Robolectric's getParent answers only setParent); set before its onCreate. */
@Implements(Instrumentation.class)
public class ShadowEmbeddedActivity extends ShadowInstrumentation {
  @RealObject private Instrumentation real;
  @ForType(Instrumentation.class) interface Real { @Direct void callActivityOnCreate(Activity a, Bundle b); }
  @Implementation protected void callActivityOnCreate(Activity a, Bundle b) {
    Activity parent = ReflectionHelpers.getField(a, "mParent");
    if (parent != null) Shadows.shadowOf(a).setParent(parent);
    reflector(Real.class, real).callActivityOnCreate(a, b);
  }
}
