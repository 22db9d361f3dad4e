/*
 * Row view for one send task: it inflates layout_sendbox_item into itself and binds the annotated
 * fields with xUtils, then updateUI copies a Task's text, progress words, percentage and thumbnail
 * into them.
 */
package me.lormetor.xiaoquan.act.activity.ucg.sendbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.model.dbmodel.Task;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.StringUtil;

public class SendTaskItem extends LinearLayout{
	
	@ViewInject(R.id.progressBar)
	private ProgressBar progressBar;
	@ViewInject(R.id.tvContent)
	private TextView tvContent;
	@ViewInject(R.id.tvProgress)
	private TextView tvProgress;
	@ViewInject(R.id.tvPercent)
	private TextView tvPercent;
	
	private Task task;
	
	@ViewInject(R.id.ivPic)
	private ImageView ivPic;
	
	public SendTaskItem( Context context,AttributeSet attrs) {
		super(context, attrs);
		this.createUI();
	}


	public SendTaskItem(Context context) {
		super(context);
		this.createUI();
	}

	public void createUI(){
		LayoutInflater.from(getContext()).inflate(R.layout.layout_sendbox_item, this);
		// Injection must follow inflation, since the annotated views are looked up among the
		// children just inflated; if it ran earlier, the fields would stay null.
		ViewUtils.inject(this);
	}
	
	public void updateUI(Task task){
		if(task.state <= -3){
			this.setVisibility(View.GONE);
		}
		tvContent.setText(StringUtil.removeTextTag(StringUtil.getRealContent(task.getContent())));
		tvProgress.setText(task.getWords());
		tvPercent.setText(task.getPercent()+"%");
		progressBar.setProgress(task.getPercent());
		try {
			// The first five characters of the upload path are dropped before display; a null or
			// shorter path throws, which is caught and printed, leaving the image unchanged.
			ImageDisplayUtil.displaySquareSmall(ivPic,task.getUplodingPicPath().substring(5));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
