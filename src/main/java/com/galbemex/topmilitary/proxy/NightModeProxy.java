/*
 * Abstract base that keeps the Activity passed to its constructor in mActivity, for subclasses to
 * switch between night and day modes.
 */
package com.galbemex.topmilitary.proxy;

import android.app.Activity;

public abstract class NightModeProxy implements NightModeSupport {
    
    protected Activity mActivity;
    
    public NightModeProxy(Activity activity){
        mActivity = activity;
    }
    
    @Override
    public abstract void changeToNightMode() ;

    @Override
    public abstract void changeToDayMode() ;
}
