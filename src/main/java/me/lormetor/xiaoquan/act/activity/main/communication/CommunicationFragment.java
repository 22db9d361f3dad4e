/*
 * Drives the tab from a Presenter built in onActivityCreated, which it calls back through
 * updateUI. IM message events, Otto events and every time the tab becomes visible all call
 * presenter.refreshListView. Course-list and quit-course events first reload today's list and the
 * unjoined list. updateUI rebuilds the single-chat rows, the course blocks and both unread badges
 * from the presenter's lists, then lets the presenter confirm which view to show. The tab buttons
 * only flip isShowSingleLayout and call showLayout, without a reload. Both the Otto and IM
 * registrations are undone in onDestroy.
 */
package me.lormetor.xiaoquan.act.activity.main.communication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.squareup.otto.Subscribe;

import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.base.NewBaseFragment;
import me.lormetor.xiaoquan.act.event.ConversationDeleteEvent;
import me.lormetor.xiaoquan.act.event.CourseListUpdateEvent;
import me.lormetor.xiaoquan.act.event.QuitCourseEvent;
import me.lormetor.xiaoquan.act.event.RelationListUpdateEvent;
import me.lormetor.xiaoquan.act.event.UnreadCountUpdateEvent;
import me.lormetor.xiaoquan.act.listener.ListenerFactory;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.Item_Common_Leadto;
import me.lormetor.xiaoquan.act.widget.Item_Common_Tip;
import me.lormetor.xiaoquan.component.dataupload.ActionDataFactory;
import me.lormetor.xiaoquan.component.dataupload.DataUploadUtil;

/**
 * The "沟通" tab. Two views share it: the single chats (with the entry to the people I follow) and
 * the course side (today's courses, the joined course group chats, the courses not joined yet, or a
 * guide while there is no timetable). Both are redrawn from the presenter's lists in updateUI.
 */
public class CommunicationFragment extends NewBaseFragment implements IView {

    /**
     * View references bound once in onCreateView; every other method assumes they are already set.
     */
    private ActionBarLayout actionbar;
    private View singleTab;
    private View courseTab;
    private TextView tvSingle;
    private TextView tvCourse;
    private TextView tvSingleUnread;
    private TextView tvCourseUnread;
    private LinearLayout singleLayout;
    private Item_Common_Leadto leadtoFocus;
    private LinearLayout conversationLayout;
    private Item_Common_Tip singleTip;
    private LinearLayout courseChatLayout;
    private View guideLayout;
    /**
     * Custom course blocks; each takes its list through its own updateUI.
     */
    private TodayLayout todayLayout;
    private JoinedLayout joinedLayout;
    private UnjoinLayout unjoinLayout;

    /**
     * Set in onActivityCreated, before the IM listener is registered and before the first refresh.
     */
    private Presenter presenter;

    /**
     * Which view shows; presenter.showSingleLayout may override it on each update.
     */
    private boolean isShowSingleLayout = false;

    /**
     * New chat messages reload the conversation lists; refreshListView may be called from any
     * thread.
     */
    private EMEventListener emEventListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent event) {
            presenter.refreshListView();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, as a fragment's onCreateView must; the fragment
        // manager adds the returned view.
        View v = inflater.inflate(R.layout.fgm_communication, container, false);
        actionbar = (ActionBarLayout) v.findViewById(R.id.actionbar);
        singleTab = v.findViewById(R.id.singleTab);
        courseTab = v.findViewById(R.id.courseTab);
        tvSingle = (TextView) v.findViewById(R.id.tvSingle);
        tvCourse = (TextView) v.findViewById(R.id.tvCourse);
        tvSingleUnread = (TextView) v.findViewById(R.id.tvSingleUnread);
        tvCourseUnread = (TextView) v.findViewById(R.id.tvCourseUnread);
        singleLayout = (LinearLayout) v.findViewById(R.id.singleLayout);
        leadtoFocus = (Item_Common_Leadto) v.findViewById(R.id.leadtoFocus);
        conversationLayout = (LinearLayout) v.findViewById(R.id.conversationLayout);
        singleTip = (Item_Common_Tip) v.findViewById(R.id.singleTip);
        courseChatLayout = (LinearLayout) v.findViewById(R.id.courseChatLayout);
        guideLayout = v.findViewById(R.id.guideLayout);
        todayLayout = (TodayLayout) v.findViewById(R.id.todayLayout);
        joinedLayout = (JoinedLayout) v.findViewById(R.id.joinedLayout);
        unjoinLayout = (UnjoinLayout) v.findViewById(R.id.unjoinLayout);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below receive
        // events only for this span.
        AppManager.getOtto().register(this);
        // Built here, on the main thread: its Handler posts updateUI back to this thread.
        presenter = new Presenter(this);

        actionbar.setTittle("沟通");
        // The tip text is set once; updateUI only toggles its visibility.
        singleTip.updateUI("还没有私信\n去广场认识新同学吧~");
        // A tab click switches views at once without reloading; the next updateUI may still change
        // the choice through presenter.showSingleLayout.
        singleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowSingleLayout = true;
                showLayout();
            }
        });
        courseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowSingleLayout = false;
                showLayout();
            }
        });
        // The guide only shows while presenter.showGuide() is true; its button opens the course
        // table.
        guideLayout.findViewById(R.id.btGuide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenerFactory.jumpCourseTable(getActivity());
            }
        });

        // Only new and offline messages trigger a reload; other IM events are not subscribed.
        EMChatManager.getInstance().registerEventListener(emEventListener,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage});
        // First load; later loads come from events and from onFragmentVisable.
        presenter.refreshListView();
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations from onActivityCreated, so neither the IM client nor Otto
        // calls this fragment after it is destroyed.
        EMChatManager.getInstance().unregisterEventListener(emEventListener);
        AppManager.getOtto().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onFragmentVisable() {
        super.onFragmentVisable();
        // MainActivity calls this on every tab switch to this tab and on every resume while it is
        // current, so the lists are reloaded each time the tab comes into view.
        presenter.refreshListView();
    }

    @Override
    public void onFragmentInvisable() {
        super.onFragmentInvisable();
        // Uploads how long the tab stayed visible; fgmStayTime is inherited from NewBaseFragment.
        DataUploadUtil.uploadData(ActionDataFactory.createModuleStayTime(2, fgmStayTime));
    }

    /**
     * Unread counts, deleted conversations and relation changes touch only the conversation lists,
     * so a refresh is enough.
     */
    @Subscribe
    public void onUnreadCountUpdateEvent(UnreadCountUpdateEvent event) {
        presenter.refreshListView();
    }

    @Subscribe
    public void onConversationDeleteEvent(ConversationDeleteEvent event) {
        presenter.refreshListView();
    }

    @Subscribe
    public void onRelationListUpdateEvent(RelationListUpdateEvent event) {
        presenter.refreshListView();
    }

    /**
     * Course changes need the cached course lists read again before the refresh.
     */
    @Subscribe
    public void onCourseListUpdateEvent(CourseListUpdateEvent event) {
        reloadCourses();
    }

    @Subscribe
    public void onQuitCourseEvent(QuitCourseEvent event) {
        reloadCourses();
    }

    /**
     * The course lists are read from CourseManager again; the conversation lists follow through
     * refreshListView.
     */
    private void reloadCourses() {
        // Called with true here; updateUI calls the same getters with false and only reads what
        // these calls loaded.
        presenter.getTodayList(true);
        presenter.getUnjoinedCouseList(true);
        presenter.refreshListView();
    }

    @Override
    public void updateUI() {
        // A reload that ends after the screen is gone has nothing to show on.
        if (getActivity() == null) {
            return;
        }
        //--私信
        leadtoFocus.updateToIFocus();
        // Rows are rebuilt from scratch on each update: old rows removed, one new
        // Item_Conversation per conversation, with a divider on every row but the last (3
        // conversations: dividers on rows 0 and 1 only).
        List<EMConversation> singleList = presenter.getSingleConversationList(false);
        conversationLayout.removeAllViews();
        for (int i = 0; i < singleList.size(); i++) {
            Item_Conversation item = new Item_Conversation(getActivity());
            item.updateUI(singleList.get(i), i != singleList.size() - 1);
            conversationLayout.addView(item);
        }
        // An empty list shows the tip in place of the rows.
        singleTip.setVisibility(singleList.size() == 0 ? View.VISIBLE : View.GONE);

        //--课程
        if (presenter.showGuide()) {
            guideLayout.setVisibility(View.VISIBLE);
            // The guide and today's block exclude each other; the joined list below is updated in
            // both cases.
            todayLayout.setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.GONE);
            todayLayout.setVisibility(View.VISIBLE);
            todayLayout.updateUI(presenter.getTodayList(false));
        }
        joinedLayout.updateUI(presenter.getCourseConversationList(false));
        // The unjoined block is hidden entirely when the presenter says so, and its list is not
        // read then.
        if (presenter.showUnjoinLayout()) {
            unjoinLayout.setVisibility(View.VISIBLE);
            unjoinLayout.updateUI(presenter.getUnjoinedCouseList(false));
        } else {
            unjoinLayout.setVisibility(View.GONE);
        }

        //--未读
        showUnread(tvSingleUnread, presenter.getSingleUnreadCount());
        showUnread(tvCourseUnread, presenter.getCourseUnreadCount());
        ((MainActivity) getActivity()).updateTabUnread(MainActivity.TAB_COMMUNICATION, presenter.getUnreadCount());

        // The presenter gets the current choice and returns the one to show, so a tab the user
        // picked stays only if the presenter returns it unchanged.
        isShowSingleLayout = presenter.showSingleLayout(isShowSingleLayout);
        showLayout();
    }

    private void showLayout() {
        // Exactly one of the two views is visible; the active tab's label is blue3 and the other
        // grey3.
        singleLayout.setVisibility(isShowSingleLayout ? View.VISIBLE : View.GONE);
        courseChatLayout.setVisibility(isShowSingleLayout ? View.GONE : View.VISIBLE);
        tvSingle.setTextColor(getResources().getColor(isShowSingleLayout ? R.color.blue3 : R.color.grey3));
        tvCourse.setTextColor(getResources().getColor(isShowSingleLayout ? R.color.grey3 : R.color.blue3));
    }

    private void showUnread(TextView tvUnread, int count) {
        // Zero or a negative count hides the badge; 5 shows "5".
        if (count > 0) {
            tvUnread.setText("" + count);
            tvUnread.setVisibility(View.VISIBLE);
        } else {
            tvUnread.setVisibility(View.GONE);
        }
    }
}
