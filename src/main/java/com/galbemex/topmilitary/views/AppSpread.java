/*
 * Builds a clickable app entry from the item_app layout that shows an image resource and a name.
 * Tapping it passes the stored path and name to FileHelper.DownApk and shows a toast. The
 * code-side constructor needs an Activity context, because it inflates through that Activity's
 * layout inflater.
 */
package com.galbemex.topmilitary.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.topmilitary.R;
import com.galbemex.topmilitary.utils.FileHelper;

public class AppSpread extends RelativeLayout{
	RelativeLayout rl;
	private Context mContext;
	public AppSpread(Context context, AttributeSet attrs) {// 必须要写的一个构造函数
		super(context, attrs);
	}
	String path;
	String name;
	public AppSpread(Context context,int img, String path, String name) {
		super(context);
		//加载xml为view
		rl = (RelativeLayout) ((Activity) getContext()).getLayoutInflater()
		.inflate(R.layout.item_app, this);
		// Tags the inflated root view with the download path.
		this.getChildAt(0).setTag(path);
		mContext = context;
		// path and name must be set before initContent runs, because it reads name for the label
		// and the click listener uses both fields.
		this.path = path;
		this.name = name;
		initContent(img);
	}
	public void SetTextColor(int color){
		TextView txt_img = (TextView) findViewById(R.id.item_app_txt);
		// color is a colour resource id, resolved to a ColorStateList through the stored context.
		txt_img.setTextColor(mContext.getResources().getColorStateList(color));

	}
	private void initContent(int img) {
		ImageView item_app_img = (ImageView) findViewById(R.id.item_app_img);
		TextView item_app_txt = (TextView) findViewById(R.id.item_app_txt);

		item_app_img.setBackgroundResource(img);  

		
		item_app_txt.setText(name);

		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FileHelper f = new FileHelper(mContext);
				f.DownApk(path, name);
				Toast.makeText(mContext, "下载中", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
