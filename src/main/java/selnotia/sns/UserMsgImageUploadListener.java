package selnotia.sns;

import selnotia.richtext.ImageTextParser;
import selnotia.widget.ImageIdCallback;

final class UserMsgImageUploadListener implements ImageIdCallback {
    final UserMsgActivity activity;

    UserMsgImageUploadListener(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void onImageId(boolean success, String msg, String imgId) {
        // Only a successful result sends anything: imgId is wrapped by buildImgTag and sent as the
        // message text.
        if (success) {
            activity.sendMessage(ImageTextParser.buildImgTag(imgId));
        }
    }
}
