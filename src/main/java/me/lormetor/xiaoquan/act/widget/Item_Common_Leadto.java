/*
 * Row with an icon, a title, an unread badge and a short lead text, filled by updateUI. Two
 * presets build on it: updateToIFocus shows the total of followed users and organizations and
 * opens Act_NewFriend, while updateToCourseChat shows a course count for teachers or a random
 * prompt for students and opens MyCourseActivity. Each preset replaces the click listener and sets
 * the divider, so the last preset called decides the row's behavior.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Random;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.CourseManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.RelationManager;
import me.lormetor.xiaoquan.act.activity.main.newfriend.Act_NewFriend;
import me.lormetor.xiaoquan.act.activity.tool.course.mycourse.MyCourseActivity;

/**
 * @hide 引导栏
 * 
 */
public class Item_Common_Leadto extends FrameLayout {
    public Item_Common_Leadto(Context context) {
        super(context);
        init();
    }

    @ViewInject(R.id.ivIcon)
    ImageView ivIcon;
    @ViewInject(R.id.tvTitle)
    TextView tvTitle;
    @ViewInject(R.id.tvUnread)
    TextView tvUnread;
    @ViewInject(R.id.tvCount)
    TextView tvCount;
    @ViewInject(R.id.ivDivide)
    ImageView ivDivide;

    public Item_Common_Leadto(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.layout_common_leadto, this);
        // Injection fills the @ViewInject fields from the inflated children, so it must follow
        // inflate; until then every view field is null.
        ViewUtils.inject(this);

    }

    /**
     * 此方法更新整个widget的界面元素，只需要修改图标、文字、以及点击事件即可
     * 
     * @param resId 图标id
     * @param title 前面文字标题
     * @param unread 未读数
     * @param leadto 可以是任何有引导作用的文字
     */
    public void updateUI(int resId, String title, int unread, String leadto) {
        ivIcon.setImageResource(resId);
        // A zero or negative unread count hides the badge with GONE, freeing its space.
        if (unread > 0) {
            tvUnread.setText("" + unread);
            tvUnread.setVisibility(View.VISIBLE);
        } else {
            tvUnread.setVisibility(View.GONE);
        }

        tvTitle.setText(title);
        tvCount.setText(leadto);
    }

    /**
     * 显示为“我关注的”入口
     */
    public void updateToIFocus() {
        tvCount.setTextColor(getResources().getColor(R.color.grey3));
        // The two sizes are added as integers before "人" is appended, since + evaluates left to
        // right; 3 users and 2 organizations give "5人".
        String leadto =
                RelationManager.getIFollowUserList().size()
                        + RelationManager.getiFollowOrgList().size() + "人";
        updateUI(R.drawable.icon_leadto_follow, "我关注的", 0, leadto);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), Act_NewFriend.class));
            }
        });
        ivDivide.setVisibility(View.VISIBLE);
    }

    /**
     * 显示为“课程群聊”入口
     */
    public void updateToCourseChat() {
        String lendto = "";
        if (AccountManager.getUser().isTeacher()) {
            // 老师时候的lendto逻辑
            int count = CourseManager.getInstance().getCourseList().size();
            // With no courses the lead text stays empty, and tvCount keeps whatever color it last
            // had, as only the student branch sets one.
            if (count > 0) {
                lendto += count + "个";
            }
        } else {
            // 学生时候的逻辑
            String[] list = getResources().getStringArray(R.array.CourseChatLendtoList);
            tvCount.setTextColor(getResources().getColor(R.color.yellow2));
            // Picks a random entry from the string array on each call; an empty array would make
            // nextInt throw IllegalArgumentException.
            lendto = list[new Random().nextInt(list.length)];
        }
        updateUI(R.drawable.icon_leadto_coursechat, "课程群聊", 0, lendto);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), MyCourseActivity.class));
            }
        });
        ivDivide.setVisibility(View.GONE);
    }
}
