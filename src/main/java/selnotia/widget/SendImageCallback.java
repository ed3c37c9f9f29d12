/*
 * On a successful image upload, inserts an image tag padded with spaces into the record's text and
 * asks the image parser to render the images in the editor; a failure is only logged.
 */
package selnotia.widget;

import android.util.Log;

import selnotia.richtext.ImageTextParser;
import selnotia.richtext.ParserRegistry;

final class SendImageCallback implements ImageIdCallback {
    final AudioTextRecord record;

    SendImageCallback(AudioTextRecord record) {
        this.record = record;
    }

    @Override
    public final void onImageId(boolean successFlag, String message, String imageId) {
        if (successFlag) {
            this.record.insertText(" " + ImageTextParser.buildImgTag(imageId) + " ");
            ParserRegistry.imageParser.showImages(this.record.editText);
            return;
        }
        Log.d(AudioTextRecord.TAG, "send img failed:" + message);
    }
}
