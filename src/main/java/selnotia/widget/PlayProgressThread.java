/*
 * Background ticker that moves the player's position forward and posts the player's runnable to
 * its handler, so the display can refresh.
 */
package selnotia.widget;

final class PlayProgressThread extends Thread {
    final AudioPlayText player;

    PlayProgressThread(AudioPlayText player) {
        this.player = player;
    }

    @Override
    public final void run() {
        // Advances the play position every 100 ms while playback runs
        while (this.player.playing) {
            // The position is incremented before posting, so the first post already sees 100 and
            // five ticks give 500. The loop can run up to one sleep after playing turns false.
            this.player.position += 100L;
            this.player.handler.post(this.player.runnable);
            try {
                sleep(100);
            } catch (Exception ignored) {
            }
        }
    }
}
