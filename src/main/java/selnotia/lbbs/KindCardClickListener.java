/*
 * Click handler for a kind card: starts LbbsMainCardListActivity from the adapter's context, with
 * the bound PostItem's kind_id, kind and label as extras.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class KindCardClickListener implements View.OnClickListener{

	final BbsKindAdapter owner ;
	PostItem kind = null;
	
	public KindCardClickListener(BbsKindAdapter owner,PostItem kind)
	{
		this.owner = owner;
		this.kind = kind;
	}
	
	
	
	@Override
	public final void onClick(View v) {
		
	// A null kind turns the click into a no-op.
	if(kind != null )
	{
		Intent intent = new Intent(owner.context, LbbsMainCardListActivity.class);
		intent.putExtra("kind_id", kind.kindId);

		intent.putExtra("kind", kind.kind);
		intent.putExtra("label", kind.label);

		owner.context.startActivity(intent);
	}
	
	}
	
	

}
