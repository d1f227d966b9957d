/*
 * Activity base that applies the user's night setting on each start: onCreate builds the proxy and
 * user data, then onStart checks the moon value and calls the matching styling method.
 */
package com.dalvitec.military.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dalvitec.military.common.NightMode;
import com.dalvitec.military.common.NightModeProxy;
import com.dalvitec.military.common.NightModeSupport;
import com.galbemex.topmilitary.beans.data.UserBean;

public class NightModeSupportActivity extends Activity implements NightModeSupport {
    
    protected NightMode mNightMode;
    private NightModeProxy mNightModeProxy;
    private UserBean mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNightMode = new NightMode();
        // The proxy holds this activity so it can find its views.
        mNightModeProxy = new NightModeProxy(this);
        mUser = new UserBean(this);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Only a value of exactly 1 selects night; 0 or any other value gives day styling.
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
