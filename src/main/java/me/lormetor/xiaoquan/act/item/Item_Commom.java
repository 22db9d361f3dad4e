/*
 * Shows one reusable list row built from a shared layout whose child views are bound into the
 * annotated fields, then reshaped by whichever update method is called. Each update hides the
 * right picture, red dot, subtitle, tip and checkbox, shows the round avatar and title, and
 * attaches a click action: search rows open the user's home page, and relation rows open a
 * one-to-one chat. Divider visibility is set separately, either alongside a relation update or
 * through showDivider.
 */
package me.lormetor.xiaoquan.act.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Chat;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Person;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

public class Item_Commom extends RelativeLayout {

    public Item_Commom(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_common_item, this);
        // Binding runs after inflation so the annotated ids are looked up among the freshly added
        // children; the fields stay null until then.
        ViewUtils.inject(this);
    }

    @ViewInject(R.id.rightPic)
    ImageView rightPic;
    @ViewInject(R.id.leftPic)
    ImageView leftPic;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.subtitle)
    TextView subtitle;
    @ViewInject(R.id.redot)
    ImageView redot;
    @ViewInject(R.id.item_common_divider)
    ImageView divider;
    @ViewInject(R.id.checkbox)
    CheckBox checkbox;
    @ViewInject(R.id.tip)
    TextView tip;

    public void updateForSearch(User user) {
        rightPic.setVisibility(View.GONE);
        redot.setVisibility(View.GONE);
        subtitle.setVisibility(View.GONE);
        tip.setVisibility(View.GONE);
        checkbox.setVisibility(View.GONE);
        leftPic.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);


        try {
            title.setText(user.getShowName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageDisplayUtil.displayCircle(leftPic, user.getThumbHeadImage().getImageUrl());
        // The new listener replaces any earlier one, so a reused row opens the page of the user it
        // was last updated with.
        setOnClickListener(ListenerFactory_Person.gotoHomePageListener(getContext(), user.getUserId()));
    }

    public void updateForRelation(final User user) {
        rightPic.setVisibility(View.GONE);
        redot.setVisibility(View.GONE);
        subtitle.setVisibility(View.GONE);
        tip.setVisibility(View.GONE);
        checkbox.setVisibility(View.GONE);
        leftPic.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        // With a null user only the visibility changes apply; the title, avatar and click action
        // keep whatever an earlier call set.
        if (user != null) {
            if (user.getShowName() != null) {
                title.setText(user.getShowName());
            } else {
                title.setText("");
            }
            ImageDisplayUtil.displayCircle(leftPic, user.getThumbHeadImage().getImageUrl());
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListenerFactory_Chat.jumpSingleChat(getContext(), user.getUserId());
                }
            });
        }

    }

    public void updateForRelation(User user, boolean showDivide) {
        updateForRelation(user);
        if (showDivide) {
            divider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the divider's space in the layout, whereas showDivider(false) uses
            // GONE, which removes that space.
            divider.setVisibility(View.INVISIBLE);
        }
    }

    public void showDivider(boolean isShow) {
        if (isShow) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

}
