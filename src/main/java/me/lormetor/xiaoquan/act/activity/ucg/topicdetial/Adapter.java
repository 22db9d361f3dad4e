/*
 * Adapts a topic header plus a card list: position 0 is a TopPanel built from the topic, and
 * position n shows card n-1. Cards of type 1 or 2 are drawn as Item_Blog, reusing convertView when
 * it already is one.
 */
package me.lormetor.xiaoquan.act.activity.ucg.topicdetial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import me.lormetor.xiaoquan.act.item.Item_Blog;
import me.lormetor.xiaoquan.model.Card;
import me.lormetor.xiaoquan.model.Topic;

public class Adapter extends BaseAdapter {
	
	private Context context;
	private List<Card> list;
	private Topic topic;
	
	public Adapter(Context context,List<Card> list,Topic topic){
		this.context = context;
		this.list = list;
		this.topic = topic;
	}
	@Override
	public int getCount() {
		// One extra row for the header, so 10 cards give 11 rows and an empty list still shows the
		// header.
		return list.size()+1;
	}

	@Override
	public Card getItem(int position) {
		return position == 0?null:list.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(getItem(position) == null){
			convertView = new TopPanel(context);
			convertView.setTag("first");
			((TopPanel)convertView).updateUI(topic);
		}else{
			if(getItem(position).getCardType() == 1 || getItem(position).getCardType() == 2){
				if(convertView == null || !( convertView instanceof Item_Blog)){
					convertView = new Item_Blog(context);
				}
				((Item_Blog)convertView).updateUI(getItem(position).getBlog(),getItem(position).getUpper() , true);
			}
		}
		
		// For any other card type, the convertView passed in is returned as is, or a blank View
		// when there is none.
		return convertView == null ? new View(context) : convertView;
	}

}
