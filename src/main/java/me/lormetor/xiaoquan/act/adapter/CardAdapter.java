package me.lormetor.xiaoquan.act.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.lormetor.xiaoquan.act.activity.main.discover.TopicLayout;
import me.lormetor.xiaoquan.act.activity.main.discover.TopicLayoutItem;
import me.lormetor.xiaoquan.act.item.Item_Blog;
import me.lormetor.xiaoquan.component.banner.BannerGroup;
import me.lormetor.xiaoquan.model.Card;

/**
 * Shows a feed of cards: blogs (types 1, 2), a topic group (3), banners (4) and a topic (5).
 * The list is the caller's own and is read as it changes.
 */
public class CardAdapter extends ParentAdapter {
    private Context context;
    private List<Card> list;

    public CardAdapter(Context context, List<Card> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Card getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Card card = getItem(position);
        switch (card.getCardType()) {
            case Card.TYPE_BLOG:
            case Card.TYPE_DIG_BLOG:
                if (!(convertView instanceof Item_Blog)) {
                    convertView = new Item_Blog(context);
                }
                ((Item_Blog) convertView).updateUI(card.getBlog(), card.getUpper(), true);
                break;
            case Card.TYPE_TOPIC_GROUP:
                if (!(convertView instanceof TopicLayout)) {
                    convertView = new TopicLayout(context);
                }
                ((TopicLayout) convertView).updateUI(card.getTopicList());
                break;
            case Card.TYPE_BANNER:
                if (!(convertView instanceof BannerGroup)) {
                    convertView = new BannerGroup(context);
                }
                ((BannerGroup) convertView).updateUI(card.getBanner());
                break;
            case Card.TYPE_TOPIC:
                if (!(convertView instanceof TopicLayoutItem)) {
                    convertView = new TopicLayoutItem(context);
                }
                ((TopicLayoutItem) convertView).update(card.getTopic());
                break;
            default:
                // a card type this version does not know gets an empty row
                convertView = new View(context);
                break;
        }
        return convertView;
    }
}
