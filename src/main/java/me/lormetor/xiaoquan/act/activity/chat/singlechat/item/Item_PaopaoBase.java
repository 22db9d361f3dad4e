/*
 * Base row view for a chat bubble list: it inflates a layout chosen by the subclass, remembers the
 * shared message list and this row's index, and looks up its message from them on demand. updateUI
 * stores both, decides whether to show the timestamp, then asks the subclass for the bubble's
 * click and long-click listeners. Subclasses also supply the operation labels.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;

import java.util.Date;
import java.util.List;

import me.lormetor.xiaoquan.R;

/**
 * 
 * 聊天的基类
 * 
 */
public abstract class Item_PaopaoBase extends FrameLayout {

	// 时间戳
	protected TextView tvTimeStamp;

	// 气泡容器
	protected ViewGroup paopaoLayout;
	
	// 列表头部空控件
	protected ImageView ivEmpty;
	
	// 所在位置
	protected int position;

	// 所有消息
	protected List<EMMessage> msgList;

	public Item_PaopaoBase(Context context) {
		super(context);
		// init runs inside this constructor, before subclass field initializers; a subclass field
		// set in an overridden init must have no initializer, or that initializer would overwrite
		// it.
		init();
	}

	public Item_PaopaoBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		inflate(getContext(), giveLayoutRes(), this);

		// 列表头部空控件
		ivEmpty = (ImageView) findViewById(R.id.ivEmpty);
		// 时间戳
		tvTimeStamp = (TextView) findViewById(R.id.tvTimeStamp);
		// 气泡容器
		paopaoLayout = (ViewGroup) findViewById(R.id.paopaoLayout);
	}

	// 给一行泡泡的布局
	protected abstract int giveLayoutRes();

	// 给一个快捷操作的字符串
	protected abstract String[] giveOperateStringArray();

	// 给一个点击泡泡时的反应
	protected abstract OnClickListener givePaoPaoClickListener(EMMessage msg);

	// 长按的反应
	protected abstract OnLongClickListener givePaoPaoLongClickListener(
			EMMessage msg);

	public void updateUI(final List<EMMessage> msgList, final int position) {
		// Set before initViewTime and the listener calls, since all of them read the message
		// through getMessage.
		this.position = position;
		this.msgList = msgList;
		initViewTime();

		// 气泡点击
		paopaoLayout.setOnClickListener(givePaoPaoClickListener(getMessage()));
		paopaoLayout.setOnLongClickListener(givePaoPaoLongClickListener(getMessage()));
	}

	private void initViewTime() {
		// The first row always shows its time and the empty header; later rows show the time only
		// when the previous message is missing or not close in time.
		if (position == 0) {
			ivEmpty.setVisibility(View.VISIBLE);
			tvTimeStamp.setText(DateUtils.getTimestampString(new Date(
					getMessage().getMsgTime())));
			tvTimeStamp.setVisibility(View.VISIBLE);
		} else {
			ivEmpty.setVisibility(View.GONE);
			// 两条消息时间离得如果稍长，显示时间
			EMMessage prevMessage = getPrevMessage();
			if (prevMessage == null
					|| !DateUtils.isCloseEnough(getMessage().getMsgTime(),
							prevMessage.getMsgTime())) {
				tvTimeStamp.setText(DateUtils.getTimestampString(new Date(
						getMessage().getMsgTime())));
				tvTimeStamp.setVisibility(View.VISIBLE);
			} else {
				tvTimeStamp.setVisibility(View.GONE);
			}
		}
	}

	protected EMMessage getMessage() {
		EMMessage message = null;
		try {
			// Returns null when the list is null or the index is out of range; the exception is
			// only logged.
			message = msgList.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}
	
	protected EMMessage getPrevMessage() {
		EMMessage message = null;
		try {
			message = msgList.get(position-1);;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}
	
	protected List<EMMessage> getMessageList() {
		return msgList;
	}

	protected int getPosition() {
		return position;
	}

	/**
	 * Compares the absolute difference with 80000: 100000 and 30000 differ by 70000, so the result
	 * is true.
	 */
	public static boolean isCloseEnough(long l1, long l2) {
		long diff = l1 - l2;
		if (diff < 0)
			diff = -diff;
		return (diff < 80000);
	}

}
