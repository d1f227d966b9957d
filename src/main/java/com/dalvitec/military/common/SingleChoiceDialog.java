/*
 * Shows a dialog with a title and a list of strings. Each row shows an icon looked up by the
 * matching code name, and a check mark if its text equals the selected item. The title, items,
 * codes and selection are stored in fields before or after showing: the title is copied into its
 * view in `onStart`, and the list reads the arrays whenever it redraws. Tapping a row stores the
 * index and text, redraws the check marks, reports the choice to the listener and closes the
 * dialog. Both `show` overloads cast the context to an `Activity` and size the window as a share
 * of the screen.
 */
package com.dalvitec.military.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvitec.support.R;
import com.dalvitec.support.utils.YiDeviceUtils;

public class SingleChoiceDialog extends Dialog {
    private SingleChoiceListener mListener;
    private String mTitle;
    /**
     * `mItems` and `mCodes` run side by side: `getView` reads `mCodes` at the same position, so
     * codes needs at least as many entries as items.
     */
    private String[] mItems;
    private TextView mTitleTextView;
    private ListView mListView;
    private NativeAdapter mAdapter;
    /**
     * This is set only by a tap, never by `setSelectedItem`.
     */
    private int mSelectedIndex;
    /**
     * Rows are matched against this by text equality. It can be set ahead of time with
     * `setSelectedItem` to pre-check a row.
     */
    private String mSelectedItem;
    private Context mContext;
    private String[] mCodes;

    public interface SingleChoiceListener {
        public void onItemSelected(String selectedItem, int selectedIndex);
    }

    public SingleChoiceDialog(Context context) {
        super(context, R.style.Custom_Dialog_Dim);
        mContext = context;
        setCanceledOnTouchOutside(true);
        mAdapter = new NativeAdapter();
        // Starting with an empty title means `onStart` never sets null text.
        mTitle = "";
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.galbemex.militarynews.R.layout.single_choice_dialog);
        mTitleTextView = (TextView) findViewById(com.galbemex.militarynews.R.id.single_choice_title);
        mListView = (ListView) findViewById(com.galbemex.militarynews.R.id.single_choice_listview);
        mListView.setItemsCanFocus(false);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored before the redraw so that `getView` moves the check mark
                // to the tapped row.
                mSelectedIndex = position;
                mSelectedItem = (String) mAdapter.getItem(position);
                mAdapter.notifyDataSetChanged();
                // There is no null check here, so `setListener` must be called before any row can
                // be tapped.
                mListener.onItemSelected(mSelectedItem, mSelectedIndex);
                dismiss();
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title is applied at every start. A `setTitle` call while the dialog is showing only
        // shows up the next time it starts.
        mTitleTextView.setText(mTitle);
    }

    public void setListener(SingleChoiceListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // The size is set after `super.show()`. For example, a 1080x1920 screen gives a width of
        // 900 and a height of 1305.6, cut down to 1305.
        DisplayMetrics dm = YiDeviceUtils.getDisplayMetrics((Activity) mContext);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (dm.widthPixels * 5f / 6f);
        lp.height = (int)(dm.heightPixels * 3.4f / 5f);
        dialogWindow.setAttributes(lp);
    }

    /**
     * The scales are fractions of the screen. For example, 0.8 and 0.5 on a 1080x1920 screen give
     * 864 by 960.
     */
    public void show(float widthScale, float heightScale) {
        super.show();
        DisplayMetrics dm = YiDeviceUtils.getDisplayMetrics((Activity) mContext);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (dm.widthPixels * widthScale);
        lp.height = (int)(dm.heightPixels * heightScale);
        dialogWindow.setAttributes(lp);
    }

    public void setItems(String[] items, String[] codes) {
        // A null or empty array for either argument throws an exception. The two array lengths are
        // not compared.
        if (items == null || items.length < 1 || codes == null || codes.length < 1) {
            throw new NullPointerException("items or codes non-null");
        }
        this.mItems = items;
        mCodes = codes;
        // If this is called before `onCreate`, the adapter is not yet attached; the list reads the
        // new arrays once it is.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title is ignored and the previous one kept. Because `super` is not called, only
        // `mTitle` changes.
        if (title != null) {
            mTitle = title.toString();
        }
    }

    public void setSelectedItem(String item) {
        this.mSelectedItem = item;
    }

    private class NativeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Before `setItems` is called, the list is empty.
            return mItems == null ? 0 : mItems.length;
        }

        @Override
        public Object getItem(int position) {
            // An index outside the array gives null rather than an exception.
            return mItems == null || position < 0 || position >= mItems.length ? null : mItems[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the list cannot tell rows apart by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String item = (String) getItem(position);
            if (item == null) {
                return null;
            }

            ViewHolder viewHolder = null;
            if (convertView == null) {
                // The row is inflated with no parent, so its root layout parameters from the XML
                // are not applied.
                convertView = LayoutInflater.from(mContext).inflate(
                        com.galbemex.militarynews.R.layout.single_choice_list_item, null);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);
                viewHolder.mTextView = (TextView) convertView.findViewById(
                        com.galbemex.militarynews.R.id.single_choice_text);
                viewHolder.mImageView = (ImageView) convertView.findViewById(
                        com.galbemex.militarynews.R.id.single_choice_icon);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Icon drawable is looked up by the item's code name
            int matchId = mContext.getResources().getIdentifier(mCodes[position], "drawable", "com.dalvitec.military");
            
            // The icon is cleared when there is no match, so a reused row never keeps another
            // code's icon.
            if (matchId > 0) {
                viewHolder.mTextView.setCompoundDrawablesWithIntrinsicBounds(matchId, 0, 0, 0);
            } else {
                viewHolder.mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            
            // The match is by text, so any rows with the same text as the selection are all
            // checked.
            if (item.equals(mSelectedItem)) {
                viewHolder.mImageView.setImageResource(com.galbemex.militarynews.R.drawable.common_ratio_select);
            } else {
                viewHolder.mImageView.setImageResource(com.galbemex.militarynews.R.drawable.common_transparent);
            }
            viewHolder.mTextView.setText(item);
            return convertView;
        }

        /**
         * Caches the two child views in the row's tag, so reused rows skip the `findViewById`
         * calls.
         */
        private class ViewHolder {
            private TextView mTextView;
            private ImageView mImageView;
        }
    }
    
    
}
