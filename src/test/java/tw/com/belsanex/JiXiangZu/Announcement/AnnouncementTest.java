package tw.com.belsanex.JiXiangZu.Announcement;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Map;

import tw.com.belsanex.JiXiangZu.AppTestBase;
import tw.com.belsanex.JiXiangZu.Main.MainActivity;
import tw.com.belsanex.JiXiangZu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnnouncementTest extends AppTestBase {

    private static MainActivity announcementTab() {
        return open(MainActivity.class, new Intent().putExtra("fragment", "Announcement"));
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.announcementRecycleView);
    }

    private static int position(RecyclerView list, String name) {
        for (int i = 0; ; i++) {
            if (((TextView) row(list, i).findViewById(R.id.item_tv2)).getText().toString().equals(name)) {
                return i;
            }
        }
    }

    private Map<String, String> activity(String id) {
        return server.data().activities.stream().filter(a -> a.get("activities_id").equals(id)).findFirst().get();
    }

    /** Opens an activity's detail from the announcement tab, as a user would. */
    private static MainDetailActivity detail(String name) {
        MainActivity main = announcementTab();
        row(list(main), position(list(main), name)).performClick();
        return next(main, MainDetailActivity.class);
    }

    @Test
    public void homeShowsNewestThreeAndOpensDetailAndCalendar() throws Exception {
        loggedIn("1");
        MainActivity main = open(MainActivity.class, new Intent());
        assertEquals(main.getString(R.string.webViewImageUrl), shadowOf((WebView) main.findViewById(R.id.webViewImageBanner)).getLastLoadedUrl());
        assertEquals(main.getString(R.string.webViewTextUrl), shadowOf((WebView) main.findViewById(R.id.webViewTextBanner)).getLastLoadedUrl());
        RecyclerView list = main.findViewById(R.id.recycleView);
        View first = row(list, 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("企業參訪", ((TextView) first.findViewById(R.id.item_tv2)).getText().toString());
        assertEquals("2027-03-12", ((TextView) first.findViewById(R.id.item_tv)).getText().toString());
        assertEquals(R.mipmap.new_logo, shadowOf(((ImageView) first.findViewById(R.id.iconImage)).getDrawable()).getCreatedFromResId());

        row(list, 1).findViewById(R.id.imageView2).performClick();
        Intent calendar = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("新春聯誼", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("台中市北區社團會館", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2027-02-06 10:00").getTime(),
                calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        first.performClick();
        MainDetailActivity detail = next(main, MainDetailActivity.class);
        assertEquals("企業參訪", ((TextView) detail.findViewById(R.id.textTitle)).getText().toString());
    }

    @Test
    public void noActivitiesShowNoDataAndNoOldRows() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("fragment", "Announcement")).setup();
        MainActivity tab = controller.get();
        row(list(tab), 0);
        server.data().activities.clear();
        controller.pause().resume();
        settle(tab);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.textViewNoData).getVisibility());
        assertNull(list(tab).getAdapter());

        MainActivity main = open(MainActivity.class, new Intent());
        waitFor(() -> main.findViewById(R.id.textViewNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void listPagesThirtyAtATimeUntilAShortOrEmptyPageAndRefreshReloads() throws Exception {
        loggedIn("1");
        MainActivity main = announcementTab();
        RecyclerView list = list(main);
        row(list, 0);
        assertEquals(30, list.getAdapter().getItemCount());
        row(list, 29);
        waitFor(() -> list.getAdapter().getItemCount() == 36);
        row(list, 35);
        settle(main);
        assertEquals(36, list.getAdapter().getItemCount());

        server.data().reads.add("1|3");
        server.data().activities.removeIf(a -> Integer.parseInt(a.get("activities_id")) > 30);
        pullToRefresh((SwipeRefreshLayout) main.findViewById(R.id.refreshLayout));
        waitFor(() -> list.getAdapter().getItemCount() == 30);
        assertEquals(R.mipmap.logo, shadowOf(((ImageView) row(list, 0).findViewById(R.id.iconImage)).getDrawable()).getCreatedFromResId());
        // A full last page: the empty page after it ends the paging and shows no "no data".
        row(list, 29);
        settle(main);
        assertEquals(View.GONE, main.findViewById(R.id.textViewNoData).getVisibility());
        assertEquals(30, list.getAdapter().getItemCount());
    }

    @Test
    public void detailMarksReadAndOffersSignUpListAndCalendar() {
        loggedIn("1");
        MainDetailActivity detail = detail("年度會員大會");
        assertTrue(server.data().reads.contains("1|1"));
        assertEquals("日期 : 2027-01-16", ((TextView) detail.findViewById(R.id.textViewDate)).getText().toString());
        assertEquals("時間 : 18:00~21:00", ((TextView) detail.findViewById(R.id.textViewTime)).getText().toString());
        assertEquals(detail.getString(R.string.hjiUrl) + "rwd/activities/index.php?Activities_Id=1",
                shadowOf((WebView) detail.findViewById(R.id.mainDetailWebView)).getLastLoadedUrl());
        assertEquals("我要報名", ((Button) detail.findViewById(R.id.btnSignUp)).getText().toString());

        detail.findViewById(R.id.btnCalendar).performClick();
        assertEquals("年度會員大會", shadowOf(detail).getNextStartedActivity().getStringExtra(CalendarContract.Events.TITLE));

        detail.findViewById(R.id.btnSignUpList).performClick();
        SignUPListActivity signUps = next(detail, SignUPListActivity.class);
        assertEquals(detail.getString(R.string.webViewSignUpList) + "1&Platform_id=1",
                shadowOf((WebView) signUps.findViewById(R.id.webViewSignUpList)).getLastLoadedUrl());
    }

    @Test
    public void guestSeesNoSignUpButtonsAndMarksNothingRead() {
        loggedIn("-1");
        MainDetailActivity detail = detail("年度會員大會");
        assertEquals(View.GONE, detail.findViewById(R.id.btnSignUp).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnSignUpList).getVisibility());
        assertFalse(server.data().reads.contains("-1|1"));
    }

    @Test
    public void signUpChecksCountersAndMealsThenStoresTheForm() {
        loggedIn("1");
        MainDetailActivity detail = detail("年度會員大會");
        detail.findViewById(R.id.btnSignUp).performClick();
        SignUPActivity form = next(detail, SignUPActivity.class);
        TextView people = form.findViewById(R.id.textViewPeople2);
        TextView vegan = form.findViewById(R.id.textViewVegan2);
        assertEquals(View.INVISIBLE, vegan.getVisibility());

        form.findViewById(R.id.toggleButton2).performClick();
        assertEquals("1", people.getText().toString());
        form.findViewById(R.id.toggleButton3).performClick();
        form.findViewById(R.id.radioButtonYes).performClick();
        assertEquals(View.VISIBLE, vegan.getVisibility());
        form.findViewById(R.id.toggleButton6).performClick();
        assertEquals("0", vegan.getText().toString());
        form.findViewById(R.id.toggleButton5).performClick();
        form.findViewById(R.id.toggleButton5).performClick();
        form.findViewById(R.id.toggleButton7).performClick();

        form.findViewById(R.id.buttonSignUp).performClick();
        assertEquals("葷食及速食人數超過報名人數", ShadowToast.getTextOfLatestToast());
        settle(form);
        assertEquals(1, server.data().sign_ups.stream().filter(s -> s.get("activities_id").equals("1")).count());

        form.findViewById(R.id.toggleButton6).performClick();
        form.findViewById(R.id.mainDetailTextView).requestFocus();
        ((TextView) form.findViewById(R.id.mainDetailTextView)).setText("素食一位");
        form.findViewById(R.id.buttonSignUp).performClick();
        settle(form);
        assertEquals("報名成功", pressTipsDialog());
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals("Announcement", back.getStringExtra("fragment"));
        Map<String, String> stored = server.data().sign_ups.get(server.data().sign_ups.size() - 1);
        assertEquals("1", stored.get("member_id"));
        assertEquals("2", stored.get("people_count"));
        assertEquals("1", stored.get("meal"));
        assertEquals("2", stored.get("foraging_count"));
        assertEquals("0", stored.get("vegan_count"));
        assertEquals("素食一位", stored.get("memo"));

        MainActivity tab = open(MainActivity.class, back);
        row(list(tab), position(list(tab), "年度會員大會")).performClick();
        assertEquals("取消報名", ((Button) next(tab, MainDetailActivity.class).findViewById(R.id.btnSignUp)).getText().toString());

        detail.findViewById(R.id.btnSignUp).performClick();
        SignUPActivity again = next(detail, SignUPActivity.class);
        again.findViewById(R.id.buttonSignUp).performClick();
        settle(again);
        assertEquals("已報名", pressTipsDialog());
    }

    @Test
    public void signUpWithoutMealSendsZerosAndClosedSignUpFails() {
        loggedIn("3");
        MainDetailActivity detail = detail("新春聯誼");
        detail.findViewById(R.id.btnSignUp).performClick();
        SignUPActivity form = next(detail, SignUPActivity.class);
        assertEquals(View.INVISIBLE, form.findViewById(R.id.segmented2).getVisibility());
        assertEquals("不開放用餐", ((TextView) form.findViewById(R.id.textViewMealText)).getText().toString());

        activity("2").put("activities_sign_up_status", "3");
        form.findViewById(R.id.buttonSignUp).performClick();
        settle(form);
        assertEquals("報名失敗", pressTipsDialog());

        activity("2").put("activities_sign_up_status", "1");
        form.findViewById(R.id.buttonSignUp).performClick();
        settle(form);
        assertEquals("報名成功", pressTipsDialog());
        Map<String, String> stored = server.data().sign_ups.get(server.data().sign_ups.size() - 1);
        assertEquals("2", stored.get("meal"));
        assertEquals("0", stored.get("foraging_count"));
    }

    @Test
    public void notOpenSignUpHasNoAction() {
        loggedIn("1");
        MainDetailActivity detail = detail("企業參訪");
        Button signUp = detail.findViewById(R.id.btnSignUp);
        assertEquals("未開放報名", signUp.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.btnSignUpList).getVisibility());
        signUp.performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void cancelRemovesTheSignUpAndReturnsToTheAnnouncementTab() {
        loggedIn("1");
        MainDetailActivity detail = detail("理監事會議");
        Button cancel = detail.findViewById(R.id.btnSignUp);
        assertEquals("取消報名", cancel.getText().toString());
        cancel.performClick();
        settle(detail);
        assertEquals("取消報名成功", pressTipsDialog());
        assertEquals("Announcement", shadowOf(detail).getNextStartedActivity().getStringExtra("fragment"));
        assertTrue(server.data().sign_ups.stream().noneMatch(s -> s.get("member_id").equals("1") && s.get("activities_id").equals("5")));

        cancel.performClick();
        settle(detail);
        assertEquals("取消報名失敗", pressTipsDialog());
    }

    @Test
    public void aFailingServerEndsInTheTimeoutToastAndChangesNoSignUp() {
        loggedIn("1");
        server.data().failing = true;
        MainActivity main = open(MainActivity.class, new Intent());
        waitFor(() -> main.findViewById(R.id.textViewNoData).getVisibility() == View.VISIBLE);
        assertTimedOut();
        assertEquals(View.VISIBLE, announcementTab().findViewById(R.id.textViewNoData).getVisibility());
        assertTimedOut();

        server.data().failing = false;
        MainActivity tab = announcementTab();
        row(list(tab), position(list(tab), "新春聯誼")).performClick();
        server.data().failing = true;
        MainDetailActivity detail = next(tab, MainDetailActivity.class);
        assertTimedOut();
        detail.findViewById(R.id.btnSignUp).performClick();
        SignUPActivity form = next(detail, SignUPActivity.class);
        form.findViewById(R.id.buttonSignUp).performClick();
        settle(form);
        assertTimedOut();

        row(list(tab), position(list(tab), "理監事會議")).performClick();
        MainDetailActivity signedUp = next(tab, MainDetailActivity.class);
        ShadowToast.reset();
        signedUp.findViewById(R.id.btnSignUp).performClick();
        settle(signedUp);
        assertTimedOut();
        assertEquals(1, server.data().sign_ups.stream().filter(s -> s.get("member_id").equals("1")).count());
    }

    @Test
    public void calendarOfAnActivityWithoutATimeOpensNothing() {
        loggedIn("1");
        activity("2").put("activities_starttime", "");
        MainActivity main = open(MainActivity.class, new Intent());
        row(main.findViewById(R.id.recycleView), 1).findViewById(R.id.imageView2).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        MainActivity tab = announcementTab();
        row(list(tab), position(list(tab), "年度會員大會")).findViewById(R.id.imageView2).performClick();
        assertEquals("年度會員大會", shadowOf(tab).getNextStartedActivity().getStringExtra(CalendarContract.Events.TITLE));
        row(list(tab), position(list(tab), "新春聯誼")).findViewById(R.id.imageView2).performClick();
        assertNull(shadowOf(tab).getNextStartedActivity());

        MainDetailActivity detail = detail("新春聯誼");
        detail.findViewById(R.id.btnCalendar).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeTheAnswerShowsNoDialog() {
        loggedIn("1");
        MainDetailActivity detail = detail("新春聯誼");
        detail.findViewById(R.id.btnSignUp).performClick();
        SignUPActivity form = next(detail, SignUPActivity.class);
        form.findViewById(R.id.buttonSignUp).performClick();
        form.finish();
        MainDetailActivity signedUp = detail("理監事會議");
        signedUp.findViewById(R.id.btnSignUp).performClick();
        signedUp.finish();

        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals("2", server.data().sign_ups.get(server.data().sign_ups.size() - 1).get("activities_id"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
