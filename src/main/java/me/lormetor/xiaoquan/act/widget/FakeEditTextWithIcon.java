/*
 * Topic entry box that looks like a text field but only opens the blog writer. updateUI sets the
 * hint from the topic name and gives both the text box and the icon click handlers. Each handler
 * checks the current user's getIsCheck flag: when false it shows the guest dialog, otherwise it
 * logs an analytics event and starts BlogWriteActivity with the topic name. The two handlers
 * differ only in the startType extra, 1 from the text box and 2 from the icon.
 */
package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.ucg.write.BlogWriteActivity;
import me.lormetor.xiaoquan.model.Topic;
import me.lormetor.xiaoquan.util.DialogUtil;

/**
 * @hide 话题编辑框，点击后进入写博页
 * 
 */
public class FakeEditTextWithIcon extends FrameLayout {
    private AppCompatEditText editText;
    private ImageView imageView;

    public FakeEditTextWithIcon(Context context) {
        super(context);
        init();
    }

    public FakeEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Click handlers are attached only in updateUI, so it must run before a tap can open the
     * writer.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_topic_box, this);
        editText = (AppCompatEditText) findViewById(R.id.topicBox_edittext);
        imageView = (ImageView) findViewById(R.id.topicBox_chooseImage);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * 按话题设置提示文字和点击事件
     * 
     * @param topic 要参与的话题
     */
    public void updateUI(final Topic topic) {
        // For a topic named Foo the hint reads "参与话题#Foo#"; topic must be non-null, and both
        // handlers capture it, so later clicks use this topic until updateUI is called again.
        editText.setHint("参与话题#" + topic.getName() + "#");
        editText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance().getUser().getIsCheck()) {
                    DialogUtil.popURGuest(getContext());
                } else {
                    MobclickAgent.onEvent(FakeEditTextWithIcon.this.getContext(),
                            "wite_from_topic_map_v2");
                    Intent extra = new Intent(getContext(), BlogWriteActivity.class);
                    extra.putExtra("topic", topic.getName());
                    extra.putExtra("startType", 1);
                    getContext().startActivity(extra);
                }

            }
        });

        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance().getUser().getIsCheck()) {
                    DialogUtil.popURGuest(getContext());
                } else {
                    MobclickAgent.onEvent(FakeEditTextWithIcon.this.getContext(),
                            "wite_from_topic_map_v2");
                    Intent extra = new Intent(getContext(), BlogWriteActivity.class);
                    extra.putExtra("topic", topic.getName());
                    extra.putExtra("startType", 2);
                    getContext().startActivity(extra);
                }

            }
        });
    }

}
