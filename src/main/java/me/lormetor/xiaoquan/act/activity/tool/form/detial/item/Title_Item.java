/*
 * Section header for the form detail screen, showing a title, an icon and an optional divider.
 * updateUI picks the header variant, and showDivider toggles the divider independently of it.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.detial.item;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;

public class Title_Item extends FrameLayout {

    private ImageView divider;
    private TextView title;
    private ImageView icon;

    public Title_Item(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(this.getContext(), R.layout.layout_formdetial_processheader, this);
        divider = (ImageView)findViewById(R.id.title_divider);
        title = (TextView)findViewById(R.id.titlet);
        icon = (ImageView)findViewById(R.id.imageView4);
    }

    public void updateUI(int type)
    {
        // Type 1 selects the service-process header with the red dot icon; any other value,
        // including 0, falls through to the form-details header.
        if(type == 1)
        {
            title.setText("服务进程");
            icon.setImageResource(R.mipmap.icon_formdetial_reddot);
        }
        else {
            title.setText("表单详情");
            icon.setImageResource(R.mipmap.icon_formdetial_receiptinfo);
        }
    }

    public void showDivider(boolean b)
    {
        if(b)
        {
            divider.setVisibility(View.VISIBLE);
        }
        else {
            divider.setVisibility(View.GONE);
        }
    }

}
