package selnotia.sns;

/**
 * Background poll of the feeds screen: while polling (between onResume and onPause) it asks for
 * the unread-feeds count every INTERVAL ms, on the activity's handler. It ends with the activity.
 */
final class FeedNewsPollThread extends Thread {
	static final long INTERVAL = 60000;

	final UserFeedsActivity activity;
	volatile boolean polling = false;

	FeedNewsPollThread(UserFeedsActivity activity) {
		this.activity = activity;
		setDaemon(true);
	}

	final void restart() {
		polling = true;
	}

	final void stopPolling() {
		polling = false;
	}

	@Override
	public final void run() {
		while (!activity.isDestroyed()) {
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
			if (polling)
				activity.handler.post(new UnreadCountTask(activity));
		}
	}

	static final class UnreadCountTask implements Runnable {
		final UserFeedsActivity activity;

		UnreadCountTask(UserFeedsActivity activity) {
			this.activity = activity;
		}

		public final void run() {
			activity.loadUnreadCount();
		}
	}
}
