/*
 * Member row for the org wall: shows a user's avatar, name and intro, plus a follow button, and
 * opens the user's home page on tap. Follow and unfollow post network requests through the hosting
 * activity, which is cast to ParentActivity. On success, the callback advances the user's follow
 * state, redraws the row, saves the user locally, rebuilds the relation list and posts a
 * relation-update event. Following also stores a text message built from the response's ext data
 * and posts a conversation event.
 */
package me.lormetor.xiaoquan.act.activity.tool.orgwall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.RelationManager;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.event.ConversationDeleteEvent;
import me.lormetor.xiaoquan.act.event.RelationListUpdateEvent;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Person;
import me.lormetor.xiaoquan.model.Ext;
import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactotySns;
import me.lormetor.xiaoquan.util.IMUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Item_group_wall_two extends RelativeLayout {

    private Button btFoucs;
    /**
     * ivDivide is the bottom separator that showDivide hides on a group's last row.
     */
    private ImageView ivHead, ivDivide;
    private TextView tvName, tvFunction;

    public Item_group_wall_two(Context context) {
        super(context);
        this.initUI();
    }

    public Item_group_wall_two(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initUI();
    }

    public void initUI() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.layout_orgwall_item, this);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvName = (TextView) findViewById(R.id.tvName);
        tvFunction = (TextView) findViewById(R.id.tvFunction);
        btFoucs = (Button) findViewById(R.id.btFocus);
        ivDivide = (ImageView) findViewById(R.id.ivDivide);
    }

    /**
     * A null user leaves the inflated layout with no listeners attached. Each call replaces both
     * listeners, and they capture this same user object, so follow-state changes made in a
     * callback are seen by the next click.
     */
    public void updateUI(final User user) {
        if(user!=null){
            ImageDisplayUtil.displayCircle(ivHead, user.getThumbHeadImage().getImageUrl());
            tvName.setText(user.getRealName());
            tvFunction.setText("职能介绍 : "+user.getIntro());

            // The button look is chosen from getIsFollowHim, while the callbacks below only write
            // followState.
            if (user.getIsFollowHim()) {
                toCancel();
            } else {
                toAdd();
            }

            btFoucs.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unfollowing first needs confirmation in a dialog; the negative button has no
                    // listener and only dismisses it.
                    if (user.getIsFollowHim()) {
                        new AlertDialog.Builder(getContext())
                                .setTitle("确定要取消关注吗")
                                .setPositiveButton("爷不关注了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Throws ClassCastException if the row's context is not a
                                        // ParentActivity.
                                        final ParentActivity activity = (ParentActivity) getContext();
                                        activity.showLoading("正在取消关注");
                                        // onCommon is where the loading indicator shown just above
                                        // is stopped; onError and onSuccess handle only the toast
                                        // and data.
                                        Network.post(RequestFactotySns.FollowDelete(user.getUserId()),new Handler(), new Callback() {
                                            @Override
                                            public void onCommon(Response response, String showTip) {
                                                activity.stopLoading();
                                            }
                                            @Override
                                            public void onError(Response response, String showTip) {
                                                activity.showToast(showTip, "操作失败");
                                            }
                                            @Override
                                            public void onSuccess(Response response, String showTip) {
                                                activity.showToast(showTip);
                                                // Unfollow transition: state 3 becomes 1, and any
                                                // other state becomes 0; for example, 2 ends as 0.
                                                if (user.getFollowState() == 3) {
                                                    user.setFollowState(1);
                                                } else {
                                                    user.setFollowState(0);
                                                }
                                                // updateUI re-reads the same user object and
                                                // re-attaches both listeners.
                                                updateUI(user);

                                                // Saves the changed user, calls the relation-list
                                                // rebuild, and only then posts
                                                // RelationListUpdateEvent.
                                                DbUser.getInstance().saveUser(user);
                                                RelationManager.updateRelationList();
                                                AppManager.getOtto().post(new RelationListUpdateEvent());
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton("给他一次机会", null).create().show();
                    } else {
                        final ParentActivity activity = (ParentActivity) getContext();
                        activity.showLoading("正在添加关注");
                        Network.post(RequestFactotySns.FollowAdd(user.getUserId()),new Handler(), new Callback() {
                            @Override
                            public void onCommon(Response response, String showTip) {
                                activity.stopLoading();
                            }
                            @Override
                            public void onError(Response response, String showTip) {
                                activity.showToast(showTip, "操作失败");
                            }
                            @Override
                            public void onSuccess(Response response, String showTip) {
                                activity.showToast(showTip);
                                // Follow transition: state 0 becomes 2, and any other state
                                // becomes 3; for example, 1 ends as 3.
                                if (user.getFollowState() == 0) {
                                    user.setFollowState(2);
                                } else {
                                    user.setFollowState(3);
                                }
                                // Reads the response's ext string into an Ext, with a new Ext
                                // passed as the third argument. It then saves a text message to
                                // this user titled from ext.getTitle().
                                Ext ext = JsonUtil.Json2T(response.getDataJobj().getStringValue("ext"), Ext.class, new Ext());
                                IMUtil.saveTxtMsg(user.getUserId(), ext.getTitle(), ext,false);
                                // Posts ConversationDeleteEvent right after storing the message
                                // and before the user is persisted.
                                AppManager.getOtto().post(new ConversationDeleteEvent());
                                DbUser.getInstance().saveUser(user);
                                RelationManager.updateRelationList();
                                AppManager.getOtto().post(new RelationListUpdateEvent());
                                // On this path the row is redrawn last, after persistence and
                                // events; the unfollow path redraws first.
                                updateUI(user);
                            }
                        });

                    }
                }
            });
            // Tapping the row outside the button opens the user's home page, since the button
            // handles its own clicks.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListenerFactory_Person.gotoHomePage(getContext(), user.getUserId());
                }
            });
        }
    }



    /**
     * toAdd and toCancel each set background, label and text color together, so switching either
     * way fully replaces the previous look.
     */
    private void toAdd() {
        btFoucs.setBackgroundResource(R.drawable.shape_button_standard_blue_normal);
        btFoucs.setText("关注");
        btFoucs.setTextColor(Color.WHITE);
    }

    private void toCancel() {
        btFoucs.setText("已关注");
        btFoucs.setBackgroundResource(R.drawable.shape_button_standard_disabled);
        btFoucs.setTextColor(getResources().getColor(R.color.grey2));
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden divider takes up no space.
     */
    public void showDivide(boolean value){
        if(value){
            ivDivide.setVisibility(VISIBLE);
        }else{
            ivDivide.setVisibility(GONE);
        }
    }

}
