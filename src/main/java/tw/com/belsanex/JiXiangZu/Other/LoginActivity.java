/*
 * Login screen: two text fields and two buttons, both routed through one onClick that picks login
 * or forgot-password by view id. Each action builds a fresh LoginModel from the current field text
 * and lets it do the network work; taps outside a focused field hide the keyboard.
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
import tw.com.belsanex.JiXiangZu.Setting.ToolbarActivity;

public class LoginActivity extends ToolbarActivity implements View.OnClickListener{

    EditText editTextAccount, editTextPassword;
    Button buttonLogin, buttonForgetPassword;
    /**
     * Replaced on every tap, so it only ever refers to the most recent request's model.
     */
    LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setToolbar("登入", true);
        setUI();
    }

    public void setUI(){
        editTextAccount = findViewById(R.id.editTextAccount);
        editTextPassword = findViewById(R.id.editTextPassword);
        buttonLogin = findViewById(R.id.buttonLogin);
        buttonLogin.setOnClickListener(this);
        buttonForgetPassword = findViewById(R.id.buttonForgetPassword);
        buttonForgetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonLogin) {
            login();
        } else if (id == R.id.buttonForgetPassword) {
            forgetPassword();
        }
    }

    public void login(){
        // Both fields must be non-empty; whitespace counts as text, so ' ' passes this check.
        if (!editTextAccount.getText().toString().equals("") && !editTextPassword.getText().toString().equals("")) {
            loginModel = new LoginModel(editTextAccount.getText().toString(), editTextPassword.getText().toString(), this);
            loginModel.netWorking();
        } else {
            Toast.makeText(this, "請輸入帳號密碼", Toast.LENGTH_SHORT).show();
        }

    }

    public void forgetPassword(){
        // The model is built before the check, so it exists even when the account is empty, but
        // only a non-empty account triggers netWorkForgetPassword; the password field may be empty
        // here.
        loginModel = new LoginModel(editTextAccount.getText().toString(), editTextPassword.getText().toString(), this);
        if (editTextAccount.getText().toString().equals("")){
            Toast.makeText(this, "請輸入帳號", Toast.LENGTH_SHORT).show();
        } else {
            loginModel.netWorkForgetPassword();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Same handling as the password screen: a press outside the focused EditText's screen
        // rectangle clears focus and hides the keyboard, and the event is always passed on to
        // super.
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
        return super.dispatchTouchEvent(ev);
    }
}
