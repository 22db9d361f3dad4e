/*
 * Feeds a list of cards to a list view with one extra leading row: position 0 is the top panel and
 * position n shows card n-1, so three cards give four rows. getItem returns null for position 0,
 * and getView uses that null to choose the panel. The list is kept by reference, so a caller's
 * changes show after notifyDataSetChanged.
 */
package me.lormetor.xiaoquan.act.activity.ucg.hotblog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import me.lormetor.xiaoquan.act.item.Item_Blog;
import me.lormetor.xiaoquan.component.banner.BannerGroup;
import me.lormetor.xiaoquan.model.Card;

public class Adapter extends BaseAdapter {
	private Context	context;
	private List<Card> list;

	public Adapter(Context context, List<Card> data) {
		this.context=context;
		this.list=data;
	}

	// one extra row for the top panel
	@Override
	public int getCount() {
		return list.size()+1;
	}

	@Override
	public Card getItem(int position) {
		if(position==0)
			return null;
		else
			return list.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {

		if(getItem(position)==null){
			// A new panel is built on every call for position 0, and converView is not reused
			// here.
			converView=new TopPanel(context);
			converView.setTag("first");
		}else if(getItem(position).getCardType()==4){
			if(converView==null || !(converView instanceof BannerGroup)){
				BannerGroup item=new BannerGroup(context);
				converView=item;
			}
			((BannerGroup)converView).updateUI(getItem(position).getBanner());
		}else if(getItem(position).getCardType()==1 || getItem(position).getCardType()==2){
			if(converView==null || !(converView instanceof Item_Blog)){
				Item_Blog item=new Item_Blog(context);
				converView=item;
			}
			((Item_Blog)converView).updateUI(getItem(position).getBlog(),getItem(position).getUpper(),true);
		}
	
		// Card types other than 1, 2 and 4 keep the given view, and an empty View stands in when
		// that is null.
		if(converView==null)
			converView=new View(context);
		return converView;
	}

}
