/*
 * Runs a two-level search screen: a combined mode that shows up to three users, topics and blogs
 * per section plus a "more" row, and a special mode that pages through one of those kinds.
 * GoSearchTask fills commomSBList from three requests and caches each full result in personList,
 * topicList and blogList. Tapping a "more" row copies one cache into typeSBList and calls
 * changeToSpecialMode. GoSearchTypeTask then reloads or extends typeSBList page by page, using the
 * id of the last row as the cursor. Both modes share one list view and build an Adp_Search over
 * the list they own, and currentType decides what the back key, the back button and the no-data
 * row do.
 */
package me.lormetor.xiaoquan.act.activity.commom.search;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.search.SearchBean.SBType;
import me.lormetor.xiaoquan.act.adapter.ParentAdapter;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.item.Item_Commom;
import me.lormetor.xiaoquan.act.item.Item_Matong;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Blog;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Topic;
import me.lormetor.xiaoquan.act.widget.Item_Common_Tip;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase.OnRefreshListener;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.Topic;
import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.StringUtil;
import me.lormetor.xiaoquan.util.TimeUtil;

public class SearchActivity extends ParentActivity {

	private EditText etSearch;
	private TextView btConfrim;
	private ImageButton ibtBack;
	private PullToRefreshListView mListView;

	// data
	private Adp_Search adapter;
	/**
	 * Which list is on screen: commom for the combined results, or person, topic or blog once a
	 * "more" row has been tapped. It is set before changeToSpecialMode runs, and the tasks, the
	 * back key and the no-data row all read it.
	 */
	private SearchBean.SBType currentType;
	/**
	 * Keywords of the combined search, put back into the search box when the screen returns to
	 * combined mode; stays null until the first non-blank search.
	 */
	private String commomKeyWords;

	/**
	 * Rows behind the combined-mode adapter. The adapter holds this same list object, so tasks
	 * change its contents in place and then notify, rather than assigning a new list.
	 */
	private ArrayList<SearchBean> commomSBList;
	/**
	 * Rows behind the special-mode adapter; filled by a "more" click, then replaced or extended by
	 * GoSearchTypeTask.
	 */
	private ArrayList<SearchBean> typeSBList;

	/**
	 * Full per-kind results of the last combined search. Only the first three of each appear in
	 * combined mode; a "more" click lists all of them.
	 */
	private ArrayList<User> personList;
	private ArrayList<Topic> topicList;
	private ArrayList<Blog> blogList;

	/**
	 * Builds the launch intent; searchKey becomes the search box hint, which the tasks search for
	 * when the box is left empty.
	 */
	public static Intent createIntent(Context context, String searchKey) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("searchKey", searchKey);
		return intent;
	}

	/**
	 * Creates every list up front; must run before changeToCommomMode, which reads commomSBList.
	 */
	protected void initData() {
		commomSBList = new ArrayList<SearchBean>();
		typeSBList = new ArrayList<SearchBean>();
		currentType = SBType.commom;
		personList = new ArrayList<User>();
		topicList = new ArrayList<Topic>();
		blogList = new ArrayList<Blog>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		
		setContentView(R.layout.act_search);
		ibtBack = (ImageButton) findViewById(R.id.ibtBack);
		etSearch = (EditText) findViewById(R.id.etSearch);
		btConfrim = (TextView) findViewById(R.id.btConfrim);

		mListView = (PullToRefreshListView) findViewById(R.id.mListView);
		mListView = WidgetFactory.setDefaultPullToRefreshListView(mListView);

		// Installs the combined-mode adapter and pull-down listener; needs mListView found and the
		// lists from initData already created.
		changeToCommomMode();
		
		etSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the keyboard search action is handled: it hides the keyboard and takes the
				// same path as the confirm button. Other actions return false so the default
				// behaviour applies.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) etSearch
						      .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					
					onSearchClick(btConfrim);

					handled = true;
				}

				return handled;
			}
		}); 
		
		String searchKey = getIntent().getStringExtra("searchKey");
		// With no extra, the hint stays as the layout sets it.
		if(searchKey != null){
			etSearch.setHint(searchKey);
		}
		
	}

	public void changeToCommomMode() {
		// On first entry a single empty tip row is shown; later returns reuse whatever the last
		// combined search left, without new requests.
		if (commomSBList.size() == 0) {
			commomSBList.add(SearchBean.createEmpty());
		}
		adapter = new Adp_Search(commomSBList);
		mListView.getRefreshableView().setAdapter(adapter);

		currentType = SBType.commom;
		// Combined mode has no paging, so load-more on scroll is off; the back button here leaves
		// the screen.
		mListView.setScrollLoadEnabled(false);
		etSearch.setText(commomKeyWords);
		mListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Each pull-down runs a new combined search, since an AsyncTask instance
						// can run only once.
						new GoSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});

		ibtBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});
	}
	
	/**
	 * Hides the keyboard before closing; always returns true.
	 */
	public boolean onBackClick(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
		finish(0);
		return true;
	}

	/**
	 * Switches the list to typeSBList and enables pull-up paging. The caller must already have set
	 * currentType and filled typeSBList, as the more row's click does, because this method changes
	 * neither. The back button now returns to combined mode instead of closing.
	 */
	public void changeToSpecialMode() {

		adapter = new Adp_Search(typeSBList);
		mListView.getRefreshableView().setAdapter(adapter);

		mListView.setScrollLoadEnabled(true);
		mListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads the first page of the current kind.
						new GoSearchTypeTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up appends the next page after the last row shown.
						new GoSearchTypeTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				});

		ibtBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeToCommomMode();
			}
		});

	}
	
	/**
	 * Saves keywords only for non-blank input: trimmed first, then overwritten with the raw text
	 * in combined mode, so commomKeyWords ends up trimmed only when searching from special mode.
	 * It then starts a pull-down refresh on the list, whose listener is the one the current mode
	 * installed; the tasks read the box themselves, not commomKeyWords.
	 */
	public void onSearchClick(View v) {
		if(StringUtil.StringLengthExceptSpaceLine(etSearch.getText().toString()) > 0){
			commomKeyWords = etSearch.getText().toString().trim();
			if(currentType == SBType.commom){
				commomKeyWords = etSearch.getText().toString();
			}
		}
		mListView.doPullRefreshing(true, 300);
	}

	class Item_Blog extends FrameLayout {

		public Item_Blog(Context context) {
			super(context);
			LayoutInflater mInflater = LayoutInflater.from(context);
			mInflater.inflate(R.layout.layout_search_blog, this);
		}

		/**
		 * Shows the content as a spannable at size 16, with the author name and formatted time
		 * below. The first image appears only if the blog has any; otherwise the picture is
		 * hidden. Tapping the row opens the blog.
		 */
		public void updateUI(Blog blog) {
			SpannableString sps = StringUtil.stringToSpannableString(StringUtil.getRealContent(blog.getContent()), SearchActivity.this, 16);
			((TextView) findViewById(R.id.tittle)).setText(sps);
			String sub = blog.getAuthor().getShowName() + " | "
					+ TimeUtil.dateLongToDiyStr(blog.getCreateTime());
			((TextView) findViewById(R.id.subTittle)).setText(sub);
			if (blog.getImageList().size() > 0) {
				((ImageView) findViewById(R.id.picture)).setVisibility(View.VISIBLE);
				ImageDisplayUtil.displaySquareSmall(
						((ImageView) findViewById(R.id.picture)), blog
								.getImageList().get(0).getImageUrl());
			} else {
				((ImageView) findViewById(R.id.picture)).setVisibility(View.GONE);
			}

			OnClickListener click_Blog = ListenerFactory_Blog
					.jumpBlogOneListner(getContext(), blog, false);
			setOnClickListener(click_Blog);

		}
	}

	class Item_Topic extends FrameLayout {

		public Item_Topic(Context context) {
			super(context);
			LayoutInflater mInflater = LayoutInflater.from(context);
			mInflater.inflate(R.layout.layout_search_topic, this);
		}

		/**
		 * Shows the topic name and its blog count with a fixed suffix; tapping opens the topic.
		 */
		public void updateUI(Topic topic) {

			((TextView) findViewById(R.id.tvTopic)).setText(topic.getName());
			((TextView) findViewById(R.id.tvCount)).setText(topic
					.getBlogCount() + "条参与");

			setOnClickListener(ListenerFactory_Topic.jumpTopicOneLitener(
					SearchActivity.this, topic));
		}
	}

	/**
	 * Row for a "more" entry; its click handler is attached in Adp_Search.getView.
	 */
	class Item_More extends FrameLayout {

		public Item_More(Context context) {
			super(context);
			LayoutInflater mInflater = LayoutInflater.from(context);
			mInflater.inflate(R.layout.layout_search_more, this);
		}
	}

	/**
	 * Section title row; updateUI sets the title text.
	 */
	class Item_Header extends FrameLayout {

		public Item_Header(Context context) {
			super(context);
			LayoutInflater mInflater = LayoutInflater.from(context);
			mInflater.inflate(R.layout.layout_search_header, this);
		}

		public void updateUI(String head) {
			((TextView) findViewById(R.id.tvHeader)).setText(head);
		}
	}

	/**
	 * Runs the combined search into its own list; each published copy replaces commomSBList on the
	 * UI thread, so the adapter that wraps that list sees each section as soon as it comes.
	 */
	public class GoSearchTask extends AsyncTask<Void, ArrayList<SearchBean>, Void> {
		/**
		 * Accumulates rows across the three sections. Each publish sends a copy because this list
		 * keeps changing on the background thread while the UI thread reads the copy.
		 */
		private final ArrayList<SearchBean> found = new ArrayList<SearchBean>();
		private Response jResult;
		private String keywords;
		private ArrayList<SearchBean> tempSBList;

		/**
		 * Reads the box on the UI thread when the task is created. An empty box falls back to the
		 * hint, so a screen opened with a searchKey searches for it without typing.
		 */
		public GoSearchTask() {
			keywords = etSearch.getText().toString();
			if (keywords.length() == 0) {
				keywords = etSearch.getHint().toString();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The empty first publish clears the previous results from the screen before any
			// request returns.
			found.clear();
			publishProgress(new ArrayList<SearchBean>(found));

			// The caches are reset here and refilled below; the "more" rows read them later.
			personList.clear();
			topicList.clear();
			blogList.clear();

			// Person
			jResult = Network.post(RequestFactoryGeneral.SearchResultGet(keywords,
					3,
					5, 0L));
			// A failed request skips the whole section, with no header and no rows. Example: 5
			// users returned give a header, three user rows and a more row, while personList keeps
			// all 5; 2 users give a header and two rows and no more row.
			if (jResult.isSucc()) {
				tempSBList = new ArrayList<SearchBean>();
				List<User> list = JsonUtil.string2List(jResult.getDataString(),
						User.class);
				if (list != null && list.size() > 0) {
					tempSBList.add(SearchBean.createHeader("相关用户"));
					DbUser.getInstance().saveUserLists(list);
				}
				for (int i = 0; list != null && i < list.size(); i++) {
					personList.add(list.get(i));
					if (i < 3) {
						tempSBList.add(SearchBean.createPerson(list.get(i)));
					}
				}
				if (personList.size() > 3) {
					tempSBList
							.add(SearchBean.createMore(SearchBean.SBType.person));
				}
				found.addAll(tempSBList);
				publishProgress(new ArrayList<SearchBean>(found));
			}

			// Topic
			jResult = Network.post(RequestFactoryGeneral.SearchResultGet(keywords,
					2,
					5, 0L));
			// Same shape as the user section, except that topics are not stored through DbUser.
			if (jResult.isSucc()) {
				tempSBList = new ArrayList<SearchBean>();
				List<Topic> list = JsonUtil.string2List(jResult.getDataString(),
						Topic.class);
				if (list != null && list.size() > 0) {
					tempSBList.add(SearchBean.createHeader("相关话题"));
				}
				for (int i = 0; list != null && i < list.size(); i++) {
					topicList.add(list.get(i));
					if (i < 3) {
						tempSBList.add(SearchBean.createTopic(list.get(i)));
					}
				}
				if (topicList.size() > 3) {
					tempSBList
							.add(SearchBean.createMore(SearchBean.SBType.topic));
				}
				found.addAll(tempSBList);
				publishProgress(new ArrayList<SearchBean>(found));
			}

			// Blog
			jResult = Network.post(RequestFactoryGeneral.SearchResultGet(keywords,
					1,
					5, 0L));
			// Same shape again, for blogs.
			if (jResult.isSucc()) {
				tempSBList = new ArrayList<SearchBean>();
				List<Blog> list = JsonUtil.string2List(jResult.getDataString(),
						Blog.class);
				if (list != null && list.size() > 0) {
					tempSBList.add(SearchBean.createHeader("相关微博"));
				}
				for (int i = 0; list != null && i < list.size(); i++) {
					blogList.add(list.get(i));
					if (i < 3) {
						tempSBList.add(SearchBean.createBlog(list.get(i)));
					}
				}
				if (blogList.size() > 3) {
					tempSBList
							.add(SearchBean.createMore(SearchBean.SBType.blog));
				}
				found.addAll(tempSBList);
				publishProgress(new ArrayList<SearchBean>(found));
			}

			// If every section was empty or failed, one no-data row is shown; otherwise a
			// has-result event is logged.
			if (found.size() == 0) {
				found.add(SearchBean.createNodata());
				publishProgress(new ArrayList<SearchBean>(found));
			}else{
				MobclickAgent.onEvent(SearchActivity.this, "search_hasresult");
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(ArrayList<SearchBean>... values) {
			// Replaces the contents rather than the reference, because the adapter holds
			// commomSBList itself.
			commomSBList.clear();
			commomSBList.addAll(values[0]);
			adapter.notifyDataSetChanged();
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			// jResult holds the last request made, the blog search, so its tip is the one shown.
			// The pull-down indicator is closed only here, after all three sections.
			DoUtil.showToast(SearchActivity.this, jResult.getTip());
			mListView.onPullDownRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Loads one kind of result for special mode: either a fresh first page or the page after the
	 * last row shown.
	 */
	public class GoSearchTypeTask extends AsyncTask<Void, Void, Void> {
		private Response jResult;
		private String keywords;
		private boolean isMore;
		private boolean hasNodata = false;
		private ArrayList<SearchBean> tempSBList;
		/**
		 * Cursor sent with the request: 0 for the first page, or the id of the last row for the
		 * next one.
		 */
		private long lastId;

		public GoSearchTypeTask(boolean isMore) {
			this.isMore = isMore;
			keywords = etSearch.getText().toString();
			if (keywords.length() == 0) {
				keywords = etSearch.getHint().toString();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			tempSBList = new ArrayList<SearchBean>();

			// Loading more starts from the rows already shown, so the new page is appended; a
			// refresh starts from nothing.
			if (isMore) {
				tempSBList.addAll(typeSBList);
			}

			if (currentType == SBType.person) {

				if (isMore) {
					// Takes the cursor from the user data of the last row currently shown.
					lastId = tempSBList.get(tempSBList.size() - 1)
							.getPersonData().getUserId();
				} else {
					lastId = 0;
				}

				jResult = Network.post(RequestFactoryGeneral.SearchResultGet(keywords,
						3,
						5, lastId));
				if (jResult.isSucc()) {
					List<User> list = JsonUtil.string2List(
							jResult.getDataString(), User.class);
					// The header is added only on a fresh load, when tempSBList is still empty. A
					// null list adds no header and counts as an empty page.
					if (list != null && tempSBList.size() == 0) {
						tempSBList.add(SearchBean.createHeader("相关用户"));
						DbUser.getInstance().saveUserLists(list);
					}
					if (list == null) list = new ArrayList<User>();
					for (User u : list) {
						tempSBList.add(SearchBean.createPerson(u));
					}
					// typeSBList is swapped all at once on the UI thread after the rows are built,
					// so the adapter never sees a half-built list.
					// A page of fewer than 5 items is taken as the end of the results.
					if (list.size() < 5) {
						hasNodata = true;
					}
					// The swap happens only on success; a failed request leaves typeSBList as it
					// was.
					publishProgress();
				}
			}

			else if (currentType == SBType.topic) {

				// Same cursor rule, using the topic id of the last row.
				if (isMore) {
					lastId = tempSBList.get(tempSBList.size() - 1)
							.getTopicData().getTopicId();
				} else {
					lastId = 0;
				}

				jResult = Network.post(RequestFactoryGeneral.SearchResultGet(keywords,
						2,
						5, lastId));
				if (jResult.isSucc()) {
					List<Topic> list = JsonUtil.string2List(
							jResult.getDataString(), Topic.class);
					if (list != null && tempSBList.size() == 0) {
						tempSBList.add(SearchBean.createHeader("相关话题"));
					}
					if (list == null) list = new ArrayList<Topic>();
					for (Topic u : list) {
						tempSBList.add(SearchBean.createTopic(u));
					}
					if (list.size() < 5) {
						hasNodata = true;
					}
					publishProgress();
				}

			}

			// A plain if rather than else if; currentType holds one value, so at most one branch
			// runs.
			if (currentType == SBType.blog) {
				if (isMore) {
					lastId = tempSBList.get(tempSBList.size() - 1)
							.getBlogData().getBlogId();
				} else {
					lastId = 0;
				}

				jResult = Network.post(RequestFactoryGeneral.SearchResultGet(keywords,
						1,
						5, lastId));
				if (jResult.isSucc()) {
					List<Blog> list = JsonUtil.string2List(
							jResult.getDataString(), Blog.class);
					if (list != null && tempSBList.size() == 0) {
						tempSBList.add(SearchBean.createHeader("相关微博"));
					}
					if (list == null) list = new ArrayList<Blog>();
					for (Blog u : list) {
						tempSBList.add(SearchBean.createBlog(u));
					}
					if (list.size() < 5) {
						hasNodata = true;
					}
					publishProgress();
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			// Replaces the contents in place because the adapter holds typeSBList. It also closes
			// the pull-down indicator as soon as rows arrive.
			typeSBList.clear();
			typeSBList.addAll(tempSBList);
			adapter.notifyDataSetChanged();
			mListView.onPullDownRefreshComplete();
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			DoUtil.showToast(SearchActivity.this, jResult.getTip());

			// If nothing is shown after the load, for example because the first request failed, a
			// single no-data row fills the list.
			if (typeSBList.size() == 0) {
				typeSBList.add(SearchBean.createNodata());
				adapter.notifyDataSetChanged();
			}

			// A page shorter than 5 turns off further paging. Otherwise the indicator matching the
			// direction of the load is closed.
			if (hasNodata) {
				mListView.setHasMoreData(false);
			} else if (isMore) {
				mListView.onPullUpRefreshComplete();
			} else {
				mListView.onPullDownRefreshComplete();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Renders SearchBean rows, choosing the row view by bean type. It keeps the list passed in, so
	 * callers update that list in place and then notify.
	 */
	public class Adp_Search extends ParentAdapter {

		ArrayList<SearchBean> beanList;

		public Adp_Search(ArrayList<SearchBean> beanList) {
			this.beanList = beanList;
		}

		@Override
		public int getCount() {
			return beanList.size();
		}

		@Override
		public SearchBean getItem(int position) {
			return beanList.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LogUtils.w("getCount=" + getCount());

			// A recycled view is reused only when it is already the class this type needs;
			// otherwise a new one is made.
			if (getItem(position).getType() == SBType.header) {
				if (convertView == null
						|| !(convertView instanceof Item_Header)) {
					convertView = new Item_Header(SearchActivity.this);
				}
				((Item_Header) convertView).updateUI(getItem(position)
						.getHeadString());

			} else if (getItem(position).getType() == SBType.person) {
				if (convertView == null
						|| !(convertView instanceof Item_Commom)) {
					convertView = new Item_Commom(SearchActivity.this);
				}
				((Item_Commom) convertView).updateForSearch(getItem(position)
						.getPersonData());
			} else if (getItem(position).getType() == SBType.topic) {
				if (convertView == null
						|| !(convertView instanceof Item_Topic)) {
					convertView = new Item_Topic(SearchActivity.this);
				}
				((Item_Topic) convertView).updateUI(getItem(position)
						.getTopicData());
			} else if (getItem(position).getType() == SBType.blog) {
				if (convertView == null || !(convertView instanceof Item_Blog)) {
					convertView = new Item_Blog(SearchActivity.this);
				}
				((Item_Blog) convertView).updateUI(getItem(position)
						.getBlogData());
			} else if (getItem(position).getType() == SBType.nodata) {
				if (convertView == null
						|| !(convertView instanceof Item_Matong)) {
					convertView = new Item_Matong(SearchActivity.this);
				}
				((Item_Matong) convertView).updateUI("没有匹配的搜索结果");
				// In combined mode the no-data row closes the screen with RESULT_CANCELED; in
				// special mode it returns to combined mode.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (currentType == SBType.commom) {
							setResult(RESULT_CANCELED);
							finish();
						} else {
							changeToCommomMode();
						}
					}
				});
			} else if (getItem(position).getType() == SBType.empty) {
				if (convertView == null
						|| !(convertView instanceof Item_Common_Tip)) {
					convertView = new Item_Common_Tip(SearchActivity.this);
				}
				((Item_Common_Tip) convertView).updateUI("");
			} else if (getItem(position).getType() == SBType.more) {
				if (convertView == null || !(convertView instanceof Item_More)) {
					convertView = new Item_More(SearchActivity.this);
				}
				// Tapping a more row lists every cached result of its kind under a header, not
				// just the three shown, then switches mode. currentType is set first because
				// changeToSpecialMode does not set it, and the paging task relies on it.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						currentType = getItem(position).getMoreType();
						typeSBList.clear();

						if (currentType == SBType.person) {
							MobclickAgent.onEvent(SearchActivity.this, "search_more_person_v2_v2");
							typeSBList.add(SearchBean.createHeader("相关用户"));
							for (User b : personList) {
								typeSBList.add(SearchBean.createPerson(b));
							}
						} else if (currentType == SBType.topic) {
							MobclickAgent.onEvent(SearchActivity.this, "search_more_topic_v2_v2");
							typeSBList.add(SearchBean.createHeader("相关话题"));
							for (Topic b : topicList) {
								typeSBList.add(SearchBean.createTopic(b));
							}
						} else if (currentType == SBType.blog) {
							MobclickAgent.onEvent(SearchActivity.this, "search_more_blog_v2_v2");
							typeSBList.add(SearchBean.createHeader("相关微博"));
							for (Blog b : blogList) {
								typeSBList.add(SearchBean.createBlog(b));
							}
						}
						changeToSpecialMode();
					}
				});
			}

			return convertView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed: special mode returns to combined mode, and combined
		// mode closes through onBackClick. Other keys return false without reaching the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentType == SBType.commom) {
				onBackClick();
			} else {
				changeToCommomMode();
			}
			return true;
		}
		return false;
	}

}
