/*
 * Comment input bar made of an edit text, an emoji panel, an @-mention button and a send button.
 * Callers set the comment target with changeCmtObj and register a SendClickListener. On send, the
 * text is checked for blankness, account check status and length, then converted by
 * StringUtil.buidSpansContent and handed to the listener with the stored target ids and callback.
 * toDisableMode and toAbleMode switch between the sending and editable states. Mentions live in
 * the text as [a=id]@nick[/a] markup, which refreshAt reconciles against a new user list.
 */
package me.lormetor.xiaoquan.act.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.at.AtActivity;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.component.emotion.SmileLayout;
import me.lormetor.xiaoquan.component.linkbuilder.MagicText;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.DialogUtil;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.KeyBoardUtil;
import me.lormetor.xiaoquan.util.StringUtil;

/**
 * 评论输入框
 */

public class CommentBox extends LinearLayout {

    /**
     * These views are filled by ViewUtils.inject in init from the inflated layout, so they are
     * null until the constructor has run init.
     */
    @ViewInject(R.id.progressBar)
    public ProgressBar progressBar;
    @ViewInject(R.id.metText)
    public AppCompatEditText mEditText;
    @ViewInject(R.id.mtvSend)
    private TextView mtvSend;
    @ViewInject(R.id.btEmotion)
    private ImageButton btEmotion;
    @ViewInject(R.id.btAt)
    private ImageButton btAt;
    @ViewInject(R.id.write_smile_panel)
    public SmileLayout smilePanel;

    public CommentBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentBox(Context context) {
        super(context);
        init();
    }

    public void init(){
        // Inflating into this attaches the layout's views as children before injection looks them
        // up by id.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_commentbox, this);
        ViewUtils.inject(this);

        smilePanel.init(mEditText);
        // Tapping the text hides the emoji panel; changeCmtObj later removes this listener.
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smilePanel.setVisibility(View.GONE);
            }
        });
        btEmotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel also hides the soft keyboard; closing it does not bring the
                // keyboard back.
                if (smilePanel.getVisibility() == GONE) {
                    btEmotion.setSelected(true);
                    smilePanel.setVisibility(View.VISIBLE);
                    // The cast requires the box to be created with an Activity context; any other
                    // context throws ClassCastException.
                    KeyBoardUtil.hideKeyboard((Activity) getContext());
                } else {
                    btEmotion.setSelected(false);
                    smilePanel.setVisibility(View.GONE);
                }
            }
        });
        btAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mentions already in the text go to AtActivity.createIntent; the result returns
                // to the hosting activity's onActivityResult with request code 101.
                List<User> atlist = StringUtil.queryAtList(mEditText.getText().toString());
                Intent intent = AtActivity.createIntent(getContext(), atlist);
                ((Activity) getContext()).startActivityForResult(intent, 101);
            }
        });
    }

    /**
     * May stay null, in which case a send that passes every check does nothing.
     */
    SendClickListener sendClickListener;

    public void setSendClickListener(SendClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
    }

    @OnClick(R.id.mtvSend)
    public void onClick(View v) {
        // The keyboard is hidden before validation, so it closes even when the send is rejected.
        KeyBoardUtil.hideKeyboard((Activity) getContext());

        String content = mEditText.getText().toString().trim();
        // Checks run in order: blank text, unchecked account, then over 1000 characters of trimmed
        // text (1001 gives the length toast); only the first failure is reported.
        if (StringUtil.StringLengthExceptSpaceLine(content) == 0) {
            DoUtil.showToast(getContext(), "内容不能为空");
        } else if(!AccountManager.getUser().getIsCheck()){
            DialogUtil.popURGuest(getContext());
        }else if (content.length() > 1000) {
            DoUtil.showToast(getContext(), "评论字数不能超过1000字哦");
        } else {
            // The converted content is built from the untrimmed text, not from content.
            String comentString = StringUtil.buidSpansContent(mEditText.getText().toString());
            if (sendClickListener != null) {
                // The box does not enter disable mode itself; the listener gets the ids and
                // callback last stored by changeCmtObj, all zero or null if it was never called.
                sendClickListener.onClick(comentString, objBlogId, objUserId, objCmtId, itemCallback);
            }
        }
    }

    public interface SendClickListener {
        void onClick(String content, long objBlogId, long objUserId, long objCmtId, WantToCmtEvent.ItemCallback listener);
    }

    private long objBlogId;
    private long objUserId;
    private long objCmtId;
    private WantToCmtEvent.ItemCallback itemCallback;

    //更换被评论的对象
    public void changeCmtObj(long objblogId, long objUserId, long objCmtId, String objNick, WantToCmtEvent.ItemCallback commentListener) {
        // The draft is cleared only when any of the three ids differs, so reopening the same
        // target keeps it; the callback and hint are always replaced.
        if (this.objBlogId != objblogId || this.objUserId != objUserId || this.objCmtId != objCmtId)
            mEditText.setText("");
        this.objBlogId = objblogId;
        this.objUserId = objUserId;
        this.objCmtId = objCmtId;
        this.itemCallback = commentListener;
        mEditText.setHint("回复" + objNick);
        mEditText.setEnabled(true);
        // With the listener gone, tapping the text no longer hides the emoji panel.
        mEditText.setOnClickListener(null);
    }

    /**
     * 启用发送期间的不可操作显示
     */
    public void toDisableMode() {
        mEditText.setEnabled(false);
        // Send is disabled and its label emptied while the progress bar shows; toAbleMode restores
        // the label.
        mtvSend.setEnabled(false);
        mtvSend.setText("");
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * 启用可操作模式
     *
     * @param clear 是否清空
     */
    public void toAbleMode(boolean clear) {
        if (clear)
            mEditText.setText("");
        mEditText.setEnabled(true);
        mtvSend.setEnabled(true);
        mtvSend.setText("评论");
        progressBar.setVisibility(GONE);
    }

    public void refreshAt(List<User> newUserList) {
        // Mentions are matched by User equality: old [A,B] and new [B,C] remove A's markup and
        // insert C's at the cursor, leaving B as it was.
        List<User> oldUserList = StringUtil.queryAtList(mEditText.getText().toString());
        for (User user : oldUserList) {
            if (!newUserList.contains(user))
                removeOneAt(user.getUserId());
        }
        for (User user : newUserList) {
            if (!oldUserList.contains(user))
                addOneAt(user.getUserId(), user.getNickName());
        }

        Log.v("mEditText", "mEditText" + mEditText.getText().toString());
        // After the edits, MagicText.magicShow re-renders the edit text's current text, with
        // argument 16.
        new MagicText().magicShow(mEditText, mEditText.getText().toString(), 16);
    }

    //手动添加一个@
    public void addOneAt(long userId, String userNick) {
        // 结果要存到这里
        String orgin = mEditText.getText().toString();
        // For id 42 and nick x this builds [a=42]@x[/a].
        String str = "[a=" + userId + "]@" + userNick + "[/a]";
        int insertPosition = mEditText.getSelectionStart();
        // The markup goes in at the selection start and the cursor moves past it; setText takes a
        // plain string, so any spans in the old text are lost.
        orgin = orgin.substring(0, insertPosition) + str + orgin.substring(insertPosition, orgin.length());
        mEditText.setText(orgin);
        mEditText.setSelection(insertPosition + str.length());
    }

    //手动删除一个@
    private void removeOneAt(long userId) {
        String spannableString = mEditText.getText().toString();

        // The outer pattern finds each lazy [a=...]...[/a] block; the inner one strips the
        // three-character prefix [a= and the closing bracket, so [a=42]@x[/a] yields 42.
        Pattern sinaPattern = Pattern.compile("\\[a=.*?\\].*?\\[\\/a\\]", Pattern.CASE_INSENSITIVE);
        String tettmp = spannableString;
        Matcher matcher = sinaPattern.matcher(spannableString);
        boolean found = false;
        while (matcher.find()) {
            String key = matcher.group();
            Pattern patternUid = Pattern.compile("\\[a=.*?\\]", Pattern.CASE_INSENSITIVE);
            Matcher matcherUid = patternUid.matcher(key);
            while (matcherUid.find()) {
                String keyUid = matcherUid.group().substring(3).replace("]", "");
                // Ids are compared as strings, so the markup id must be written exactly as
                // String.valueOf prints it.
                if (keyUid.equals(String.valueOf(userId))) {
                    found = true;
                    break;
                }
            }
            if (found) {
                // String.replace removes every identical copy of the matched block, and the search
                // stops at the first block with this id.
                tettmp = spannableString.replace(key, "");
                break;
            }
        }

        // The text is written back whether or not a block was found.
        mEditText.setText(tettmp);
    }
}
