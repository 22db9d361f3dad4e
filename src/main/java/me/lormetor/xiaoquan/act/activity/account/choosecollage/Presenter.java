/*
 * Loads schools from the network, flattens them into one SchoolPart per part sorted by first
 * letter, and keeps a filtered view of that list for the screen. runGetSchoolList rebuilds
 * allSchoolPartList and then applies an empty filter, and onFilterTextChanged rebuilds
 * filterSchoolPartList from it and pushes it through IView.updateUI.
 */
package me.lormetor.xiaoquan.act.activity.account.choosecollage;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.School;
import me.lormetor.xiaoquan.model.SchoolPart;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {
	public List<SchoolPart>		allSchoolPartList		= new ArrayList<SchoolPart>();
	public List<SchoolPart>		filterSchoolPartList	= new ArrayList<SchoolPart>();

	public Presenter(IView iView) {
		super(iView);
	}

	public void runGetSchoolList() {
		// Clears the search box before fetching, so the filter run at the end of a successful load
		// with "" agrees with the visible text.
		getView().clearSearch();
		Network.post(RequestFactoryGeneral.SchoolListGet(), new Handler(), new Callback() {

			@Override
			public void onSuccess(Response response, String tip) {
				allSchoolPartList.clear();
				List<School> schoolList = JsonUtil.string2List(response.getDataString(), School.class);
				for (School school : schoolList) {
					for (int i = 0; i < school.getPartList().size(); i++) {
						SchoolPart part = new SchoolPart();
						part.setiSchool(school);
						part.setPartId(school.getPartList().get(i).getPartId());
						part.setName(school.getPartList().get(i).getName());
						// Flags parts of single-part schools: a school with two parts gives two
						// unflagged entries, and one with a single part gives one flagged entry.
						if (school.getPartList().size() == 1) {
							part.setiOnly(true);
						}
						allSchoolPartList.add(part);
					}
				}
				// Collections.sort is stable, so parts sharing a first letter keep the order in
				// which they were fetched.
				Collections.sort(allSchoolPartList, new Comparator<SchoolPart>() {
					@Override
					public int compare(SchoolPart lhs, SchoolPart rhs) {
						return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
					}
				});
				// An empty filter matches every part, so this copies the whole sorted list into
				// the filtered list and refreshes the view.
				onFilterTextChanged("");
			}

			@Override
			public void onError(Response response, String tip) {
				getView().showToast(tip, "获取学校失败,请重试");
			}

			@Override
			public void onCommon(Response response, String tip) {
				// Ends the pull-refresh animation once the request finishes.
				getView().onPullDownRefreshComplete();
			}
		});
	}

	public List<SchoolPart> getFilterSchoolPartList() {
		return filterSchoolPartList;
	}

	public void onFilterTextChanged(String filter) {
		// Cleared and refilled in place instead of replaced, because the adapter holds this same
		// list object.
		this.filterSchoolPartList.clear();
		for (SchoolPart part : allSchoolPartList) {
			// A case-sensitive substring match on the display text.
			if (part.getStringA().contains(filter)) {
				filterSchoolPartList.add(part);
			}
		}
		getView().updateUI(filterSchoolPartList);
	}
}
