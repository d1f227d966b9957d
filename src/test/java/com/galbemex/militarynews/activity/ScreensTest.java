/*
 * Robolectric tests that drive the app's screens from start to finish: the photo pager, the
 * favourites list, settings, night mode, offline download and the update download. setUp prepares
 * state that all the tests share: the application's fragment list, the first news page of actions
 * 3 and 9, and the NewsServer that tests query to see what a screen stored. Each test builds
 * activities with Robolectric and clicks views it finds by string tag. It then checks view text or
 * colour, stored NewsBean or UserBean values, toasts, dialogs, or the next activity or service
 * started. Intents that carry a bean go through TestEnv.parcelled before an activity is built from
 * them.
 */
package com.galbemex.militarynews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvitec.support.utils.YiFileUtils;
import com.galbemex.TestEnv;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.XJSContext;
import com.galbemex.militarynews.data.access.DownLoadService;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.db.NewsServer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The Robolectric application cast to XJSContext; the cast throws ClassCastException if the
     * test application is of another type.
     */
    private XJSContext app;
    /**
     * The database access used to read back what the screens stored, such as favourite and read
     * flags.
     */
    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        // Environment setup comes before any application call, because the following lines read
        // the application and its actions.
        TestEnv.setUp();
        app = (XJSContext) RuntimeEnvironment.getApplication();
        // The fragment list has to exist before getActionIndex is used below.
        app.InitFragmentList();
        // Loads the first page of actions 3 and 9, so getOldList() has rows for the tests that
        // pick beans from them.
        app.getActionIndex(3).InitNewsList(0);
        app.getActionIndex(9).InitNewsList(0);
        server = NewsServer.getInst(app);
    }

    /**
     * Returns the first bean of action 9's list; this throws if the list is null or empty.
     */
    private NewsBean photo() {
        return app.getActionIndex(9).getOldList().get(0);
    }

    /**
     * Searches the whole window for the tag; if no view has it, findViewWithTag returns null and
     * performClick throws NullPointerException.
     */
    private void click(android.app.Activity activity, String tag) {
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    /**
     * Tag "12" is the control these tests use to mark a page as a favourite.
     */
    @Test
    public void photoPageTurnsPageByPageAndKeepsItsFavouriteMark() throws Exception {
        NewsBean bean = photo();
        Intent intent = new Intent(app, PhotoPageActivity.class).putExtra("bean", bean);
        // The bean travels through a parcelled intent, so the page reads a copy rather than the
        // test's object.
        ActivityController<PhotoPageActivity> controller = Robolectric.buildActivity(PhotoPageActivity.class, TestEnv.parcelled(intent)).setup();
        final PhotoPageActivity page = controller.get();
        final TextView count = (TextView) page.findViewById(R.id.activity_photo_count);
        // The counter reads position/total, and the pager's index is zero-based: item 0 of 3 shows
        // "1/3", and setCurrentItem(1) below shows "2/3".
        TestEnv.waitFor(() -> "1/3".equals(count.getText().toString()));
        assertEquals(bean.getTitle(), ((TextView) page.findViewById(R.id.activity_photo_title)).getText().toString());
        ((ViewPager) page.findViewById(R.id.activity_photo_pager)).setCurrentItem(1);
        assertEquals("2/3", count.getText().toString());

        click(page, "12");
        // The stored flag is checked only after pause(), so the test covers what is stored by the
        // time the page leaves the foreground.
        controller.pause();
        assertEquals("yes", server.getNewsById(bean.getTopicId()).getFavorite());
    }

    /**
     * The intent has no bean, only title, url and topicid extras; the url cannot be fetched here,
     * so the test expects the failure toast text.
     */
    @Test
    public void aPhotoPageThatCannotBeFetchedSaysSo() throws Exception {
        Intent intent = new Intent(app, PhotoPageActivity.class).putExtra("title", "none")
                .putExtra("url", "http://m.news.example/p/9/1.html").putExtra("topicid", 1);
        Robolectric.buildActivity(PhotoPageActivity.class, TestEnv.parcelled(intent)).setup();
        TestEnv.waitFor(() -> "加载失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouritesListArticlesAndPhotosAndOpenThem() throws Exception {
        NewsBean article = app.getActionIndex(3).getOldList().get(0);
        NewsBean picture = photo();
        // Topic ids are passed as strings here, while getNewsById takes the id itself.
        server.SetFavorite("yes", String.valueOf(article.getTopicId()));
        server.SetFavorite("yes", String.valueOf(picture.getTopicId()));
        final FavoriteNewsActivity favourites = Robolectric.setupActivity(FavoriteNewsActivity.class);
        final ListView list = (ListView) favourites.findViewById(R.id.favorite_list);
        // Two beans are marked, but only one row is expected: the list first shows articles, and
        // the photo goes to the tab behind tag "2".
        TestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(article.getTitle(), ((TextView) row.findViewById(R.id.list_news_title)).getText().toString());
        // newsClick is called directly with the row view, as the row's click handler would call
        // it.
        favourites.newsClick(row);
        assertEquals(NewsPageActivity.class.getName(),
                shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());

        click(favourites, "2");
        // Switching to tag "2" is detected by the adapter becoming a PicGridAdapter.
        TestEnv.waitFor(() -> list.getAdapter() instanceof com.galbemex.topmilitary.adapter.PicGridAdapter);
        assertEquals(1, list.getAdapter().getCount());
        View cell = list.getAdapter().getView(0, null, list).findViewById(R.id.item_grid_root1);
        favourites.photoClick(cell);
        Intent next = shadowOf(favourites).getNextStartedActivity();
        assertEquals(PhotoPageActivity.class.getName(), next.getComponent().getClassName());
        // The photo page is opened with the bean's url as a string extra, not with the bean
        // itself.
        assertEquals(picture.getUrl(), next.getStringExtra("url"));
    }

    /**
     * Setting tags used here: "1" night mode, "3" font size, "2" wifi-only download, "4" clear
     * cache, "6" favourites, "7" more, "8" update check.
     */
    @Test
    public void settingsSwitchNightModeAndFontSizeAndOpenTheOtherScreens() throws Exception {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        TextView title = (TextView) settings.findViewById(R.id.textView7);
        click(settings, "1");
        // Night mode is stored in UserBean as moon 1 (on) or 0 (off), and each tap on "1" flips
        // it.
        assertEquals(1, new UserBean(app).getMoon());
        assertEquals(app.getResources().getColor(R.color.nwhite), title.getCurrentTextColor());
        click(settings, "1");
        assertEquals(0, new UserBean(app).getMoon());
        assertEquals(app.getResources().getColor(R.color.white), title.getCurrentTextColor());

        click(settings, "3");
        ListView sizes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Selects list position 2 with id 2 in the font dialog; the test expects font size 2 and
        // its label in return.
        sizes.performItemClick(sizes.getChildAt(2), 2, 2);
        assertEquals(2, new UserBean(app).getFontSize());
        assertEquals("大", ((TextView) settings.findViewById(R.id.setting_frontsize_txt)).getText().toString());

        click(settings, "2");
        assertEquals(1, new UserBean(app).getWifiDown());
        TextView cache = (TextView) settings.findViewById(R.id.setting_cache_txt);
        File cached = new File(StorageUtils.getCacheDirectory(app), "picture");
        // Writes a 4096-byte file named "picture" into the image loader's cache directory.
        Files.write(cached.toPath(), new byte[4096]);
        // The two taps on "1" cancel each other out for night mode; the assertion after them
        // expects the cache label to show the 4096 bytes just written.
        click(settings, "1");
        click(settings, "1");
        assertEquals(Formatter.formatFileSize(app, 4096), cache.getText().toString());
        click(settings, "4");
        // After "4" the label shows the formatted size of zero bytes.
        assertEquals(Formatter.formatFileSize(app, 0), cache.getText().toString());

        click(settings, "6");
        assertEquals(FavoriteNewsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, "7");
        assertEquals(MoreActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Only checks that MoreActivity can be created without throwing.
        Robolectric.setupActivity(MoreActivity.class);
        click(settings, "8");
        TestEnv.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Night mode set on the settings screen is stored in UserBean before MainActivity is created,
     * so the new main screen has to read it at creation.
     */
    @Test
    public void nightModeFromSettingsRestylesTheMainScreen() throws Exception {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, "1");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The cast expects the root background to be a plain ColorDrawable; another drawable type
        // throws ClassCastException.
        assertEquals(app.getResources().getColor(R.color.nmainbgcolor),
                ((android.graphics.drawable.ColorDrawable) main.findViewById(R.id.main_root).getBackground()).getColor());
    }

    /**
     * Tag "5" starts the offline download; the progress view ends on the completion text.
     */
    @Test
    public void offlineDownloadSavesTheArticlesThatThenOpenWithoutNetwork() throws Exception {
        final SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, "5");
        final TextView progress = (TextView) settings.findViewById(R.id.offlineprogress);
        TestEnv.waitFor(() -> "离线完成".equals(progress.getText().toString()));
        // After completion no stored news is returned as still waiting for offline download.
        assertEquals(null, server.getNewsByOffline());

        // Clearing the active network info makes the device report no connection for the rest of
        // the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NewsBean bean = app.getActionIndex(3).getOldList().get(2);
        // The bean is read back from the database, so it carries the content that the offline run
        // stored.
        Intent intent = new Intent(app, NewsPageActivity.class).putExtra("bean", server.getNewsById(bean.getTopicId()));
        final NewsPageActivity page = Robolectric.buildActivity(NewsPageActivity.class, TestEnv.parcelled(intent)).setup().get();
        TestEnv.waitFor(() -> page.findViewById(R.id.item_web_content) != null);
        String html = shadowOf((android.webkit.WebView) page.findViewById(R.id.item_web_content))
                .getLastLoadDataWithBaseURL().data;
        // The WebView is expected to be loaded from stored HTML that holds the article's text
        // marker; a failure prints the whole HTML.
        assertTrue(html, html.contains("近日"));

        // A second tap on "5" after completion shows the string for having nothing to download
        // offline.
        click(settings, "5");
        assertEquals(settings.getString(R.string.str_offline_none), progress.getText().toString());
    }

    @Test
    public void anUpdateFromTheOnlineParametersIsDownloadedOnYes() throws Exception {
        // The online parameters give a version_code of 99 and an apk url, and the test expects the
        // check to offer that version as an update.
        TestEnv.onlineParams("version_code=99\nversion_url=http://m.news.example/apk/militarynews.apk\n");
        click(Robolectric.setupActivity(SettingActivity.class), "8");
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Robolectric only records started services, so the test waits for the record and then
        // runs the service itself below.
        TestEnv.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());

        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        final File apk = new File(YiFileUtils.getStorePath() + "xinjunshi/apk/militarynews.apk");
        // The download is complete once an activity is started with the Android package-archive
        // MIME type.
        TestEnv.waitFor(() -> {
            Intent install = shadowOf(app).getNextStartedActivity();
            return install != null && "application/vnd.android.package-archive".equals(install.getType());
        });
        // The downloaded file is read as text to confirm it holds the body that the test
        // environment served.
        List<String> lines = Files.readAllLines(apk.toPath());
        assertEquals("stand-in update package for the military news app", lines.get(0));
    }
}
