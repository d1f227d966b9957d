/*
 * Applies night or day styling to the activity it wraps by finding a title bar and a back button
 * by id and adjusting them; both modes set the same padding and differ only in the back-button
 * drawable.
 */
package com.dalvitec.military.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.galbemex.militarynews.R;

public class NightModeProxy implements NightModeSupport {
    
    private Activity mActivity;
    
    public NightModeProxy(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void changeToNightMode() {
        View view = mActivity.findViewById(R.id.title_bar);
        // findViewById returns null on screens without these views, so the null checks let the
        // proxy work on any layout.
        if(null != view) {
            view.setPadding(9, 9, 9, 9);
        }
        
        ImageButton imageBtn = (ImageButton)mActivity.findViewById(R.id.btn_back);
        if (null != imageBtn) {
            imageBtn.setImageResource(R.drawable.top_back_icon_night);
        }
    }

    @Override
    public void changeToDayMode() {
        View view = mActivity.findViewById(R.id.title_bar);
        if(null != view) {
            view.setPadding(9, 9, 9, 9);
        }
        
        ImageButton imageBtn = (ImageButton)mActivity.findViewById(R.id.btn_back);
        if (null != imageBtn) {
            imageBtn.setImageResource(R.drawable.top_back_icon);
        }
    }

}
