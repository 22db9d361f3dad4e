/*
 * Shows a searchable, letter-indexed list of school parts and returns the chosen one to the
 * calling activity. onCreate builds the Presenter and binds the adapter to the presenter's
 * filtered list, then starts a pull refresh whose listener asks the presenter to fetch schools.
 * Typing in the search box re-filters through the presenter, which pushes the result back via
 * updateUI. Tapping a part ends the activity with its ids, while tapping the trailing extra row
 * opens ContactServiceActivity.
 */
package me.lormetor.xiaoquan.act.activity.account.choosecollage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.account.service.ContactServiceActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.listener.SimpleTextMatcher;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoSearch;
import me.lormetor.xiaoquan.act.widget.IndexView;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.model.SchoolPart;

public class ChooseCollageActivity extends ParentActivity implements IView {
	/**
	 * Owns both the full and the filtered part lists; the index, click and search handlers below
	 * all read the filtered list from here.
	 */
	Presenter		presenter;
	private ActionBarLayout actionbar;
	private DoSearch etSearch;
	private PullToRefreshListView lvSchool;
	private IndexView IndexView;
	private PartAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_collage);
		presenter = new Presenter(this);
		adapter = new PartAdapter(this);
		// The adapter gets the presenter's filtered list object itself, and the presenter refills
		// that same list in place.
		adapter.setSchoolPartList(presenter.getFilterSchoolPartList());
		initUI();
		// Runs after initUI because it uses lvSchool, which initUI assigns.
		doRefreshing();
	}

	private void initUI() {
		this.actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		this.etSearch = (DoSearch) findViewById(R.id.etSearch);
		this.lvSchool = (PullToRefreshListView) findViewById(R.id.lvSchool);
		this.IndexView = (IndexView) findViewById(R.id.indexView);
		actionbar.setTittle("选择学校和校区");
		actionbar.addBackButton(this);
		etSearch.getEditText().addTextChangedListener(searchTextWather);
		// The factory's return value replaces lvSchool, so every later setup call goes to the view
		// it hands back.
		lvSchool = WidgetFactory.setDefaultPullToRefreshListView(lvSchool);
		lvSchool.setScrollLoadEnabled(false);
		lvSchool.setOnRefreshListener(mOnRefreshListener);
		lvSchool.getRefreshableView().setAdapter(adapter);
		lvSchool.getRefreshableView().setOnItemClickListener(onItemClickListener);
		this.IndexView.setOnIndexChangeListener(new IndexView.onIndexChangeListener() {
			@Override
			public void onIndexChange(String word) {
				// Selects the first row whose first letter equals the tapped index letter, so with
				// letters A,B,B,C a tap on B scrolls to row 1; if no part has that letter, nothing
				// moves.
				for (int i = 0; i < presenter.getFilterSchoolPartList().size(); i++) {
					String itemWord = presenter.getFilterSchoolPartList().get(i).getFirstLetter();
					if (itemWord.equals(word)) {
						lvSchool.getRefreshableView().setSelection(i);
						break;
					}
				}
			}
		});
	}

	@Override
	public void updateUI(List<SchoolPart> partList) {
		adapter.setSchoolPartList(partList);
		adapter.notifyDataSetChanged();
	}

	PullToRefreshBase.OnRefreshListener<ListView>	mOnRefreshListener	= new PullToRefreshBase.OnRefreshListener<ListView>() {
																				@Override
																				public void onPullDownToRefresh(
																						PullToRefreshBase<ListView> refreshView) {
																					// Fetches the school list again; the presenter ends
																					// the refresh animation through
																					// onPullDownRefreshComplete when the request
																					// finishes.
																					presenter.runGetSchoolList();
																				}

																				@Override
																				public void onPullUpToRefresh(
																						PullToRefreshBase<ListView> refreshView) {

																				}
																			};

	@Override
	public void doRefreshing() {
		lvSchool.doPullRefreshing(true, 300);
	}

	@Override
	public void onPullDownRefreshComplete() {
		lvSchool.onPullDownRefreshComplete();
	}

	private AdapterView.OnItemClickListener	onItemClickListener	= new AdapterView.OnItemClickListener() {
														@Override
														public void onItemClick(AdapterView<?> parent, View view,
																int position, long id) {
															// The adapter adds one row past the end of the
															// filtered list, so a position equal to its size is
															// that extra row and goes to the contact screen.
															if (position < presenter.getFilterSchoolPartList().size()) {
																SchoolPart part = presenter.getFilterSchoolPartList()
																		.get(position);
																long schoolId = part.getiSchool().getSchoolId();
																long partId = part.getPartId();
																// getStringA gives the display text for the part,
																// and it is passed back as the school name.
																String schoolAndPartName = part.getStringA();
																returnAcitivtyResult(schoolAndPartName, schoolId,
																		partId);
															} else {
																startActivity(new Intent(getApplicationContext(),
																		ContactServiceActivity.class));
															}
														}
													};

	@Override
	public void clearSearch() {
		this.etSearch.getEditText().setText("");
	}

	@Override
	public String getFilterString() {
		return etSearch.getEditText().getText().toString();
	}

	private TextWatcher	searchTextWather	= SimpleTextMatcher.create(new SimpleTextMatcher.TextChange() {
												@Override
												public void onTextChange(CharSequence s) {
													// Every edit re-filters the full list with the
													// current text.
													presenter.onFilterTextChanged(s.toString());
												}
											});

	@Override
	public void returnAcitivtyResult(String schoolName, long schoolId, long partId) {
		// The caller reads the choice from the extras schoolName, schoolId and partId, and they
		// are only sent together with RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("schoolName", schoolName);
		intent.putExtra("schoolId", schoolId);
		intent.putExtra("partId", partId);
		setResult(RESULT_OK, intent);
		finish();
	}
}
