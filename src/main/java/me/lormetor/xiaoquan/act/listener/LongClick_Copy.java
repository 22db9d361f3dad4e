/*
 * Long-press handler that strips tags from a TextView's text with StringUtil.removeTextTag, copies
 * the result to the system clipboard, logs an analytics event and shows a toast. Text starting
 * with either of two fixed prefixes is left uncopied.
 */
package me.lormetor.xiaoquan.act.listener;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.StringUtil;

public class LongClick_Copy implements View.OnLongClickListener {

	Context ctx;
	TextView mTextView;
	
	public LongClick_Copy(){
		
	}
	
	public LongClick_Copy(TextView textview){
		this.mTextView = textview;
	}
	
	@Override
	public boolean onLongClick(View arg0) {
		TextView textview = null;
		if(mTextView != null){
			textview = mTextView;
		}else{
			textview = (TextView) arg0;
		}
		String paste = textview.getText().toString();
		
		paste = StringUtil.removeTextTag(paste);
		// Returning true here still consumes the long press, even though nothing is copied.
		if(paste.startsWith("chatnight")||paste.startsWith("lovePYZ")){
			return true;
		}
		
		ClipboardManager cmb = (ClipboardManager) textview.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		MobclickAgent.onEvent(textview.getContext(), "event_longclick_tocopy");
		cmb.setText(paste);
		DoUtil.showToast(textview.getContext(), "文字已经复制到剪贴板");
		
		return true;
	}

}
