/*
 * Copies the hour and minute chosen in the dialog's TimePicker into the activity and shows them in
 * planTimeView as hour:minute text.
 */
package selnotia.basic;

import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TimePicker;

import selnotia.util.DateUtil;
import selnotia.huashuo.R;

final class NewPlanTimeSetListener implements DialogInterface.OnClickListener {
        final NewPlanTimePickerClickListener owner;
        final View pickerView;
        NewPlanTimeSetListener(NewPlanTimePickerClickListener owner,View pView){
            this.owner = owner;
            this.pickerView = pView;
        }
        
        @Override
        public final void onClick(DialogInterface dialog, int result) {
            
            TimePicker picker = (TimePicker)pickerView.findViewById(R.id.timePicker1);
            Log.d("dbg", picker.getCurrentHour()+":"+picker.getCurrentMinute());
            // getCurrentHour and getCurrentMinute return Integer values that are unboxed into the
            // activity's fields; the hour is in the range 0 to 23.
            owner.activity.hour = picker.getCurrentHour();
            owner.activity.minute = picker.getCurrentMinute();
            
            // No offset is applied here, unlike the month in the date listener: hour 9 and minute
            // 5 each go through padTwoDigits and are joined with a colon.
            String s = DateUtil.padTwoDigits(owner.activity.hour)+":"+DateUtil.padTwoDigits(owner.activity.minute);
            // Html.fromHtml on the <u> wrapper makes the time text appear underlined.
            owner.activity.planTimeView.setText(Html.fromHtml("<u>" + s + "</u>"));
        }
    }
