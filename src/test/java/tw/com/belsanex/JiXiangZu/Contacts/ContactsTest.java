/*
 * Robolectric tests for the contacts tab of MainActivity, the SearchActivity it opens, and the
 * member card and picture screens reached from a row. Each test sets the logged-in member, drives
 * the UI through shared helpers and then checks two things: the views, and the fake server's
 * members, favourites and click counts that the screens changed. The private helpers wrap repeated
 * steps: opening the tab, reading a row's name, answering a picker dialog, typing a search and
 * confirming a call dialog. The dialog helpers act on the latest dialog shown, so they must run
 * right after the click that opens it.
 */
package tw.com.belsanex.JiXiangZu.Contacts;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import tw.com.belsanex.JiXiangZu.AppTestBase;
import tw.com.belsanex.JiXiangZu.Main.MainActivity;
import tw.com.belsanex.JiXiangZu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends AppTestBase {

    /**
     * Opens the main screen, switches the bottom bar to tab index 2 (the contacts tab) and
     * settles, so the fragment and its first page of members are in place before the caller looks.
     */
    private static MainActivity contactsTab() {
        MainActivity main = open(MainActivity.class, new Intent());
        ((BottomNavigationBar) main.findViewById(R.id.navigation)).selectTab(2);
        settle(main);
        return main;
    }

    /**
     * Reads the member name from the row at the given position, using the row view that the base
     * class's row helper returns.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.textName)).getText().toString();
    }

    /**
     * Returns whatever fragment the main screen's frame currently hosts. The cast only holds while
     * the contacts tab is selected.
     */
    private static ContactsFragment fragment(MainActivity main) {
        return (ContactsFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Picks an option in the picker dialog that is showing and submits it. */
    private static void pick(int index) {
        // Uses the most recently shown dialog, so this must be called straight after the click
        // that opened the picker.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Runs pending main-thread work before the dialog's list is used.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clicks the item at the given index, passing the index as both position and id and no
        // item view.
        dialog.getListView().performItemClick(null, index, index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the positive button run before the caller checks the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A member opens the search screen from the contacts tab. */
    private static SearchActivity searchScreen() {
        loggedIn("1");
        MainActivity main = contactsTab();
        main.findViewById(R.id.buttonSearch).performClick();
        // The search button starts SearchActivity, and next returns that started screen.
        return next(main, SearchActivity.class);
    }

    /** Types the words in the search field and presses search. */
    private static void searchFor(SearchActivity search, String words) {
        ((EditText) search.findViewById(R.id.editText)).setText(words);
        search.findViewById(R.id.searchButton).performClick();
        settle(search);
    }

    private static void confirmCall(String number) {
        // Checks that the latest dialog shows exactly the number about to be called. It then
        // confirms and idles the main looper, so the dial or permission request that follows has
        // happened before the caller asserts.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(number, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The first page holds 30 members. Asking for row 29, the last one, triggers the next page, so
     * the adapter grows to 35 (30 + 5). The used group then lists only member 1's two favourites,
     * which replaces the list.
     */
    @Test
    public void memberListPagesAndShowsTheUsedGroup() throws Exception {
        loggedIn("1");
        MainActivity main = contactsTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonSearch).getVisibility());
        RecyclerView list = main.findViewById(R.id.contactsRecycleView);
        assertEquals("王志明", name(list, 0));
        assertEquals(30, list.getAdapter().getItemCount());
        // Fetching the last row is what starts the next-page load that the wait below depends on.
        row(list, 29);
        waitFor(() -> list.getAdapter().getItemCount() == 35);
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.iconFavorite).getVisibility());

        main.findViewById(R.id.usedMember).performClick();
        settle(main);
        // The group switch rebuilds the list, so the test waits for the new count rather than
        // reading it at once.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("張家豪", name(list, 0));
    }

    /**
     * Removing every member whose id is above 30 leaves exactly one full page of 30. Scrolling to
     * row 29 then asks for a page that comes back empty. Neither the contacts tab nor the search
     * screen may treat that as no data.
     */
    @Test
    public void aFullLastPageEndsThePagingWithoutNoData() {
        server.data().members.removeIf(m -> Integer.parseInt(m.get("member_id")) > 30);
        loggedIn("1");
        MainActivity main = contactsTab();
        RecyclerView list = main.findViewById(R.id.contactsRecycleView);
        row(list, 29);
        settle(main);
        assertEquals(View.GONE, main.findViewById(R.id.textViewNoData).getVisibility());

        main.findViewById(R.id.buttonSearch).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        row(search.findViewById(R.id.contactsRecycleView), 29);
        settle(search);
        assertEquals(View.GONE, search.findViewById(R.id.textViewNoData).getVisibility());
    }

    /**
     * Member 5's used group is empty, so it shows the no-data view and drops the adapter.
     * Switching back to all members must load the full list again and hide that view.
     */
    @Test
    public void emptyUsedGroupShowsNoDataInsteadOfTheOtherGroup() {
        loggedIn("5");
        MainActivity main = contactsTab();
        RecyclerView list = main.findViewById(R.id.contactsRecycleView);
        // Waits for the first row so the all-members list has loaded before the group switch.
        row(list, 0);
        main.findViewById(R.id.usedMember).performClick();
        settle(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewNoData).getVisibility());
        assertNull(list.getAdapter());

        main.findViewById(R.id.allMember).performClick();
        settle(main);
        assertEquals("王志明", name(list, 0));
        assertEquals(View.GONE, main.findViewById(R.id.textViewNoData).getVisibility());
    }

    /**
     * Member 1 starts with favourites 3 and 4. The star on row 1 (member 2) appends 2, giving 3,
     * 4, 2. The used group then shows three members in that order. The star on its first row
     * removes 3, leaving 4, 2 and two rows.
     */
    @Test
    public void favouritesAreAddedAndRemoved() {
        loggedIn("1");
        MainActivity main = contactsTab();
        RecyclerView list = main.findViewById(R.id.contactsRecycleView);
        View star = row(list, 1).findViewById(R.id.iconFavorite);
        star.performClick();
        settle(main);
        assertEquals(Arrays.asList("3", "4", "2"), server.data().favourites.get("1"));
        assertEquals(View.INVISIBLE, star.getVisibility());

        main.findViewById(R.id.usedMember).performClick();
        settle(main);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("李美玲", name(list, 2));
        row(list, 0).findViewById(R.id.iconFavorite).performClick();
        settle(main);
        assertEquals(Arrays.asList("4", "2"), server.data().favourites.get("1"));
        assertEquals(2, list.getAdapter().getItemCount());

        // Clearing the list on the server makes the next removal find nothing, which ends in a
        // toast.
        server.data().favourites.get("1").clear();
        row(list, 0).findViewById(R.id.iconFavorite).performClick();
        settle(main);
        assertEquals("沒有資料", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Member id -1 is a guest. The tab has no member list, and the search button only shows a
     * toast and starts no activity.
     */
    @Test
    public void guestGetsTheGuestLayoutAndNoSearch() {
        loggedIn("-1");
        MainActivity main = contactsTab();
        assertNull(main.findViewById(R.id.contactsRecycleView));
        main.findViewById(R.id.buttonSearch).performClick();
        assertEquals("請先登入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Tapping row 5 sets click_count on the server's sixth member (index 5) to 1. It also opens
     * that member's card, where the service text keeps its line break.
     */
    @Test
    public void rowOpensTheCardAndCountsTheClick() {
        loggedIn("1");
        MainActivity main = contactsTab();
        RecyclerView list = main.findViewById(R.id.contactsRecycleView);
        row(list, 5).performClick();
        settle(main);
        assertEquals("1", server.data().members.get(5).get("click_count"));
        MemberInfoActivity card = next(main, MemberInfoActivity.class);
        assertEquals("楊淑芬", ((TextView) card.findViewById(R.id.memberName)).getText().toString());
        assertEquals("範例科技有限公司", ((TextView) card.findViewById(R.id.memberCompany)).getText().toString());
        assertEquals("台中市西區中正路6號", ((TextView) card.findViewById(R.id.companyAddress)).getText().toString());
        assertEquals("服務項目一\n服務項目二", ((TextView) card.findViewById(R.id.memberCompanyService)).getText().toString());
    }

    /**
     * Starts from row 0's card. The company call needs CALL_PHONE, so after the call is confirmed
     * the card requests it. The test grants it and hands in grant code 0 (PERMISSION_GRANTED),
     * after which the tel: URI keeps the comma and the digit after it. The mobile call is then
     * dialled at once with ACTION_CALL.
     */
    @Test
    public void cardActionsCallMapMailBrowseAndShowThePicture() {
        loggedIn("1");
        MainActivity main = contactsTab();
        row(main.findViewById(R.id.contactsRecycleView), 0).performClick();
        MemberInfoActivity card = next(main, MemberInfoActivity.class);

        card.findViewById(R.id.companyTel).performClick();
        confirmCall("0423332001,1");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(card).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(card.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        card.onRequestPermissionsResult(5277, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        assertEquals("tel:0423332001,1", shadowOf(card).getNextStartedActivity().getDataString());
        card.findViewById(R.id.memberPhoneCall).performClick();
        confirmCall("0912345001");
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0912345001", call.getDataString());

        // The address opens a map intent whose daddr query parameter holds the address text.
        card.findViewById(R.id.companyAddress).performClick();
        assertEquals("台中市西區中正路1號", shadowOf(card).getNextStartedActivity().getData().getQueryParameter("daddr"));
        card.findViewById(R.id.memberEmail).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, and its mailto scheme-specific
        // part is the member's address.
        Intent mail = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("member01@example.com", mail.getData().getSchemeSpecificPart());
        card.findViewById(R.id.companyUrl).performClick();
        assertEquals("http://www.example1.com.tw", shadowOf(card).getNextStartedActivity().getDataString());

        // The profile picture opens MemberImageActivity with the picture file name as an extra,
        // and tapping the image finishes it.
        card.findViewById(R.id.profileImage).performClick();
        MemberImageActivity picture = next(card, MemberImageActivity.class);
        assertEquals("pic2.png", picture.getIntent().getStringExtra("picture"));
        picture.findViewById(R.id.imageView).performClick();
        assertTrue(picture.isFinishing());
    }

    @Test
    public void rowCallAndAddContactIcons() {
        loggedIn("1");
        MainActivity main = contactsTab();
        View row = row(main.findViewById(R.id.contactsRecycleView), 1);
        // Add-contact starts a contacts insert intent carrying the name, the company, and the
        // phone number in a ContentValues row.
        row.findViewById(R.id.calendarAddContact).performClick();
        Intent insert = shadowOf(main).getNextStartedActivity();
        assertEquals("李美玲", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("範例建設有限公司", insert.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
        ArrayList<ContentValues> data = insert.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
        assertEquals("0912-345-002", data.get(0).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));

        row.findViewById(R.id.calendarCall).performClick();
        confirmCall("0912-345-002");
        // The shadow has not granted the permission yet, but the fragment dials once its callback
        // reports grant code 0. The dialled number has its dashes removed, so 0912-345-002 becomes
        // 0912345002.
        fragment(main).onRequestPermissionsResult(5277, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        assertEquals("tel:0912345002", shadowOf(main).getNextStartedActivity().getDataString());
        // Once the permission is granted, a second tap dials straight after the confirmation, with
        // no permission callback.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.calendarCall).performClick();
        confirmCall("0912-345-002");
        assertEquals("tel:0912345002", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * The same call path runs in the search screen, where the permission request and its callback
     * go through the activity.
     */
    @Test
    public void searchRowCallDialsTheCleanNumberOnceGranted() {
        SearchActivity search = searchScreen();
        row(search.findViewById(R.id.contactsRecycleView), 1).findViewById(R.id.calendarCall).performClick();
        confirmCall("0912-345-002");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(search).getLastRequestedPermission().requestedPermissions[0]);
        search.onRequestPermissionsResult(5277, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        assertEquals("tel:0912345002", shadowOf(search).getNextStartedActivity().getDataString());
    }

    /**
     * Walks the three search modes. The keyword matches three members. Picker item 2 on the arrow
     * switches to area search, and the area text matches seven. Picker item 1 on the mode button
     * switches to group search and shows a second picker in searchText. Its item 1 picks the
     * group, which matches nine.
     */
    @Test
    public void searchByKeywordGroupAndArea() {
        SearchActivity search = searchScreen();
        RecyclerView list = search.findViewById(R.id.contactsRecycleView);
        assertEquals(30, list.getAdapter().getItemCount());

        searchFor(search, "美玲");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("李美玲", name(list, 0));

        search.findViewById(R.id.listArrow).performClick();
        pick(2);
        assertEquals("地區搜尋", ((TextView) search.findViewById(R.id.buttonGroup)).getText().toString());
        searchFor(search, "高雄市");
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("劉怡君", name(list, 0));

        search.findViewById(R.id.buttonGroup).performClick();
        pick(1);
        settle(search);
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchText).getVisibility());
        search.findViewById(R.id.searchText).performClick();
        pick(1);
        assertEquals("公關組", ((TextView) search.findViewById(R.id.searchText)).getText().toString());
        search.findViewById(R.id.searchButton).performClick();
        settle(search);
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        assertEquals("李美玲", name(list, 0));

        // Row 2 of the group result is member 10, stored at server index 9. Starring it and
        // tapping it both act on that member, and the tap passes its MemberBean to the next
        // screen.
        row(list, 2).findViewById(R.id.iconFavorite).performClick();
        settle(search);
        assertTrue(server.data().favourites.get("1").contains("10"));
        row(list, 2).performClick();
        settle(search);
        assertEquals("1", server.data().members.get(9).get("click_count"));
        assertEquals("10", ((tw.com.belsanex.JiXiangZu.Object.MemberObject.MemberBean) shadowOf(search)
                .getNextStartedActivity().getSerializableExtra("MemberBean")).getMember_id());
    }

    /**
     * A search with no match shows the no-data view and removes the adapter. An empty search then
     * lists everyone again with the view hidden, and paging from 30 to 35 must still work.
     */
    @Test
    public void searchWithNoMatchShowsNoDataAndTheNextSearchPagesAgain() {
        SearchActivity search = searchScreen();
        searchFor(search, "美玲");
        searchFor(search, "不存在的人");
        assertEquals(View.VISIBLE, search.findViewById(R.id.textViewNoData).getVisibility());
        RecyclerView list = search.findViewById(R.id.contactsRecycleView);
        assertNull(list.getAdapter());

        searchFor(search, "");
        assertEquals(View.GONE, search.findViewById(R.id.textViewNoData).getVisibility());
        row(list, 29);
        waitFor(() -> list.getAdapter().getItemCount() == 35);
    }

    /**
     * Types a keyword but then switches to group search without choosing a group. Pressing search
     * returns the first page of all members, 30 rows starting with member 1.
     */
    @Test
    public void groupSearchWithNoGroupListsEveryone() {
        SearchActivity search = searchScreen();
        searchFor(search, "A02");
        search.findViewById(R.id.listArrow).performClick();
        pick(1);
        settle(search);
        search.findViewById(R.id.searchButton).performClick();
        settle(search);
        RecyclerView list = search.findViewById(R.id.contactsRecycleView);
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("王志明", name(list, 0));
    }

    /**
     * Failures are turned on after the screen opens, so the tab's first load fails, ending in the
     * timeout toast and the no-data view. Each later request is made while failing, after a list
     * has loaded with failures off. The final check shows favourites still 3 and 4, so failed star
     * taps changed nothing on the server.
     */
    @Test
    public void aFailingServerEndsInTheTimeoutToast() throws Exception {
        loggedIn("1");
        MainActivity main = open(MainActivity.class, new Intent());
        server.data().failing = true;
        ((BottomNavigationBar) main.findViewById(R.id.navigation)).selectTab(2);
        settle(main);
        assertTimedOut();
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewNoData).getVisibility());
        server.data().failing = false;
        // Pull to refresh with failures off reloads the list, giving the rows tapped below.
        pullToRefresh(main.findViewById(R.id.refreshLayout));
        View row = row(main.findViewById(R.id.contactsRecycleView), 1);
        server.data().failing = true;
        row.findViewById(R.id.iconFavorite).performClick();
        settle(main);
        assertTimedOut();
        row.performClick();
        settle(main);
        assertTimedOut();

        server.data().failing = false;
        SearchActivity search = searchScreen();
        RecyclerView list = search.findViewById(R.id.contactsRecycleView);
        // Loads row 1 while the server works, so the actions below have a row to act on.
        row(list, 1);
        server.data().failing = true;
        searchFor(search, "美玲");
        assertTimedOut();
        row(list, 1).findViewById(R.id.iconFavorite).performClick();
        settle(search);
        assertTimedOut();
        row(list, 1).performClick();
        settle(search);
        assertTimedOut();
        // Switching to group search also makes a request, which times out as well.
        search.findViewById(R.id.listArrow).performClick();
        pick(1);
        settle(search);
        assertTimedOut();
        assertEquals(Arrays.asList("3", "4"), server.data().favourites.get("1"));
    }
}
