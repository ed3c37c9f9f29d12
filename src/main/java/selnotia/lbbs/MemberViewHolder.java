/*
 * Caches one grid cell's child views so that MemberGridAdapter2.getView can reuse them from the
 * cell's tag; each view field starts null and is filled there when the cell is inflated.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MemberViewHolder {
	final MemberGridAdapter2 adapter;
	TextView title ;
	TextView innerTips ;

	TextView newsNum;
	ImageView image ;
	View imgArea;
	
	MemberViewHolder(MemberGridAdapter2 adapter)
	{
		this.adapter = adapter;
		
		  title = null ;
		  innerTips = null ;

		  newsNum = null;
		  image = null ;
		  imgArea = null;	
	}
}
