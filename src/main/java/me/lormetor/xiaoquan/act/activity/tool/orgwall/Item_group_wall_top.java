/*
 * Fixed top panel for the org wall list, inflated from its layout in either constructor and not
 * updated afterwards.
 */
package me.lormetor.xiaoquan.act.activity.tool.orgwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import me.lormetor.xiaoquan.R;

public class Item_group_wall_top extends LinearLayout {

    private Context context;

    public Item_group_wall_top(Context context) {
        super(context);
        this.initUI();
    }

    public Item_group_wall_top(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initUI();
    }

    /**
     * Inflates with this as the root, so the panel's views become children of this LinearLayout.
     */
    public void initUI() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.layout_orgwall_toppanel, this);
    }

}
