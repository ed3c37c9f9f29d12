// Stand-in for the markupartist pull-to-refresh list (an outside widget library, not served by a registry): its
// refresh listener under the short name the app's code uses.
package com.markupartist.android.widget;

public interface b {
    void a();
}
