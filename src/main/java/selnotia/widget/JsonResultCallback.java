/*
 * Stores a network JSON reply on the layout and posts resultTask to the layout's handler, so the
 * reply is handled on the handler's thread.
 */
package selnotia.widget;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class JsonResultCallback implements JsonCallback {
    final AudioRecordLayout layout;

    JsonResultCallback(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onResult(JSONObject json) {
        // The reply is stored before posting, so resultTask can read it when it runs.
        this.layout.resultJson = json;
        this.layout.handler.post(this.layout.resultTask);
    }
}
