package me.lormetor.xiaoquan.act.base;

import android.app.Fragment;

import me.lormetor.xiaoquan.act.widget.StandardProgressDialog;
import me.lormetor.xiaoquan.util.DialogUtil;
import me.lormetor.xiaoquan.util.DoUtil;

/**
 * Base of the tab fragments. The tab host calls onFragmentVisable/onFragmentInvisable when the
 * tab is shown or left; fgmStayTime then holds how long (ms) the tab was on screen.
 */
public class NewBaseFragment extends Fragment implements NewBaseIView {
    protected long fgmStayTime;
    private long visibleSince;
    private StandardProgressDialog progressDialog;

    public void onFragmentVisable() {
        visibleSince = System.currentTimeMillis();
        fgmStayTime = 0;
    }

    public void onFragmentInvisable() {
        fgmStayTime = System.currentTimeMillis() - visibleSince;
    }

    @Override
    public void showToast(String text) {
        DoUtil.showToast(getActivity(), text);
    }

    @Override
    public void showToast(String text, String def) {
        DoUtil.showToast(getActivity(), text, def);
    }

    @Override
    public void showLoading(String msg) {
        if (progressDialog == null) {
            progressDialog = new StandardProgressDialog(getActivity());
        }
        progressDialog.setMessage(msg).show();
    }

    @Override
    public void stopLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public void popUrGuest() {
        DialogUtil.popURGuest(getActivity());
    }
}
