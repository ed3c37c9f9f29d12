package selnotia.circle;

final class CircleCheckUserRunnable implements Runnable {

  final CircleCheckUserActivity activity;

  CircleCheckUserRunnable(CircleCheckUserActivity a) {
    activity = a;
  }

  public final void run() {
  	// Clears isChecking before recycling images.
  	activity.isChecking = false;
  	activity.recycleImages();
  }

}
