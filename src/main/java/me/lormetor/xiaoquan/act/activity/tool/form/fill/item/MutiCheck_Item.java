/*
 * A multi-choice form row that builds one Form_CheckBox per entry in the item's JSON option list.
 * It tells the form callback when the row moves from no selection to some selection, or back.
 * Every option click goes through myCallBack, which recounts the checked options by parsing
 * getData's JSON array. getData gathers the labels of checked children in layout order.
 * SetCallBack must be called before the first click.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.fill.item;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.FormFillActivity;
import me.lormetor.xiaoquan.model.FormItem;
import me.lormetor.xiaoquan.util.JsonUtil;

/**
 * Multi-choice item; filled tracks whether at least one option is checked.
 */
public class MutiCheck_Item extends FrameLayout {

    private TextView num;
    private TextView desc;
    private LinearLayout layout;
    private FormFillActivity.CallBack callback;
    public boolean filled = false;
    public int must;

    private MyCallBack myCallBack = new MyCallBack() {
        @Override
        public void onCheck() {
            // The count comes from serialising and re-parsing the checked labels. With two of
            // three options checked, getData gives a two-element array and count is 2.
            int count = JsonUtil.string2JArray(getData()).size();
            Log.v("gagaga", count + "");
            // Only transitions are reported: going from 0 to 1 checked sends true, going from 2 to
            // 1 sends nothing, and going from 1 to 0 sends false.
            if (!filled) {
                if (count != 0) {
                    filled = true;
                    if (must == 1) {
                        callback.onStateChange(true);
                    } else {
                        callback.onOptionalStateChange(true);
                    }
                }
            } else {
                if (count == 0) {
                    filled = false;
                    if (must == 1) {
                        callback.onStateChange(false);
                    } else {
                        callback.onOptionalStateChange(false);
                    }
                }
            }
        }
    };

    public MutiCheck_Item(Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_formfill_checklayout, this);
        num = (TextView) findViewById(R.id.form_num);
        desc = (TextView) findViewById(R.id.form_desc);
        layout = (LinearLayout) findViewById(R.id.form_layout);
    }

    public void SetCallBack(FormFillActivity.CallBack callback) {
        this.callback = callback;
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
        // New options are appended to whatever layout already holds, so calling updateUI again
        // adds a second set.
        for (int i = 0; i < jsonArray.size(); i++) {
            String tv = jsonArray.getString(i);
            Form_CheckBox item1 = new Form_CheckBox(getContext());
            item1.setCallBack(myCallBack);
            item1.updateUI(tv);
            layout.addView(item1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    //返回 [“选项1”,”选项2”]这样的数据
    public String getData() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // This cast relies on layout holding only Form_CheckBox children, which is all
            // updateUI adds.
            Form_CheckBox form_checkBox = (Form_CheckBox) layout.getChildAt(i);
            if (form_checkBox.check) {
                jsonArray.add(form_checkBox.getData());
            }
        }
        return jsonArray.toString();
    }

    /**
     * Lets each option notify this row of a click without knowing about the form callback.
     */
    public interface MyCallBack {
        void onCheck();
    }
}
