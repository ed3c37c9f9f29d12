// Stand-in for the com.net.android.widget dialogs (an outside widget library, not served by a registry): TuyaDialog's listener.
package com.net.android.widget;

public interface TuyaListener {
    void onTuyaResult(boolean ok, String imgId);
}
