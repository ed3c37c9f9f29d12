/*
 * Task posted 50 ms after a touch-down on the record button; running it does nothing.
 */
package selnotia.widget;

final class RecordTouchDelayTask implements Runnable {
    final RecordTouchListener parent;

    RecordTouchDelayTask(RecordTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
    }
}
