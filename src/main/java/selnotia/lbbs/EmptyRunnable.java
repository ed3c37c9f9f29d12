/*
 * Runnable that holds its activity but does nothing when run, so posting it has no effect.
 */
package selnotia.lbbs;

final class EmptyRunnable
  implements Runnable
{
  final LbbsMainCardListActivity activity;

  EmptyRunnable(LbbsMainCardListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
  }
}
