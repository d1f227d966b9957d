/*
 * Drives NewsPageActivity under Robolectric against the NewsSite server: each test opens an
 * article the way the list does, waits on the main looper until the page settles, then inspects
 * the built views, toasts and stored records. Articles come from the NewsServer singleton, which
 * setUp builds after TestEnv.setUp has cleared every singleton and channel 1's list has been
 * initialised. Helpers read the page table: its NewsContextView children are the text pages, each
 * page's WebView holds the loaded HTML, and a trailing PullToRefreshFootView carries the footer
 * text.
 */
package com.galbemex.militarynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbemex.TestEnv;
import com.galbemex.militarynews.activity.NewsPageActivity;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.db.NewsServer;
import com.galbemex.topmilitary.views.NewsContextView;
import com.handmark.pulltorefresh.library.internal.PullToRefreshFootView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import newssite.NewsSite;

@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {

    private XJSContext app;
    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        // Must come first: it resets the singletons that the app, list and server lookups below
        // build again.
        TestEnv.setUp();
        app = (XJSContext) RuntimeEnvironment.getApplication();
        app.InitFragmentList();
        // Channel 1's list is initialised before NewsServer is fetched, so later getNewsById
        // lookups run against a prepared app.
        app.getActionIndex(1).InitNewsList(0);
        server = NewsServer.getInst(app);
    }

    private ActivityController<NewsPageActivity> open(int topicId) {
        return open(server.getNewsById(topicId));
    }

    /** Opens the article as MainActivity.newsClick does: extra "bean", the list's copy. */
    private ActivityController<NewsPageActivity> open(NewsBean listed) {
        Intent intent = new Intent(app, NewsPageActivity.class).putExtra("bean", listed);
        // The intent goes through a parcel, so the activity gets its own copy of the bean; changes
        // it makes never reach the caller's object. setup() runs create, start and resume.
        return Robolectric.buildActivity(NewsPageActivity.class, TestEnv.parcelled(intent)).setup();
    }

    private static int pages(NewsPageActivity page) {
        LinearLayout table = (LinearLayout) page.findViewById(R.id.text_news_table);
        int count = 0;
        // The null check lets a page that has not built its table yet count as zero pages.
        for (int i = 0; table != null && i < table.getChildCount(); i++) {
            count += table.getChildAt(i) instanceof NewsContextView ? 1 : 0;
        }
        return count;
    }

    private static String html(NewsPageActivity page, int index) {
        LinearLayout table = (LinearLayout) page.findViewById(R.id.text_news_table);
        int seen = 0;
        for (int i = 0; i < table.getChildCount(); i++) {
            // seen is compared before it is incremented, so index 0 matches the first
            // NewsContextView, index 1 the second, and so on.
            if (table.getChildAt(i) instanceof NewsContextView && seen++ == index) {
                WebView web = (WebView) table.getChildAt(i).findViewById(R.id.item_web_content);
                return shadowOf(web).getLastLoadDataWithBaseURL().data;
            }
        }
        // Returned when the page has fewer than index + 1 text pages.
        return null;
    }

    private static String footer(NewsPageActivity page) {
        ViewGroup table = (ViewGroup) page.findViewById(R.id.text_news_table);
        View foot = table == null ? null : table.getChildAt(table.getChildCount() - 1);
        // The footer's text is its second child (index 1). Null means the table is missing or its
        // last child is not yet a footer.
        return foot instanceof PullToRefreshFootView ? ((TextView) ((ViewGroup) foot).getChildAt(1)).getText().toString() : null;
    }

    @Test
    public void articleShowsItsTextThenItsFollowUpPageAndStaysComplete() throws Exception {
        // Font size 3 is set before opening, which the page renders as "font-size:26px" in the
        // HTML checked below.
        new UserBean(app).setFontSize(3);
        NewsBean listed = server.getNewsById(1026);
        // The network goes as page two is asked for: the site holds that request, then nothing answers.
        NewsSite.holdBack("/1026_2.html");
        // Every open in this test passes the same listed snapshot taken before the first open, so
        // whatever differs between runs comes from state kept outside the intent.
        final NewsPageActivity page = open(listed).get();
        TestEnv.waitFor(() -> "加载中".equals(ShadowToast.getTextOfLatestToast()));
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The network is cut only after the loading toast, while the held page-two request is
        // still pending, so only the follow-up fetch fails.
        shadowOf(network).setActiveNetworkInfo(null);
        NewsSite.stop();
        TestEnv.waitFor(() -> "加载失败 请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // Read again rather than using listed, because the page may have rewritten the stored
        // record.
        NewsBean bean = server.getNewsById(1026);
        assertEquals(bean.getTitle(), ((TextView) page.findViewById(R.id.activity_news_title)).getText().toString());
        assertEquals(bean.getTime(), ((TextView) page.findViewById(R.id.activity_news_time)).getText().toString());
        assertEquals(1, pages(page));
        assertTrue(html(page, 0).contains("font-size:26px"));
        assertTrue(html(page, 0).contains("近日"));
        assertEquals(1, bean.getCommentCount());

        // With the network and site restored, a fresh page fetches the follow-up. It ends with two
        // text pages, and the stored comment count becomes 999.
        shadowOf(network).setActiveNetworkInfo(online);
        NewsSite.holdBack(null);
        NewsSite.start(80);
        final NewsPageActivity back = open(listed).get();
        TestEnv.waitFor(() -> "已全部加载".equals(footer(back)));
        assertEquals(2, pages(back));
        assertTrue(html(back, 1).contains("后续报道"));
        assertEquals(999, server.getNewsById(1026).getCommentCount());

        // Counting toasts first lets the third open prove it made no fetch. Its single page
        // already holds the follow-up text.
        int toasts = ShadowToast.shownToastCount();
        final NewsPageActivity again = open(listed).get();
        TestEnv.waitFor(() -> "已全部加载".equals(footer(again)));
        assertEquals(1, pages(again));
        assertTrue(html(again, 0).contains("后续报道"));
        assertEquals("no page was fetched", toasts, ShadowToast.shownToastCount());

        // Article 1030 has no further page, so it ends complete with one page.
        final NewsPageActivity single = open(1030).get();
        TestEnv.waitFor(() -> "已全部加载".equals(footer(single)));
        assertEquals(1, pages(single));
    }

    @Test
    public void favouriteShareCommentAndOriginal() throws Exception {
        ActivityController<NewsPageActivity> controller = open(1030);
        final NewsPageActivity page = controller.get();
        TestEnv.waitFor(() -> pages(page) == 1);
        View favourite = page.findViewById(R.id.news_favor);
        favourite.performClick();
        assertEquals("收藏", ShadowToast.getTextOfLatestToast());
        // The favourite is checked only after the activity is torn down, so the assertion holds
        // whether the write happens on the click or on teardown.
        controller.pause().stop().destroy();
        assertEquals("yes", server.getNewsById(1030).getFavorite());

        NewsPageActivity reopened = open(1030).get();
        String title = server.getNewsById(1030).getTitle();
        // The head's action buttons are found by tag: "11" gives the share toast, "10" the comment
        // toast.
        reopened.findViewById(R.id.activity_news_head).findViewWithTag("11").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("share: " + title));
        reopened.findViewById(R.id.activity_news_head).findViewWithTag("10").performClick();
        assertEquals("comment: " + title, ShadowToast.getTextOfLatestToast());

        // The original-link view appears only once the content has loaded, so the test waits for
        // it before clicking.
        TestEnv.waitFor(() -> reopened.findViewById(R.id.activity_news_ori) != null);
        reopened.findViewById(R.id.activity_news_ori).performClick();
        Intent browser = shadowOf(reopened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.getNewsById(1030).getUrl(), browser.getDataString());
    }

    @Test
    public void nightModeRestylesThePage() throws Exception {
        // Night mode is stored before the page opens, so the page is built in that mode.
        new UserBean(app).setMoon(1);
        NewsPageActivity page = open(1030).get();
        assertEquals(app.getResources().getColor(R.color.npage_top_bg),
                ((ColorDrawable) page.findViewById(R.id.activity_news_head).getBackground()).getColor());
    }

    @Test
    public void aMissingArticleOffersTapToRetry() throws Exception {
        NewsBean missing = server.getNewsById(1030);
        missing.setUrl("http://m.news.example/a/1/9999.html");
        Intent intent = new Intent(app, NewsPageActivity.class).putExtra("bean", missing);
        // The intent is built from the altered bean here, not through open(1030), which would look
        // the article up again by id.
        final NewsPageActivity page = Robolectric.buildActivity(NewsPageActivity.class, TestEnv.parcelled(intent)).setup().get();
        TestEnv.waitFor(() -> page.findViewById(R.id.touch_refresh_bk) != null);
        assertNotNull(ShadowToast.getLatestToast());
    }
}
