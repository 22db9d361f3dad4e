/*
 * One row of the follow list. It inflates user_item into itself, shows a user's circular head
 * thumbnail and display name, and opens that user's home page when tapped.
 */
package me.lormetor.xiaoquan.act.activity.user.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Person;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

public class UserItem extends RelativeLayout {
  private ImageView ivHead;
  private TextView tvName;

  public UserItem(Context context) {
    super(context);
    initUI();
  }

  public UserItem(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initUI();
  }

  public void initUI() {
    // Both constructors run this, so the two child views exist before updateUI is called.
    LayoutInflater.from(getContext()).inflate(R.layout.user_item, this);
    ivHead = (ImageView) findViewById(R.id.ivHead);
    tvName = (TextView) findViewById(R.id.tvName);
  }

  public void updateUI(final User user) {
    ImageDisplayUtil.displayCircle(ivHead, user.getThumbHeadImage().getImageUrl());
    tvName.setText(user.getShowName());
    // Each bind replaces the click listener, so a tap opens the page of the user the row was last
    // bound to.
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        ListenerFactory_Person.gotoHomePage(getContext(), user.getUserId());
      }
    });
  }
}
