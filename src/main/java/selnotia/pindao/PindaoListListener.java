/*
 * Receives the raw JSON of a tj-list request once the request ends.
 */
package selnotia.pindao;

import org.json.JSONObject;

public interface PindaoListListener
{
	public void onTjListLoaded(JSONObject result);
}
