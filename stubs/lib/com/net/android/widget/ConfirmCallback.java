// Stand-in for the com.net.android.widget dialogs (an outside widget library, not served by a registry): ConfirmDialog's listener.
package com.net.android.widget;

public interface ConfirmCallback {
    void onResult(boolean ok, String imgId);
}
