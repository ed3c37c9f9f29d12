package selnotia.huashuo;

final class EmptyPostRefreshTask implements Runnable {
  final PostImageCallback owner;

  EmptyPostRefreshTask(PostImageCallback owner) {
    this.owner = owner;
  }

  /**
   * The body is empty. Running it performs no view refresh.
   */
  @Override
  public final void run() {
  }
}
