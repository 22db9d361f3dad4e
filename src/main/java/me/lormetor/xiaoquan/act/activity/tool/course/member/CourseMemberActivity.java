/*
 * Loads the member list of one course's group chat and shows it in a list. onCreate reads courseId
 * from the intent that createIntent builds, attaches the anonymous adapter, and posts a single
 * member-list request. onSuccess swaps in a new memberList and notifies the adapter. The adapter
 * reads memberList on every getCount and getView call, so the field must be reassigned before
 * notifyDataSetChanged.
 */
package me.lormetor.xiaoquan.act.activity.tool.course.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.adapter.ParentAdapter;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.item.Item_Commom;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Person;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryCourse;
import me.lormetor.xiaoquan.util.JsonUtil;

/**
 * Members of one course's group chat, fetched from the server; a row opens the member's home page.
 */
public class CourseMemberActivity extends ParentActivity {

    private ActionBarLayout actionbar;
    private ListView listview;
    List<User> memberList = new ArrayList<>();
    /**
     * Set from the "courseId" extra in onCreate. It falls back to 0 when the intent was not built
     * by createIntent.
     */
    long courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_listview);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        listview = (ListView) findViewById(R.id.listview);
        actionbar.setTittle("群聊成员");
        actionbar.addBackButton(this);
        courseId = getIntent().getLongExtra("courseId", 0);
        // The adapter is attached before any data arrives. memberList starts empty, so getCount
        // returns 0 and the list stays blank until onSuccess.
        listview.setAdapter(adapter);
        runGetMemberList();
    }

    private void runGetMemberList() {
        showLoading("正在加载");
        Network.post(RequestFactoryCourse.CourseMemberListGet(courseId), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                // Hides the indicator that showLoading started at the top of runGetMemberList.
                stopLoading();
            }

            @Override
            public void onError(Response response, String tip) {
                showToast(tip, "加载失败");
            }

            @Override
            public void onSuccess(Response response, String tip) {
                // The field is replaced, not filled in place. The adapter only sees the new list
                // because it reads the field anew after the notify below. With 12 members, for
                // example, the title becomes "群聊成员(12)".
                memberList = JsonUtil.string2List(response.getDataString(), User.class);
                actionbar.setTittle("群聊成员(" + memberList.size() + ")");
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads memberList on each call instead of holding its own copy, so the reassignment in
     * onSuccess is seen after notifyDataSetChanged.
     */
    ParentAdapter adapter = new ParentAdapter() {
        @Override
        public int getCount() {
            return memberList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Every row has the same type, so a recycled view is always an Item_Commom and can
                // be cast below.
                convertView = new Item_Commom(CourseMemberActivity.this);
            }
            User user = memberList.get(position);
            ((Item_Commom) convertView).updateForRelation(user, position < memberList.size() - 1);
            // The listener is set on every bind, so a recycled view does not keep the previous
            // user's click target.
            convertView.setOnClickListener(ListenerFactory_Person.gotoHomePageListener(CourseMemberActivity.this, user.getUserId()));
            return convertView;
        }
    };

    /**
     * Uses the same "courseId" key that onCreate reads.
     */
    public static Intent createIntent(Context context, long courseId) {
        Intent it = new Intent(context, CourseMemberActivity.class);
        it.putExtra("courseId", courseId);
        return it;
    }
}
