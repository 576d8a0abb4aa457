/*
 * Opens the screens the menu reaches outside the course under Robolectric and checks their
 * contents and the intents their buttons start: the other-apps list by category, the PC version
 * banner, the menu's app buttons, rating and sharing. One test turns on Robolectric's activity
 * check so that store links with nothing to open them are exercised.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.Host;
import app.Journey;
import app.R;
import app.ViewIds;
import app.model.AppIcon;
import app.res.ActivityViewIds;
import app.start.Menu;
import app.start.OtherApps;
import app.start.PcVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the menu opens outside the course: other apps, the PC version, rating and sharing. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

    /**
     * Title of the app at a list position; the adapter's items must be AppIcon objects or the cast
     * fails.
     */
    private static String appAt(ListView list, int position) {
        return ((AppIcon) list.getAdapter().getItem(position)).getTitle();
    }

    @Test
    public void otherAppsAreListedByCategoryAndOpenTheirLinks() {
        Menu menu = Journey.menu();
        menu.findViewById(ActivityViewIds.buttonOtherApps).performClick();
        OtherApps screen = Host.open(OtherApps.class, Host.next(menu));
        assertTrue(((ViewGroup) screen.findViewById(ViewIds.headerLayout)).getChildCount() > 0);
        ViewGroup categories = screen.findViewById(ViewIds.buttonContainer);
        assertEquals(10, categories.getChildCount());
        // Portrait margins.
        assertEquals(5, ((ViewGroup.MarginLayoutParams) categories.getChildAt(0).getLayoutParams()).leftMargin);
        // This app's own category, without this app.
        ListView list = screen.getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Maths Quiz", appAt(list, 0));
        assertEquals("Word Games", appAt(list, 1));
        // The driving category is the fifth button for this app's group.
        categories.getChildAt(4).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Road Signs", appAt(list, 0));
        // getView with a null convertView builds a fresh row for position 1, and the click goes to
        // its appItem child, not the row itself.
        View row = list.getAdapter().getView(1, null, list).findViewById(ViewIds.appItem);
        row.performClick();
        Intent link = Host.next(screen);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=app.driving", link.getDataString());
        screen.findViewById(ViewIds.backButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pcVersionShowsThisAppAndOpensItsAddress() {
        Menu menu = Journey.menu();
        menu.findViewById(ActivityViewIds.buttonVersionPC).performClick();
        PcVersion screen = Host.open(PcVersion.class, Host.next(menu));
        View banner = screen.findViewById(ViewIds.bannerLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // In portrait the icon is a seventh of half the screen's width.
        assertEquals(screen.getScreenWidth() / 2 / 7, Host.withBackground(banner, R.drawable.icono_app_program).getLayoutParams().width);
        // Clicking the banner must open the PC version's web address with ACTION_VIEW.
        banner.performClick();
        Intent link = Host.next(screen);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/program/pc", link.getDataString());
    }

    @Test
    public void anOtherAppButtonOpensItsLink() {
        Menu menu = Journey.menu();
        View button = menu.findViewById(R.id.buttonOtraApp3);
        // The third app button shows the words icon and opens the word games address.
        assertEquals(R.drawable.icono_app_words, shadowOf(button.getBackground()).getCreatedFromResId());
        button.performClick();
        assertEquals("https://example.org/wordgames", Host.next(menu).getDataString());
    }

    @Test
    public void storeLinksOpenNothingWhereNoStoreIsInstalled() {
        Menu menu = Journey.menu();
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves a started intent, as on a device without a store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Each store link below is clicked with nothing to open it; any exception reaching the
        // test would fail it.
        menu.findViewById(R.id.buttonOtraApp2).performClick();
        menu.findViewById(ActivityViewIds.pulsingIcon).performClick();
        // The rate dialog's positive button tries the store link, and Host.pass(50) runs before
        // the next click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pass(50);
        menu.findViewById(ActivityViewIds.buttonOtherApps).performClick();
        OtherApps screen = Host.open(OtherApps.class, Host.next(menu));
        ListView list = screen.getListView();
        list.getAdapter().getView(0, null, list).findViewById(ViewIds.appItem).performClick();
        // No activity may be recorded as started from the list, and the screen must stay open.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void rateAndShareStartTheirIntents() {
        Menu menu = Journey.menu();
        menu.findViewById(ActivityViewIds.pulsingIcon).performClick();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the rating dialog, after Host.pass(50), starts a view of this app's store
        // page.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pass(50);
        assertEquals("market://details?id=app.program", Host.next(menu).getDataString());
        menu.findViewById(ActivityViewIds.squareIcon).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND intent with the app's name as subject
        // and its Play store address as text.
        Intent chooser = Host.next(menu);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Program", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=app.program", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
