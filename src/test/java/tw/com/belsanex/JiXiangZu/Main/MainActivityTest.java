/*
 * Robolectric tests for MainActivity: the first-start terms screen, the release-version prompt,
 * tab switching with the logout prompt on back, and the launcher badge that shows the unread
 * activity count. Each test sets the member and the fake server's data before opening the
 * activity. It then checks the intents started, the dialogs shown, the hosted fragment and the
 * badge counts broadcast.
 */
package tw.com.belsanex.JiXiangZu.Main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;
import java.util.Map;

import tw.com.belsanex.JiXiangZu.Announcement.AnnouncementFragment;
import tw.com.belsanex.JiXiangZu.Contacts.ContactsFragment;
import tw.com.belsanex.JiXiangZu.Other.OtherFragment;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tw.com.belsanex.JiXiangZu.AppTestBase;
import tw.com.belsanex.JiXiangZu.R;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    /**
     * The broadcast action used for launcher badge updates; lastBadge reads the count from the
     * newest one.
     */
    private static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * With no member set, MainActivity hands off to the terms screen and finishes. Confirming
     * without ticking the box only shows a toast. After ticking, confirming finishes the terms
     * screen and opens MainActivity on its home fragment, which starts nothing further.
     */
    @Test
    public void freshStartShowsTermsAndAcceptingLandsOnTheTabs() {
        MainActivity main = open(MainActivity.class, new Intent());
        FirstStartAppActivity terms = next(main, FirstStartAppActivity.class);
        assertTrue(main.isFinishing());

        terms.findViewById(R.id.buttonConfirm).performClick();
        assertEquals("請先勾選同意條款!", ShadowToast.getTextOfLatestToast());
        assertFalse(terms.isFinishing());

        ((CheckBox) terms.findViewById(R.id.isAgree)).setChecked(true);
        terms.findViewById(R.id.buttonConfirm).performClick();
        assertTrue(terms.isFinishing());
        MainActivity tabs = next(terms, MainActivity.class);
        assertFalse(shadowOf(tabs).getNextStartedActivity() != null);
        assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof MainFragment);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.navigation).getVisibility());
    }

    /**
     * Three launches: the default release version and a null one show no dialog, while 1.0.7 does.
     * Its positive button opens the store listing for the app's package.
     */
    @Test
    public void versionCheckPromptsOnlyForAnotherReleasedVersion() {
        loggedIn("1");
        open(MainActivity.class, new Intent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.data().released_version = null;
        open(MainActivity.class, new Intent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.data().released_version = "1.0.7";
        MainActivity main = open(MainActivity.class, new Intent());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.check_app_version), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=tw.com.belsanex.JiXiangZu", store.getDataString());
    }

    /**
     * Visits tabs 1, 2, 3 and then 0, checking the hosted fragment, the toolbar title and that the
     * search button is visible only on tab 2. The fragment extra Other opens a new MainActivity
     * straight on OtherFragment.
     */
    @Test
    public void tabsSwapFragmentsAndBackAsksBeforeLeaving() {
        loggedIn("1");
        MainActivity main = open(MainActivity.class, new Intent());
        BottomNavigationBar bar = main.findViewById(R.id.navigation);
        Class<?>[] fragments = {MainFragment.class, AnnouncementFragment.class, ContactsFragment.class, OtherFragment.class};
        String[] titles = {"社團通訊錄", "活動公告", "通訊錄", "其他"};
        for (int tab : new int[]{1, 2, 3, 0}) {
            bar.selectTab(tab);
            settle(main);
            assertTrue(fragments[tab].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout)));
            assertEquals(titles[tab], ((TextView) main.findViewById(R.id.toolbarTitle)).getText().toString());
            assertEquals(tab == 2 ? View.VISIBLE : View.INVISIBLE, main.findViewById(R.id.buttonSearch).getVisibility());
        }
        MainActivity other = open(MainActivity.class, new Intent().putExtra("fragment", "Other"));
        assertTrue(other.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof OtherFragment);

        // Back asks whether to log out, and confirming finishes the activity.
        main.onBackPressed();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("請問您是否要登出?", shadowOf(leave).getMessage().toString());
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /**
     * Scans the sent broadcasts from newest to oldest and returns the first badge count found. It
     * returns -1 when no badge broadcast was sent or the newest one lacks the extra.
     */
    private static int lastBadge() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).getAction().equals(BADGE)) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    /**
     * Registers a home launcher that also resolves the badge action, so the badge update has a
     * target. Member 1 starts with 35 unread. Marking activity 1 read, keyed member|activity,
     * drops the count to 34. Member 3 reading every activity brings it to 0.
     */
    @Test
    public void badgeShowsTheUnreadCountsAndDropsWhenOneIsRead() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "launcher";
        home.activityInfo.name = "launcher.Home";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        packages.addResolveInfoForIntent(new Intent(BADGE), home);

        loggedIn("1");
        open(MainActivity.class, new Intent());
        waitFor(() -> lastBadge() == 35);
        server.data().reads.add("1|1");
        open(MainActivity.class, new Intent());
        waitFor(() -> lastBadge() == 34);

        loggedIn("3");
        for (Map<String, String> activity : server.data().activities) {
            server.data().reads.add("3|" + activity.get("activities_id"));
        }
        open(MainActivity.class, new Intent());
        waitFor(() -> lastBadge() == 0);
    }
}
