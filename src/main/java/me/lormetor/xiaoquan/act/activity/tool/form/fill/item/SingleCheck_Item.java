/*
 * A single-choice form row that creates one Form_SingleCheck per entry in the item's JSON option
 * list and wires each one to a shared callback. That callback clears every option before the
 * clicked one checks itself. On the first selection it tells the form callback the row is
 * answered. A selection can only move and is never cleared by a click, so no unfilled report is
 * ever sent. getData returns a JSON array holding the checked label, or an empty array before any
 * pick.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.fill.item;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.FormFillActivity;
import me.lormetor.xiaoquan.model.FormItem;
import me.lormetor.xiaoquan.util.JsonUtil;

public class SingleCheck_Item extends FrameLayout {

    private TextView num;
    private TextView desc;
    private LinearLayout layout;
    /**
     * The anonymous class reads formCallBack and must only when a click happens, so declaring it
     * above them works. setCallBack and updateUI must still run before any click.
     */
    private CallBack callback = new CallBack() {
        @Override
        public void onCheck() {
            // Every option is unchecked, including the one being clicked; Form_SingleCheck checks
            // itself after this returns.
            for (int i = 0; i < layout.getChildCount(); i++) {
                Form_SingleCheck item = (Form_SingleCheck) layout.getChildAt(i);
                item.UnCheck();
            }
            // Only the first selection is reported; moving the choice to another option sends
            // nothing.
            if (!filled) {
                filled = true;
                if (must == 1) {
                    formCallBack.onStateChange(true);
                }else{
                    formCallBack.onOptionalStateChange(true);
                }
                
            }
        }
    };

    private FormFillActivity.CallBack formCallBack;
    public boolean filled = false;
    public int must;
    public boolean check = false;

    public SingleCheck_Item(Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_formfill_radiolayout, this);
        num = (TextView) findViewById(R.id.form_num);
        desc = (TextView) findViewById(R.id.form_desc);
        layout = (LinearLayout) findViewById(R.id.form_layout);
    }

    public void setCallBack(FormFillActivity.CallBack formCallBack) {
        this.formCallBack = formCallBack;
    }

    public void updateUI(int n, FormItem item) {
        String name = item.getName();
        must = item.getMust();
        if (n >= 10) {
            num.setText(n + "");
        } else {
            num.setText("0" + n);
        }
        desc.setText(name);
        String optionlist = item.getOptionList();
        JSONArray jsonArray = JsonUtil.string2JArray(optionlist);
        // Options are appended in array order, so their layout order matches the option list.
        for (int i = 0; i < jsonArray.size(); i++) {
            String tv = jsonArray.getString(i);
            Form_SingleCheck item1 = new Form_SingleCheck(getContext());
            item1.updateUI(tv);
            item1.setCallBack(callback);
            layout.addView(item1);
        }
    }

    /**
     * At most one child is checked, because onCheck clears the others, so the array holds zero or
     * one label.
     */
    public String getData() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < layout.getChildCount(); i++) {
            Form_SingleCheck form_singleCheck = (Form_SingleCheck) layout.getChildAt(i);
            if (form_singleCheck.check) {
                jsonArray.add(form_singleCheck.getData());
            }
        }
        return jsonArray.toString();
    }

    /**
     * Lets each option tell this row it was clicked, before it checks itself.
     */
    public interface CallBack {
        void onCheck();
    }

}
