/*
 * Starts a new keyword search from the text typed into the edit box, clearing pageLoaded first and
 * recording the text as the current query.
 */
package selnotia.basic;

import android.view.View;

final class BDShopsSearchClickListener implements View.OnClickListener{
    BDShopsActivity activity = null;
    BDShopsSearchClickListener(BDShopsActivity activity){
       this.activity = activity; 
    }
   public final void onClick(View v) {
       activity.pageLoaded = null;
       activity.keywordsText = activity.searchKeyEdit.getText().toString();
       activity.searchPoi(activity.keywordsText);
       activity.queryValue = activity.keywordsText;
   } 
}
