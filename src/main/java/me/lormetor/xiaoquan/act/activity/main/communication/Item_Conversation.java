/*
 * Fills one conversation row in two steps. updateUI sets the divider, the last-message digest and
 * time, and the unread badge at once. It then finds the conversation's key by scanning the IM
 * client's conversation table and starts an async fetch of the course (group chat) or the user
 * (otherwise) for that key. The fetch results are posted to the view's thread and applied only if
 * objId still equals the key that started them, so a row rebound to another conversation ignores a
 * late answer. The same key, parsed to a long, is the target of the row's click.
 */
package me.lormetor.xiaoquan.act.activity.main.communication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.Hashtable;
import java.util.Map;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Chat;
import me.lormetor.xiaoquan.act.widget.drawable.HeadDrawable;
import me.lormetor.xiaoquan.model.dbmodel.Course;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.service.CourseGetMagic;
import me.lormetor.xiaoquan.service.CourseGetThread;
import me.lormetor.xiaoquan.service.PersonGetMagic;
import me.lormetor.xiaoquan.service.PersonGetThread;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.TimeUtil;

/**
 * One conversation row: the partner's head and name (a course for a group chat), the last message,
 * its time and the unread count; a tap opens the chat.
 */
public class Item_Conversation extends FrameLayout {

    private ImageView ivHead;
    private TextView tvUnread;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvMsg;
    private ImageView ivDivide;

    /**
     * The id this row shows now; rows are reused, so a late lookup for another id is dropped.
     */
    private String objId;

    public Item_Conversation(Context context) {
        super(context);
        init();
    }

    /**
     * Both constructors run the same init, so the row can be built in code or from XML.
     */
    public Item_Conversation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflates into this FrameLayout itself, so the findViewById calls below search its own
        // children.
        inflate(getContext(), R.layout.layout_communication_conversation_item, this);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvUnread = (TextView) findViewById(R.id.tvUnread);
        tvName = (TextView) findViewById(R.id.tvName);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        ivDivide = (ImageView) findViewById(R.id.ivDivide);
    }

    public void updateUI(EMConversation conversation, boolean showDivide) {
        // CommunicationFragment passes false only for the last row.
        ivDivide.setVisibility(showDivide ? View.VISIBLE : View.GONE);

        EMMessage last = conversation.getLastMessage();
        // A conversation without messages gets blank text and time rather than leftovers from an
        // earlier binding.
        if (last == null) {
            tvMsg.setText("");
            tvTime.setText("");
        } else {
            tvMsg.setText(digest(last));
            tvTime.setText(TimeUtil.dateLongToDiyStr(last.getMsgTime()));
        }

        int unread = conversation.getUnreadMsgCount();
        if (unread > 0) {
            tvUnread.setText("" + unread);
            tvUnread.setVisibility(View.VISIBLE);
        } else {
            tvUnread.setVisibility(View.GONE);
        }

        objId = idOf(conversation);
        // Name, head and click are cleared before the lookup, so a reused row never shows the
        // previous partner while the fetch runs.
        tvName.setText("");
        ivHead.setImageDrawable(null);
        setOnClickListener(null);
        // A conversation the IM client does not hold (nobody logged in yet) has no id to show.
        if (objId == null) {
            return;
        }
        // A final copy for the callbacks; objId itself may change if updateUI runs again for
        // another conversation.
        final String id = objId;
        // The key must be numeric: Long.parseLong throws NumberFormatException for any other
        // string.
        final long longId = Long.parseLong(id);
        // A group chat key goes to the course lookup and a group-chat jump; every other type is
        // treated as a single chat with a user.
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListenerFactory_Chat.jumpGroupChat(getContext(), longId);
                }
            });
            CourseGetMagic.callTask(longId, new CourseGetThread.UpdateUIListener() {
                @Override
                public void onSucc(final Course course) {
                    // post runs the update on the view's thread, whatever thread the callback
                    // arrives on.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (id.equals(objId)) {
                                showCourse(course);
                            }
                        }
                    });
                }

                // A failed lookup leaves the name and head blank, as cleared above.
                @Override
                public void onFail(Response response) {

                }
            });
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListenerFactory_Chat.jumpSingleChat(getContext(), longId);
                }
            });
            PersonGetMagic.callTask(longId, new PersonGetThread.UpdateUIListener() {
                @Override
                public void onSucc(final User user) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (id.equals(objId)) {
                                tvName.setText(user.getShowName());
                                ImageDisplayUtil.displayCircle(ivHead, user.getThumbHeadImage().getImageUrl());
                            }
                        }
                    });
                }

                @Override
                public void onFail(Response response) {

                }
            });
        }
    }

    private void showCourse(Course course) {
        tvName.setText(course.getName());
        // Same head as the course list: the icon image, or the icon letter on a circle.
        if (course.getIcon().getImageUrl().length() == 0) {
            // 48dp is converted to pixels for the drawable size.
            ivHead.setImageDrawable(new HeadDrawable(course.getIconName(), DensityUtil.dip2px(48), getResources().getColor(R.color.yellow3)));
        } else {
            ImageDisplayUtil.displayCircle(ivHead, course.getIcon().getImageUrl());
        }
    }

    /**
     * The conversation's key in the IM client: the partner's user id or the course group key.
     */
    private static String idOf(EMConversation conversation) {
        // Matches by identity (==), not equals, so only the very object held in the table is
        // found; any other object yields null. Iterating a Hashtable's entry set needs the table's
        // own lock, which the synchronized block holds.
        Hashtable<String, EMConversation> all = EMChatManager.getInstance().getAllConversations();
        synchronized (all) {
            for (Map.Entry<String, EMConversation> entry : all.entrySet()) {
                if (entry.getValue() == conversation) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    private static String digest(EMMessage message) {
        // Text shows its body, images and voice a bracketed label; every other type gives an empty
        // digest.
        switch (message.getType()) {
            case TXT:
                return ((TextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            default:
                return "";
        }
    }
}
