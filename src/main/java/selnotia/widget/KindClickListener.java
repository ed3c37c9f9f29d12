/*
 * Opens LbbsMainCardListActivity for the kind of the post shown in a PostPreViewLayout, passing
 * its kind id and kind name as the "kind_id" and "kind" extras.
 */
package selnotia.widget;

import android.content.Intent;
import android.view.View;

import selnotia.lbbs.LbbsMainCardListActivity;

final class KindClickListener implements View.OnClickListener
{
    final PostPreViewLayout layout;
    
    
    KindClickListener(PostPreViewLayout layout)
    {
        this.layout = layout;
    }
    
    
    @Override
    public final void onClick(View v)
    {
        Intent it = new Intent(this.layout.getContext(), LbbsMainCardListActivity.class);
        it.putExtra("kind_id", this.layout.postData.kindId);
        it.putExtra("kind", this.layout.postData.kind);
        this.layout.getContext().startActivity(it);
    }
}
