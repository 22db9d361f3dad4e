package me.lormetor.xiaoquan.act.activity.ucg.sendbox;

import android.os.Bundle;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.event.BlogPostLaterUpdateEvent;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.model.dbmodel.Task;

public class SendBoxActivity extends ParentActivity implements IView {
	
	ActionBarLayout actionbar;
	ListView mListView;
	
	private Adapter adpter;
	private Presenter presenter;

	public void initData() {
		//初始化presenter
		presenter = new Presenter(this);
		//初始化adapter
		List<Task> taskList = new ArrayList<Task>(Presenter.getTaskList());
		adpter = new Adapter(this,taskList);
		//注册监听
		AppManager.getOtto().register(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs before setContentView, because it builds the adapter and registers for
		// events that onCreate hands to the list.
		initData();
		setContentView(R.layout.act_sendbox);
		actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		mListView = (ListView) findViewById(R.id.listview);
		actionbar.setTittle("发送箱");
		mListView.setAdapter(adpter);
	}
	
	public void notifyDataChanged() {
		// The adapter gets a copy of the static list, taken here on the UI thread, since the sending
		// service removes tasks from that list on its worker thread; nothing is reloaded from the
		// database.
		adpter.setData(new ArrayList<Task>(presenter.getTaskList()));
		adpter.notifyDataSetChanged();
	}
	
	@Subscribe public
	void postLaterUpdate(BlogPostLaterUpdateEvent e){
		notifyDataChanged();
	}
	
	@Override
	protected void onDestroy() {
		// Unregister here so events posted after this activity is destroyed are not delivered to
		// it.
		AppManager.getOtto().unregister(this);
		super.onDestroy();
	}
}
