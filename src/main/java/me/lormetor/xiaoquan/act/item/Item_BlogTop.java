/*
 * Shows an optional bar above a blog card with a user's avatar, name and action text taken from a
 * DCCardUpper. Tapping the avatar or the name opens that user's home page.
 */
package me.lormetor.xiaoquan.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Person;
import me.lormetor.xiaoquan.model.DCCardUpper;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

public class Item_BlogTop extends FrameLayout {

    private DCCardUpper upper;

    private ImageView ivHead;
    private TextView tvName;
    private TextView tvText;


    public Item_BlogTop(Context context) {
        super(context);
        init();
    }

    public Item_BlogTop(Context context, AttributeSet atrs) {
        super(context, atrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_blogcard_topbar, this);
        ivHead = (ImageView) findViewById(R.id.topbar_headview);
        tvName = (TextView) findViewById(R.id.topbar_name);
        tvText = (TextView) findViewById(R.id.topbar_action);
    }

    public void updateUI(DCCardUpper upper) {
        this.upper = upper;
        // The bar is hidden when there is no upper or the user's show name is empty; the null test
        // comes first so getUser is never called on null. The early return skips rebinding, so the
        // view stays gone until a later call passes a usable upper.
        if (upper == null || upper.getUser().getShowName().equals("")) {
            setVisibility(GONE);
            return;
        }
        ImageDisplayUtil.displayCircle(ivHead, upper.getUser().getThumbHeadImage().getImageUrl());
        setVisibility(VISIBLE);
        tvName.setText(upper.getUser().getShowName());
        tvText.setText(upper.getText());

        // One listener object is shared by the avatar and the name, so both open the same home
        // page.
        View.OnClickListener click_Person = ListenerFactory_Person.gotoHomePageListener(getContext(), upper.getUser().getUserId());
        ivHead.setOnClickListener(click_Person);
        tvName.setOnClickListener(click_Person);
    }
}
