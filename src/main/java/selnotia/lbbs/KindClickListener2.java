/*
 * Click listener that starts targetClass as a new activity, passing the activity's kindName and
 * kindId as the extras "kind" and "kind_id". Both values are read at click time, not at
 * construction.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class KindClickListener2
	implements View.OnClickListener{

	final LbbsMainCardListActivity activity;
	
	Class targetClass = null;
	
	public KindClickListener2(LbbsMainCardListActivity a, Class tc){
	    activity = a;	
	    targetClass = tc;
	}
	
	@Override
	public final void onClick(View v) {
	    Intent i = new Intent(activity, targetClass);
	    i.putExtra("kind", activity.kindName);
	    i.putExtra("kind_id", activity.kindId);
	    
	    activity.startActivity(i);
	    
	}


	
}
