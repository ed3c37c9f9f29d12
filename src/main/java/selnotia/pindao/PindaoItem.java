/*
 * Mutable record for one list entry, whose public fields the cacher reads and writes directly. The
 * JSON constructor reads id, kind, title and img_id in that order; if one is missing the exception
 * is printed and that field and the later ones stay null.
 */
package selnotia.pindao;

import android.graphics.drawable.Drawable;

import org.json.JSONObject;

public final class PindaoItem {
	public String pindaoId;
	public String kind;
	public String title;
	public String imageId;
	public Drawable image;
	public boolean selected;
	public JSONObject json;
	public int index;
	public int sortOrder;
	
	public PindaoItem(){
		pindaoId = null;
		kind = null;
		title = null;
		imageId = null;
		image = null;
		selected = false;
		json = null;
		sortOrder = 0 ;
	}
	
	public PindaoItem(String pindaoId,String kind) {
		this.pindaoId = pindaoId;
		this.kind = kind;		
	}
	
	public PindaoItem(String title) {
		this.title = title;
	}
	
	public PindaoItem(JSONObject j){
		if (j != null) {
			json = j;
			try {
				pindaoId = json.getString("id");
				kind = json.getString("kind");
				title = json.getString("title");
				imageId = json.getString("img_id");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
}
