/*
 * Callback interface that receives a loaded JSON object for the first image preview.
 */
package selnotia.widget;

import org.json.JSONObject;

public abstract interface PreviewJsonListener {

	public abstract void onJsonLoaded(JSONObject json);
}
