/*
 * Click handler on the creator screen that opens the icon dialog through the activity's
 * showIconDialog.
 */
package selnotia.pindao;

import android.view.View;

final class HuashuoCreatorClickListener implements View.OnClickListener {
	final PindaoHuashuoCreatorActivity activity ;
	
	HuashuoCreatorClickListener(PindaoHuashuoCreatorActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public final void onClick(View view){
		activity.showIconDialog() ;
	}
	
}
