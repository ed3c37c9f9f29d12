/*
 * An Application subclass that only holds a private, raw-typed HashMap.
 */
package selnotia.global;

import android.app.Application;

import java.util.HashMap;

public class GlobalMap extends Application{

	private HashMap values = new HashMap();
	
	

}
