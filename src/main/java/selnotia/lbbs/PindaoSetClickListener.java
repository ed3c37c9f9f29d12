package selnotia.lbbs;

import android.view.View;

import selnotia.pindao.MemberItem;
import selnotia.huashuo.R;

final class PindaoSetClickListener implements View.OnClickListener {
    final LbbsMainActivity activity;
    final MemberItem pindao;

    PindaoSetClickListener(LbbsMainActivity activity, MemberItem pindaoMember) {
        this.activity = activity;
        this.pindao = pindaoMember;
    }

    /**
     * selected_member is set before the request, so it holds this member when the reply is handled. The
     * arguments alternate keys and values.
     */
    @Override
    public final void onClick(View view) {
        this.activity.selected_member = this.pindao;
        this.activity.waitTask.request(R.string.pindao_manager_set_url, new Object[]{"uid", this.pindao.memberId, "phone_uid", this.activity.udid, "kind_id", this.activity.bbs_id});
    }
}
