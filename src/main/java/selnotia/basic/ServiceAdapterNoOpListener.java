/*
 * Click listener with an empty handler; ServiceAdapter attaches it so taps on a row's num_op view
 * have no effect.
 */
package selnotia.basic;

import android.view.View;

final class ServiceAdapterNoOpListener implements View.OnClickListener {

	ServiceAdapter adapter;

	ServiceAdapterNoOpListener(ServiceAdapter adapter){
		this.adapter = adapter;
	}

	public void onClick(View v) {
		//dummy
	}

}
