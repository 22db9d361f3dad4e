/*
 * Shows a collapsible section of Item_Unjoin rows, with a header that shows the number of courses.
 * Tapping the header shows or hides the row container and swaps the arrow image. The first state
 * comes from the SharedPreferences key, and it starts expanded when no value is stored. updateUI
 * recreates all the rows on each call.
 */
package me.lormetor.xiaoquan.act.activity.main.communication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.dbmodel.Course;
import me.lormetor.xiaoquan.util.SpUtil;

public class UnjoinLayout extends FrameLayout {


    private RelativeLayout topLayout;
    private TextView tvInfo;
    private ImageView ivArrow;
    private LinearLayout container;

    public UnjoinLayout(Context context) {
        super(context);
        init();
    }

    public UnjoinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_communication_unjoin, this);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
        container = (LinearLayout) findViewById(R.id.container);

        topLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true when the container is hidden, so each tap flips the state.
                toSpread( container.getVisibility() == View.GONE);
            }
        });

        // The default of true means the section starts expanded when no value is saved.
        boolean isSpread = SpUtil.loadBoolean(SpKey.COMMUNICATION_COURSE_UNJOIN_ZHANKAI, true);
        toSpread(isSpread);

    }

    /**
     * The arrow shows the opposite action: the "close" arrow when expanded and the "open" arrow
     * when collapsed.
     */
    private void toSpread(boolean b){
        if(b){
            container.setVisibility(View.VISIBLE);
            ivArrow.setImageResource(R.drawable.tiny_communication_unjoin_arrow_close);
        }else{
            container.setVisibility(View.GONE);
            ivArrow.setImageResource(R.drawable.tiny_communication_unjoin_arrow_open);
        }
    }

    public void updateUI(List<Course> courseList){
        // The header shows the list size; 3 courses give "未加入的群聊 ( 3 )", and an empty list gives
        // "( 0 )" with no rows.
        tvInfo.setText("未加入的群聊"+" ( "+courseList.size()+" )");

        //移除旧的项
        container.removeAllViews();

        for (int i = 0; i < courseList.size(); i++) {
            Item_Unjoin item = new Item_Unjoin(getContext());
            // i != 0 hides the divider on the first row only, unlike JoinedLayout, which hides it
            // on the last row.
            item.updateUI(courseList.get(i),i!=0);
            container.addView(item);
        }


    }
}
