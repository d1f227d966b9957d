/*
 * Compound view that inflates item_great and shows two clickable areas, each with a count label.
 * The seven-argument constructor sets the counts, the flags and the listeners. Label refresh is a
 * two-step protocol: a caller changes a count through its setter, then calls AddGood or AddBad to
 * display it. The isGood and isBad flags are only stored here for callers to read.
 */
package com.galbemex.militarynews.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.militarynews.R;

public class GoodAndBadView extends LinearLayout {
    private int isGood;

    public int getIsGood() {
        return isGood;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    public int getIsBad() {
        return isBad;
    }

    public void setIsBad(int isBad) {
        this.isBad = isBad;
    }

    private int isBad;
    private Context mContext;
    private LinearLayout layout;
    private RelativeLayout GoodBtn;
    private RelativeLayout BadBtn;
    private TextView GoodTxt;
    private TextView BadTxt;

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public int getBadCount() {
        return badCount;
    }

    public void setBadCount(int badCount) {
        this.badCount = badCount;
    }

    private int goodCount;
    private int badCount;

    /**
     * This constructor inflates nothing, so the button and text fields stay unset; only the
     * seven-argument constructor builds the layout.
     */
    public GoodAndBadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodAndBadView(Context context,int good,int bad,int isgood,int isbad,View.OnClickListener goodclick,View.OnClickListener badclick) {
        super(context);
        // The context must be an Activity for this cast. Inflating with this as root attaches
        // item_great under the view and returns this view itself.
        LinearLayout root = (LinearLayout) ((Activity)getContext()).getLayoutInflater().inflate(R.layout.item_great,this);
        GoodBtn=(RelativeLayout) root.findViewById(R.id.xjs_goodbtn);
        BadBtn=(RelativeLayout) root.findViewById(R.id.xjs_badbtn);
        BadTxt=(TextView) root.findViewById(R.id.bad_txt);
        GoodTxt=(TextView) root.findViewById(R.id.good_txt);
        mContext=context;
        goodCount=good;
        badCount=bad;
        GoodBtn.setOnClickListener(goodclick);
        BadBtn.setOnClickListener(badclick);
        BadTxt.setText(String.valueOf(bad));
        GoodTxt.setText(String.valueOf(good));
        isGood=isgood;
        isBad=isbad;
    }

    /**
     * Nothing is incremented here; the label just shows the stored count. For example,
     * setGoodCount(5) followed by AddGood shows "5".
     */
    public void AddGood(){

        GoodTxt.setText(String.valueOf(goodCount));
    }
    public void AddBad(){
        BadTxt.setText(String.valueOf(badCount));
    }



}
