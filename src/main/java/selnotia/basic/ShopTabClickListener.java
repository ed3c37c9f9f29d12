/*
 * Click listener for shop tab labels: it copies the clicked TextView's text into the activity's
 * search box, clears pageLoaded, and calls searchPoi with that same text.
 */
package selnotia.basic;

import android.view.View;
import android.widget.TextView;

final class ShopTabClickListener implements View.OnClickListener 
{
        private final BDShopsActivity activity;
		
		ShopTabClickListener(final BDShopsActivity activity)
		{
			this.activity = activity;
		}
		
        @Override
        public void onClick(View v) 
        {
        	TextView tabView = (TextView)v;
        	
        	activity.searchKeyEdit.setText(tabView.getText());
        	
        	activity.pageLoaded = null;
        	
        	activity.searchPoi(tabView.getText().toString());
        }
}
