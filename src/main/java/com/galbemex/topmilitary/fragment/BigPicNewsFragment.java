/*
 * Shows a channel's news list and, on the first page, a header slider of up to five topic images
 * above it. onCreateView builds the image options, measures the screen, sets up pull-to-refresh
 * and queues a cached-first load on a RunMgr worker. The worker fills mList_data (and mTopic when
 * mCur_index is 0) and sends INIT_DATA_UI through mHandler. RefreshUI rebuilds the
 * NewsListAdapter, passing in the header from InitBigPic on page 0. Slider pages and indicator
 * dots share one index: the page listener updates the title and dots, and a tap marks the topic
 * read and opens the click-news activity.
 */
package com.galbemex.topmilitary.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.galbemex.topmilitary.AppContext;
import com.galbemex.topmilitary.R;
import com.galbemex.topmilitary.adapter.NewsListAdapter;
import com.galbemex.topmilitary.beans.data.ChannelBean;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.db.NewsBigPicAction;
import com.galbemex.topmilitary.db.NewsServer;
import com.galbemex.topmilitary.utils.RunMgr;
import com.galbemex.topmilitary.widgets.SlideImageLayout;
import com.galbemex.topmilitary.widgets.ViewPagerExtend;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi", "ValidFragment"})
public class BigPicNewsFragment extends BaseNewsFragment
        implements Handler.Callback, PullToRefreshBase.OnRefreshListener,
        PullToRefreshBase.OnLastItemVisibleListener {

    // Root of the slider header built by InitBigPic; it is handed to the NewsListAdapter as its
    // extra view.
    private ViewGroup mMainView = null;

    private SlideImageLayout mSlideLayout;
    private ViewPagerExtend mViewPager;
    private TextView mSlideTitle;
    private ArrayList<View> mImagePageViewList;

    // One dot per slider page, with the same index as mImagePageViewList, so onPageSelected can
    // address both with one page number.
    private ImageView[] mImageCircleViews;
    private ViewGroup mImageCircleView = null;

    // Used only by ImageOnClickListener to store the read flag of a tapped topic.
    private NewsServer mServer;

    // at most this many topic images are shown in the slider
    private int mTopicSize = 5;

    // Built once in onCreateView and reused for every slider image; the loading drawable covers
    // the stub, empty-URI and failure cases.
    private DisplayImageOptions options;
    // Either InstanceBigPicNews sets this, but onCreateView overwrites it from the action, and the
    // click listener also asks the action directly.
    private Class<?> mClickNewsClass;
    // Topics for the slider, written by the worker runnables and read on the UI thread by
    // InitBigPic and onPageSelected; null until a first-page load has run.
    List<NewsBean> mTopic;

    // Shorter screen side in pixels, still 0 until onCreateView measures the display.
    int mShortSide = 0;

    // Must run before onCreateView, which casts mAction to NewsBigPicAction; it returns this so it
    // can be chained right after construction.
    public BigPicNewsFragment InstanceBigPicNews(ChannelBean channelBean, NewsBigPicAction action, Class<?> clickNewsClass) {
        mClickNewsClass = clickNewsClass;
        mChannelBean = channelBean;
        mAction = action;
        return this;
    }

    // Builds the channel's action from the same arguments that AppContext.InitFragment passes.
    public BigPicNewsFragment InstanceBigPicNews(ChannelBean channelBean, Context context, Class<?> clickNewsClass,
                                                 ChannelBean top, String isall) {
        return InstanceBigPicNews(channelBean, new NewsBigPicAction(context, channelBean, 0, top, isall, clickNewsClass),
                clickNewsClass);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        mView = inflater.inflate(R.layout.fragment_news, container, false);
        final AppContext application = (AppContext) getActivity().getApplication();
        // This cast only works if the fragment was bound to a NewsBigPicAction through
        // InstanceBigPicNews.
        mClickNewsClass = ((NewsBigPicAction) mAction).getClickNewsClass();
        mServer = NewsServer.getInst(mView.getContext());
        // RGB_565 uses two bytes per pixel instead of four, EXACTLY_STRETCHED scales each image to
        // its view, and images fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

        // remember the shorter screen side; the slider is half of it high
        if (metric != null) {
            int width = metric.widthPixels;
            int height = metric.heightPixels;
            // For example, 1080x1920 gives mShortSide 1080 and a 540 px slider, in either orientation.
            mShortSide = height;
            if (width < height) mShortSide = width;

        }

        // The pull-to-refresh list is set up before InitOldDB starts the background load.
        InitPullRefresh();
        InitOldDB();

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mSlideTitle exists only after a slider was built, so before the first data arrives, or
        // when there were no topics, the recolouring is skipped.
        if (mPullToRefreshView != null && mAdapter != null && mSlideTitle != null) {


            // A moon value of 1 selects the night colour nwhite; any other value gives white.
            if (mUser.getMoon() == 1) {

                mSlideTitle.setTextColor(mView.getContext().getResources().getColorStateList(R.color.nwhite));
            } else {
                mSlideTitle.setTextColor(mView.getContext().getResources().getColorStateList(R.color.white));
            }
            ((NewsListAdapter) mAdapter).SetNightMode(this.mUser.getMoon());
            mAdapter.notifyDataSetChanged();
        }

    }

    // Returns null when mTopic is null or empty, and the list then has no header. The process-wide
    // ImageLoader is configured on first use, with MD5 disk-cache names and LIFO task order, so
    // the most recently requested images load first.
    public View InitBigPic() {
        if (mTopic == null) return null;
        if (mTopic.size() > 0) {
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                        .threadPriority(-25)
                        .denyCacheImageMultipleSizesInMemory()
                        .discCacheFileNameGenerator(new Md5FileNameGenerator())
                        .tasksProcessingOrder(QueueProcessingType.LIFO)
                        .build();
                ImageLoader.getInstance().init(config);
            }

            // mTopicSize is at most 5. For example, 3 topics give 3 pages and 3 dots, and 8 topics
            // give 5.
            mTopicSize = 5;
            if (mTopic.size() < 5) {
                mTopicSize = mTopic.size();
            }

            // Inflated without a parent, so the layout params set below replace whatever the XML
            // gives.
            mMainView = (ViewGroup) mInflater.inflate(R.layout.item_topic_scroll, null);
            RelativeLayout rl = (RelativeLayout) mMainView.findViewById(R.id.linearlayout_images_slide_root);
            // With mShortSide still 0, the layout's own heights are kept.
            if (mShortSide != 0) {
                // Both the root and the inner frame get the same height, so a 1920x1080 display
                // gives 540 px for each.
                AbsListView.LayoutParams rlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT);
                rlp.height = mShortSide / 2;
                rl.setLayoutParams(rlp);
                FrameLayout fl = (FrameLayout) mMainView.findViewById(R.id.linearlayout_images_slide);
                RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                flp.height = mShortSide / 2;
                fl.setLayoutParams(flp);
            }

            mViewPager = (ViewPagerExtend) mMainView.findViewById(R.id.image_slide_page);


            if (mView.getContext() == null) {

                mSlideLayout = new SlideImageLayout(mView.getContext().getApplicationContext());
            }

            mSlideLayout = new SlideImageLayout(mView.getContext().getApplicationContext());


            // The dots, the pages and the loop below are all sized by mTopicSize, so topics after
            // the fifth are never shown.
            mImageCircleViews = new ImageView[mTopicSize];
            mImageCircleView = (ViewGroup) mMainView.findViewById(R.id.layout_circle_images);
            mSlideLayout.setCircleImageLayout(mTopicSize);


            mImagePageViewList = new ArrayList<View>();
            for (int i = 0; i < mTopicSize; i++) {
                ImageView imageView = new ImageView(mView.getContext());
                // The NewsBean tag set below is what ImageOnClickListener reads back to know which
                // topic was tapped.
                imageView.setOnClickListener(new ImageOnClickListener());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().displayImage(mTopic.get(i).getImage(), imageView, options);
                imageView.setTag(mTopic.get(i));
                mImagePageViewList.add(mSlideLayout.getSlideImageLayout(imageView));

                mImageCircleViews[i] = mSlideLayout.getCircleImageLayout(i);
                mImageCircleView.addView(mSlideLayout.getLinearLayout(mImageCircleViews[i], 10, 10));
            }


            // The pager opens on page 0, so the title starts with the first topic's title.
            mSlideTitle = (TextView) mMainView.findViewById(R.id.tvSlideTitle);
            if (mUser.getMoon() == 1) {

                mSlideTitle.setTextColor(mView.getContext().getResources().getColorStateList(R.color.nwhite));
            } else {
                mSlideTitle.setTextColor(mView.getContext().getResources().getColorStateList(R.color.white));

            }
            mSlideTitle.setText(mTopic.get(0).getTitle());

            mViewPager.setAdapter(new SlideImageAdapter());
            mViewPager.setOnPageChangeListener(new ImagePageChangeListener());

            return mMainView;
        }
        return null;
    }

    @Override
    protected void RefreshUI() {
        // Ends the loading state that InitOldDB turned on.
        if (mRefreshing) {
            UnLoading();
            mRefreshing = false;
        }
        if (mList_data != null && mList_data.size() > 0) {
            mOld_size = mList_data.size();
            View view = null;
            // Only the first page gets the slider header; other pages pass a null view. A new
            // adapter replaces the old one on every call.
            if (mCur_index == 0) {

                view = InitBigPic();

            }
            mAdapter = new NewsListAdapter(mView.getContext(), mList_data, view, mUser.getMoon());

            mPullToRefreshView.setAdapter(mAdapter);

            mAdapter.notifyDataSetChanged();

            mPullToRefreshView.onRefreshComplete();

            // Fewer than 20 rows marks the list as fully loaded, for example 12 rows; exactly 20
            // leaves it open for more.
            if (mList_data.size() < 20) {
                mAddFull = true;
                mPullToRefreshView.setFootLoadFull();
            }

            // Stale data starts a pull refresh automatically, but only if an earlier update time
            // was recorded; an empty time skips it.
            if (isOutOfDate() && !mLastUpdateTime.equals("")) {
                mPullToRefreshView.setRefreshing();

            }

            SetRefreshTime();

        } else {

            // No rows to show, so the touch-to-refresh prompt takes the list's place.
            ShowTouchRefresh();
        }
    }

    @Override
    protected void InitNewDB() {
        // Runs on a RunMgr worker. It fetches the list for mCur_index, posts INIT_DATA_UI and then
        // reports completion to RunMgr. Topics are fetched only for the first page.
        Runnable newdb = new Runnable() {
            @Override
            public void run() {

                // InitNewsList loads page mCur_index into the action before its results are read
                // back through getOldList.
                mAction.InitNewsList(mCur_index);
                if (mCur_index == 0)
                    mTopic = mAction.getTopicNews();
                mList_data = mAction.getOldList();
                Message msg = new Message();
                msg.what = INIT_DATA_UI;
                mHandler.sendMessage(msg);

                // Completion is reported to RunMgr only after the message has been sent.
                RunMgr.getInstance().didComplete(this);

            }
        };
        RunMgr.getInstance().push(newdb);
    }

    @Override
    protected void InitOldDB() {
        // Setting mRefreshing makes RefreshUI call UnLoading once data comes back.
        mRefreshing = true;
        Loading();

        // Reads the stored list first and fetches only when there is none; an empty but non-null
        // list is not fetched again.
        Runnable olddb = new Runnable() {
            @Override
            public void run() {
                mList_data = mAction.getOldList();

                if (mCur_index == 0) {
                    mTopic = mAction.getTopicNews();
                }

                // nothing cached yet: load the list first
                if (mList_data == null) {
                    mAction.InitNewsList(mCur_index);
                    if (mCur_index == 0) {
                        mTopic = mAction.getTopicNews();
                    }
                    mList_data = mAction.getOldList();
                }

                Message msg = new Message();
                msg.what = INIT_DATA_UI;
                mHandler.sendMessage(msg);

                RunMgr.getInstance().didComplete(this);

            }
        };

        RunMgr.getInstance().push(olddb);
    }

    // Marks the topic read both in memory and in the store (by topic id and type), then opens the
    // action's click class with the bean under the "bean" extra and request code 0.
    private class ImageOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NewsBean bean = (NewsBean) v.getTag();
            bean.setReaded(1);
            mServer.SetRead(1, bean.getTopicId(), bean.getType());

            Intent intent = new Intent();
            intent.putExtra("bean", bean);

            intent.setClass(mView.getContext(), ((NewsBigPicAction) mAction).getClickNewsClass());
            startActivityForResult(intent, 0);
        }

    }


    // Keeps the slider's title and dots in step with the page that is showing.
    private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pageIndex) {

            mSlideLayout.setPageIndex(pageIndex);
            mSlideTitle.setText(mTopic.get(pageIndex).getTitle());
            // After the loop only the selected dot is focused: for page 2 of 5, dots 0, 1, 3 and 4
            // are reset to dot_normal.
            for (int i = 0; i < mImageCircleViews.length; i++) {
                mImageCircleViews[pageIndex].setBackgroundResource(R.drawable.dot_focused);
                if (pageIndex != i) {
                    mImageCircleViews[i].setBackgroundResource(R.drawable.dot_normal);
                }
            }
        }
    }


    // Serves the fixed list of prebuilt pages, so the count equals mTopicSize.
    private class SlideImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImagePageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object object) {
            // instantiateItem returns the page view itself, so checking identity is enough to
            // match a page to its view.
            return v == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * The page is removed from the pager but stays in mImagePageViewList, so instantiateItem
         * can add the same view again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerExtend) container).removeView(mImagePageViewList.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPagerExtend) container).addView(mImagePageViewList.get(position));
            return mImagePageViewList.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager state is saved across recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

}
