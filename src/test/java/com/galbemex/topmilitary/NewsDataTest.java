/*
 * Tests the data layer reached through AppContext: the channel list and the action type at each
 * index, feed storage and paging with read and favourite flags, the big-picture channel,
 * HtmlTool's page parsing, PageOffline's download and its failure cases, and an unreachable feed.
 * setUp builds the channel list, and most tests then call InitFragment(topic(), Object.class,
 * "all") before getActionIndex. Results are read back through the NewsServer instance. The offline
 * tests run PageOffline by calling RunOfflineList once and then RunNext until it returns false.
 */
package com.galbemex.topmilitary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galbemex.TestEnv;
import com.galbemex.militarynews.utils.HtmlTool;
import com.galbemex.topmilitary.beans.data.ChannelBean;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.beans.data.NewsContextBean;
import com.galbemex.topmilitary.db.BaseNewsAction;
import com.galbemex.topmilitary.db.NewsAction;
import com.galbemex.topmilitary.db.NewsBigPicAction;
import com.galbemex.topmilitary.db.NewsServer;
import com.galbemex.topmilitary.db.PhotoAction;
import com.galbemex.topmilitary.utils.IHtmlTool;

import java.util.Arrays;
import java.util.List;

import org.htmlparser.util.ParserException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDataTest {

    private AppContext app;

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        app = (AppContext) RuntimeEnvironment.getApplication();
        // The channel list must exist before getListBean or InitFragment are used.
        app.InitChannelList();
    }

    /**
     * A channel with a feed url and dbname, passed as InitFragment's first argument.
     */
    private ChannelBean topic() {
        ChannelBean top = new ChannelBean();
        top.setUrl("http://m.news.example/data/rss/15q.xml");
        top.setDbname("幻灯");
        return top;
    }

    @Test
    public void channelListAndActionsComeFromTheAsset() {
        List<ChannelBean> channels = app.getListBean();
        assertEquals(10, channels.size());
        for (int i = 0; i < 10; i++) {
            // Channels are indexed 0 to 9 in list order.
            assertEquals(i, channels.get(i).getIndex());
        }
        app.InitFragment(topic(), Object.class, "all");
        assertTrue(app.getActionIndex(0) instanceof NewsBigPicAction);
        assertTrue(app.getActionIndex(1) instanceof NewsAction);
        assertTrue(app.getActionIndex(6) instanceof PhotoAction);
        assertTrue(app.getActionIndex(9) instanceof PhotoAction);
    }

    @Test
    public void feedIsStoredAndPagedWithReadAndFavouriteFlags() {
        app.InitFragment(topic(), Object.class, "all");
        BaseNewsAction action = app.getActionIndex(1);
        // Loading the same first page twice still succeeds, and the page stays at 20 beans.
        assertTrue(action.InitNewsList(0));
        assertTrue(action.InitNewsList(0));
        List<NewsBean> first = action.getOldList();
        assertEquals(20, first.size());
        int last = first.get(19).getTopicId();
        // The current index is the topic id of the 20th row, and ids fall down the page.
        assertEquals(last, action.getCurIndex());
        assertTrue(first.get(0).getTopicId() > last);
        List<NewsBean> next = action.getNextNewsList(last);
        // The feed holds 25 items: 20 on the first page and 5 after id last; paging past the fifth
        // returns null, not an empty list.
        assertEquals(5, next.size());
        assertTrue(next.get(0).getTopicId() < last);
        assertNull(action.getNextNewsList(next.get(4).getTopicId()));

        NewsServer server = NewsServer.getInst(app);
        NewsBean bean = first.get(3);
        action.setReadState(1, bean.getTopicId());
        server.SetFavorite("yes", String.valueOf(bean.getTopicId()));
        NewsBean stored = server.getNewsById(bean.getTopicId());
        assertEquals(1, stored.getReaded());
        // The test expects GetFavorite("no") to return the one bean marked "yes", and
        // GetFavorite("yes") below to return null.
        List<NewsBean> favourites = server.GetFavorite("no");
        assertEquals(1, favourites.size());
        assertEquals(bean.getTitle(), favourites.get(0).getTitle());
        assertNull(server.GetFavorite("yes"));

        NewsBean counted = new NewsBean();
        counted.setTopicId(4242);
        counted.setGoodpost(3);
        counted.setBadpost(2);
        // Inserted under dbname "votes": the stored goodpost count is 3, and both isgoodpost and
        // isbadpost stay 0.
        server.insertNewsList(Arrays.asList(counted), "votes", "no");
        assertEquals(3, server.getNewsById(4242).getGoodpost());
        assertEquals(0, server.getNewsById(4242).getIsgoodpost());
        assertEquals(0, server.getNewsById(4242).getIsbadpost());
    }

    @Test
    public void bigPictureChannelReadsItsTopicsAndTheWholeList() {
        app.InitFragment(topic(), Object.class, "all");
        BaseNewsAction action = app.getActionIndex(0);
        assertTrue(action.InitNewsList(0));
        // Besides its 20 list rows, this channel yields 5 topic beans.
        assertEquals(5, action.getTopicNews().size());
        List<NewsBean> first = action.getOldList();
        assertEquals(20, first.size());
        assertEquals("all", first.get(0).getIsall());
        // Reading from the database after curIndex (the 20th row) with a limit of 20 returns the 5
        // remaining rows.
        assertEquals(5, action.getNewsListByDB(action.getCurIndex(), 20).size());

        BaseNewsAction photos = app.getActionIndex(9);
        assertTrue(photos.InitNewsList(0));
        assertEquals(8, photos.getOldList().size());

        ChannelBean empty = new ChannelBean();
        empty.setUrl("http://m.news.example/data/rss/none.xml");
        empty.setDbname("empty");
        // A channel whose feed yields nothing has null topic news, not an empty list.
        assertNull(new NewsBigPicAction(app, empty, 0, null, "", Object.class).getTopicNews());
    }

    @Test
    public void articleAndPhotoPagesAreParsed() throws Exception {
        HtmlTool tool = new HtmlTool();
        String text = tool.getWapContext("http://m.news.example/a/1/1026.html").getTextList();
        assertTrue(text, text.contains("content-main"));
        // A follow-up page that cannot be read gives null context, not an exception.
        assertNull(tool.getWapContext("http://m.news.example/a/1/1026_9.html"));
        List<String> images = tool.getPhotoWapContent("http://m.news.example/p/9/1095.html");
        // The photo page yields 3 image urls under the site's image path.
        assertEquals(3, images.size());
        assertTrue(images.get(0).startsWith("http://m.news.example/img/"));
    }

    @Test
    public void offlineDownloadSavesEveryArticleWithItsFollowUpPages() {
        app.InitFragment(topic(), Object.class, "all");
        assertTrue(app.getActionIndex(3).InitNewsList(0));
        // The TextView receives progress; the tool parses each article page.
        PageOffline offline = new PageOffline(app, new android.widget.TextView(app), new HtmlTool());
        assertTrue(offline.RunOfflineList());
        // RunNext returns true once per list entry: 6 entries give 6 true results before the first
        // false.
        assertEquals(6, offline.getListSize());
        int runs = 0;
        while (offline.RunNext()) {
            runs++;
        }
        assertEquals(6, runs);
        NewsServer server = NewsServer.getInst(app);
        // No stored news is still waiting for offline download after the run.
        assertNull(server.getNewsByOffline());
        List<NewsBean> all = server.getNewsTop(20, "news3");
        for (NewsBean b : all) {
            String content = server.getNewsById(b.getTopicId()).getContent();
            assertTrue(content, content.contains("近日"));
        }
        boolean followUp = false;
        for (NewsBean b : all) {
            // At least one article must have had its follow-up page's text appended.
            followUp |= server.getNewsById(b.getTopicId()).getContent().contains("后续报道");
        }
        assertTrue(followUp);
    }

    @Test
    public void offlineFollowUpPageThatFailsToParseEndsItsArticle() {
        app.InitFragment(topic(), Object.class, "all");
        assertTrue(app.getActionIndex(3).InitNewsList(0));
        final HtmlTool html = new HtmlTool();
        // A replacement IHtmlTool throws ParserException for urls containing "_" (follow-up pages
        // such as the "_9" one above) and passes the rest to the real HtmlTool.
        PageOffline offline = new PageOffline(app, new android.widget.TextView(app), new IHtmlTool() {
            public NewsContextBean getWapContext(String url) throws ParserException {
                if (url.contains("_")) {
                    throw new ParserException("unreadable page");
                }
                return html.getWapContext(url);
            }

            public List<String> getPhotoWapContent(String url) {
                return null;
            }
        });
        assertTrue(offline.RunOfflineList());
        while (offline.RunNext()) {
        }
        NewsServer server = NewsServer.getInst(app);
        for (NewsBean b : server.getNewsTop(20, "news3")) {
            NewsBean stored = server.getNewsById(b.getTopicId());
            // Every stored article has the comment count 999 asserted here, and no follow-up text.
            assertEquals(999, stored.getCommentCount());
            assertFalse(stored.getContent(), stored.getContent().contains("后续报道"));
            // split with limit -1 keeps trailing empty pieces, so pieces minus one counts every
            // occurrence: "a近日b" splits into 2 pieces, which is 1 occurrence.
            assertEquals(1, stored.getContent().split("近日", -1).length - 1);
        }
    }

    @Test
    public void unreachableFeedAndEmptyListFail() {
        NewsAction action = new NewsAction(app, "http://m.news.example/data/rss/none.xml", "nothing", 0);
        // InitNewsList still returns true for a feed that cannot be reached, but the list stays
        // null.
        assertTrue(action.InitNewsList(0));
        assertNull(action.getOldList());
        assertFalse(new PhotoAction(app, "http://m.news.example/data/rss/none.xml", "nothing", 0)
                .AddNewsListToDB(null));
        PageOffline offline = new PageOffline(app, new android.widget.TextView(app), new HtmlTool());
        // This test calls no InitFragment, and PageOffline has nothing to download: RunOfflineList
        // returns false and the run ends up stopped.
        assertFalse(offline.RunOfflineList());
        assertTrue(offline.isStop());
    }
}
