package selnotia.circle;

final class CircleMsgDoneRunnable implements Runnable {
  final CircleMsgActivity activity;
  CircleMsgDoneRunnable(CircleMsgActivity a) { activity = a; }
  public final void run() {
  	// Refreshes the session id first, then clears the sending flag.
  	activity.fetchSessionId();
	activity.sending = false;
  }
}
