/*
 * Shows the shequn-create layout and wires its message button to OpenAdminMsgClickListener and its
 * cancel button to FinishClickListener.
 */
package selnotia.huashuo;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import selnotia.basic.SelnotiaBaseActivity;

public class HuashuoShequnCreatorActivity extends SelnotiaBaseActivity   {

	View msgButton = null;
	View cancelButton = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The window feature must be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.huashuo_shequn_create);
		
		msgButton = findViewById(R.id.msg_btn);
		cancelButton = findViewById(R.id.cancel_btn);
		
		msgButton.setOnClickListener(new OpenAdminMsgClickListener(this));
		
		cancelButton.setOnClickListener(new FinishClickListener(this));
		
	}
	
}
