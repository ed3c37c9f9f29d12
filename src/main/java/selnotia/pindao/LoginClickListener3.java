package selnotia.pindao;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserLoginActivity;

final class LoginClickListener3 implements View.OnClickListener {
	final PindaoActivity activity;

	LoginClickListener3(PindaoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent i = new Intent(activity, UserLoginActivity.class);
		activity.startActivity(i);
	}
}
