/*
 * A writing-screen toolbar that switches between the soft keyboard and two in-place panels, emoji
 * and topics, and opens pickers for topics, images and mentions. The host must call setEditText to
 * bind the text field and setCallBack to supply the keyboard-hiding and topic hooks before the
 * toolbar is used. Tapping the field, its surrounding layout or the keyboard icon hides both
 * panels and raises the keyboard. The hot-topic and emoji buttons ask the callback to drop the
 * keyboard and then toggle their panel. The picker buttons start activities for result on the
 * hosting Activity, which gets the data back under request codes 6, 1 and 101.
 */
package me.lormetor.xiaoquan.act.activity.ucg.write;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.at.AtActivity;
import me.lormetor.xiaoquan.act.activity.commom.imgchoose.ImgChooseActivity;
import me.lormetor.xiaoquan.act.activity.ucg.addtopic.AddTopicActivity;
import me.lormetor.xiaoquan.component.emotion.SmileLayout;

public class WriteChatBox extends FrameLayout implements View.OnClickListener {

    public FrameLayout myTopic;
    public FrameLayout myAt;
    public FrameLayout flToEmtion;
    public FrameLayout flToImage;
    public ImageView keyboard;
    public TextView hotTopic;
    public EditText edittext;
    public RelativeLayout bottomPanel;
    public SmileLayout smilePanel;
    public TopicPanel topicPanel;
    /**
     * Set by setCallBack. The hot-topic and emoji clicks dereference it, so it must be set before
     * those buttons are tapped.
     */
    public WriteChatboxCallBack callback;

    public WriteChatBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }
    private void initUI() {
        inflate(getContext(), R.layout.cpnt_blogwrite_panel, this);
        myTopic = (FrameLayout) findViewById(R.id.chatbox_topic);
        flToImage = (FrameLayout) findViewById(R.id.chatbox_image);
        hotTopic = (TextView) findViewById(R.id.chatbox_hot_topic);
        keyboard = (ImageView) findViewById(R.id.chatbox_keyboard);
        flToEmtion = (FrameLayout) findViewById(R.id.chatbox_emoji);
        myAt = (FrameLayout)findViewById(R.id.chatbox_at);
        bottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel);
        smilePanel = (SmileLayout) findViewById(R.id.write_smile_panel);
        topicPanel = (TopicPanel) findViewById(R.id.write_topic_panel);
        // The topic panel starts out shown. The hot-topic toggle checks for GONE, so the first
        // hot-topic tap hides the panel rather than opening it.
        topicPanel.setVisibility(VISIBLE);
        myTopic.setOnClickListener(this);
        flToImage.setOnClickListener(this);
        hotTopic.setOnClickListener(this);
        keyboard.setOnClickListener(this);
        flToEmtion.setOnClickListener(this);
        myAt.setOnClickListener(this);
    }
    public void toTransMode() {

    }

    /**
     * set edittext ,for show keyboard on edittext click
     *
     * @param edittext
     */
    public void setEditText(EditText edittext, RelativeLayout llUp ) {
        this.edittext = edittext;
        // Hands the field to the emoji panel at the same moment it is bound here, so both always
        // point at the same EditText.
        smilePanel.init(edittext);
        edittext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                HideAll();
                showKeyboard();
                // The hot-topic and keyboard icons are swapped so only one shows: hot topic while
                // typing, keyboard while the topic panel is in play.
                hotTopic.setVisibility(VISIBLE);
                keyboard.setVisibility(GONE);
            }
        });
        // Tapping the enclosing layout does exactly what tapping the field does, so the keyboard
        // returns wherever the user touches the writing area.
        llUp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                HideAll();
                showKeyboard();
                hotTopic.setVisibility(VISIBLE);
                keyboard.setVisibility(GONE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
                case R.id.chatbox_topic: // my topic

                // Casting getContext() needs this view to sit in an Activity context. The result
                // goes back to that Activity under request code 6.
                Intent intent = new Intent(getContext(), AddTopicActivity.class);
                ((Activity)getContext()).startActivityForResult(intent, 6);
                break;
            case R.id.chatbox_image: // images
                    Intent it = ImgChooseActivity.createIntent(getContext(), 9, "", false);
                    Bundle b = new Bundle();
                    // The cast needs BlogWriteActivity.pathList to be an ArrayList at runtime. The
                    // current paths are sent in a bundle under the key pathList.
                    b.putStringArrayList("pathList", (ArrayList<String>) BlogWriteActivity.pathList);
                    it.putExtra("bundle", b);
                    ((Activity) getContext()).startActivityForResult(it, 1);
                break;
            case R.id.chatbox_keyboard: // keyboard
                HideAll();
                showKeyboard();
                hotTopic.setVisibility(VISIBLE);
                keyboard.setVisibility(GONE);
                break;
            case R.id.chatbox_hot_topic: // hot topic
                // Drops the keyboard through the callback before toggling, whichever way the
                // toggle then goes.
                callback.hideKeyBoard();
                if (topicPanel.getVisibility() == GONE) {
                    HideAll();
                    topicPanel.setVisibility(VISIBLE);
                } else {
                    topicPanel.setVisibility(GONE);
                }
                // Runs in both branches, so the keyboard icon shows even when the tap has just
                // closed the topic panel.
                hotTopic.setVisibility(GONE);
                keyboard.setVisibility(VISIBLE);
                break;
            case R.id.chatbox_emoji: // face
                callback.hideKeyBoard();
                // Unlike the topic branch, this toggle leaves the hot-topic and keyboard icons
                // unchanged.
                if (smilePanel.getVisibility() == GONE) {
                    HideAll();
                    smilePanel.setVisibility(VISIBLE);
                } else {
                    smilePanel.setVisibility(GONE);
                }
                break;
            case R.id.chatbox_at: // At other person
                    // countAtNum runs before the intent is built from BlogWriteActivity.list,
                    // which is passed to the mention picker under request code 101.
                    BlogWriteActivity.countAtNum();
                    Intent in = AtActivity.createIntent(getContext(), BlogWriteActivity.list);
                    ((Activity)getContext()).startActivityForResult(in, 101);
                break;

            default:
                break;
        }

    }

    /**
     * hide all panels
     */
    private void HideAll() {
        smilePanel.setVisibility(GONE);
        topicPanel.setVisibility(GONE);
    }

    /**
     * show keyboard
     */
    public void showKeyboard() {
        // Focusability is forced on and focus is requested before showSoftInput is called.
        // edittext must already be set by setEditText, or this line throws.
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
        edittext.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) edittext.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edittext, 0);

    }

    /**
     * Implemented by the host. hideKeyBoard is called before a panel toggles, and the same object
     * is passed on to the topic panel.
     */
    public interface WriteChatboxCallBack {
        public void onTopicClick(String string);
        public void hideKeyBoard();
    }

    public void setCallBack(WriteChatboxCallBack callback) {
        this.callback = callback;
        // The same callback is shared with the topic panel, so topic events reach the host through
        // one object.
        this.topicPanel.setCallBack(callback);
    }
}
