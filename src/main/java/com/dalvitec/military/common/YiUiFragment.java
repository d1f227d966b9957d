/*
 * Base for fragments with a fixed set of setup and teardown hooks. `InitFragment` runs
 * `initViews`, then `initDatas`, then `installListeners`; `onDestroy` calls `uninstallListeners`
 * before the parent class's teardown. The dialog overloads fill in default values and pass
 * everything on to the inherited `mActivityProxy`. The handler proxy is created on first use and
 * kept from then on.
 */
package com.dalvitec.military.common;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.dalvitec.support.proxy.YiDialogProxy;
import com.dalvitec.support.proxy.YiHandlerProxy;
import com.dalvitec.support.utils.YiUtils;

public abstract class YiUiFragment extends YiFragment implements YiDialogProxy.YiDialogExtProxiable,
        YiHandlerProxy.YiHandlerProxiable {
    private YiHandlerProxy handlerProxy;

    /**
     * No code in this class calls this method, so a subclass or its owner must call it for the
     * hooks to run. Data set-up always follows view set-up, and listeners are installed last.
     */
    public void InitFragment() {
        initViews();
        initDatas();
        installListeners();
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before the parent class tears down.
        uninstallListeners();
        super.onDestroy();
    }

    protected abstract void initViews();

    protected abstract void installListeners();

    protected abstract void initDatas();

    protected abstract void uninstallListeners();

    protected boolean isStringInvalid(String str) {
        return YiUtils.isStringInvalid(str);
    }

    @Override
    public void showMsgDialog(String msg, String positiveText) {
        // Passes no title, no negative button and no listeners.
        showMsgDialog(null, msg, positiveText, null, null, null);
    }

    @Override
    public void showMsgDialog(String title, String msg, String positiveText) {
        showMsgDialog(title, msg, positiveText, null, null, null);
    }

    @Override
    public void showMsgDialog(String msg, String positiveText, View.OnClickListener listener) {
        showMsgDialog(null, msg, positiveText, null, listener, null);
    }

    @Override
    public void showMsgDialog(String title, String msg, String positiveText, String negativeText,
            View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        mActivityProxy.showMsgDialog(title, msg, positiveText, negativeText, positiveListener, negativeListener);
    }

    @Override
    public void showProgressDialog(int messageId) {
        // The resource id is first turned into a string. The dialog is cancelable and has no
        // cancel listener.
        showProgressDialog(getString(messageId), null, true);
    }

    @Override
    public void showProgressDialog(String message) {
        showProgressDialog(message, null, true);
    }

    @Override
    public void showProgressDialog(String message, DialogInterface.OnCancelListener cancelListener,
            boolean cancelable) {
        mActivityProxy.showProgressDialog(message, cancelListener, cancelable);
    }

    @Override
    protected void initHandlerProxy() {
        // Only the first call creates the proxy, using the current activity; later calls reuse it.
        if (handlerProxy == null) {
            handlerProxy = new YiHandlerProxy(getActivity(), this);
        }
    }

    @Override
    public Handler getHandler() {
        // This makes sure the proxy exists, so the handler can be asked for before any other
        // setup.
        initHandlerProxy();
        return handlerProxy.getHandler();
    }
}
