/*
 * Runnable that BitmapLoadCallback posts to the activity's handler after it stores a drawable. It
 * holds that callback, and its run method does nothing.
 */
package selnotia.lbbs;

final class BitmapUpdateRunnable
  implements Runnable
{
  final BitmapLoadCallback callback;

  BitmapUpdateRunnable(BitmapLoadCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
  }
}
