/*
 * Clears joining before calling handleJoinResult, so the handler already sees joining as false.
 */
package selnotia.circle;

final class CircleListJoinDoneRunnable implements Runnable {
  final CircleListActivity activity;
  CircleListJoinDoneRunnable(CircleListActivity a) { activity = a; }
  public final void run() {
	activity.joining = false;
	activity.handleJoinResult();
  }
}
