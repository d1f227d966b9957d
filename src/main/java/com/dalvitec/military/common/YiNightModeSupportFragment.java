/*
 * Fragment base that, on every start, reads the user's stored moon value and applies night styling
 * when it equals 1, otherwise day styling, delegating both to a NightModeProxy over the host
 * activity.
 */
package com.dalvitec.military.common;

import android.os.Bundle;

import com.galbemex.topmilitary.beans.data.UserBean;

public abstract class YiNightModeSupportFragment extends YiUiFragment implements NightModeSupport {
    
    protected NightMode mNightMode;
    private NightModeProxy mNightModeProxy;
    private UserBean mUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNightMode = new NightMode();
        // Built in onCreate, so it binds to the activity attached at that point.
        mNightModeProxy = new NightModeProxy(getActivity());
        mUser = new UserBean(getActivity());
    }
    
    @Override
    public void onStart() {
        super.onStart();
        if(mUser.getMoon() == 1) {
            changeToNightMode();
        } else {
            changeToDayMode();
        }
    }

    @Override
    public void changeToNightMode() {
        mNightModeProxy.changeToNightMode();
    }

    @Override
    public void changeToDayMode() {
        mNightModeProxy.changeToDayMode();
    }

}
