package selnotia.huashuo;

/**
 * Runnable form of loadNetData, so it can be posted or run later.
 */
final class ShequnMainRefreshTask implements Runnable {
  final HuashuoShequnMainActivity activity;

  ShequnMainRefreshTask(HuashuoShequnMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.loadNetData();
  }
}
