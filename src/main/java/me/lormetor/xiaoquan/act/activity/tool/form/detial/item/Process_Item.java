/*
 * Draws one step of a receipt's processing timeline from an RsuRecord: the state name, the reason
 * text and the creation time. The caller passes top and bottom flags for the step's position.
 * These flags pick the highlight colours and decide whether the connector below or a closing
 * divider is drawn. Views are looked up once in the constructor and reused by each updateUI call.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.detial.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.model.ReceiptState;
import me.lormetor.xiaoquan.model.RsuRecord;
import me.lormetor.xiaoquan.util.TimeUtil;

public class Process_Item extends FrameLayout {

    private TextView state;
    private TextView circle;
    private TextView time;
    private LinearLayout progress_bottom;
    private TextView progress_text;
    private LinearLayout progress_divider;

    public Process_Item(Context context) {
        super(context);
        inflate(this.getContext(), R.layout.layout_formdetial_process_item, this);
        state = (TextView) findViewById(R.id.item_process_state);
        circle = (TextView) findViewById(R.id.item_process_circle);
        time = (TextView) findViewById(R.id.item_process_time);
        progress_bottom = (LinearLayout) findViewById(R.id.progress_bottom);
        progress_text = (TextView) findViewById(R.id.progress_text);
        progress_divider = (LinearLayout) findViewById(R.id.progress_divider);
    }

    /**
     * @param top 是否处于顶部
     * @param bottom 是否处于底部
     */
    public void updateUI(RsuRecord rsuRecord,boolean top,boolean bottom)
    {
        ReceiptState receiptState = rsuRecord.getReceiptState();
        state.setText(receiptState.getName());
        progress_text.setText(rsuRecord.getReason());
        // Only the top entry gets the blue circle and blue state text; every other entry gets the
        // grey circle and grey text, so a reused view is always restyled.
        if(top)
        {
            //如果处于顶部，改变圆圈颜色和状态字体颜色
            circle.setBackgroundResource(R.drawable.shape_cirecle_blue3);
            state.setTextColor(Color.argb(255, 115, 199, 234));
        }
        else {
            //不处于顶部，改变字体颜色，圆圈等。
            circle.setBackgroundResource(R.drawable.shape_circle_grey4);
            state.setTextColor(Color.argb(255,189,189,189));
        }
        // The bottom entry swaps the connector area for a divider, so exactly one of the two is
        // visible for any entry.
        if(bottom)
        {//不显示progressbottom
            progress_bottom.setVisibility(View.GONE);
            progress_divider.setVisibility(View.VISIBLE);
        }
        else {//显示progressbottom
            progress_bottom.setVisibility(View.VISIBLE);
            progress_divider.setVisibility(View.GONE);
        }
        // The creation time is a Long, formatted by TimeUtil for display.
        Long createtime = rsuRecord.getCreateTime();
        time.setText(TimeUtil.longToyyyyMMddHHmm2(createtime));
    }

}
