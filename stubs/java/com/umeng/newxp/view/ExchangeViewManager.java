/*
 * Plain stand-in for the Umeng app wall's view (not rebuilt): the wall has no apps, so the list
 * stays empty and the ad slot is hidden.
 */
package com.umeng.newxp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.controller.XpListenersCenter;

public class ExchangeViewManager {

    public ExchangeViewManager(Context context, ExchangeDataService service) {
    }

    public void addView(ViewGroup adLayout, ListView listView, XpListenersCenter.AdapterListener listener) {
        adLayout.setVisibility(View.GONE);
    }
}
