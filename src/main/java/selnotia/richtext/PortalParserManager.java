/*
 * Compiles the pattern for portal tags written as [p:name id=number c="text" :p].
 */
package selnotia.richtext;

import android.content.Context;

import java.util.HashMap;
import java.util.regex.Pattern;

final public class PortalParserManager {
	public static String TAG = "PortalParserManager-TAG";
	Pattern pattern = null;
	HashMap parsers = null;
	HashMap parsersById = null;
	
	private Context context = null;

	public PortalParserManager(Context context) {
		super();
		this.context = context;
		
		parsers = new HashMap(); 
		parsersById = new HashMap();
		
		StringBuilder sb = new StringBuilder(100);
		
		// [p:... :p]
		sb.append("\\[p:[^\\[:#!'\\s\"?\\.]{1,20} id=[0-9]{1,20} c=\".{0,200}\" :p\\]");
		
		pattern = Pattern.compile(sb.toString());	
	}

}
