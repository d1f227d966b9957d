/*
 * Shows search results as rows, one per weapon item. Each row gets the item's name, coloured for
 * night or day mode, and a placeholder picture. A bitmap is then fetched in the background for the
 * item's image URL. Once the row has been laid out, the picture's height is set from its width.
 * The night-mode flag is read each time a row is bound, so `setIsNightMode` changes only rows
 * bound after the call.
 */
package com.dalvitec.military.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvivan.common.base.BasePageListAdapter;
import com.dalvivan.common.base.BaseViewHolder;
import com.dalvitec.military.entity.WeaponItem;
import com.dalvitec.support.listener.YiImageLoaderListener;
import com.dalvitec.support.utils.YiAsyncImageLoader;
import com.galbemex.militarynews.R;

import java.util.List;

public class SearchAdapter extends BasePageListAdapter {
    /**
     * This class never refreshes the list itself, so rows that are already shown keep their old
     * colours until they are bound again.
     */
    private boolean mIsNightMode;

    public SearchAdapter(Activity context, List<WeaponItem> searchList) {
        super(context, searchList);
    }

    public void setIsNightMode(boolean isNightMode) {
        mIsNightMode = isNightMode;
    }

    @Override
    public int buildLayoutId() {
        return R.layout.search_item;
    }

    @Override
    public void handleLayout(final View convertView, int position, Object obj) {
        final TextView contentName = (TextView) BaseViewHolder.get(convertView, R.id.search_item_txt);
        final ImageView contentImage = (ImageView) BaseViewHolder.get(convertView, R.id.search_item_img);

        WeaponItem searchBean = (WeaponItem) getItem(position);
        if (searchBean != null) {
            contentName.setText(searchBean.getName());
            contentName.setTextColor(mIsNightMode ? Color.rgb(0xBB, 0xCC, 0xDE) : getContext().getResources()
                    .getColor(R.color.main_weapon_type_color));

            // The placeholder goes in first so that a reused row never keeps showing the previous
            // item's bitmap while the new one loads.
            contentImage.setImageResource(mIsNightMode ? R.drawable.no_pic_night : R.drawable.no_pic);
            // The row remembers which image it waits for, so a late load for an earlier item is
            // dropped.
            contentImage.setTag(searchBean.getImageUrl());

            // A null or empty URL skips loading, and the row keeps its placeholder; the tag is
            // still set to that URL.
            if (!TextUtils.isEmpty(searchBean.getImageUrl())) {
                YiAsyncImageLoader.loadBitmapFromUrl(searchBean.getImageUrl(), new YiImageLoaderListener() {

                    @Override
                    public void onImageLoaded(String imageUrl, Bitmap bitmap) {
                        // A null bitmap leaves the placeholder in place. A bitmap is also dropped
                        // when the row has since been given a different item's URL.
                        if (bitmap != null && imageUrl.equals(contentImage.getTag())) {
                            contentImage.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            // A new listener is added on every bind. Each one removes itself after the first
            // layout pass that gives the picture a real size.
            final ViewTreeObserver observer = contentImage.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // Before layout, the width and height are 0. Without this check the picture
                    // would get a height of 0.
                    if (contentImage.getWidth() > 0 && contentImage.getHeight() > 0) {
                        contentImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The cast only works when the picture's parent is a LinearLayout.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentImage
                                .getLayoutParams();
                        // For example, a width of 1000 px gives a height of 680.7, which is cut
                        // down to 680 px.
                        layoutParams.height = (int) (contentImage.getWidth() * 0.6807387862796834);
                        contentImage.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }
}
