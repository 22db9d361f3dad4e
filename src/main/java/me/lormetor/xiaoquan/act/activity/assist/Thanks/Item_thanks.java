/*
 * A custom RelativeLayout row that shows one user's round avatar, display name and school. Both
 * constructors inflate item_thanks into the view itself and bind the three child views. As a
 * result, updateUI works on an instance built either in code or from XML.
 */
package me.lormetor.xiaoquan.act.activity.assist.Thanks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

public class Item_thanks extends RelativeLayout {
    ImageView ivHead;
    TextView tvNickName;
    TextView tvSchool;

    public Item_thanks(Context context) {
        super(context);
        initUI();
    }

    public Item_thanks(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }


    public void initUI() {
        View v = inflate(getContext(), R.layout.item_thanks, this);
        ivHead = (ImageView) v.findViewById(R.id.ivHead);
        tvNickName = (TextView) v.findViewById(R.id.tvNickName);
        tvSchool = (TextView) v.findViewById(R.id.tvSchool);
    }

    public void updateUI(User u) {
        // A null user leaves the row's views as inflated.
        if (u != null) {

            ImageDisplayUtil.displayCircle(ivHead, u.getHeadImage().getImageUrl());
            tvNickName.setText(u.getShowName());
            tvSchool.setText(u.getSchoolName());
        }
    }
}
