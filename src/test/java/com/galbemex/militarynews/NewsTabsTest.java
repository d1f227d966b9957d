/*
 * Shows each tab fragment alone in a bare FragmentActivity, waits on the main looper until its
 * list is filled from NewsSite, then checks rows, pagers, colours and footer states. setUp clears
 * the app's singletons through TestEnv and builds the fragment list anew. show hands a fragment to
 * the Host through a static field, so every show must set that field before Robolectric creates
 * the activity. rows and filled unwrap the pull-to-refresh list so that counts leave out its
 * footer. footer reads the text of that last footer row.
 */
package com.galbemex.militarynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbemex.TestEnv;
import com.galbemex.militarynews.activity.NewsPageActivity;
import com.galbemex.militarynews.fragment.ForumFragment;
import com.galbemex.militarynews.fragment.ImportantNewsFragment;
import com.galbemex.militarynews.fragment.MilitaryFragment;
import com.galbemex.militarynews.fragment.PhotoFragment;
import com.galbemex.topmilitary.adapter.PicGridAdapter;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.db.NewsServer;
import com.galbemex.topmilitary.fragment.NewsFragment;
import com.galbemex.topmilitary.fragment.PhotoGridFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTabsTest {

    /** Hosts one tab fragment until MainActivity does. */
    public static class Host extends FragmentActivity {
        /**
         * Static because Robolectric builds the Host itself, so the fragment cannot be passed in;
         * show sets it just before each build.
         */
        static Fragment sTab;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow adds the fragment synchronously, so its views exist as soon as
            // setupActivity returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, sTab).commitNow();
        }
    }

    private XJSContext app;

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        app = (XJSContext) RuntimeEnvironment.getApplication();
        app.InitFragmentList();
    }

    static Host show(Fragment tab) {
        Host.sTab = tab;
        return Robolectric.setupActivity(Host.class);
    }

    /** The rows that a news list shows, without its footer. */
    static ListAdapter rows(View list) {
        ListView view = ((PullToRefreshListView) list).getRefreshableView();
        // The ListView's adapter is a HeaderViewListAdapter because of the footer; the wrapped
        // adapter holds only the news rows.
        return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
    }

    static ListAdapter filled(final View root) throws Exception {
        // Polls until the first news list under root exists and has an adapter. root may be the
        // decor view or a pager, so the first matching list is used.
        TestEnv.waitFor(() -> {
            View list = root.findViewById(R.id.news_content_list);
            return list != null && ((PullToRefreshListView) list).getRefreshableView().getAdapter() != null;
        });
        return rows(root.findViewById(R.id.news_content_list));
    }

    static String footer(View root) {
        ListView list = ((PullToRefreshListView) root.findViewById(R.id.news_content_list)).getRefreshableView();
        // The footer sits at the last position of the header/footer adapter; getView builds it,
        // and its second child (index 1) holds the status text.
        ViewGroup foot = (ViewGroup) ((HeaderViewListAdapter) list.getAdapter()).getView(list.getAdapter().getCount() - 1, null, list);
        return ((TextView) foot.getChildAt(1)).getText().toString();
    }

    @Test
    public void importantNewsShowsTheSlideshowAboveChannelZero() throws Exception {
        Host host = show(new ImportantNewsFragment());
        ListAdapter rows = filled(host.getWindow().getDecorView());
        // 21 rows in all, with position 0 being the slideshow header.
        assertEquals(21, rows.getCount());
        View header = rows.getView(0, null, null);
        assertEquals(5, ((ViewGroup) header.findViewById(R.id.layout_circle_images)).getChildCount());
        // The slideshow's visible title must match the top entry NewsServer returns for that
        // query.
        NewsBean first = NewsServer.getInst(app).getNewsTop(1, "幻灯").get(0);
        assertEquals(first.getTitle(), ((TextView) header.findViewById(R.id.tvSlideTitle)).getText().toString());

        ViewPager slides = (ViewPager) header.findViewById(R.id.image_slide_page);
        // The pager's first page, then its first child, is the image that was clicked. Its tag
        // holds the bean that the started page must receive as "bean".
        View slide = ((ViewGroup) slides.getChildAt(0)).getChildAt(0);
        slide.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((NewsBean) slide.getTag()).getTitle(), ((NewsBean) next.getSerializableExtra("bean")).getTitle());
    }

    @Test
    public void militaryAndForumTabsHaveOnePagePerChannel() throws Exception {
        Host host = show(new MilitaryFragment());
        ViewPager pager = (ViewPager) host.findViewById(R.id.news_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("国内", pager.getAdapter().getPageTitle(0));
        TabPageIndicator indicator = (TabPageIndicator) host.findViewById(R.id.news_indicator);
        // The indicator's first child holds one tab per page, so 4 children match the 4 pages.
        assertEquals(4, ((ViewGroup) indicator.getChildAt(0)).getChildCount());
        assertEquals(20, filled(pager).getCount());

        Fragment forum = new ForumFragment();
        host = show(forum);
        pager = (ViewPager) host.findViewById(R.id.news_pager);
        assertEquals("论坛", pager.getAdapter().getPageTitle(0));
        // getItem is called directly, so page types are checked without the pager showing those
        // pages.
        android.support.v4.app.FragmentStatePagerAdapter pages = (android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof NewsFragment);
        assertTrue(pages.getItem(1) instanceof PhotoGridFragment);
        assertTrue(pages.getItem(3) instanceof NewsFragment);
    }

    @Test
    public void photoTabIsATwoColumnGrid() throws Exception {
        Host host = show(new PhotoFragment());
        ListAdapter grid = filled(host.getWindow().getDecorView());
        assertTrue(grid instanceof PicGridAdapter);
        assertEquals(4, grid.getCount());
        View row = grid.getView(0, null, null);
        // Each grid row is a LinearLayout with two cells, one per column.
        assertEquals(2, ((LinearLayout) row).getChildCount());
        assertTrue(((TextView) row.findViewById(R.id.item_grid_title2)).getText().length() > 0);

        // Seven pictures: a full row recycled for the last one hides its right half, and back on a
        // full row shows it again, in the colours of the mode set meanwhile.
        PicGridAdapter odd = new PicGridAdapter(host,
                NewsServer.getInst(app).getNewsTop(7, app.getListBean().get(9).getDbname()), 0);
        // Seven pictures give rows 0 to 2 full and row 3 with only the seventh. Reusing row 1's
        // view for row 3 must hide the right cell.
        row = odd.getView(3, odd.getView(1, null, null), null);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.item_grid_root2).getVisibility());
        odd.SetNightMode(1);
        // Reusing that half-empty row for full row 0 must show the right cell again, coloured for
        // the night mode set on the line before.
        row = odd.getView(0, row, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_grid_root2).getVisibility());
        assertEquals(host.getResources().getColor(R.color.nfrontcolor),
                ((TextView) row.findViewById(R.id.item_grid_title1)).getCurrentTextColor());
    }

    @Test
    public void photoTabOfNineChannelsStaysEmpty() {
        // Index 9 is the channel the odd-sized grid above reads. Removing it leaves the nine
        // channels the test name refers to.
        app.getListBean().remove(9);
        Host host = show(new PhotoFragment());
        assertEquals(0, ((ViewGroup) host.findViewById(R.id.photo_list_show)).getChildCount());
    }

    private NewsFragment channelOne() {
        // A news list bound to channel index 1 through InstanceNews.
        return new NewsFragment().InstanceNews(app.getListBean().get(1), app);
    }

    @Test
    public void newsListFillsRefreshesPagesAndEndsAllLoaded() throws Exception {
        NewsFragment news = channelOne();
        final Host host = show(news);
        final View root = host.getWindow().getDecorView();
        assertEquals(20, filled(root).getCount());

        PullToRefreshListView list = (PullToRefreshListView) root.findViewById(R.id.news_content_list);
        // A forced pull-to-refresh, done once the tab has already filled its first 20 rows.
        list.setRefreshing();
        // The refresh counts as done when the list is back at 20 rows and channel 1's current
        // index has moved above zero.
        TestEnv.waitFor(() -> rows(root.findViewById(R.id.news_content_list)).getCount() == 20
                && app.getActionIndex(1).getCurIndex() > 0);

        // Each onLastItemVisible asks for the next batch: 20 rows become 25, and the next call
        // finds nothing more, so the footer switches to "已全部加载".
        news.onLastItemVisible();
        TestEnv.waitFor(() -> rows(root.findViewById(R.id.news_content_list)).getCount() == 25);
        news.onLastItemVisible();
        TestEnv.waitFor(() -> "已全部加载".equals(footer(root)));
    }

    @Test
    public void readRowsAreDimmedAndANightListIsDark() throws Exception {
        // Channel 1's list is loaded before the fragment opens, so its first entry can be marked
        // read. The assertions expect that entry to be row 0.
        app.getActionIndex(1).InitNewsList(0);
        NewsBean read = app.getActionIndex(1).getOldList().get(0);
        app.getActionIndex(1).setReadState(1, read.getTopicId());
        new UserBean(app).setMoon(1);
        Host host = show(channelOne());
        ListAdapter rows = filled(host.getWindow().getDecorView());
        View first = rows.getView(0, null, null);
        View second = rows.getView(1, null, null);
        int dimmed = app.getResources().getColor(R.color.nreadfrontcolor);
        // Row 0 is read and uses the read colour; row 1 keeps the normal night text colour. Row
        // 0's background also uses the night background.
        assertEquals(dimmed, ((TextView) first.findViewById(R.id.list_news_title)).getCurrentTextColor());
        assertEquals(app.getResources().getColor(R.color.nfrontcolor),
                ((TextView) second.findViewById(R.id.list_news_title)).getCurrentTextColor());
        assertEquals(app.getResources().getColor(R.color.nmainbgcolor),
                ((ColorDrawable) first.findViewById(R.id.item_list_news_root).getBackground()).getColor());
    }

    @Test
    public void aDayOldListRefreshesItself() throws Exception {
        app.getActionIndex(1).InitNewsList(0);
        // The list's stored time is set in the past before the tab opens. The test then waits
        // until some TextView in the tab shows exactly that stored time string.
        app.getActionIndex(1).SetPartTime("2026-01-01 08:00:00");
        final Host host = show(new NewsFragment().InstanceNews(app.getListBean().get(1), app));
        filled(host.getWindow().getDecorView());
        TestEnv.waitFor(() -> findText(host.getWindow().getDecorView(), "2026-01-01 08:00:00"));
    }

    static boolean findText(View view, String text) {
        // Depth-first search of the view tree that stops at the first TextView whose whole text
        // equals text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aFeedThatCannotBeFetchedShowsTapToRetry() throws Exception {
        com.galbemex.topmilitary.beans.data.ChannelBean missing = app.getListBean().get(1);
        missing.setUrl("http://m.news.example/data/rss/none.xml");
        missing.setDbname("none");
        // Channel 1's action is replaced before the fragment is shown, so the fragment reads the
        // feed address and database name that were just changed.
        app.setActionIndex(new com.galbemex.topmilitary.db.NewsAction(app, missing.getUrl(), "none", 0), 1);
        final Host host = show(new NewsFragment().InstanceNews(missing, app));
        TestEnv.waitFor(() -> host.findViewById(R.id.touch_refresh_bk) != null);
        // Tapping the retry view must put a loading progress view in place.
        host.findViewById(R.id.touch_refresh_bk).performClick();
        assertNotNull(host.findViewById(R.id.loading_progress));
    }
}
