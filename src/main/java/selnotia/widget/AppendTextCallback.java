/*
 * Forwards each selected emoji's text to the record's insertText, so choosing an emoji types it
 * into the record.
 */
package selnotia.widget;

final class AppendTextCallback implements EmojiSelectListener {
    final AudioTextRecord record;

    AppendTextCallback(AudioTextRecord record) {
        this.record = record;
    }

    @Override
    public final void onEmojiSelected(String text) {
        this.record.insertText(text);
    }
}
