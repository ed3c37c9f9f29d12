/*
 * Runnable whose run does nothing. It holds the main activity but never reads it.
 */
package selnotia.huashuo;

final class NoOpRunnable implements Runnable {
  final HuashuoShequnMainActivity activity;

  NoOpRunnable(HuashuoShequnMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
  }
}
