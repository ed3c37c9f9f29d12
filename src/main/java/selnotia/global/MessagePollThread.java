package selnotia.global;

/** Checks for shop messages 5 s after the start and then every 5 minutes; every half hour while no user is known. */
final class MessagePollThread extends Thread {
	final MsgCenterService service;

	MessagePollThread(MsgCenterService service) {
		this.service = service;
		setDaemon(true);
	}

	@Override
	public final void run() {
		long delay = service.shortDelayMs;
		while (true) {
			try {
				Thread.sleep(delay);
				service.checkNewMessages();
				delay = service.phoneUid == null ? service.idleDelayMs : service.longDelayMs;
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				delay = service.retryDelayMs;
			}
		}
	}
}
