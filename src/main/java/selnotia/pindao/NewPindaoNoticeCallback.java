package selnotia.pindao;

final class NewPindaoNoticeCallback implements PindaoTjCountListener {
	final PindaoDTActivity activity;

	NewPindaoNoticeCallback(PindaoDTActivity pindaotdactivity) {
		activity = pindaotdactivity;
	}

	@Override
	public final void onCount(int i) {
		// Zero or negative counts show nothing; only a positive count shows the tip.
		if (i > 0) {
			activity.showTips((new StringBuilder("新增")).append(i).append(
					"个推荐频道，点击查看").toString());
		} 
	}
}
