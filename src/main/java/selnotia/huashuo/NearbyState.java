package selnotia.huashuo;

/**
 * 附近页面状态
 *
 */
final class NearbyState {
	// 个数
	int loadedCount;
	// 偏移
	int offset;
	// 活动
	final HuashuoNearbyActivity activity;
	// 页面大小
	int pageSize;
	
	/**
	 * loadedCount and offset start at 0, and each load shows 5 items.
	 */
	NearbyState(HuashuoNearbyActivity ac) {
		this.activity = ac;
		// 固定值，每次展示几个
		this.pageSize = 5;
	}
}
