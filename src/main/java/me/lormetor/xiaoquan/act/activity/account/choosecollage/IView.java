/*
 * Sets out the calls the choose-school Presenter makes on its screen: refresh control, search text
 * access, list updates and returning the chosen result.
 */
package me.lormetor.xiaoquan.act.activity.account.choosecollage;

import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBaseIView;
import me.lormetor.xiaoquan.model.SchoolPart;

public interface IView extends NewBaseIView {
	public void clearSearch();

	public void updateUI(List<SchoolPart> partList);

	public void doRefreshing();

	public void onPullDownRefreshComplete();

	public String getFilterString();

	public void returnAcitivtyResult(String schoolName, long schoolId, long partId);

}
