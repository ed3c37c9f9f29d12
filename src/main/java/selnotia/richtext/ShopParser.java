/*
 * Handles shop links: a click on an interactive view opens the shop service screen, and when the
 * view's context is an Activity a shop info pop-up is shown; createIntent builds the same
 * service-screen intent without these checks.
 */
package selnotia.richtext;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import selnotia.basic.ShopServiceActivity;
import selnotia.widget.ShopInfoPopWin;

final public class ShopParser extends BaseCsParser {
	
	protected static String label = "商铺";
	ShopInfoPopWin dialog = null;
	
	public ShopParser(){
		
	}
	
	/**
	 * Pairs this parser's label with a shop id and name, so the decoded link is routed back here.
	 */
	static public ShareInfo buildInfo( String id, String name ){
		return new ShareInfo(label, id, name);
	}
	
	private ShopParser(TextView view, ShareInfo info, int start, int end) {
		super(view, info, start, end);
	}
	
	@Override
	public final BaseCsParser create(TextView view, ShareInfo info, int start, int end){
		return new ShopParser(view, info, start, end);
	}

	@Override
	public final String getLabel(){
		return label;
	}
	
	@Override
	public final void onClick(){
		Log.d("CSShop-TAG", "into onClick!");
		if( info == null || view == null ) return ;
		
		if( interactive ){
			Intent intent = new Intent(view.getContext(), ShopServiceActivity.class);
			intent.putExtra("shop_id", info.id);
			intent.putExtra("shop_name", info.content);
			
			view.getContext().startActivity(intent);
		}
		
		// The pop-up is shown only for an Activity context; it is created on this instance's first
		// click and reused afterwards.
		if( view.getContext() instanceof Activity ){
			if( dialog == null ){
				dialog = new ShopInfoPopWin(view.getContext(), info.id, info.content);	
			}
			dialog.show();	
		}
		
	}
	
	@Override
	public final Intent createIntent(){
		Intent intent = new Intent(this.view.getContext(), ShopServiceActivity.class);
		intent.putExtra("shop_id", info.id);
		intent.putExtra("shop_name", info.content);

	    return intent;
	}
		
}
