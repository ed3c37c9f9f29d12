/*
 * When clicked, opens LbbsEditActivity with kind id and pm if adminDel is set and the user is
 * logged in, and LbbsViewActivity otherwise; both use request code 2.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class MainPostClickListener implements View.OnClickListener {
    final LbbsMainActivity activity;

    MainPostClickListener(LbbsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Both conditions must hold; otherwise only kind_id is passed.
        if (this.activity.adminDel && this.activity.isLoggedInUser()) {
            Intent intent = new Intent(this.activity, LbbsEditActivity.class);
            intent.putExtra("kind_id", this.activity.bbs_id);
            intent.putExtra("pm", this.activity.kind_pm);
            this.activity.startActivityForResult(intent, 2);
            return;
        }
        Intent intent = new Intent(this.activity, LbbsViewActivity.class);
        intent.putExtra("kind_id", this.activity.bbs_id);
        this.activity.startActivityForResult(intent, 2);
    }
}
