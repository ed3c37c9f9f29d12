package selnotia.huashuo;

/**
 * 附近页面状态
 *
 */
final class NearbyGridConfig {
	// 行高
	int rowHeight;
	// 格宽
	int cellWidth;
	// 活动
	final HuashuoNearbyActivity activity;
	// 列数
	int columns;
	
	/**
	 * rowHeight and cellWidth start at 0, and there are 5 columns.
	 */
	NearbyGridConfig(HuashuoNearbyActivity ac) {
		this.activity = ac;
		// 固定值，列数
		this.columns = 5;
	}
}
