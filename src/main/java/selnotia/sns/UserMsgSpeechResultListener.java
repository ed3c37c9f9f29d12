package selnotia.sns;

import selnotia.richtext.ImageTextParser;
import selnotia.richtext.ParserRegistry;
import selnotia.widget.ImageIdCallback;

final class UserMsgSpeechResultListener implements ImageIdCallback {
    final UserMsgActivity activity;

    UserMsgSpeechResultListener(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void onImageId(boolean flag, String s, String s1) {
        // Only a successful result sends anything: s1 is wrapped by buildImgTag and sent as the
        // message text.
        if (flag) {
            ImageTextParser parser = ParserRegistry.userManager;
            String s2 = ImageTextParser.buildImgTag(s1);
            activity.sendMessage(s2);
        }
    }
}
