package selnotia.circle;

final class CircleMsgDoneRunnable implements Runnable {
  final CircleMsgActivity activity;
  CircleMsgDoneRunnable(CircleMsgActivity a) { activity = a; }
  public final void run() {
  	// Handles the send result first, then clears the sending flag.
  	activity.onSendResult();
	activity.sending = false;
  }
}
