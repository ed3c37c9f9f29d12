/*
 * Copies the date chosen in the dialog's DatePicker into the activity's year, month and day
 * fields, then shows it in planDateView as year-month-day text.
 */
package selnotia.basic;

import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import selnotia.util.DateUtil;
import selnotia.huashuo.R;

final class NewPlanDateSetListener implements DialogInterface.OnClickListener {
        final NewPlanDatePickerClickListener owner;
        final View pickerView;
        NewPlanDateSetListener(NewPlanDatePickerClickListener owner,View pView){
            this.owner = owner;
            this.pickerView = pView;
        }
        
        @Override
        public final void onClick(DialogInterface dialog, int result) {
            
            DatePicker picker = (DatePicker)pickerView.findViewById(R.id.datePicker1);
            Log.d("dbg", picker.getYear()+"-"+(picker.getMonth()+1)+"-"+picker.getDayOfMonth());
            
            owner.activity.year = picker.getYear();
            // getMonth is zero-based and is stored as is, so it matches what
            // NewPlanDatePickerClickListener passes back into updateDate.
            owner.activity.month = picker.getMonth();
            owner.activity.day = picker.getDayOfMonth();
            
            // Only the displayed month gets the +1: a picker month of 0 is stored as 0 and shown
            // as 1, each part passing through padTwoDigits before the dashes join them.
            String s = DateUtil.padTwoDigits(owner.activity.year)+"-"+DateUtil.padTwoDigits(owner.activity.month+1)+"-"+DateUtil.padTwoDigits(owner.activity.day);
            // Html.fromHtml on the <u> wrapper makes the date text appear underlined.
            owner.activity.planDateView.setText(Html.fromHtml("<u>" + s + "</u>"));
        }
    }
