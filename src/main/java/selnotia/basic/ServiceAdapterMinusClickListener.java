/*
 * Minus-button handler for one ServiceItem row: it lowers the item's count by one, never below
 * zero, then has the adapter redraw so the new count shows.
 */
package selnotia.basic;

import android.util.Log;
import android.view.View;

final class ServiceAdapterMinusClickListener implements View.OnClickListener {

	ServiceAdapter adapter;
	ServiceItem item = null;

	public ServiceAdapterMinusClickListener(ServiceAdapter adapter,ServiceItem item){
		this.adapter = adapter;
		this.item = item;
	}
	
	public void onClick(View v) {
        int count = Integer.parseInt(item.getCount());
        // Example: "3" becomes "2" and "0" stays "0"; the result is stored back as text.
        count = count>0? (count-1):count;
        item.setCount(""+count);                        //准备保存
		Log.d(adapter.logTag , "minus-onclick:" + count);
        adapter.notifyDataSetChanged();                 //触发重绘
	}

}
