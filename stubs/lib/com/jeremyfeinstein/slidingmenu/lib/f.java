// Stand-in for the SlidingMenu library (an outside widget library, not served by a registry): a listener interface
// under the short name the app's code uses, which the app passes as null.
package com.jeremyfeinstein.slidingmenu.lib;

public interface f {
    void a();
}
