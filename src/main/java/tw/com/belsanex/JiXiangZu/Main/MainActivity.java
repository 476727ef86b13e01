/*
 * Runs the home screen, which holds four tab fragments under a bottom navigation bar. onCreate
 * first compares the store's latest version with a hard-coded one. It then checks a saved
 * first-start flag, builds the bar, and places the opening fragment, chosen by an optional
 * "fragment" intent extra. Each tab selection swaps the fragment in R.id.frame_layout and resets
 * the toolbar title, back button and search button. onResume asks for the unread badge count again
 * on every return, and a back press that no fragment handles asks for confirmation before
 * finishing.
 */
package tw.com.belsanex.JiXiangZu.Main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;

import java.util.concurrent.ExecutionException;

import tw.com.belsanex.JiXiangZu.Announcement.AnnouncementFragment;
import tw.com.belsanex.JiXiangZu.Contacts.ContactsFragment;
import tw.com.belsanex.JiXiangZu.Other.OtherFragment;
import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.BackHandlerHelper;
import tw.com.belsanex.JiXiangZu.Setting.MethodTool;
import tw.com.belsanex.JiXiangZu.Setting.ToolbarActivity;
import tw.com.belsanex.JiXiangZu.Setting.UnReadCountApi;
import tw.com.belsanex.JiXiangZu.Setting.VersionChecker;

public class MainActivity extends ToolbarActivity {

    SharedPreferences sharedPreferences;
    /**
     * Holds the saved flag as a string, not a boolean; only the exact text "false" means the app
     * has been started before.
     */
    String isFirstStart;
    BottomNavigationBar bottomNavigationBar;
    /**
     * Used only by the intent-driven startup path in setNavigationBar; tab switches use their own
     * local transaction instead.
     */
    FragmentTransaction transaction;
    MethodTool method;
    Button buttonSearch;

    /**
     * Recreated in each onResume so the unread count is requested again whenever the screen comes
     * back to the foreground.
     */
    UnReadCountApi badgeApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        buttonSearch = findViewById(R.id.buttonSearch);
        method = new MethodTool(this);
        setBackButtonVisible(false);

        check_app_version();

        // The first-start screen is launched on top and this activity finishes; the terms screen
        // starts a new one once they are accepted.
        checkIsFirstStart();
        setNavigationBar();
    }

    private void check_app_version() {
        VersionChecker versionChecker = new VersionChecker(this);
        try {
            // get() waits for the checker's result before onCreate continues, which is why
            // interrupted and execution failures are caught here; on either failure no update
            // prompt is shown.
            String latestVersion = versionChecker.execute().get();
            // Any result other than the literal 1.0.6 triggers the store prompt, whether that
            // string is newer or older.
            if (!latestVersion.equals("1.0.6")) {//若不同，通知下載
                versionChecker.dialogGo2GooglePlay(getString(R.string.check_app_version));
            }

            Log.i("Rowan", "latestVersion = " + latestVersion);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        badgeApi = new UnReadCountApi(this);
        badgeApi.netWork();

    }

    /**
     * 判斷是不是第一次開啟應用程式
     * 是 ：進入FirstStartAppActivity.class
     * 否 ： 正常執行
     */
    public void checkIsFirstStart() {

        // The "Contact" preferences file is opened through the application context, so any screen
        // that opens the same file name reads the same flag.
        sharedPreferences = getApplicationContext().getSharedPreferences("Contact", MODE_PRIVATE);
        isFirstStart = sharedPreferences.getString(getString(R.string.isFirstStart), "true");

        // A missing key falls back to "true", so a fresh install always takes this branch until
        // "false" is written under this key.
        if (!isFirstStart.equals("false")) {
            startActivity(new Intent(this, FirstStartAppActivity.class));
            finish();
        }
    }


    public void setNavigationBar() {

        bottomNavigationBar = findViewById(R.id.navigation);
        //.setBarBackgroundColor()設定NavigationBar的背景顏色
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED)
                .setBarBackgroundColor(R.color.navagationColor)
                .addItem(new BottomNavigationItem(R.mipmap.home, getString(R.string.home)).setActiveColorResource(R.color.themeColor).setInActiveColorResource(R.color.colorWhite))
                .addItem(new BottomNavigationItem(R.mipmap.meeting, getString(R.string.announcement)).setActiveColorResource(R.color.themeColor).setInActiveColorResource(R.color.colorWhite))
                .addItem(new BottomNavigationItem(R.mipmap.contacts, getString(R.string.contacts)).setActiveColorResource(R.color.themeColor).setInActiveColorResource(R.color.colorWhite))
                .addItem(new BottomNavigationItem(R.mipmap.other, getString(R.string.other)).setActiveColorResource(R.color.themeColor).setInActiveColorResource(R.color.colorWhite))
                .initialise();

        // Each selection picks a fragment by position (0 home, 1 announcements, 2 contacts, 3
        // other) and sets the matching toolbar state before the shared replace below.
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        bottomNavigationBar.setFirstSelectedPosition(position);
                        fragment = MainFragment.newInstance();
                        toolbarSetTitle(getString(R.string.appTitle));
                        setBackButtonVisible(false);
                        buttonSearch.setVisibility(View.INVISIBLE);//搜尋按鈕隱藏
                        break;
                    case 1:
                        bottomNavigationBar.setFirstSelectedPosition(position);

                        fragment = AnnouncementFragment.newInstance();
                        toolbarSetTitle(getString(R.string.announcement));
                        setBackButtonVisible(false);
                        buttonSearch.setVisibility(View.INVISIBLE);//搜尋按鈕隱藏
                        break;
                    case 2:
                        bottomNavigationBar.setFirstSelectedPosition(position);

                        fragment = ContactsFragment.newInstance();
                        toolbarSetTitle(getString(R.string.contacts));
                        setBackButtonVisible(false);
                        // Contacts is the only tab that shows the search button; every other
                        // branch hides it with INVISIBLE, which keeps its space in the layout.
                        buttonSearch.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        bottomNavigationBar.setFirstSelectedPosition(position);

                        fragment = OtherFragment.newInstance();
                        toolbarSetTitle(getString(R.string.other));
                        setBackButtonVisible(false);
                        buttonSearch.setVisibility(View.INVISIBLE);//搜尋按鈕隱藏

                        break;
                }
                //Set change Fragment.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // replace removes whatever fragment the frame holds, so only one tab fragment
                // exists at a time; nothing goes on the back stack, so Back does not step through
                // tab history.
                transaction.replace(R.id.frame_layout, fragment);
                transaction.commit();

            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }

        });

        try {
            // The extra is null when the activity is started without it, and calling equals on
            // null throws the NullPointerException handled below.
            String mode = getIntent().getStringExtra("fragment");

            //在子物件裡若找不到key，會回傳Null，故會進入catch
            if (mode.equals("Announcement")) {
                // Highlights the announcements tab, then sets the title and fragment directly for
                // this entry path.
                bottomNavigationBar.selectTab(1);

                toolbarSetTitle(getString(R.string.announcement));
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, AnnouncementFragment.newInstance()).commit();
            } else if (mode.equals("Other")) {
                bottomNavigationBar.selectTab(3);

                toolbarSetTitle(getString(R.string.other));
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, OtherFragment.newInstance()).commit();
            }

        } catch (NullPointerException e) {
            // Default path: with no "fragment" extra, the home fragment is shown.
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout, MainFragment.newInstance()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments get the back press first; only when none of them handles it is the exit dialog
        // shown.
        if (!BackHandlerHelper.handleBackPress(this)) {
            AlertDialog.Builder dialog_exit = new AlertDialog.Builder(this);
            dialog_exit.setMessage("請問您是否要登出?").setPositiveButton("確定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Confirming finishes this activity; cancelling just dismisses the
                            // dialog and leaves the current tab as it is.
                            finish();// 退出
                        }
                    }).setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // 關閉模式
                        }
                    });
            dialog_exit.create().show();
        }
    }


}
