/*
 * A Runnable that does nothing when run, whatever player it is given.
 */
package selnotia.widget;

final class NoopRunnable implements Runnable {
    final AudioPlayText player;

    NoopRunnable(AudioPlayText player) {
        this.player = player;
    }

    @Override
    public final void run() {
    }
}
