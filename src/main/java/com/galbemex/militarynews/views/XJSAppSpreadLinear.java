/*
 * Relative layout that inflates contain_applist and adds four AppSpread entries to its
 * applist_linear container. Each entry is built from an icon, a download address and a label.
 * ChangeNightMode later recolors the item_app_txt label inside each entry. The entries exist only
 * when the Context constructor ran, because only that path calls initContent.
 */
package com.galbemex.militarynews.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.militarynews.R;
import com.galbemex.topmilitary.views.AppSpread;

public class XJSAppSpreadLinear extends RelativeLayout {
    RelativeLayout rl;
    private Context mContext;
    private AppSpread xjs;
    private AppSpread zlk;
    private AppSpread jstt;
    private AppSpread als;
    /**
     * The layout-inflation constructor builds no entries, so ChangeNightMode needs the
     * single-argument constructor.
     */
    public XJSAppSpreadLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XJSAppSpreadLinear(Context context) {
        super(context);
        // The context must be an Activity. Because this view is passed as root, the inflated
        // layout is attached to it and rl refers to this view.
        rl = (RelativeLayout) ((Activity)getContext()).getLayoutInflater().inflate(R.layout.contain_applist,this);
        mContext=context;
        // This runs last because initContent needs both rl and mContext to be set.
        initContent();

    }

    public void ChangeNightMode(int state){
        // A state of 1 picks nfrontcolor; any other value falls back to frontcolor.
        if(state==1){
           // Each label is looked up by the same id inside its own AppSpread. Every entry must
           // therefore contain a view with id item_app_txt.
           TextView txt= (TextView) xjs.findViewById(R.id.item_app_txt);
           txt.setTextColor(mContext.getResources().getColorStateList(R.color.nfrontcolor));
            TextView txt1= (TextView) zlk.findViewById(R.id.item_app_txt);
            txt1.setTextColor(mContext.getResources().getColorStateList(R.color.nfrontcolor));
            TextView txt2= (TextView) als.findViewById(R.id.item_app_txt);
            txt2.setTextColor(mContext.getResources().getColorStateList(R.color.nfrontcolor));
            TextView txt3= (TextView) jstt.findViewById(R.id.item_app_txt);
            txt3.setTextColor(mContext.getResources().getColorStateList(R.color.nfrontcolor));
        }
        else{
            TextView txt= (TextView) xjs.findViewById(R.id.item_app_txt);
            txt.setTextColor(mContext.getResources().getColorStateList(R.color.frontcolor));
            TextView txt1= (TextView) zlk.findViewById(R.id.item_app_txt);
            txt1.setTextColor(mContext.getResources().getColorStateList(R.color.frontcolor));
            TextView txt2= (TextView) als.findViewById(R.id.item_app_txt);
            txt2.setTextColor(mContext.getResources().getColorStateList(R.color.frontcolor));
            TextView txt3= (TextView) jstt.findViewById(R.id.item_app_txt);
            txt3.setTextColor(mContext.getResources().getColorStateList(R.color.frontcolor));
        }
    }


    private void initContent(){
        // The order of the addView calls below fixes the order in which the four entries appear.
        LinearLayout ll=(LinearLayout) rl.findViewById(R.id.applist_linear);
        xjs=new AppSpread(mContext,R.drawable.topmilitary,"https://down.appvendor.example/TopMilitary.apk.apk","军事头条");
        ll.addView(xjs);
        zlk=new AppSpread(mContext,R.drawable.ailishi,"https://down.appvendor.example/ailishi.apk","爱历史");
        ll.addView(zlk);
        als=new AppSpread(mContext,R.drawable.dingsheng,"https://down.appvendor.example/dengsheng.apk","鼎盛网");
        ll.addView(als);
        jstt=new AppSpread(mContext,R.drawable.wuqiku,"https://down.appvendor.example/wuqiku.apk","武器库");
        ll.addView(jstt);
    }
}
