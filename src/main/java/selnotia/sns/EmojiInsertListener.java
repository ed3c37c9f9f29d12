/*
 * Appends a chosen emoji string to the end of the message input's text.
 */
package selnotia.sns;

import selnotia.widget.EmojiSelectListener;

final class EmojiInsertListener implements EmojiSelectListener {
    final UserMsgActivity activity;

    EmojiInsertListener(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void onEmojiSelected(String s) {
        String s1 = activity.messageInput.getText().toString() + s;
        activity.messageInput.setText(s1);
        // Puts the cursor after the new text: "hi" plus "xy" gives "hixy" and position 4.
        activity.messageInput.setSelection(s1.length());
    }
}
