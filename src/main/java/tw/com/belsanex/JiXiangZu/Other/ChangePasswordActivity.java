/*
 * Change-password screen: it reads three text fields, checks them in the click handler, and hands
 * the old password, the new one and the stored member id to ChangePasswordModel, which sends the
 * request and shows the result. Taps outside a focused text field clear its focus and hide the
 * keyboard.
 */
package tw.com.belsanex.JiXiangZu.Other;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.MethodTool;
import tw.com.belsanex.JiXiangZu.Setting.ToolbarActivity;

public class ChangePasswordActivity extends ToolbarActivity {

    EditText oldPassword, newPassword, sureNewPassword;
    Button buttonSend;
    ChangePasswordModel model;
    MethodTool tool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setToolbar("修改密碼", true);
        // Created after setContentView because the model's constructor looks up this layout's
        // views.
        model = new ChangePasswordModel(this);
        tool = new MethodTool(this);
        setUI();
    }

    public void setUI(){
        oldPassword = findViewById(R.id.editTextOldPassword);
        newPassword = findViewById(R.id.editTextNewPassword);
        sureNewPassword = findViewById(R.id.editTextSureNewPassword);
        buttonSend = findViewById(R.id.buttonSend);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked first so an empty new password gets its own message rather than the
                // length one.
                if (newPassword.getText().toString().equals("")){
                    Toast.makeText(ChangePasswordActivity.this, "新密碼不得為空值", Toast.LENGTH_SHORT).show();
                } else {
                    // Both new fields need at least six characters; 'abc12' (five) fails here even
                    // when the confirmation matches.
                    if (newPassword.getText().length() >= 6 && sureNewPassword.getText().length() >= 6) {
                        // Only now are the two compared, so 'abcdef' against 'abcdeg' passes the
                        // length check and then shows the mismatch message.
                        if (newPassword.getText().toString().equals(sureNewPassword.getText().toString())) {
                            model.network(oldPassword.getText().toString(), newPassword.getText().toString(), tool.getMemberId());
                        } else {
                            Toast.makeText(ChangePasswordActivity.this, "新密碼及確認新密碼欄位不相同", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(ChangePasswordActivity.this, "密碼至少需要六位數", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press that starts outside the focused EditText's on-screen rectangle drops focus;
        // raw coordinates are used because getGlobalVisibleRect is also in screen coordinates.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                int x = (int) ev.getRawX(), y = (int) ev.getRawY();
                if (!r.contains(x, y)) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The event is always passed on, so the tap still reaches whatever view was touched.
        return super.dispatchTouchEvent(ev);
    }
}
