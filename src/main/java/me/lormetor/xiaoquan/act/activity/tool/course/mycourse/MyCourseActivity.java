/*
 * Screen listing the user's courses, either as class group chats or, when started with isDianMing
 * true, as a roll-call book. onCreate reads the mode and wires the adapter, the empty-state layout
 * and the pull-to-refresh list. onResume calls updateUI, which reads the course list from the
 * presenter and shows either the list or the empty-state layout. A pull-down asks the presenter to
 * fetch the table from the server; its callbacks then call updateUI and onPullDownRefreshComplete.
 */
package me.lormetor.xiaoquan.act.activity.tool.course.mycourse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb.Act_CourseTable;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.item.Item_Matong;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.SpUtil;

public class MyCourseActivity extends ParentActivity implements IView {

	ActionBarLayout actionbar;
	ImageView ivChaCha;
	TextView tvIntroduce;
	PullToRefreshListView listView;

	CourseAdapter courseAdapter;
	Presenter presenter;

	RelativeLayout bannerLayout;
	Item_Matong matongLayout;

	boolean isDiaming;
	/**
	 * Must run before the adapter is built, because the adapter takes the mode flag in its
	 * constructor. A missing extra means group-chat mode.
	 */
	private void initData(){
		isDiaming=getIntent().getBooleanExtra("isDianMing",false);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		setContentView(R.layout.layout_mycourse_top);

		courseAdapter = new CourseAdapter(this, isDiaming);
		presenter=new Presenter(this);

		actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		ivChaCha = (ImageView) findViewById(R.id.ivChaCha);
		tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		bannerLayout = (RelativeLayout) findViewById(R.id.rlIntroduce);

		// The empty-state button opens the course table screen so the user can import a timetable.
		matongLayout = (Item_Matong) findViewById(R.id.matongLayout);
		//如果没有数据，那么隐藏列表，显示马桶布局
		matongLayout.updateUI("你的课表是空的", "导入课表", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyCourseActivity.this, Act_CourseTable.class);
				startActivity(intent);
			}
		});
		actionbar.addBackButton(this);
		actionbar.setTittle("课堂群聊");
		if (isDiaming){
			actionbar.setTittle("我的点名册");
		}
		actionbar.addTextButton("课表", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(MyCourseActivity.this, Act_CourseTable.class);
				DoUtil.startActivityNiuB(MyCourseActivity.this, it);
			}
		}, false);
		// The list returned by the factory replaces the one found by id. Scroll loading is
		// switched off, and the pull-up handler below does nothing.
		listView= WidgetFactory.setDefaultPullToRefreshListView(listView);
		listView.setScrollLoadEnabled(false);
		listView.setOnRefreshListener(mOnRefreshListener);
		listView.getRefreshableView().setAdapter(courseAdapter);

		//提示栏已关闭过或处于点名模式时不再显示
		boolean isClicked = SpUtil.loadBoolean(SpKey.COUSECCHAT_LIST_PANNEL_CLOSED, false);
		// The closed flag is written by the ivChaCha handler below and is kept in shared
		// preferences, so it lasts across launches.
		if (isClicked||isDiaming) {
			bannerLayout.setVisibility(View.GONE);
		}
		ivChaCha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bannerLayout.setVisibility(View.GONE);
				SpUtil.saveBoolean(SpKey.COUSECCHAT_LIST_PANNEL_CLOSED,true);
			}
		});


	}

	@Override
	public void onResume() {
		super.onResume();
		updateUI();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void doRefreshing(){
		listView.doPullRefreshing(true,300);
	}
	@Override
	public void notifyDataChanged() {
		courseAdapter.setList(presenter.getCourseList());
		courseAdapter.notifyDataSetChanged();
	}

	@Override
	public void setListviewPullLoadEnabled(boolean enabled) {
		listView.setPullLoadEnabled(enabled);
	}

	@Override
	public void onPullUpRefreshComplete() {
		listView.onPullUpRefreshComplete();
	}

	@Override
	public void onPullDownRefreshComplete() {
		listView.onPullDownRefreshComplete();
	}

	@Override
	public void updateUI() {
		// With no courses, only the empty-state layout is shown. The adapter is refreshed only
		// when courses exist, so while it is hidden it keeps its previous list.
		if (presenter.getCourseList().size() == 0) {
			matongLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			matongLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			courseAdapter.setList(presenter.getCourseList());
			courseAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 列表刷新监听：下拉刷新时从服务器同步课程，上拉加载不做处理
	 */
	PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The presenter's callbacks stop the refresh indicator and redraw the rows.
			presenter.runGetCourseList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	};

}
