/*
 * A photo form row that shows an ImgBoxAdapter in a grid with fixed 74dp columns. Each call to
 * setAdapter works out from the adapter's item count whether the row is answered. updateUI and
 * setCallBack must run before setAdapter, because the state report uses must and callback.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.fill.item;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.FormFillActivity;
import me.lormetor.xiaoquan.component.imgbox.ImgBoxAdapter;
import me.lormetor.xiaoquan.model.FormItem;
import me.lormetor.xiaoquan.util.DensityUtil;

public class Photo_Item extends FrameLayout {

    private TextView num;
    private TextView desc;
    private GridView gridview;
    private FormFillActivity.CallBack callback;
    public int must;
    public boolean filled = false;

    public Photo_Item(Context context) {
        super(context);
        initUI();
    }

    public void setCallBack(FormFillActivity.CallBack callback) {
        this.callback = callback;
    }

    private void initUI() {
        inflate(getContext(), R.layout.layout_formfill_photo, this);
        num = (TextView) findViewById(R.id.form_num);
        desc = (TextView) findViewById(R.id.form_desc);
        gridview = (GridView) findViewById(R.id.form_gridview);
        gridview.setColumnWidth(DensityUtil.dip2px(74));//设置列宽
        gridview.setHorizontalSpacing(DensityUtil.dip2px(5));
        gridview.setVerticalSpacing(DensityUtil.dip2px(5));
        gridview.setStretchMode(GridView.NO_STRETCH);//强制为指定的列宽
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
    }

    public void setAdapter(ImgBoxAdapter adpter) {
        gridview.setAdapter(adpter);
        // One adapter item is left out of the count. A count of 1 leaves the row unfilled, while a
        // count of 2 marks it filled.
        if ((adpter.getCount() - 1) > 0) {
            Log.v("ooo000", "gao");
            // The filled report is sent only on the change from unfilled, so repeated setAdapter
            // calls with photos stay silent.
            if (!filled) {
                filled = true;
                if (must == 1) {
                    callback.onStateChange(true);
                } else {
                    callback.onOptionalStateChange(true);
                }
            }
        } else {
            Log.v("ooo000", "xiao");
            // This branch reports false on every call, including when the row was already
            // unfilled.
            filled = false;
            if (must == 1) {
                callback.onStateChange(false);
            } else {
                callback.onOptionalStateChange(false);
            }
        }
    }
}
