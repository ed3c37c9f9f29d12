/*
 * Callback interface that receives a loaded JSON object for the second image preview.
 */
package selnotia.widget;

import org.json.JSONObject;

public abstract interface Preview2JsonListener {

	public abstract void onJsonLoaded(JSONObject json);
}
