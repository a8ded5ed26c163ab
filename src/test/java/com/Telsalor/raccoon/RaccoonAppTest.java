/*
 * Drives the app end to end under Robolectric. Each test starts from the launcher's intent, opens
 * the grid, taps cells and opens the pager or info screen, then checks intents, views, dialogs and
 * the recorded Picasso loads. setUp resets the interstitial statics on MainActivity and swaps the
 * Picasso and AppRate singletons before every test, because those live for the whole JVM and would
 * carry state between tests. The helpers chain: launcherIntent feeds openGrid, tapCell returns the
 * pager intent, and openPager starts the pager from it. idle drains main-thread posts so queued
 * loads and dialogs happen before the asserts.
 */
package com.Telsalor.raccoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the app does, each started from the launcher as its users start it. */
@RunWith(RobolectricTestRunner.class)
public class RaccoonAppTest {

    /**
     * The app must open exactly this page: the fallback check registers a browser for it and
     * compares each started intent's data to it.
     */
    private static final Uri PLAY_PAGE = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");

    /**
     * Holds each URI Picasso is asked to load, in request order; it is new for every test because
     * JUnit makes a fresh instance per test method.
     */
    private final List<String> picassoLoads = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // These statics outlive activities and tests, so the click count and any stored
        // interstitial are cleared; otherwise test order would change when the interstitial loads
        // or shows.
        MainActivity.clickCounterAd = 0;
        MainActivity.mInterstitialAd = null;
        MainActivity.mInterstitialAdLoader = null;
        // Picasso and AppRate keep singletons across tests: record Picasso's requests, restart AppRate.
        setStatic(Picasso.class, "singleton", new Picasso.Builder(RuntimeEnvironment.getApplication())
                .requestTransformer(request -> {
                    // Records the request's URI as Picasso issues it and passes the request on
                    // unchanged.
                    picassoLoads.add(request.uri.toString());
                    return request;
                }).build());
        // With the singleton null, AppRate builds a new instance on next use instead of reusing
        // one from an earlier test.
        setStatic(hotchemi.android.rate.AppRate.class, "singleton", null);
    }

    /**
     * Writes a static field through reflection, private ones included; the null receiver is how
     * Field.set addresses a static. An unknown name throws, which fails setUp.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs every task queued on the main looper, so posted ad loads and dialog work finish before
     * the test asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the intent MainActivity actually sends, so each test enters the grid as the launcher
     * does rather than with a hand-built intent.
     */
    private static Intent launcherIntent() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * setup runs create through resume and makes the screen visible; idle then delivers the posted
     * banner load and any ad callbacks.
     */
    private static SecongPage openGrid() {
        SecongPage grid = Robolectric.buildActivity(SecongPage.class, launcherIntent()).setup().get();
        idle();
        return grid;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a cell that is not laid out, so only cells
     * visible on first layout can be tapped. idle lets a triggered interstitial load finish before
     * the started intent is returned.
     */
    private static Intent tapCell(SecongPage grid, int position) {
        RecyclerView rcvMain = grid.findViewById(R.id.rcvMain);
        rcvMain.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return shadowOf(grid).getNextStartedActivity();
    }

    /**
     * Uses a fresh grid, so pos and list in the pager intent come from the app, not the test.
     */
    private static WallpaerPagerActivity openPager(int position) {
        Intent intent = tapCell(openGrid(), position);
        WallpaerPagerActivity pager = Robolectric.buildActivity(WallpaerPagerActivity.class, intent).setup().get();
        idle();
        return pager;
    }

    /**
     * Addresses are one-based: address(0) ends in raccoon1.jpg and address(71) in raccoon72.jpg,
     * the last of 72.
     */
    private static String address(int position) {
        return "https://images.example/raccoon/raccoon" + (position + 1) + ".jpg";
    }

    @Test
    public void launcherOpensTheGrid() {
        // MainActivity must start the grid and finish itself, so it does not stay in the back
        // stack behind the grid.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SecongPage.class.getName(), next.getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void gridShowsEveryAddressInTwoColumnsInListOrder() {
        RecyclerView rcvMain = openGrid().findViewById(R.id.rcvMain);
        assertEquals(72, rcvMain.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) rcvMain.getLayoutManager()).getSpanCount());
        // Only laid-out cells get bound, so at least four loads are required, and each recorded
        // load must equal the address at its index, proving loads start at 0 and follow list
        // order.
        assertTrue(picassoLoads.size() >= 4);
        for (int i = 0; i < picassoLoads.size(); i++) {
            assertEquals(address(i), picassoLoads.get(i));
        }
    }

    @Test
    public void tapOpensThePagerAtTheTappedImageWithTheWholeList() {
        // Cell 3 is the fourth image; pos must carry that position and the list all 72 addresses,
        // and one tap raises the shared click count to 1.
        Intent intent = tapCell(openGrid(), 3);
        assertEquals(WallpaerPagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("pos", -1));
        ArrayList<String> list = intent.getStringArrayListExtra("list");
        assertEquals(72, list.size());
        assertEquals(address(71), list.get(71));
        assertEquals(1, MainActivity.clickCounterAd);
    }

    @Test
    public void pagerOpensAtPosAndBackLinkReturns() {
        WallpaerPagerActivity pager = openPager(3);
        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        assertEquals(72, viewPager.getAdapter().getCount());
        // The pager must open on the tapped item, and Picasso must have been asked for address(3),
        // the raccoon4 image.
        assertEquals(3, viewPager.getCurrentItem());
        assertTrue(picassoLoads.contains(address(3)));
        // The back link must close the pager by finishing it.
        pager.findViewById(R.id.linerImageBack).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void interstitialLoadsOnSecondTapAndShowsOnFourthAcrossGridScreens() {
        // First tap: the shared count becomes 1 and no loader exists yet.
        tapCell(openGrid(), 0);
        assertNull(MainActivity.mInterstitialAdLoader);
        // A new grid screen still sees that count, since it is static on MainActivity.
        SecongPage grid = openGrid();
        // Second tap overall: the loader is created and, after idle, has stored an ad, but nothing
        // shows yet.
        tapCell(grid, 0);
        assertNotNull(MainActivity.mInterstitialAdLoader);
        assertNotNull(MainActivity.mInterstitialAd);
        assertNull(ShadowDialog.getLatestDialog());
        // Third tap: still no dialog.
        tapCell(grid, 1);
        assertNull(ShadowDialog.getLatestDialog());
        // Fourth tap: the stored ad shows as a dialog.
        tapCell(grid, 2);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
    }

    @Test
    public void destroyedGridLoadsNoInterstitial() {
        // A destroyed grid must not start a load when asked to reload, so the loader stays null.
        ActivityController<SecongPage> grid = Robolectric.buildActivity(SecongPage.class, launcherIntent()).setup();
        grid.destroy();
        grid.get().reloadInterstitialAds();
        assertNull(MainActivity.mInterstitialAdLoader);
    }

    @Test
    public void bannerSpaceIsReservedBeforeLoadAndBannerLoadsAtFirstLayout() {
        // Pixel height of a 50dp banner: 50 at density 1.0, 100 at density 2.0.
        int bannerHeight = Math.round(50 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
        // Only create has run, so the space must already hold the banner height before any layout
        // or load.
        ActivityController<SecongPage> grid = Robolectric.buildActivity(SecongPage.class, launcherIntent()).create();
        assertEquals(bannerHeight, grid.get().findViewById(R.id.SpaceAdsSecondPage).getLayoutParams().height);
        TextView banner = grid.get().findViewById(R.id.adContainerView);
        // Empty text means no load has answered; the load starts at first layout, so start,
        // resume, visible and idle are needed before it reads "Ad".
        assertEquals("", banner.getText().toString());
        grid.start().resume().visible();
        idle();
        assertEquals("Ad", banner.getText().toString());

        WallpaerPagerActivity pager = openPager(0);
        // The pager's space must be laid out at the same height, and its banner loaded too.
        assertEquals(bannerHeight, pager.findViewById(R.id.spaceAdFullWallpaper).getHeight());
        assertEquals("Ad", ((TextView) pager.findViewById(R.id.adContainerView)).getText().toString());
    }

    @Test
    public void rateDialogShowsFromTheThirdGridCreationAndLogsTheButton() {
        // Two grid creations must not show the rate dialog; the third must.
        openGrid();
        openGrid();
        assertNull(ShadowDialog.getLatestDialog());
        openGrid();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The neutral button must log its button code as the last entry under the grid's
        // class-name tag.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(SecongPage.class.getName());
        assertEquals(Integer.toString(AlertDialog.BUTTON_NEUTRAL), logs.get(logs.size() - 1).msg);
    }

    @Test
    public void moreAppsOpensTheDeveloperPageInThePlayStore() {
        // Both the grid's and the pager's more-apps links must target the store app with a
        // play.google.com page.
        SecongPage grid = openGrid();
        grid.findViewById(R.id.textGoMarketSecondPage).performClick();
        assertPlayStore(shadowOf(grid).getNextStartedActivity());
        WallpaerPagerActivity pager = openPager(0);
        pager.findViewById(R.id.textButton2).performClick();
        assertPlayStore(shadowOf(pager).getNextStartedActivity());

        // Without the store app the page opens in a browser instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, only this browser is registered for the plain view of the
        // page, so the store-package intent no longer resolves and the app must fall back to it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(grid.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, PLAY_PAGE), browser);
        grid.findViewById(R.id.textGoMarketSecondPage).performClick();
        pager.findViewById(R.id.textButton2).performClick();
        for (Intent intent : new Intent[] {shadowOf(grid).getNextStartedActivity(), shadowOf(pager).getNextStartedActivity()}) {
            // Each fallback intent must name no package, so the registered browser can take it,
            // and must carry the same page.
            assertNull(intent.getPackage());
            assertEquals(PLAY_PAGE, intent.getData());
        }
    }

    private static void assertPlayStore(Intent intent) {
        // Only the host is checked here; the fallback part checks the exact page.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.android.vending", intent.getPackage());
        assertEquals("play.google.com", intent.getData().getHost());
    }

    @Test
    public void privacyOpensInfoPageWithTheText() {
        SecongPage grid = openGrid();
        grid.findViewById(R.id.PrivacyClick).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        InfoPage info = Robolectric.buildActivity(InfoPage.class, intent).setup().get();
        ViewGroup content = info.findViewById(android.R.id.content);
        // The privacy layout's root is the content view's first child, and its first child is the
        // text; the test relies on that shape.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(info.getString(R.string.privacy_text), text.getText().toString());
    }

    @Test
    public void systemBarInsetsPadTopTextAndBottomFrame() {
        // System bars get 24 px at the top and 48 px at the bottom.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build();
        SecongPage grid = openGrid();
        // Dispatching from the root must turn the top inset into the top text's top padding and
        // the bottom inset into the bottom frame's bottom padding, on both screens.
        ViewCompat.dispatchApplyWindowInsets(grid.findViewById(R.id.rcvMain).getRootView(), insets);
        assertEquals(24, grid.findViewById(R.id.textMore1).getPaddingTop());
        assertEquals(48, grid.findViewById(R.id.frame1).getPaddingBottom());
        WallpaerPagerActivity pager = openPager(0);
        ViewCompat.dispatchApplyWindowInsets(pager.findViewById(R.id.viewPager).getRootView(), insets);
        assertEquals(24, pager.findViewById(R.id.textMore2).getPaddingTop());
        assertEquals(48, pager.findViewById(R.id.frame2).getPaddingBottom());
    }
}
