/*
 * Receives the update reply, stores it on the popup and posts the dialog task to the UI handler.
 */
package selnotia.widget;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UpdateInfoCallback implements JsonCallback {

    final UpdateAppPopWin popWin;

    UpdateInfoCallback(UpdateAppPopWin popWin) {
        this.popWin = popWin;
    }

    @Override
    public final void onResult(JSONObject json) {
        popWin.updateInfo = json;
        // The dialog runs on uiHandler's thread, not the network callback's thread.
        popWin.uiHandler.post(popWin.showUpdateTask);
    }

}
