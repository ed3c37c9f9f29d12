package selnotia.circle;

final class CircleCheckUserRunnable implements Runnable {

  final CircleCheckUserActivity activity;

  CircleCheckUserRunnable(CircleCheckUserActivity a) {
    activity = a;
  }

  public final void run() {
  	// Clears isChecking before handling the check result.
  	activity.isChecking = false;
  	activity.onCheckResult();
  }

}
