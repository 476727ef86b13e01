/*
 * Builds the "other" tab: a list of rows that open web pages, member-only screens, or the login
 * and logout flow. When the view is created it starts the unread-count request, prepares a
 * reusable Intent and MethodTool, wires every row to this fragment's onClick, and labels the last
 * row by login state. A member id of "-1" means logged out: member-only rows then show a tip
 * dialog instead of opening their screen, and the last row opens LoginActivity. When logged in,
 * that row asks for confirmation and then writes "-1" back into the stored member id.
 */
package tw.com.belsanex.JiXiangZu.Other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.MethodTool;
import tw.com.belsanex.JiXiangZu.Setting.UnReadCountApi;

/**
 * 其他頁面
 */
public class OtherFragment extends Fragment implements View.OnClickListener {

    Button buttonDialog;
    LinearLayout introduction, officialWebsite, opinionReaction, personalInformation, changePassword, aboutMe, logout;
    TextView textLogout;
    View fragmentViewOther;
    /**
     * One Intent is reused for every screen launch; each branch calls setClass before
     * startActivity, so the last target is replaced each time.
     */
    Intent intent;
    MethodTool methodTool;
    UnReadCountApi badgeApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragmentViewOther must be set before setListenerOther, which finds every row inside it.
        fragmentViewOther = inflater.inflate(R.layout.fragment_other, container, false);
        badgeApi = new UnReadCountApi(getActivity());
        badgeApi.netWork();
        intent = new Intent();
        // Created before setListenerOther, which reads the member id through it to pick the label.
        methodTool = new MethodTool(getActivity());
        setListenerOther();
        return fragmentViewOther;
    }


    /**
     * The label is chosen only when the view is created, so it reflects the login state at that
     * moment and not later changes.
     */
    public void setListenerOther(){
        introduction = fragmentViewOther.findViewById(R.id.introduction);
        introduction.setOnClickListener(this);
        officialWebsite = fragmentViewOther.findViewById(R.id.officialWebsite);
        officialWebsite.setOnClickListener(this);
        opinionReaction = fragmentViewOther.findViewById(R.id.opinionReaction);
        opinionReaction.setOnClickListener(this);
        personalInformation = fragmentViewOther.findViewById(R.id.personalInformation);
        personalInformation.setOnClickListener(this);
        changePassword = fragmentViewOther.findViewById(R.id.changePassword);
        changePassword.setOnClickListener(this);
        aboutMe = fragmentViewOther.findViewById(R.id.aboutMe);
        aboutMe.setOnClickListener(this);
        // The logout row handles both logging in and logging out.
        logout = fragmentViewOther.findViewById(R.id.logout);
        logout.setOnClickListener(this);
        textLogout = fragmentViewOther.findViewById(R.id.textLogout);
        if (methodTool.getMemberId().equals("-1")){
            textLogout.setText("登入");
        }else {
            textLogout.setText("登出");
        }
    }

    /**
     * Takes no arguments and sets no Bundle.
     */
    public static OtherFragment newInstance() {
        return new OtherFragment();
    }

    @Override
    public void onClick(View view) {
        Uri uri;
        // Each case matches a row id wired in setListenerOther; a click on any other view falls
        // through the switch and does nothing.
        switch (view.getId()){
            //公司簡介
            case R.id.introduction:
                uri = Uri.parse(getString(R.string.introductionUrl));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            //官網
            case R.id.officialWebsite:
                uri = Uri.parse(getString(R.string.officialWebsiteUrl));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            //意見反應
            case R.id.opinionReaction:
                // The feedback, personal info and change-password rows share this guard: with
                // member id "-1" they show the tip dialog and open nothing.
                if (methodTool.getMemberId().equals("-1")){
                    dialogTips();
                }else {
                    intent.setClass(getActivity(), OpinionReactionActivity.class);
                    startActivity(intent);
                }
                break;
            //個人資料
            case R.id.personalInformation:
                if (methodTool.getMemberId().equals("-1")){
                    dialogTips();
                }else {
                    intent.setClass(getActivity(), PersonalInfoActivity.class);
                    startActivity(intent);
                }

                break;
            //修改密碼
            case R.id.changePassword:
                if (methodTool.getMemberId().equals("-1")){
                    dialogTips();
                }else {
                    intent.setClass(getActivity(), ChangePasswordActivity.class);
                    startActivity(intent);
                }

                break;
            //關於我們
            case R.id.aboutMe:
                uri = Uri.parse(getString(R.string.aboutMeUrl));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            //登入/登出
            case R.id.logout:
                // Logged out: opens the login screen and leaves the label as it is.
                if (methodTool.getMemberId().equals("-1")){
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);

                }else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("注意").setMessage("確定要登出嗎")
                            .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The label is changed by hand here because setListenerOther
                                    // is not run again after logout.
                                    textLogout.setText("登入");
                                    logOutAccount();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // An empty listener is enough, since AlertDialog closes itself when a
                        // button is pressed.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();

                }

                break;
        }

    }

    /**
     * 訊息提示
     */
    private void dialogTips(){
        // Shows the dialog_tips layout with its own text unchanged; only the button is wired, to
        // close the dialog.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        AlertDialog alert = builder.create();
        buttonDialog = view.findViewById(R.id.buttonDialog);
        buttonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * 登出
     */
    private void logOutAccount(){
        Context mContext = getActivity();
        SharedPreferences pre = mContext.getSharedPreferences("Contact",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pre.edit();
        // Writing "-1" puts the member id back into the logged-out state that every check in this
        // fragment compares against.
        editor.putString(getString(R.string.memberId), "-1");
        editor.apply();
        Toast.makeText(getActivity(), "已登出", Toast.LENGTH_SHORT).show();
    }

}
