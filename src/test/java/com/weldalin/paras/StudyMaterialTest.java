/*
 * Drives the study material screens that BankLogicAndFormulas leads to: each row opens a grid, and
 * each grid tile either shows a chooser dialog or starts BankLogicDetailsActivity with an "Image"
 * extra. Pages for asset URLs are checked by their title, by the WebView's last loaded URL and by
 * the asset existing. Formula images use other URLs and are written to WeldaLin/<name>.png on
 * external storage once storage permission is granted. Separate tests cover the first download and
 * later reuse, a reply cut off midway, and no network. Tests that redirect
 * JSONParser.SERVER_PROPERTY set back the address that StandIn.start returned.
 */
package com.weldalin.paras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalin.beans.GridItems;
import com.weldalin.httpconn.JSONParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The study material screens: topic grids, their choosers and the formula images. */
@RunWith(RobolectricTestRunner.class)
public class StudyMaterialTest {

    static final String ASSET = "file:///android_asset/";

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** The drawer's study material entry, then the screen its row (by position) opens. */
    private static Activity grid(int row) throws Exception {
        // Each call builds a new start screen, so grids never share state between calls.
        Activity start = Robolectric.buildActivity(BankLogicAndFormulas.class).setup().get();
        ListView rows = start.findViewById(R.id.listViewLogicandFormulas);
        rows.performItemClick(null, row, row);
        // Returns the activity that StandIn.next gives for the start screen.
        return StandIn.next(start);
    }

    /** The page a started intent shows, opened as the system would. */
    private static BankLogicDetailsActivity page(Intent intent) {
        // Builds the page from the started intent, since Robolectric does not start it by itself.
        return Robolectric.buildActivity(BankLogicDetailsActivity.class, intent).setup().get();
    }

    private static String loaded(Activity page) {
        // The shadow's last loaded URL; it is null when the page loaded nothing.
        return shadowOf((WebView) page.findViewById(R.id.web_file)).getLastLoadedUrl();
    }

    /** Asserts that the page shows title over the asset page at url, and that the asset exists. */
    private static void shows(Intent intent, String title, String url) throws Exception {
        Activity page = page(intent);
        assertEquals(title, ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(url, loaded(page));
        // open throws IOException if the asset is missing, which fails the test; close releases
        // the stream.
        page.getAssets().open(url.substring(ASSET.length())).close();
    }

    @Test
    public void eachGridTileOpensItsTopicPage() throws Exception {
        // Covers rows 0 to 5 of the study material list.
        for (int row = 0; row < 6; row++) {
            Activity grid = grid(row);
            AdapterView<?> tiles = grid.findViewById(R.id.grid_View);
            assertTrue(tiles.getCount() > 0);
            for (int t = 0; t < tiles.getCount(); t++) {
                tiles.performItemClick(null, t, t);
                // getNextStartedActivity consumes the intent, so each tile sees only what its own
                // tap started.
                Intent intent = shadowOf(grid).getNextStartedActivity();
                if (intent == null) {
                    // a chooser (tests below)
                    assertTrue(ShadowDialog.getLatestDialog().isShowing());
                    // Dismissed so that the next tile's dialog check sees its own dialog.
                    ShadowDialog.getLatestDialog().dismiss();
                    continue;
                }
                String url = intent.getStringExtra("Image");
                if (!url.startsWith(ASSET)) {
                    continue; // a formula image (tests below)
                }
                // The page title must equal the tile's own title.
                shows(intent, ((GridItems) tiles.getItemAtPosition(t)).getTitles(), url);
            }
        }
    }

    @Test
    public void monthChooserOpensTheChosenMonth() throws Exception {
        Activity grid = grid(2);
        ((AdapterView<?>) grid.findViewById(R.id.grid_View)).performItemClick(null, 1, 1);
        // Tile 1 of row 2 shows the month chooser.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView months = dialog.findViewById(R.id.date_list_id);
        // The chooser lists 12 months.
        assertEquals(12, months.getCount());
        // Position 2 is the third month, so the page loads month_3.html under montharray[2].
        months.performItemClick(null, 2, 2);
        shows(shadowOf(grid).getNextStartedActivity(), grid.getResources().getStringArray(R.array.montharray)[2],
                ASSET + "month_3.html");
        // Choosing a month also closes the chooser.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void organisationChooserOpensTheChosenPage() throws Exception {
        Activity grid = grid(2);
        ((AdapterView<?>) grid.findViewById(R.id.grid_View)).performItemClick(null, 4, 4);
        // Tile 4 of row 2 shows the organisation chooser; its txt_reasoning view is the entry
        // tapped here.
        TextView regional = ShadowDialog.getLatestDialog().findViewById(R.id.txt_reasoning);
        regional.performClick();
        // The asset name contains a space, so the URL is compared exactly.
        shows(shadowOf(grid).getNextStartedActivity(), regional.getText().toString(), ASSET + "Regional Organizations_N.html");
    }

    /** The first tile of the aptitude grid: the Average formula image. */
    private static Intent formula() throws Exception {
        // Row 0, tile 0 is the Average formula.
        Activity grid = grid(0);
        ((AdapterView<?>) grid.findViewById(R.id.grid_View)).performItemClick(null, 0, 0);
        return shadowOf(grid).getNextStartedActivity();
    }

    @Test
    public void formulaImageIsDownloadedOnceThenShownFromStorage() throws Exception {
        Intent intent = formula();
        File stored = new File(Environment.getExternalStorageDirectory(), "WeldaLin/Average.png");
        String shown = "file://" + stored.getPath();

        // The first time it asks for storage; once the user allows it, the image is fetched.
        BankLogicDetailsActivity first = page(intent);
        // The first page asks for storage permission; the request is captured so it can be granted
        // and answered.
        PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Answers with two grants, one for each permission the page asks for.
        first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // HomeActivityTest.settle runs before the URL and file are checked.
        HomeActivityTest.settle();
        assertEquals(shown, loaded(first));
        // The stored file must be non-empty.
        assertTrue(stored.length() > 0);

        // The next time the stored copy is shown at once, with no download.
        assertEquals(shown, loaded(page(intent)));
    }

    @Test
    public void aFormulaImageCutOffMidwayIsNotKept() throws Exception {
        Intent intent = formula();
        File stored = new File(Environment.getExternalStorageDirectory(), "WeldaLin/Average.png");
        // Granting both permissions up front lets the page go straight to the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The address returned here is set back in the finally block.
        String server = StandIn.start();
        // a chunk of 256 bytes announced, 7 sent, then the connection ends
        System.setProperty(JSONParser.SERVER_PROPERTY, StandIn.answering(
                "HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nTransfer-Encoding: chunked\r\n\r\n100\r\npartial"));
        try {
            page(intent);
            HomeActivityTest.settle();
        } finally {
            System.setProperty(JSONParser.SERVER_PROPERTY, server);
        }
        // The cut-off reply must leave no file behind.
        assertFalse(stored.exists());
    }

    @Test
    public void formulaImageOfflineShowsTheNoConnectionNotice() throws Exception {
        Intent intent = formula();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity page = page(intent);
        // Offline, the page shows its no-connection notice, asks for no permission and loads no
        // URL.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutInternetConnection).getVisibility());
        assertNull(shadowOf(page).getLastRequestedPermission());
        assertNull(loaded(page));
    }
}
