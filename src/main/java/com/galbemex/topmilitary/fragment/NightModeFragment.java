/*
 * Switches between day and night mode through mNightModeProxy, picking the mode on every onStart
 * from the stored moon value, where 0 means day. Nothing here assigns mNightModeProxy.
 */
package com.galbemex.topmilitary.fragment;

import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.proxy.NightModeProxy;

public class NightModeFragment extends BaseNewsFragment {
    protected NightModeProxy mNightModeProxy;

    public void ChangeSunMode() {
        mNightModeProxy.changeToDayMode();
    }

    public void ChangeNightMode() {
        mNightModeProxy.changeToNightMode();
    }

    @Override
    public void onStart() {
        super.onStart();
        UserBean userBean = new UserBean(getActivity());
        if (userBean.getMoon() == 0) ChangeSunMode();
        else ChangeNightMode();
    }
}
