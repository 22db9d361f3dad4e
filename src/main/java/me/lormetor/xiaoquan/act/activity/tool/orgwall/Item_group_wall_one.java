/*
 * Category header row that shows a group title and picks the matching icon for three known titles.
 */
package me.lormetor.xiaoquan.act.activity.tool.orgwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;

public class Item_group_wall_one extends RelativeLayout {

    private Context context;
    private TextView textView;
    private ImageView imageView;

    public Item_group_wall_one(Context context) {
        super(context);
        this.initUI();
    }

    public Item_group_wall_one(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initUI();
    }

    /**
     * Runs from both constructors, so textView and imageView are set before updateUI.
     */
    public void initUI() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.layout_orgwall_category, this);

        textView=(TextView)findViewById(R.id.tv);
        imageView=(ImageView)findViewById(R.id.ivArrow);
    }

    /**
     * Matches titles by exact string, using the same three labels GroupWallAdapter passes. Any
     * other title keeps whatever icon the layout defines. A null title throws NullPointerException
     * at the first equals call.
     */
    public void updateUI(String tv){
        textView.setText(tv);
        if(tv.equals("教务机构")){
            imageView.setBackgroundResource(R.drawable.icon_orgwall_jwc);
        }else if(tv.equals("学生会")){
            imageView.setBackgroundResource(R.drawable.icon_orgwall_xsh);
        }else if(tv.equals("社团")){
            imageView.setBackgroundResource(R.drawable.icon_orgwall_st);
        }
    }
}
