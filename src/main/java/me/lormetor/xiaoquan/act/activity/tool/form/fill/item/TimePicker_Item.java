/*
 * Builds a form item that holds a time of day and reports to the form when the user first picks
 * one. h and min start at the current time. A tap on the text opens a 24-hour TimePickerDialog
 * seeded with them. onTimeSet stores the pick, shows it as HH:mm, and on the first pick only calls
 * the required or optional callback, chosen by must. setCallBack and updateUI must therefore run
 * before the user can pick.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.fill.item;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.FormFillActivity;
import me.lormetor.xiaoquan.model.FormItem;

/**
 * Time field, the time twin of DatePicker_Item; h and min hold the chosen time of day.
 */
public class TimePicker_Item extends FrameLayout {

    private TextView num;
    private TextView desc;
    private TextView tv;
    private FormFillActivity.CallBack callback;
    /**
     * Start at the time the view was created. getData returns that time even before any pick, so
     * filled is what shows whether the user chose one.
     */
    int h, min;
    public int must;
    /** Set after the first time is picked so the form is told "filled" only once. */
    public boolean filled = false;

    public TimePicker_Item(Context context) {
        super(context);
        initUI();
    }

    public void setCallBack(FormFillActivity.CallBack callback) {
        this.callback = callback;
    }

    private void initUI() {
        // Reuses the date item's layout and swaps in the time label.
        inflate(getContext(), R.layout.layout_formfill_date, this);
        ((TextView) findViewById(R.id.form_choose)).setText("选择时间");
        num = (TextView) findViewById(R.id.form_num);
        desc = (TextView) findViewById(R.id.form_desc);
        tv = (TextView) findViewById(R.id.form_textview);
        Calendar c = Calendar.getInstance();
        h = c.get(Calendar.HOUR_OF_DAY);
        min = c.get(Calendar.MINUTE);

        final TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                h = hourOfDay;
                min = minute;
                tv.setText(getData());
                // Later picks only update the text. The form hears about this item at most once.
                if (!filled) {
                    filled = true;
                    // Only must == 1 counts as required. Any other value goes the optional way,
                    // including the default 0 when updateUI was never called.
                    if (must == 1) {
                        callback.onStateChange(true);
                    } else {
                        callback.onOptionalStateChange(true);
                    }
                }
            }
        };

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true selects the 24-hour view. The dialog reopens at the last chosen time.
                new TimePickerDialog(getContext(), mTimeSetListener, h, min, true).show();
            }
        });
    }

    public void updateUI(int n, FormItem item) {
        must = item.getMust();
        // Pads to two digits: 7 becomes "07", while 12 stays "12".
        num.setText(n >= 10 ? n + "" : "0" + n);
        desc.setText(item.getName());
    }

    public String getData() {
        // For example, h=9 and min=5 give "09:05".
        return String.format("%02d:%02d", h, min);
    }
}
