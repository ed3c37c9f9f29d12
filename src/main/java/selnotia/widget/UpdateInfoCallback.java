package selnotia.widget;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UpdateInfoCallback implements JsonCallback {

    final UpdateAppPopWin popWin;

    UpdateInfoCallback(UpdateAppPopWin updateapppopwin) {
        popWin = updateapppopwin;
    }

    @Override
    public final void onResult(JSONObject jsonobject) {
        popWin.updateInfo = jsonobject;
        popWin.uiHandler.post(popWin.showUpdateTask);
    }

}
