/*
 * A form row that lets the user pick a date in a DatePickerDialog and tells the form callback,
 * once, that the row has been answered. The selection is kept in y, m and d, with m one-based, so
 * getData yields "y-m-d" without padding. must picks the callback method: 1 goes to onStateChange
 * and any other value to onOptionalStateChange. updateUI and setCallBack must both run before the
 * first pick.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.fill.item;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Calendar;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.FormFillActivity;
import me.lormetor.xiaoquan.model.FormItem;

public class DatePicker_Item extends FrameLayout {

    private TextView num;
    private TextView desc;
    private TextView tv;
    private Button choose;
    private FormFillActivity.CallBack callback;
    /**
     * These hold the current selection. initUI fills them with today's date, so getData has a
     * value before any pick.
     */
    int y, m, d;
    Calendar c;
    public int must;
    public boolean duck = false;

    public DatePicker_Item(Context context) {
        super(context);
        initUI();
    }
    
    public void setCallBack(FormFillActivity.CallBack callback) {
        this.callback = callback;
    }

    private void initUI() {
        inflate(getContext(), R.layout.layout_formfill_date, this);
        num = (TextView) findViewById(R.id.form_num);
        desc = (TextView) findViewById(R.id.form_desc);
        tv = (TextView) findViewById(R.id.form_textview);
        choose = (Button) findViewById(R.id.form_choose);
        //获取当前系统时间的Calendar对象
        c = Calendar.getInstance();
        //得到年月日的值并赋值给我们的变量
        y = c.get(Calendar.YEAR);
        m = c.get(Calendar.MONTH);
        d = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so this increment makes m one-based. For example, March
        // reads as 2 and becomes 3.
        m++;

        final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                //把选择的时间赋值到我们的变量上
                y = year;
                // The dialog delivers a zero-based month here; updateDisplay adds the one back.
                m = monthOfYear;
                d = dayOfMonth;
                //更新时间的显示
                updateDisplay();
                // duck latches on the first pick, so the callback fires only once per row; later
                // picks just refresh the text.
                if (!duck) {
                    duck = true;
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
                // m - 1 turns the stored one-based month back into the zero-based month the dialog
                // expects. With m = 3, the dialog opens on March.
                new DatePickerDialog(getContext(), mDateSetListener, y, m - 1, d).show();
            }
        });
    }

    public void updateUI(int n, FormItem item) {
        String name = item.getName();
        must = item.getMust();
        // Numbers below 10 get a leading zero: 7 shows "07", while 12 shows "12".
        if (n >= 10) {
            num.setText(n + "");
        } else {
            num.setText("0" + n);
        }
        desc.setText(name);
    }

    private void updateDisplay() {
        // Picking March: the dialog passes 2, this makes m = 3, and the text reads "3月5日" for day
        // 5.
        m = m + 1;
        Zellor(y, m, d);
        tv.setText(m + "月" + d + "日 ");

    }

    public String getData() {
        return y + "-" + m + "-" + d;
    }

    /**
     * November and December are mapped to months 13 and 14 of the previous year before the formula
     * runs, and a remainder of 0 is returned as 7, so results fall in 1..7.
     */
    public int Zellor(int year, int month, int day) {  //蔡勒公式计算星期，全国计数习惯 周日=7 周一=1 周二=2周三=3 周四=4 周五=5 周六=6

        if (month == 11) {
            month = 13;
            year -= 1;
        }
        if (month == 12) {
            month = 14;
            year -= 1;
        }
        day = (((year / 4) + year + 5) - 40 + ((26 * (month + 1)) / 10) + (day - 1)) % 7;
        return day == 0 ? 7 : day;
    }

    private String Int2String(int dayofweek) {
        int[] type = new int[]{1, 2, 3, 4, 5, 6, 7};
        String[] chinese = new String[]{"一", "二", "三", "四", "五", "六", "天"};
        for (int i = 0; i < type.length; i++) {
            if (dayofweek == type[i]) {
                return chinese[i];
            }
        }
        return "";
    }
}
