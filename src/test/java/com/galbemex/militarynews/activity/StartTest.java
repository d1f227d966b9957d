/*
 * Tests that start the app through Launch and follow a user's path: splash to main screen, the
 * bottom tabs, tapping an article row or a photo cell, a favourite round trip, and leaving with
 * the back key. Launch.run receives an activity and a condition, and the code after it reads the
 * state that condition checked. list() returns the main list's adapter once it exists, and
 * photoTab() builds on it to reach the photo grid. favouriteReopenAndRemove chains these helpers
 * with opened(), which rebuilds whatever screen was started last. setUp also binds a local service
 * through TestEnv before each test.
 */
package com.galbemex.militarynews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galbemex.TestEnv;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.XJSContext;
import com.dalvitec.military.ui.SearchActivity;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.db.NewsServer;
import com.galbemex.topmilitary.utils.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.security.Permission;

import launcher.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        TestEnv.bindLocalService();
    }

    /**
     * The casts assume news_content_list is a PullToRefreshListView; the adapter lives on its
     * inner refreshable ListView.
     */
    static ListAdapter list(final MainActivity main) throws Exception {
        Launch.run(main, () -> {
            View list = main.findViewById(R.id.news_content_list);
            return list != null && ((PullToRefreshListView) list).getRefreshableView().getAdapter() != null;
        });
        return ((PullToRefreshListView) main.findViewById(R.id.news_content_list)).getRefreshableView().getAdapter();
    }

    /** Starts the program and shows the photo tab. */
    private static MainActivity photoTab() throws Exception {
        final MainActivity main = Launch.start();
        // The photo tab is selected only once the first tab's adapter exists.
        list(main);
        main.findViewById(R.id.bottom_radio_pic).performClick();
        // item_grid_root1 is present only after a photo cell has been laid out.
        Launch.run(main, () -> main.findViewById(R.id.item_grid_root1) != null);
        return main;
    }

    @Test
    public void splashLeadsToTheMainScreenWithItsFirstTabFilled() throws Exception {
        MainActivity main = Launch.start();
        // Five fragments, one per bottom radio button.
        assertEquals(5, ((XJSContext) main.getApplication()).getFragmentList().size());
        assertEquals(5, ((android.widget.RadioGroup) main.findViewById(R.id.bottom_radiogroup)).getChildCount());
        assertTrue(list(main).getCount() > 20);
        // After launch the UserBean holds a non-empty WeiXin value, which the promo test below
        // appends to its url.
        assertFalse(new UserBean(main).getWeiXin().isEmpty());
    }

    @Test
    public void promoButtonShowsOnALaterLaunchOnlyWhenTheOnlineParametersSaySo() throws Exception {
        // IsFirstInstall("mm.txt") is called before the welcome screens are built, so the screens
        // below run as a later launch, not the first.
        Tools.IsFirstInstall("mm.txt");
        WelcomeActivity plain = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With no online parameters the promo button stays GONE.
        assertEquals(View.GONE, plain.findViewById(R.id.welcome_but).getVisibility());

        TestEnv.onlineParams("welcome_action=1\naction_url=http://m.news.example/promo?uid=\n");
        final WelcomeActivity promo = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, promo.findViewById(R.id.welcome_but).getVisibility());
        promo.findViewById(R.id.welcome_but).performClick();
        // Robolectric's getNextStartedActivity removes the intent it returns: this call gets the
        // promo url intent (action_url plus the WeiXin value), and the call below gets the
        // MainActivity intent that follows it.
        assertEquals("http://m.news.example/promo?uid=" + new UserBean(promo).getWeiXin(),
                shadowOf(promo).getNextStartedActivity().getDataString());
        Launch.run(promo, () -> promo.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(promo).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Buttons are listed in the same order as the fragment list, so button i should show fragment
     * i.
     */
    @Test
    public void eachTabShowsItsFragmentAndTheSearchButtonOnlyOnGear() throws Exception {
        MainActivity main = Launch.start();
        java.util.List<Fragment> tabs = ((XJSContext) main.getApplication()).getFragmentList();
        int[] buttons = { R.id.bottom_radio_improtent, R.id.bottom_radio_military, R.id.bottom_radio_pic,
                R.id.bottom_radio_froum, R.id.bottom_radio_gear };
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Idling the main looper runs the pending fragment transaction before visibility is
            // checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(((RadioButton) main.findViewById(buttons[i])).isChecked());
            for (int j = 0; j < tabs.size(); j++) {
                // Only fragment i may be both added and not hidden; for example, at i = 2
                // (pictures) only tabs.get(2) qualifies.
                assertEquals(i == j, tabs.get(j).isAdded() && !tabs.get(j).isHidden());
            }
            // Search is VISIBLE only on the last tab (gear, i = 4) and INVISIBLE on the others.
            assertEquals(i == 4 ? View.VISIBLE : View.INVISIBLE, main.findViewById(R.id.btn_search).getVisibility());
        }
        main.findViewById(R.id.btn_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedRowOpensItsArticleAndIsMarkedRead() throws Exception {
        MainActivity main = Launch.start();
        ListAdapter rows = list(main);
        // Takes the child at position 1 of the inner ListView; the title view's tag holds the
        // row's NewsBean.
        View row = ((PullToRefreshListView) main.findViewById(R.id.news_content_list)).getRefreshableView().getChildAt(1);
        NewsBean bean = (NewsBean) row.findViewById(R.id.list_news_title).getTag();
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bean.getTopicId(), ((NewsBean) next.getSerializableExtra("bean")).getTopicId());
        // Tapping the row is expected to store the read flag as 1 and to recolour the title with
        // readfrontcolor.
        assertEquals(1, NewsServer.getInst(main).getNewsById(bean.getTopicId()).getReaded());
        assertEquals(main.getResources().getColor(R.color.readfrontcolor),
                ((TextView) row.findViewById(R.id.list_news_title)).getCurrentTextColor());
        assertTrue(rows.getCount() > 0);
    }

    @Test
    public void aTappedPictureOpensThePhotoPage() throws Exception {
        MainActivity main = photoTab();
        main.findViewById(R.id.item_grid_root1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((NewsBean) next.getSerializableExtra("bean")).getUrl().contains("/p/9/"));
    }

    /** Opens the screen that the activity started last, with a parcelled copy of its intent. */
    private static ActivityController<? extends Activity> opened(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call to opened() consumes
        // one start.
        Intent intent = TestEnv.parcelled(shadowOf(from).getNextStartedActivity());
        // Class.forName throws if the class is absent, and asSubclass throws ClassCastException if
        // it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Favourites what the first cell of the main screen opens, opens it again from that cell, then
     * removes it through the favourites list (the news it shows first, or tab "2", photos) and comes
     * back to that list.
     */
    private static void favouriteReopenAndRemove(MainActivity main, final int cell, String tab) throws Exception {
        main.findViewById(cell).performClick();
        ActivityController<? extends Activity> page = opened(main);
        // The topic id is taken from the bean the opened page received, which is the bean the
        // stored flag is checked under.
        int id = ((NewsBean) page.get().getIntent().getSerializableExtra("bean")).getTopicId();
        // Tag "12" marks the page as a favourite; the page is then destroyed.
        page.get().getWindow().getDecorView().findViewWithTag("12").performClick();
        page.pause().stop().destroy();
        main.findViewById(cell).performClick();
        // Opening and closing the page again without a tap must leave the stored flag at "yes".
        opened(main).pause().stop().destroy();
        assertEquals("yes", NewsServer.getInst(main).getNewsById(id).getFavorite());

        final ActivityController<FavoriteNewsActivity> favourites = Robolectric.buildActivity(FavoriteNewsActivity.class).setup();
        // A null tab keeps the favourites screen on its default list; "2" switches to photos.
        if (tab != null) {
            favourites.get().getWindow().getDecorView().findViewWithTag(tab).performClick();
        }
        Launch.run(favourites.get(), () -> favourites.get().findViewById(cell) != null);
        favourites.get().findViewById(cell).performClick();
        // Stopping, not destroying, the favourites screen lets restart().resume() below bring it
        // back as a user returning to it would.
        favourites.pause().stop();
        page = opened(favourites.get());
        page.get().getWindow().getDecorView().findViewWithTag("12").performClick();
        // The second tap on "12" for an already favourite page shows the un-favourite toast.
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        page.pause().stop().destroy();
        favourites.restart().resume();
        // The list must be empty when the screen returns, so it has to reflect the removal made on
        // the other page.
        assertEquals(0, ((android.widget.ListView) favourites.get().findViewById(R.id.favorite_list)).getAdapter().getCount());
    }

    @Test
    public void aFavouriteArticleStaysFavouriteWhenReopenedUntilRemovedFromTheFavourites() throws Exception {
        MainActivity main = Launch.start();
        list(main);
        favouriteReopenAndRemove(main, R.id.item_list_news_root, null);
    }

    @Test
    public void aFavouritePhotoSetStaysFavouriteWhenReopenedUntilRemovedFromTheFavourites() throws Exception {
        favouriteReopenAndRemove(photoTab(), R.id.item_grid_root1, "2");
    }

    @Test
    public void backAsksForASecondPressAndTheSecondLeaves() throws Exception {
        MainActivity main = Launch.start();
        // The first back press only shows the toast asking for another press and does not finish.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything so the test can keep working and restore the old
        // manager; checkExit turns System.exit into a SecurityException carrying the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second press returned without trying to exit.
            throw new AssertionError("the second press did not leave");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Because exit threw at that point, nothing after System.exit ran, so the finish seen here
        // was requested before the exit call.
        assertTrue(main.isFinishing());
    }
}
