package selnotia.huashuo;

import java.util.List;

/**
 * Recommended, latest and nearby channel tiles of the recommendation page: picture and name.
 */
final class RecommendKindAdapter extends BbsKindAdapter {

	RecommendKindAdapter(HuashuoMainActivity activity, List items) {
		super(activity, items);
		showJoinNum = false;
	}
}
