/*
 * Shows a tip giving the number of recommended channels that were added, but only when the count
 * is positive. A count of zero or below shows nothing.
 */
package selnotia.pindao;

final class NewPindaoNoticeCallback implements PindaoTjCountListener {
	final PindaoDTActivity activity;

	NewPindaoNoticeCallback(PindaoDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCount(int cnt) {
		if (cnt > 0) {
			activity.showTips((new StringBuilder("新增")).append(cnt).append(
					"个推荐频道，点击查看").toString());
		} 
	}
}
