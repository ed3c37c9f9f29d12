package selnotia.global;

/** Fetches and caches a shop's info in the background. */
final class ShopInfoFetcher extends Thread {
	final SelnotiaBaseService service;
	final String shopId;

	ShopInfoFetcher(SelnotiaBaseService service, String shopId) {
		this.service = service;
		this.shopId = shopId;
	}

	@Override
	public final void run() {
		service.fetchShopInfo(shopId);
	}
}
