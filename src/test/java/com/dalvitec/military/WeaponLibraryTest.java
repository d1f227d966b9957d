/*
 * Robolectric tests that drive the weapon library end to end: the Gear tab grid with its country
 * and type filters, search, details with the compare menu, the compare manager, the two-weapon
 * comparison, the comment list and DataProvider CRUD. Most tests first call copyDatabase so the
 * provider sees the bundled data. They then poll with TestEnv.waitFor for background loads before
 * asserting. The expected counts and names come from that bundled data.
 */
package com.dalvitec.military;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvitec.military.entity.CompareList;
import com.dalvitec.military.entity.WeaponItem;
import com.dalvitec.military.provider.impl.CountryManager;
import com.dalvitec.military.provider.impl.WeaponDetailsManager;
import com.dalvitec.military.provider.impl.WeaponManager;
import com.dalvitec.military.provider.impl.WeaponTypeManager;
import com.dalvitec.military.ui.CommentActivity;
import com.dalvitec.military.ui.CompareActivity;
import com.dalvitec.military.ui.CompareManagerActivity;
import com.dalvitec.military.ui.SearchActivity;
import com.dalvitec.military.ui.WeaponDetialsActivity;
import com.dalvitec.support.ui.YiFragmentBaseActivity;
import com.dalvitec.support.utils.YiPrefsKeeper;
import com.galbemex.TestEnv;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.fragment.GearFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

@RunWith(RobolectricTestRunner.class)
public class WeaponLibraryTest {

    /**
     * Minimal host activity that places GearFragment in the content view, so the Gear tab runs on
     * its own.
     */
    public static class Host extends YiFragmentBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow runs the transaction synchronously, so the fragment's views, including the
            // grid, exist as soon as setupActivity returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GearFragment()).commitNow();
        }

        @Override
        public void processHandlerMessage(android.os.Message msg) {
        }
    }

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        TestEnv.bindLocalService();
    }

    /** The bundled database where the provider opens it, as the Gear tab leaves it. */
    private void copyDatabase() throws Exception {
        final Host host = Robolectric.setupActivity(Host.class);
        final GridView grid = (GridView) host.findViewById(R.id.main_grid);
        // A non-empty grid shows the Gear tab has finished loading, and with it the database the
        // other tests rely on.
        TestEnv.waitFor(() -> grid.getAdapter().getCount() > 0);
    }

    private static int count(GridView grid) {
        return grid.getAdapter().getCount();
    }

    private static String name(AdapterView<?> list, int i) {
        return ((WeaponItem) list.getAdapter().getItem(i)).getName();
    }

    private static void pick(int index) {
        // This reads the most recent dialog, so it must be called right after the click that opens
        // the chooser.
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.single_choice_listview);
        // Robolectric does not lay out list children by itself; populateItems creates them so
        // getChildAt(index) is not null.
        shadowOf(items).populateItems();
        items.performItemClick(items.getChildAt(index), index, 0);
    }

    @Test
    public void gearTabFiltersByCountryAndTypeAndOpensDetails() throws Exception {
        Host host = Robolectric.setupActivity(Host.class);
        final GridView grid = (GridView) host.findViewById(R.id.main_grid);
        // The unfiltered grid shows 3 weapons.
        TestEnv.waitFor(() -> count(grid) == 3);

        host.findViewById(R.id.main_country_btn).performClick();
        // The third country entry sets the button to 美国 and drops the grid to 2 weapons.
        pick(2);
        TestEnv.waitFor(() -> count(grid) == 2);
        assertEquals("美国", ((Button) host.findViewById(R.id.main_country_btn)).getText().toString());

        host.findViewById(R.id.main_weapon_type_btn).performClick();
        // The third weapon type narrows the 2 US weapons to 1, the M1A2.
        pick(2);
        TestEnv.waitFor(() -> count(grid) == 1);
        assertEquals("M1A2主战坦克", name(grid, 0));

        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WeaponDetialsActivity.class.getName(), next.getComponent().getClassName());
        // The details intent carries the weapon's id, which is 5 for the M1A2.
        assertEquals(5, next.getIntExtra("id", -1));
    }

    @Test
    public void searchListsMatchingWeaponsAndRefusesAnEmptyName() throws Exception {
        copyDatabase();
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        EditText text = (EditText) search.findViewById(R.id.search_edittext);
        final GridView grid = (GridView) search.findViewById(R.id.search_grid);

        // An empty search field opens a dialog with the search tip instead of searching.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(search.getString(R.string.search_editext_tip), message.getText().toString());

        text.setText("坦克");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 坦克 matches 3 weapons, and tapping the first one opens its details.
        TestEnv.waitFor(() -> count(grid) == 3);
        grid.performItemClick(null, 0, 0);
        assertEquals(WeaponDetialsActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    private WeaponDetialsActivity details(int id) throws Exception {
        copyDatabase();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeaponDetialsActivity.class).putExtra("id", id);
        // The intent passes through TestEnv.parcelled before the activity is built from it.
        return Robolectric.buildActivity(WeaponDetialsActivity.class, TestEnv.parcelled(intent)).setup().get();
    }

    @Test
    public void detailsShowTheFilledTemplateAndTheMenuWorks() throws Exception {
        final WeaponDetialsActivity activity = details(2);
        final WebView web = (WebView) activity.findViewById(R.id.weapon_detials_webview);
        TestEnv.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>99式主战坦克</h1>"));
        assertTrue(html, html.contains("中国"));
        assertTrue(html, html.contains("125毫米滑膛炮"));
        // No ${ left in the page means every template placeholder was filled.
        assertFalse(html, html.contains("${"));

        View menu = activity.getPopupWindow().getContentView();
        Button add = (Button) menu.findViewById(R.id.detail_menu_add_remove_compare);
        // The first click stores id 2 and switches the label to the remove text; the second click
        // empties the saved list again.
        add.performClick();
        CompareList saved = new CompareList();
        // The saved state is read from preferences into a fresh object to check what was actually
        // persisted.
        YiPrefsKeeper.read(activity, saved);
        assertEquals(Arrays.asList(2), saved.getCompareList());
        assertEquals(activity.getString(R.string.str_remove_from_compare), add.getText().toString());
        add.performClick();
        YiPrefsKeeper.read(activity, saved);
        assertTrue(saved.getCompareList().isEmpty());

        menu.findViewById(R.id.detail_menu_comapre).performClick();
        assertEquals(CompareManagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.detail_menu_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.detail_menu_comment).performClick();
        // The comment entry shows a toast naming the comment target with weapon id 2.
        assertEquals("comment: com.umeng.comment#2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsOfAMissingWeaponSayLoadingFailed() throws Exception {
        // There is no weapon with id 99, so the screen ends on the load-failure dialog.
        waitForDialogMessage(details(99).getString(R.string.err_load_data_failed));
    }

    @Test
    public void detailsOfAnUnlistedCountryShowAndDetailsThatCannotFillTheTemplateFail() throws Exception {
        copyDatabase();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("a0303", "fr");
        // Gives weapon 2 an a0303 code with no row in the countries table; the page must still
        // render with its name and no placeholders.
        resolver.update(ContentUris.withAppendedId(WeaponManager.WeaponColumns.CONTENT_URI, 2), values, null, null);
        final WebView web = (WebView) details(2).findViewById(R.id.weapon_detials_webview);
        TestEnv.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>99式主战坦克</h1>"));
        assertFalse(html, html.contains("${"));

        values = new ContentValues();
        values.putNull("a0402");
        // Nulling a0402 on the details rows of weapon 5 makes its template unfillable, so its
        // details screen ends on the failure dialog.
        resolver.update(WeaponDetailsManager.WeaponDetailsColumns.CONTENT_URI, values, "a0401=?", new String[] { "5" });
        waitForDialogMessage(details(5).getString(R.string.err_load_data_failed));
    }

    /** The progress dialog, with an empty message, can be the latest until the error dialog shows. */
    private static void waitForDialogMessage(String text) throws Exception {
        // Polls until the latest dialog has a message view whose text equals the expected string.
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
    }

    private CompareManagerActivity manager(Integer... ids) throws Exception {
        copyDatabase();
        CompareList list = new CompareList();
        // The compare ids are written to preferences before the activity is set up, so it finds
        // them when it starts.
        list.setList(Arrays.asList(ids));
        YiPrefsKeeper.write(RuntimeEnvironment.getApplication(), list);
        final CompareManagerActivity activity = Robolectric.setupActivity(CompareManagerActivity.class);
        final ListView rows = (ListView) activity.findViewById(R.id.com_mag_listview);
        shadowOf(rows).populateItems();
        return activity;
    }

    private static void tap(ListView rows, int i) {
        // Items are populated again before each tap because the list may have changed since the
        // last pass.
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(i), i, 0);
    }

    @Test
    public void compareManagerComparesTwoAndDeletesAndClearsInEditMode() throws Exception {
        CompareManagerActivity activity = manager(1, 4, 5);
        final ListView rows = (ListView) activity.findViewById(R.id.com_mag_listview);
        // Waits for all 3 rows and for the second row's label F-16战斗机, which shows that the names
        // have loaded.
        TestEnv.waitFor(() -> {
            shadowOf(rows).populateItems();
            return rows.getChildCount() == 3 && "F-16战斗机".equals(((TextView) rows.getChildAt(1)
                    .findViewById(R.id.com_mag_checkbox)).getText().toString());
        });
        Button compare = (Button) activity.findViewById(R.id.com_mag_compare_btn);
        tap(rows, 0);
        // One selection leaves the compare button disabled, and a second enables it.
        assertFalse(compare.isEnabled());
        tap(rows, 1);
        assertTrue(compare.isEnabled());
        compare.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id1", -1));
        // The compare intent carries the two selected ids in list order, 1 then 4.
        assertEquals(4, next.getIntExtra("id2", -1));

        // Enters edit mode; tapping row 2 marks weapon 5, and deleting it leaves 1 and 4 saved.
        activity.onRightBtnClick(null);
        tap(rows, 2);
        activity.findViewById(R.id.com_mag_del_btn).performClick();
        CompareList saved = new CompareList();
        YiPrefsKeeper.read(activity, saved);
        assertEquals(Arrays.asList(1, 4), saved.getCompareList());

        activity.findViewById(R.id.com_mag_clear_btn).performClick();
        // button1 is the dialog's positive button and confirms the clear; the list and the saved
        // ids both end empty.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        TestEnv.waitFor(() -> rows.getAdapter().getCount() == 0);
        YiPrefsKeeper.read(activity, saved);
        assertTrue(saved.getCompareList().isEmpty());
    }

    @Test
    public void compareShowsBothWeaponsSectionBySection() throws Exception {
        copyDatabase();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompareActivity.class)
                .putExtra("id1", 2).putExtra("id2", 5);
        final CompareActivity activity = Robolectric.buildActivity(CompareActivity.class, TestEnv.parcelled(intent)).setup().get();
        final TextView name2 = (TextView) activity.findViewById(R.id.compare_item_txt2);
        TestEnv.waitFor(() -> "M1A2主战坦克".equals(name2.getText().toString()));
        // Weapon 2 fills the left column and weapon 5 the right one.
        assertEquals("99式主战坦克", ((TextView) activity.findViewById(R.id.compare_item_txt1)).getText().toString());

        ListView list = (ListView) activity.findViewById(R.id.compare_list);
        SectionedBaseAdapter adapter = (SectionedBaseAdapter) list.getAdapter();
        // There are 3 sections, and section 1 is 技术数据 with 2 rows. Flat position 4 is the 尺寸/重量
        // row, showing 54吨 against 63吨.
        assertEquals(3, adapter.getSectionCount());
        assertEquals("技术数据", adapter.getItem(1, -1));
        assertEquals(2, adapter.getCountForSection(1));
        View row = adapter.getView(4, null, list);
        assertEquals("尺寸/重量", ((TextView) row.findViewById(R.id.th)).getText().toString());
        assertEquals("54吨", ((TextView) row.findViewById(R.id.td1)).getText().toString());
        assertEquals("63吨", ((TextView) row.findViewById(R.id.td2)).getText().toString());
    }

    @Test
    public void comparingAWeaponWithItselfFails() throws Exception {
        copyDatabase();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompareActivity.class)
                .putExtra("id1", 2).putExtra("id2", 2);
        // Passing the same id twice ends on the load-failure dialog instead of a comparison.
        waitForDialogMessage(Robolectric.buildActivity(CompareActivity.class, TestEnv.parcelled(intent)).setup().get()
                .getString(R.string.err_load_data_failed));
    }

    @Test
    public void commentScreenShowsItsList() {
        Activity activity = Robolectric.setupActivity(CommentActivity.class);
        // The comment screen lists 8 entries.
        assertEquals(8, ((ListView) activity.findViewById(R.id.comment_listview)).getAdapter().getCount());
    }

    @Test
    public void providerQueriesInsertsUpdatesAndDeletesByTableAndRow() throws Exception {
        copyDatabase();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor all = resolver.query(CountryManager.CountryColumns.CONTENT_URI, null, null, null, null);
        // The bundled data has 3 countries.
        assertEquals(3, all.getCount());
        all.close();
        Cursor types = resolver.query(WeaponTypeManager.WeaponTypeColumns.CONTENT_URI,
                new String[] { WeaponTypeManager.WeaponTypeColumns.CODE }, null, null, null);
        StringBuilder codes = new StringBuilder();
        while (types.moveToNext()) {
            codes.append(types.getString(0)).append(' ');
        }
        types.close();
        // The type codes come back in this order with no sort order given.
        assertEquals("fighter ship tank ", codes.toString());

        ContentValues values = new ContentValues();
        values.put(CountryManager.CountryColumns.CODE, "fr");
        try {
            // A country with only a code is rejected with an SQLException whose message names the
            // name column.
            resolver.insert(CountryManager.CountryColumns.CONTENT_URI, values);
            throw new AssertionError("a country without a name was inserted");
        } catch (SQLException expected) {
            assertTrue(expected.getMessage().contains("name"));
        }
        values.put(CountryManager.CountryColumns.NAME, "法国");
        // With a name, the insert returns the new row's URI, which then addresses update, query
        // and delete for that single row.
        android.net.Uri row = resolver.insert(CountryManager.CountryColumns.CONTENT_URI, values);
        assertNotNull(row);

        values.put(CountryManager.CountryColumns.NAME, "法兰西");
        assertEquals(1, resolver.update(row, values, null, null));
        Cursor one = resolver.query(row, new String[] { CountryManager.CountryColumns.NAME }, null, null, null);
        one.moveToFirst();
        assertEquals("法兰西", one.getString(0));
        one.close();
        assertEquals(1, resolver.delete(row, null, null));

        android.net.Uri weapon = ContentUris.withAppendedId(WeaponManager.WeaponColumns.CONTENT_URI, 3);
        // Deleting weapon 3 leaves 2 weapons with country code cn.
        assertEquals(1, resolver.delete(weapon, null, null));
        Cursor weapons = resolver.query(WeaponManager.WeaponColumns.CONTENT_URI, null, "a0303=?",
                new String[] { "cn" }, null);
        assertEquals(2, weapons.getCount());
        weapons.close();
        try {
            // A path that no UriType registers makes the provider throw IllegalArgumentException.
            resolver.query(android.net.Uri.parse("content://com.galbemex.militarynews.provider.DataProvider/a09"),
                    null, null, null, null);
            throw new AssertionError("an unknown table was queried");
        } catch (IllegalArgumentException expected) {
        }
    }
}
