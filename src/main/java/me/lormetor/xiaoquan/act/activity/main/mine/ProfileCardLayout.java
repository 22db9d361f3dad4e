/*
 * A card showing the current user's avatar, identity icon, name, intro and three counts; tapping
 * its areas opens related screens. initUI inflates the layout into the card and wires the fixed
 * click targets once. updateUI fills the views from a User and can be called again to refresh
 * them. A "new" badge on the blog area stays visible until that area is first tapped, and a
 * preference flag keeps it hidden across rebuilds.
 */
package me.lormetor.xiaoquan.act.activity.main.mine;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.newfriend.Act_NewFriend;
import me.lormetor.xiaoquan.act.activity.user.follow.FoucsActivity;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Person;
import me.lormetor.xiaoquan.component.x5web.WebAcitivity;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.AppConfig;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.SpUtil;

public class ProfileCardLayout extends RelativeLayout {
	private ImageView ivHead;
	private ImageView ivSex;
	private RelativeLayout rl1;
	private TextView tvName;
	private TextView tvBlogNum;
	private TextView tvFocusNum;
	private TextView tvBeingFoucs;
	private ViewGroup rlweibo;
	private ViewGroup rlguanzhu;
	private ViewGroup rlfans;
	private TextView tvSign;
	private TextView tvNew;

	/**
	 * Both constructors call initUI, so the card gets the same children whether it is built from
	 * XML or in code.
	 */
	public ProfileCardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public ProfileCardLayout(Context context) {
		super(context);
		initUI();
	}

	public void initUI() {
		// Inflating with this as the root attaches the layout's children straight to the card.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_mine_profile,this);
		rl1=(RelativeLayout)findViewById(R.id.rl1);
		ivHead = (ImageView) findViewById(R.id.ivHead);
		ivSex = (ImageView) findViewById(R.id.ivSex);
		tvName = (TextView) findViewById(R.id.tvName);

		rlweibo = (ViewGroup) findViewById(R.id.rlweibo);
		// These casts require rlguanzhu and rlfans to be LinearLayouts in the layout XML, while
		// rlweibo only needs to be a ViewGroup.
		rlguanzhu = (LinearLayout) findViewById(R.id.rlguanzhu);
		rlfans = (LinearLayout) findViewById(R.id.rlfans);
		tvNew = (TextView) findViewById(R.id.tvNew);
		tvFocusNum = (TextView) findViewById(R.id.tvFocusNum);
		rlguanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getContext().startActivity(
						new Intent(getContext(), Act_NewFriend.class));
			}
		});
		tvBeingFoucs = (TextView) findViewById(R.id.tvBeingFocus);
		rlfans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens FoucsActivity for the signed-in account's id.
				Intent intent = FoucsActivity.createIntent(getContext(),
						2, AccountManager.getUserId());
				getContext().startActivity(intent);
			}
		});
		tvBlogNum = (TextView) findViewById(R.id.tvBlogNum);
		rlweibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hiding the badge and saving the flag together means the badge stays hidden now
				// and also when updateUI runs later.
				tvNew.setVisibility(View.GONE);
				SpUtil.saveBoolean(SpKey.MINE_LOLLIPOP_CLICKED, true);
				Intent intent = WebAcitivity.createIntent(getContext(),AppConfig.getInstance().getLollipopHistoryUrl());
				getContext().startActivity(intent);
			}
		});
		tvSign = (TextView) findViewById(R.id.tvSign);
	}


	public void updateUI(final User user) {
		// The listener captures this User, and a later updateUI call replaces it with one for the
		// new user.
		rl1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ListenerFactory_Person.gotoHomePage(getContext(),user.getUserId());
			}
		});
		ImageDisplayUtil.displayCircle(ivHead,user.getThumbHeadImage().getImageUrl());
		// The organization check comes first; if it fails, any sex value other than the literal
		// compared here gets the third icon.
		if(user.isORG()){
			ivSex.setImageResource(R.drawable.icon_identity_org);
		}else if(user.getSex().equals("男")){
			ivSex.setImageResource(R.drawable.icon_identity_boy);
		}else{
			ivSex.setImageResource(R.drawable.icon_identity_girl);
		}
		// Falls back to the real name only when the nickname is null; an empty nickname is still
		// shown.
		if (user.getNickName() != null) {
			tvName.setText(user.getNickName());
		} else {
			tvName.setText(user.getRealName());
		}
		tvSign.setText(user.getIntro());
		if (user.getUserBlogCount() > -1) {
			tvBlogNum.setText("" + user.getLollipopCount());
		} else {
			tvBlogNum.setText("0");
		}

		// Negative counts show as "0": -1 shows "0" and 12 shows "12".
		if (user.getFollowingCount() > -1) {
			tvFocusNum.setText("" + user.getFollowingCount());
		} else {
			tvFocusNum.setText("0");
		}

		if (user.getFollowersCount() > -1) {
			tvBeingFoucs.setText("" + user.getFollowersCount());
		} else {
			tvBeingFoucs.setText("0");
		}
		// The flag defaults to false, so the badge shows until the blog area has been tapped once.
		boolean clickedLolipop =SpUtil.loadBoolean(SpKey.MINE_LOLLIPOP_CLICKED, false);
		if(!clickedLolipop){
			tvNew.setVisibility(View.VISIBLE);
		}else{
			tvNew.setVisibility(View.GONE);
		}
	}

}
