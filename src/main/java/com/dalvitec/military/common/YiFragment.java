/*
 * Gives fragments a way to show dialogs through their host activity and to bind to YiLocalService
 * for background work. onAttach takes the host as the dialog proxy, so the dialog methods work
 * only after the fragment is attached. The local-service calls go in order:
 * installLocalServiceBinder, then getLocalService once connected, then
 * uninstallLocalServiceBinder.
 */
package com.dalvitec.military.common;

import android.app.Activity;
import android.content.ServiceConnection;
import android.support.v4.app.Fragment;

import com.dalvitec.support.proxy.YiDialogProxy;
import com.dalvitec.support.service.YiLocalService;

/**
 * Fragment 基类: 对话框交给所在界面 (YiFragmentBaseActivity), 后台任务交给本地服务
 */
public abstract class YiFragment extends Fragment {

	protected YiDialogProxy.YiDialogExtProxiable mActivityProxy;
	private YiLocalService.Connection mLocalService;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement YiDialogExtProxiable, for example a
		// YiFragmentBaseActivity subclass, or this cast throws.
		mActivityProxy = (YiDialogProxy.YiDialogExtProxiable) activity;
	}

	/**
	 * This class never calls initHandlerProxy; subclasses decide when it runs.
	 */
	protected abstract void initHandlerProxy();

	protected void installLocalServiceBinder(ServiceConnection connection) {
		// The binding is made on the host activity's context, so it needs the fragment to be
		// attached.
		mLocalService = new YiLocalService.Connection(connection);
		mLocalService.bind(getActivity());
	}

	protected void uninstallLocalServiceBinder() {
		if (mLocalService != null) {
			mLocalService.unbind(getActivity());
			mLocalService = null;
		}
	}

	protected YiLocalService getLocalService() {
		// installLocalServiceBinder must have run first, and the result stays null until the
		// service has connected.
		return mLocalService.getService();
	}

	public void showProgressDialog() {
		mActivityProxy.showProgressDialog();
	}

	public void cancelProgressDialog() {
		mActivityProxy.cancelProgressDialog();
	}
}
