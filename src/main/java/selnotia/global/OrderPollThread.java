package selnotia.global;

/** Checks for order replies 5 s after the start and then every 5 minutes; after an error it tries again in 5 s. */
final class OrderPollThread extends Thread {
	final MsgCenterService service;

	OrderPollThread(MsgCenterService service) {
		this.service = service;
		setDaemon(true);
	}

	@Override
	public final void run() {
		long delay = service.shortDelayMs;
		while (true) {
			try {
				Thread.sleep(delay);
				service.checkNewOrders();
				delay = service.longDelayMs;
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				delay = service.retryDelayMs;
			}
		}
	}
}
