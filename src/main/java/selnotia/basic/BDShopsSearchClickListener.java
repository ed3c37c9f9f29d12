package selnotia.basic;

import android.view.View;

final class BDShopsSearchClickListener implements View.OnClickListener{
    BDShopsActivity ba = null;
    BDShopsSearchClickListener(BDShopsActivity ba){
       this.ba = ba; 
    }
   /**
    * pageLoaded is cleared so the new keyword starts its results from scratch.
    */
   public final void onClick(View v) {
       ba.pageLoaded = null;
       ba.keywordsText = ba.searchKeyEdit.getText().toString();
       ba.searchPoi(ba.keywordsText);
       ba.queryValue = ba.keywordsText;
   } 
}
