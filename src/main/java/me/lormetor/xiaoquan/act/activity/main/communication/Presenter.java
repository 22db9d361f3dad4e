/*
 * Supplies the communication screen with four lists. They are the one-to-one conversations that
 * hold messages, the group conversations of joined courses, today's course units sorted by start,
 * and the courses not yet joined. Each list is cached in a field and rebuilt when it is empty or
 * when the caller passes true. The unread counts and the layout choices read these caches without
 * forcing a reload. refreshListView reloads both conversation lists on a worker thread, then calls
 * getView().updateUI() through the handler.
 */
package me.lormetor.xiaoquan.act.activity.main.communication;

import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import me.lormetor.xiaoquan.CourseManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.CourseAndUnit;
import me.lormetor.xiaoquan.model.dbmodel.Course;
import me.lormetor.xiaoquan.util.ConversationComparator;
import me.lormetor.xiaoquan.util.ThreadUtil;

public class Presenter extends NewBasePresenter<IView> {
    /**
     * Built without a looper argument, so it binds to the thread that constructs the Presenter;
     * refreshListView's view update runs on that thread.
     */
    public Handler handler = new Handler();

    //----spare datas
    public List<EMConversation> singleConversationList;
    List<EMConversation> courseConversationList;
    List<Course> unjoinedCouseList;
    List<CourseAndUnit> todayList;

    public Presenter(IView iView) {
        super(iView);
    }

    /**
     * Passing true forces a reload. An empty result is reloaded on every call, because the empty
     * check fires again.
     */
    public List<EMConversation> getSingleConversationList(boolean b) {
        if (singleConversationList == null)
            singleConversationList = new ArrayList<>();

        if (singleConversationList.size() == 0 || b) {
            // Only one-to-one chats that contain messages, sorted by ConversationComparator. A new
            // list is put in place rather than the old one refilled, as the UI thread may be reading it.
            singleConversationList = loadConversationsWithRecentChat(EMConversation.EMConversationType.Chat);
        }
        Log.v("ConversationList", "single==" + singleConversationList.size());
        return singleConversationList;
    }

    /**
     * Each course with isInGroup == 1 adds its group conversation, looked up by the course's group
     * key as a string.
     */
    public List<EMConversation> getCourseConversationList(boolean b) {
        if (courseConversationList == null)
            courseConversationList = new ArrayList<>();

        if (courseConversationList.size() == 0 || b) {
            // The list is built apart and then swapped in whole, as with the single list, so
            // readers never see it half filled.
            List<EMConversation> list = new ArrayList<>();

            List<Course> courseList = CourseManager.getInstance().getCourseList();
            EMConversation con;
            for (Course course : courseList) {
                if (course.getIsInGroup() == 1) {
                    con = EMChatManager.getInstance().getConversationByType("" + course.getGroupkey(), EMConversation.EMConversationType.GroupChat);
                    list.add(con);
                }
            }
            Collections.sort(list, new ConversationComparator());
            courseConversationList = list;
        }

        return courseConversationList;
    }

    /**
     * Unlike the conversation lists, this one is cleared and refilled in place, and it is sorted
     * on every call even when no reload happens.
     */
    public List<CourseAndUnit> getTodayList(boolean b) {
        if (todayList == null) {
            todayList = new ArrayList<>();
        }

        if (todayList.size() == 0 || b) {
            todayList.clear();
            todayList.addAll(CourseManager.getTodayCau());
        }

        //--排序
        Comparator<CourseAndUnit> cauComparator = new Comparator<CourseAndUnit>() {
            @Override
            public int compare(CourseAndUnit object1, CourseAndUnit object2) {
                // Sorts ascending by unit start; starts 3 and 1 give the order 1, 3. Equal starts
                // return 0, and Collections.sort is stable, so they keep their loaded order.
                return object1.getCourseUnit().getStart() > object2.getCourseUnit().getStart() ? 1
                        :(object1.getCourseUnit().getStart() < object2.getCourseUnit().getStart() ? -1 : 0);
            }
        };

        Collections.sort(todayList, cauComparator);

        return todayList;
    }

    /**
     * Keeps only courses with isInGroup == 0; a value other than 0 or 1 puts a course in neither
     * this list nor the group list.
     */
    public List<Course> getUnjoinedCouseList(boolean b) {
        if (unjoinedCouseList == null) {
            unjoinedCouseList = new ArrayList<>();
        }
        if (unjoinedCouseList.size() == 0 || b) {
            unjoinedCouseList.clear();

            List<Course> courseList = CourseManager.getInstance().getCourseList();
            for (Course course : courseList) {
                if (course.getIsInGroup() == 0) {
                    unjoinedCouseList.add(course);
                }
            }
        }

        return unjoinedCouseList;
    }

    public int getCourseUnreadCount() {
        int count = 0;
        // Reads the cached list; counts can be stale until a reload with true, such as from
        // refreshListView.
        List<EMConversation> list = getCourseConversationList(false);

        for (EMConversation con : list) {
            count += con.getUnreadMsgCount();
        }
        return count;
    }

    public int getSingleUnreadCount() {
        int count = 0;
        List<EMConversation> list = getSingleConversationList(false);
        for (EMConversation con : list) {
            count += con.getUnreadMsgCount();
        }
        return count;
    }


    /**
     * Only the two conversation lists are reloaded here; the today list and the unjoined list keep
     * their caches.
     */
    public void refreshListView() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                getSingleConversationList(true);
                getCourseConversationList(true);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().updateUI();
                    }
                });
            }
        });
    }

    /**
     * Keeps conversations of the given type that hold at least one message, sorted by
     * ConversationComparator. It holds the Hashtable's lock while iterating its values.
     */
    private List<EMConversation> loadConversationsWithRecentChat(EMConversation.EMConversationType type) {
        // 获取所有会话
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();

        List<EMConversation> sortList = new ArrayList<EMConversation>();
        sortList.clear();
        // 过滤掉messages size为0的conversation
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getType().equals(type)) {
                    if (conversation.getAllMessages().size() != 0) {
                        sortList.add(conversation);
                    }
                }

            }
        }
        Collections.sort(sortList, new ConversationComparator());

        return sortList;
    }

    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first == con2.first) {
                    return 0;
                } else if (con2.first.longValue() > con1.first.longValue()) {
                    return 1;
                } else {
                    return -1;
                }

            }

        });
    }

    /**
     * 未读总数
     */
    public int getUnreadCount() {
        return getCourseUnreadCount() + getSingleUnreadCount();
    }

    public boolean showGuide() {
        // The guide is shown when CourseManager has no time entries.
        return CourseManager.getInstance().getTimeList().size() == 0;
    }
    /**
     * Decides in priority order. Unread single chats return true; otherwise unread course chats
     * return false; otherwise an empty time list returns false; otherwise the caller's choice
     * stands. For example, single 0 and course 2 gives false.
     */
    public boolean showSingleLayout(boolean isShowSingleLayout) {
        if (getSingleUnreadCount() > 0) {
            return true;
        }
        if (getCourseUnreadCount() > 0) {
            return false;
        }
        if (CourseManager.getInstance().getTimeList().size() == 0) {
            return false;
        }
        return isShowSingleLayout;
    }

    public boolean showUnjoinLayout() {
        // Reads the cache, which is rebuilt here only when it is empty.
        return getUnjoinedCouseList(false).size() != 0;
    }
}
