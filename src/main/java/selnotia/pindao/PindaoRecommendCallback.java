/*
 * Turns a positive count into a tip on the activity that includes the number; zero or negative
 * counts show nothing.
 */
package selnotia.pindao;

final class PindaoRecommendCallback implements PindaoTjCountListener {
	final PindaoActivity activity;

	PindaoRecommendCallback(PindaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCount(int cnt) {
		if (cnt > 0) {
			activity.showTips((cnt + "个推荐频道，点击查看"));
		}
	}
}
