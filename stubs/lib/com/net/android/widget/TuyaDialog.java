// Stand-in for the com.net.android.widget dialogs (an outside widget library, not served by a registry): the drawing
// dialog of the chat screen (see DrawUploadDialog).
package com.net.android.widget;

import android.content.Context;

public class TuyaDialog extends DrawUploadDialog {
    private TuyaListener listener;

    TuyaDialog(Context context) { super(context); }

    public static TuyaDialog create(Context context) { return new TuyaDialog(context); }

    public void setTuyaListener(TuyaListener listener) { this.listener = listener; }

    @Override
    void result(boolean ok, String imgId) { if (listener != null) listener.onTuyaResult(ok, imgId); }
}
