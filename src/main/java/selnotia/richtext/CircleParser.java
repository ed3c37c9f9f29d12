/*
 * Handles community links: buildInfo folds the app kind into the name, and a click splits that one
 * string back into both values to open the community screen.
 */
package selnotia.richtext;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import selnotia.huashuo.HuashuoShequnMainActivity;

final public class CircleParser extends BaseCsParser {
	
	protected static String label = "社群";
	
	public CircleParser(){
		
	}
	
	/**
	 * The id is fixed to "0", and the name and app kind are joined with a dot, e.g. name "Book"
	 * and kind "7" give "Book.7".
	 */
	static public ShareInfo buildInfo( String appKind, String name ){
		return new ShareInfo(label, "0", name+"."+appKind );
	}
	
	private CircleParser(TextView view, ShareInfo info, int start, int end) {
		super(view, info, start, end);
	}
	
	@Override
	public final BaseCsParser create(TextView view, ShareInfo info, int start, int end){
		return new CircleParser(view, info, start, end);
	}

	@Override
	public final String getLabel(){
		return label;
	}
	
	@Override
	public final void onClick(){
		Log.d("CSSheQun-TAG", "on click!");
		if( info == null || view == null ) return ;
		
		// createIntent returns null when the content has no dot, and then nothing is started.
		Intent intent = createIntent();
		if( intent != null ){
			view.getContext().startActivity(intent);
		}
	}
	
	@Override
	public final Intent createIntent(){
		Intent ret = null;
		if( info == null || info.content == null || info.content.lastIndexOf('.') < 0 ) return ret;

		ret = new Intent(this.view.getContext(), HuashuoShequnMainActivity.class);

		// name is stored as "<app name>.<app kind>"
		int pos = info.content.lastIndexOf('.');
		String app_name = info.content.substring(0, pos);
		String app_kind = info.content.substring(pos+1, info.content.length());

		ret.putExtra("name", app_name);
		ret.putExtra("app_kind", app_kind);
		ret.putExtra("desc", "");
		ret.putExtra("logo", 0);

		return ret;
	}
	
}
