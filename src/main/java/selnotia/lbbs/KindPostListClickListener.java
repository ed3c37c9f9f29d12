/*
 * Click handler that starts LbbsPostListActivity for the bound PostItem with kind_id and kind
 * extras; it sends no label and reads kind without a null check, so kind must be non-null.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class KindPostListClickListener implements View.OnClickListener{
	final BbsKindAdapter owner;
	final PostItem kind;
	KindPostListClickListener(BbsKindAdapter owner,PostItem kind)
	{
		this.owner = owner;
		this.kind = kind;
	}
	
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.context,LbbsPostListActivity.class);
		intent.putExtra("kind_id", kind.kindId);
		intent.putExtra("kind", kind.kind);
		owner.context.startActivity(intent);            
	}
}
