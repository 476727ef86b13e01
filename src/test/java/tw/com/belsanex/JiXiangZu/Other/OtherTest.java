/*
 * Robolectric tests for the Other tab and the login, password-change, forgotten-password and
 * feedback screens it leads to. The tests check field validation through toasts and tip dialogs,
 * and read the stored member id through MethodTool, where -1 marks a guest. They also confirm what
 * changed on the fake server. The last two tests cover a failing server and screens that are
 * closed before their answer arrives.
 */
package tw.com.belsanex.JiXiangZu.Other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tw.com.belsanex.JiXiangZu.AppTestBase;
import tw.com.belsanex.JiXiangZu.Main.MainActivity;
import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.MethodTool;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherTest extends AppTestBase {

    /**
     * The fragment extra makes MainActivity open directly on the Other tab.
     */
    private static MainActivity otherTab() {
        return open(MainActivity.class, new Intent().putExtra("fragment", "Other"));
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens a fresh login screen, fills both fields and presses login. The answer may come later,
     * so callers wait on its result.
     */
    private static LoginActivity login(String account, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.editTextAccount, account);
        type(login, R.id.editTextPassword, password);
        login.findViewById(R.id.buttonLogin).performClick();
        return login;
    }

    /** The stored member opens the password form and sends 123456 to be changed to abcdef. */
    private static ChangePasswordActivity sendNewPassword() {
        // 123456 is member 1's password on the server, so this request succeeds whenever the
        // server works.
        ChangePasswordActivity form = open(ChangePasswordActivity.class, new Intent());
        type(form, R.id.editTextOldPassword, "123456");
        type(form, R.id.editTextNewPassword, "abcdef");
        type(form, R.id.editTextSureNewPassword, "abcdef");
        form.findViewById(R.id.buttonSend).performClick();
        return form;
    }

    /**
     * An empty account is rejected with a toast. A wrong password leaves the stored id at -1. The
     * right one stores member 2's id, finishes the login screen and opens MainActivity, whose
     * Other tab then shows the logout label.
     */
    @Test
    public void loginChecksFieldsAndPasswordThenStoresTheMember() {
        loggedIn("-1");
        login("", "123456");
        assertEquals("請輸入帳號密碼", ShadowToast.getTextOfLatestToast());

        LoginActivity wrong = login("member01", "654321");
        waitFor(() -> "帳密錯誤請重新檢查".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("-1", new MethodTool(wrong).getMemberId());

        LoginActivity right = login("member02", "123456");
        waitFor(right::isFinishing);
        assertEquals("2", new MethodTool(right).getMemberId());
        next(right, MainActivity.class);
        assertEquals("登出", ((TextView) otherTab().findViewById(R.id.textLogout)).getText().toString());
    }

    /**
     * Forgot-password with no account only shows a toast. A known account gets a tip dialog whose
     * message starts with the mail-sent text, and an unknown account gets a toast.
     */
    @Test
    public void forgottenPasswordNeedsAKnownAccount() {
        loggedIn("-1");
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.buttonForgetPassword).performClick();
        assertEquals("請輸入帳號", ShadowToast.getTextOfLatestToast());

        type(login, R.id.editTextAccount, "member05");
        login.findViewById(R.id.buttonForgetPassword).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(pressTipsDialog().startsWith("修改密碼連結已寄至個人信箱"));

        type(login, R.id.editTextAccount, "nobody");
        login.findViewById(R.id.buttonForgetPassword).performClick();
        waitFor(() -> "帳號錯誤請重新檢查".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Confirming logout changes the row's label and stores -1, making the user a guest. Each
     * member-only row then shows a tip and starts nothing, while the logout row opens
     * LoginActivity.
     */
    @Test
    public void logoutMakesAGuestWhoseMemberRowsShowTheTip() {
        loggedIn("1");
        MainActivity main = otherTab();
        TextView row = main.findViewById(R.id.textLogout);
        assertEquals("登出", row.getText().toString());
        main.findViewById(R.id.logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("登入", row.getText().toString());
        assertEquals("-1", new MethodTool(main).getMemberId());

        for (int id : new int[]{R.id.opinionReaction, R.id.personalInformation, R.id.changePassword}) {
            main.findViewById(id).performClick();
            assertEquals("請先登入會員", pressTipsDialog());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        main.findViewById(R.id.logout).performClick();
        next(main, LoginActivity.class);
    }

    /**
     * The three tries leave the old password empty, and each fails on a new-password rule: empty,
     * five characters against the six-character minimum, and a mismatched confirmation. A wrong
     * old password gets a tip and leaves member 1's password at 123456. The right one changes it,
     * so a later login with abcdef succeeds.
     */
    @Test
    public void changePasswordChecksTheFormAndTheOldPassword() {
        loggedIn("1");
        MainActivity main = otherTab();
        main.findViewById(R.id.changePassword).performClick();
        ChangePasswordActivity form = next(main, ChangePasswordActivity.class);
        String[][] tries = {{"", "", "新密碼不得為空值"}, {"12345", "12345", "密碼至少需要六位數"}, {"abcdef", "abcdeg", "新密碼及確認新密碼欄位不相同"}};
        for (String[] t : tries) {
            type(form, R.id.editTextNewPassword, t[0]);
            type(form, R.id.editTextSureNewPassword, t[1]);
            form.findViewById(R.id.buttonSend).performClick();
            assertEquals(t[2], ShadowToast.getTextOfLatestToast());
        }
        type(form, R.id.editTextOldPassword, "000000");
        type(form, R.id.editTextNewPassword, "abcdef");
        type(form, R.id.editTextSureNewPassword, "abcdef");
        form.findViewById(R.id.buttonSend).performClick();
        settle(form);
        assertEquals("舊密碼輸入錯誤", pressTipsDialog());
        assertEquals("123456", server.data().members.get(0).get("member_pwd"));

        type(form, R.id.editTextOldPassword, "123456");
        form.findViewById(R.id.buttonSend).performClick();
        settle(form);
        assertEquals("修改成功", pressTipsDialog());
        assertTrue(form.isFinishing());

        LoginActivity login = login("member01", "abcdef");
        waitFor(login::isFinishing);
    }

    /**
     * The form is prefilled from member 1's record. Sending with an empty message fails with a
     * toast. With a message, it shows a tip, finishes, and the server stores one reaction with the
     * message and the member's name.
     */
    @Test
    public void feedbackIsFilledFromTheMemberAndStored() {
        loggedIn("1");
        MainActivity main = otherTab();
        main.findViewById(R.id.opinionReaction).performClick();
        OpinionReactionActivity form = next(main, OpinionReactionActivity.class);
        assertEquals("範例科技有限公司", ((EditText) form.findViewById(R.id.compony)).getText().toString());
        assertEquals("王志明", ((EditText) form.findViewById(R.id.name)).getText().toString());
        assertEquals("0912-345-001", ((EditText) form.findViewById(R.id.cellPhone)).getText().toString());
        assertEquals("04-2222 1001", ((EditText) form.findViewById(R.id.tellPhone)).getText().toString());

        form.findViewById(R.id.buttonSend).performClick();
        settle(form);
        assertEquals("發送失敗", ShadowToast.getTextOfLatestToast());

        type(form, R.id.message, "希望多辦參訪活動");
        form.findViewById(R.id.buttonSend).performClick();
        settle(form);
        assertEquals("意見已反應", pressTipsDialog());
        assertTrue(form.isFinishing());
        assertEquals("希望多辦參訪活動", server.data().reactions.get(0).get("reaction_content"));
        assertEquals("王志明", server.data().reactions.get(0).get("reaction_member_name"));
    }

    /**
     * Runs as a guest: each link row opens ACTION_VIEW with its URL string resource.
     */
    @Test
    public void linksOpenTheirPages() {
        loggedIn("-1");
        MainActivity main = otherTab();
        int[] rows = {R.id.introduction, R.id.officialWebsite, R.id.aboutMe};
        int[] urls = {R.string.introductionUrl, R.string.officialWebsiteUrl, R.string.aboutMeUrl};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(main.getString(urls[i]), page.getDataString());
        }
    }

    /**
     * With the server failing, login, forgotten password, password change, opening the feedback
     * form and sending feedback each end in the timeout toast. The final checks show the password
     * and the stored reactions untouched.
     */
    @Test
    public void aFailingServerEndsInTheTimeoutToastAndChangesNothing() {
        loggedIn("-1");
        server.data().failing = true;
        LoginActivity login = login("member01", "123456");
        // showedToast looks through every toast shown, not only the latest.
        waitFor(() -> ShadowToast.showedToast("請求逾時"));
        assertTimedOut();
        assertEquals("-1", new MethodTool(login).getMemberId());
        type(login, R.id.editTextAccount, "member05");
        login.findViewById(R.id.buttonForgetPassword).performClick();
        waitFor(() -> ShadowToast.showedToast("請求逾時"));
        assertTimedOut();

        loggedIn("1");
        ChangePasswordActivity password = sendNewPassword();
        settle(password);
        assertTimedOut();

        OpinionReactionActivity feedback = open(OpinionReactionActivity.class, new Intent());
        assertTimedOut();
        type(feedback, R.id.message, "希望多辦參訪活動");
        feedback.findViewById(R.id.buttonSend).performClick();
        settle(feedback);
        assertTimedOut();
        assertEquals("123456", server.data().members.get(0).get("member_pwd"));
        assertTrue(server.data().reactions.isEmpty());
    }

    /**
     * Each screen sends its request and is finished at once. After the wait, the server shows that
     * the password change and one reaction were applied, yet the finished screens showed no
     * dialog.
     */
    @Test
    public void leavingAScreenBeforeItsAnswerShowsNoDialog() {
        loggedIn("1");
        ChangePasswordActivity form = sendNewPassword();
        form.finish();
        OpinionReactionActivity feedback = open(OpinionReactionActivity.class, new Intent());
        type(feedback, R.id.message, "希望多辦參訪活動");
        feedback.findViewById(R.id.buttonSend).performClick();
        feedback.finish();
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.editTextAccount, "member05");
        login.findViewById(R.id.buttonForgetPassword).performClick();
        login.finish();

        // waitFor holds until the wall clock passes this mark, one second ahead, giving the three
        // requests time to be answered.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals("abcdef", server.data().members.get(0).get("member_pwd"));
        assertEquals(1, server.data().reactions.size());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
