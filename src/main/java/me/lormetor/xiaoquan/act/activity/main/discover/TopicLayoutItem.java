/*
 * Shows one topic row: icon, name, a red unread badge and a quoted excerpt of the topic's latest
 * blog. update fills the views from a Topic. When the excerpt comes out empty, it asks the server
 * for one card under the topic's name and fills the excerpt from that card's blog. Tapping the row
 * zeroes the unread count on the Topic, on the badge and in the cached topic JSON, then opens the
 * topic.
 */
package me.lormetor.xiaoquan.act.activity.main.discover;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Topic;
import me.lormetor.xiaoquan.act.widget.drawable.RoundRectDrawable;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.Card;
import me.lormetor.xiaoquan.model.Topic;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;
import me.lormetor.xiaoquan.util.StringUtil;

public class TopicLayoutItem extends FrameLayout {

    private ImageView ivDivide;
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvUnread;
    private TextView tvContent;

    public TopicLayoutItem(Context context) {
        super(context);
        init();
    }

    public TopicLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_discover_topiclayout_item, this);
        ivIcon = (ImageView) this.findViewById(R.id.ivIcon);
        tvName = (TextView) this.findViewById(R.id.tvName);
        tvContent = (TextView) this.findViewById(R.id.tvContent);
        tvUnread = (TextView) this.findViewById(R.id.tvUnread);
        ivDivide = (ImageView) this.findViewById(R.id.ivDivide);

        // A red rounded badge with a 9dp corner radius, made once per row.
        tvUnread.setBackgroundDrawable(new RoundRectDrawable(Color.parseColor("#ff0000"), DensityUtil.dip2px(9)));
    }

    public void update(final Topic topic) {
        ImageDisplayUtil.displaySquareSmall(ivIcon, topic.getIconImage().getImageUrl());
        tvName.setText(topic.getName());
        // A count of 0 or below hides the badge.
        updateUnread(topic.getNewContentCount());

        updateContent(topic.getLastBlog());

        // The excerpt is empty only when updateContent found nothing left after stripping; only
        // then is the card request made.
        if (tvContent.getText().toString().length() == 0) {
            // The request arguments include the topic's name. The common and error callbacks do
            // nothing, so on failure the excerpt stays empty.
            Network.post(RequestFactoryUgc.DCCardListGet(4, 0L, 1, topic.getName()), new Handler(), new Callback() {
                @Override
                public void onCommon(Response response, String tip) {

                }

                @Override
                public void onSuccess(Response response, String tip) {
                    JSONArray jsonArray = response.getDataJarray();
                    // Only the first card is used, and an empty array leaves the excerpt blank.
                    // The blog is also stored on the Topic, so it stays with that object.
                    if (jsonArray.size() > 0) {
                        Card card = new Card(jsonArray.getJSONObjectValue(0));
                        topic.setLastBlog(card.getBlog());
                        updateContent(topic.getLastBlog());
                    }
                }

                @Override
                public void onError(Response response, String tip) {

                }
            });
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeroes the count on the Topic object as well as on the badge and in the cache,
                // before moving to the topic screen.
                topic.setNewContentCount(0);
                updateUnread(0);
                // The cached list stays the server's JSON (a Topic cannot be written back: its
                // getters make each blog and topic anew, without end).
                JSONArray list = JsonUtil.string2JArray(SpUtil.loadString(SpKey.TOPICGROUP_LIST_STRING));
                for (int i = 0; i < list.size(); i++) {
                    JSONObject t = list.getJSONObject(i);
                    // Entries are matched by name, so every cached entry with this name is zeroed.
                    if (topic.getName().equals(t.getString("name"))) {
                        t.put("newContentCount", 0);
                        list.set(i, t);
                    }
                }
                // Written back so the next cached draw in Presenter shows no badge for this topic.
                SpUtil.saveString(SpKey.TOPICGROUP_LIST_STRING, list.toString());

                ListenerFactory_Topic.jumpTopicOne(getContext(), topic);
            }
        });
    }

    /**
     * Any count above zero is shown as its number. Zero or a negative count hides the badge with
     * GONE, so it takes no space.
     */
    private void updateUnread(int unread) {
        if (unread > 0) {
            tvUnread.setVisibility(VISIBLE);
            tvUnread.setText(unread + "");
        } else {
            tvUnread.setVisibility(GONE);
        }
    }

    private void updateContent(Blog blog) {
        String content = blog.getContent();
        // getRealContent runs first and removeTextTag runs on its result; content that strips down
        // to hi shows as “hi”.
        content = StringUtil.removeTextTag(StringUtil.getRealContent(content));
        if (content.length() > 0) {
            tvContent.setText("“" + content + "”");
        } else {
            // Set to an empty string rather than to empty quotes, which is what the length check
            // in update relies on.
            tvContent.setText("");
        }
    }


    /**
     * Package access; TopicLayout calls it on the first row.
     */
    void hideDivide() {
        ivDivide.setVisibility(GONE);
    }
}
