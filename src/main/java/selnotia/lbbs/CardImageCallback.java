/*
 * Wraps a loaded bitmap in a RecycleSafeDrawable as the member card's avatar, or clears the avatar
 * when the bitmap is null, then posts a CardImageRefreshRunnable to the activity's handler.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.MemberItem;

/**
 * 卡片图片加载完成后的回调
 */
public final class CardImageCallback implements BitmapCallback {
	
	final LbbsMainCardListActivity activity;
	MemberItem card = null;
	
	public CardImageCallback(LbbsMainCardListActivity a, MemberItem card) { 
		activity = a; 
		this.card = card;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bm) {
		// With no card, nothing is set and nothing is posted.
		if(card == null) return;
		
		// A cleared avatar is later replaced with the default bitmap by the grid adapters'
		// getView.
		if(bm == null) card.avatarDrawable = null;
		else card.avatarDrawable = new RecycleSafeDrawable(bm);
		
		activity.handler.post(new CardImageRefreshRunnable(this));
	    	
	}
}
