// Stand-in for the com.net.android.widget dialogs (an outside widget library, not served by a registry): the drawing
// dialog of the text-and-voice input (see DrawUploadDialog).
package com.net.android.widget;

import android.content.Context;

public class ConfirmDialog extends DrawUploadDialog {
    private ConfirmCallback callback;

    ConfirmDialog(Context context) { super(context); }

    public static ConfirmDialog create(Context context) { return new ConfirmDialog(context); }

    public void setCallback(ConfirmCallback callback) { this.callback = callback; }

    @Override
    void result(boolean ok, String imgId) { if (callback != null) callback.onResult(ok, imgId); }
}
