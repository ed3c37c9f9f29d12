/*
 * Opens NewPlanActivity from the plan screen and passes the plan activity's unlocked flag under
 * the extra "unlock".
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class PlanToNewPlanClickListener implements View.OnClickListener {
    PlanActivity pa = null;
    
    PlanToNewPlanClickListener(PlanActivity pa){
    	this.pa = pa;
    }
    
    public final void onClick(View v) {
        
        Intent intent = new Intent(pa,NewPlanActivity.class);
        intent.putExtra("unlock",pa.unlocked);
        pa.startActivity(intent);
    }
}
