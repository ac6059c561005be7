/*
 * Gives fragments the toast and progress-dialog view methods by passing the host Activity to
 * DialogUtil. getActivity is null while the fragment is detached, so call these only when it is
 * attached.
 */
package cn.com.melvelio.shellpublic.module.base;

import android.app.Fragment;

import cn.com.melvelio.commonlibrary.util.DialogUtil;

public class BaseFragment extends Fragment implements IBaseMvpView {

    @Override
    public void showToast(String msg) {
        DialogUtil.showToast(getActivity(), msg);
    }

    @Override
    public void showProgressDialog() {
        DialogUtil.showProgressDialog(getActivity());
    }

    @Override
    public void dismissProgressDialog() {
        DialogUtil.hideshowProgressDialog();
    }
}
