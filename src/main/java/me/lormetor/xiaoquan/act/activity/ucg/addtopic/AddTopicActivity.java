/*
 * Lets the user type or pick a topic, then returns it to the calling screen as the "topic" extra
 * with RESULT_OK. Past topics come synchronously from the presenter and are drawn as chips in
 * onCreate. Hot topics arrive later, through onHotTopic, once the presenter's request finishes.
 * Tapping any chip copies its text into the edit field, and a text watcher keeps the send button
 * disabled while the field is blank.
 */
package me.lormetor.xiaoquan.act.activity.ucg.addtopic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.listener.SimpleTextMatcher;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.FlowLayout;
import me.lormetor.xiaoquan.util.StringUtil;

/**
 * 话题添加
 */
public class AddTopicActivity extends ParentActivity implements IView {
    private ActionBarLayout actionbar;
    private EditText edittext;
    private Button sendButton;
    private FlowLayout used;
    private FlowLayout hot;
    Presenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new Presenter(this);
        setContentView(R.layout.act_addtopic);
        actionbar = (ActionBarLayout) findViewById(R.id.topicactionbar);
        edittext = (EditText) findViewById(R.id.topicpulsedittext);
        sendButton = (Button) findViewById(R.id.topicplusbutton);
        used = (FlowLayout) findViewById(R.id.iused);
        hot = (FlowLayout) findViewById(R.id.hot);
        actionbar.setTittle("添加话题");
        actionbar.addBackButton(this);
        // Must run after the views are bound, since it touches both the field and the button.
        EditTextListener();
        // This call is asynchronous: the hot-topic chips are only added later, in onHotTopic.
        presenter.getHotTopic();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final String t : presenter.getHisTopic()) {
            final TextView view = (TextView) inflater.inflate(R.layout.layout_addtopic_topic, used, false);
            view.setText(t);
            view.setTextSize(16);
            used.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edittext.setText(view.getText().toString());
                }
            });
        }
        //响应事件后返回发布界面
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All plain spaces are removed, so "a b" comes back to the caller as "ab".
                String topic = edittext.getText().toString().replace(" ", "");
                Intent it = new Intent();
                it.putExtra("topic", topic);
                setResult(RESULT_OK, it);
                finish();
            }
        });
    }

    public void EditTextListener() {
        // Sets the disabled state up front, because the field starts empty and the watcher only
        // fires on later edits.
        onTextEmpty();
        edittext.addTextChangedListener(SimpleTextMatcher.create(new SimpleTextMatcher.TextChange() {
            @Override
            public void onTextChange(CharSequence s) {
                // Reads the field's current text rather than the sequence passed to the callback.
                if (StringUtil.isBlank(edittext.getText().toString())) {
                    onTextEmpty();

                } else {
                    onTextNotEmpty();
                }
            }
        }));

    }

    private void onTextNotEmpty() {
        sendButton.setTextColor(Color.WHITE);
        sendButton.setEnabled(true);
        sendButton.setClickable(true);
    }

    private void onTextEmpty() {
        // The text colour is the same in both states; only the enabled and clickable flags change.
        sendButton.setTextColor(Color.WHITE);
        sendButton.setEnabled(false);
        sendButton.setClickable(false);
    }


    @Override
    public void onHotTopic() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (presenter.hotTopic != null) {
            // Adds one chip for every entry the presenter holds at the moment of this call, each
            // of which fills the edit field when tapped.
            for (final String t : presenter.hotTopic) {
                final TextView view = (TextView) inflater.inflate(R.layout.layout_addtopic_topic, used, false);
                view.setText(t);
                view.setTextSize(16);
                hot.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edittext.setText(view.getText().toString());
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }
}
