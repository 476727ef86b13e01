/*
 * Runs the login screen's two server calls, login and forgot-password, each built as a JSON string
 * and posted asynchronously through Retrofit. The constructor stores the account and password,
 * finds the account EditText, and reads the stored token and the device brand, model and OS
 * version that the login body carries. A login reply with status 200 writes the returned member id
 * into the "Contact" shared preferences and replaces the current screen with MainActivity. Other
 * replies and network errors only show a toast. The forgot-password call reads the account field's
 * current text and shows a tip dialog on success.
 */
package tw.com.belsanex.JiXiangZu.Other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import tw.com.belsanex.JiXiangZu.Main.MainActivity;
import tw.com.belsanex.JiXiangZu.Object.BaseObject;
import tw.com.belsanex.JiXiangZu.Object.LoginObject;
import tw.com.belsanex.JiXiangZu.R;

/**
 * 登入邏輯
 */
public class LoginModel {

    /**
     * Sent unchanged as member_device_os in every login body.
     */
    private  static final String DEVICE_OS = "1";
    /**
     * Starts empty and is replaced by each parsed login reply; saveAccount reads the member id
     * from whatever object is stored here last.
     */
    private LoginObject loginObject = new LoginObject();
    private String userAccount, userPassword,  deviceToken, deviceBrand, deviceModel, deviceVersion;
    private Activity activity;
    private Button buttonDialog;
    private TextView textTitle, textMessage;
    private EditText  editTextAccount;

    /**
     * The activity's layout must contain R.id.editTextAccount. Device info is read once here, so a
     * token saved after construction is not picked up by this instance.
     */
    LoginModel(String userAccount, String userPassword, Activity activity) {
        this.userAccount = userAccount;
        this.userPassword = userPassword;
        this.activity = activity;
        editTextAccount = activity.findViewById(R.id.editTextAccount);


        getDeviceInfo();
    }

    /**
     * 取得手機資訊
     */
    private void getDeviceInfo() {
        // Same "Contact" preferences file that saveAccount writes the member id into.
        SharedPreferences pre = activity.getSharedPreferences("Contact",
                Context.MODE_PRIVATE);
        // With no stored token, the login body sends "-1" as member_token.
        deviceToken = pre.getString(activity.getString(R.string.token),"-1");
        deviceBrand = Build.BRAND;
        deviceModel = Build.MODEL;
        deviceVersion = Build.VERSION.RELEASE;
    }

    /**
     * 網路請求-登入
     */
    public void netWorking(){
        //建立連線實體
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(activity.getString(R.string.hjiUrl)+ "api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //建立API Interface實體
        retrofit2.Call<LoginObject> myCall = null;
        // The scalars converter comes first so the String body is sent as raw JSON text rather
        // than Gson-encoded again as a quoted string; Gson then parses the response into
        // LoginObject.
        final LoginInterface intf = retrofit.create(LoginInterface.class);
        try {
            JSONObject jObject = new JSONObject();
            // The mode value picks the server operation; the forgot-password request sends "A2" to
            // the same endpoint shape.
            jObject.put("mode", "A0");
            jObject.put("platform_id", activity.getString(R.string.platform_id));
            jObject.put("member_user", userAccount);
            jObject.put("member_pwd", userPassword);
            jObject.put("member_device_os", DEVICE_OS);
            jObject.put("member_token", deviceToken);
            jObject.put("member_device_brand", deviceBrand);
            jObject.put("member_device_model", deviceModel);
            jObject.put("member_device_version", deviceVersion);
            myCall = intf.getCall(jObject.toString());
            // enqueue returns at once; on Android, Retrofit delivers onResponse and onFailure on
            // the main thread, so the callbacks can touch views and show toasts directly.
            myCall.enqueue(new Callback<LoginObject>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<LoginObject> call, @NonNull Response<LoginObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        // Sending empty replies through onFailure means the user sees the same
                        // timeout toast as for a dropped connection.
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    //讀取回傳內容，若結構不同會無法讀取
                    String jsonString = new Gson().toJson(response.body());
                    Gson gson = new Gson();
                    // Turns the already-converted body back into JSON and parses it again, so
                    // loginObject holds a fresh LoginObject rather than the response's own
                    // instance.
                    loginObject = gson.fromJson(jsonString, LoginObject.class);
                    //顯示回傳訊息
                    switch (String.valueOf(loginObject.getStatus_code())){
                        // String.valueOf lets a numeric or a string status match these labels
                        // alike; a status of 1005 becomes "1005" and shows the wrong-credentials
                        // toast, while a null status becomes "null" and falls to default.
                        case "200" :
                            Toast.makeText(activity, "登入成功", Toast.LENGTH_SHORT).show();
                            // The member id is saved before MainActivity starts; apply updates the
                            // in-memory preferences at once, so the new screen can already read
                            // it.
                            saveAccount();
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                            // Finishing removes the login screen from the back stack, so Back from
                            // MainActivity does not return here.
                            activity.finish();
                            break;
                        case "1005" :
                            Toast.makeText(activity, "帳密錯誤請重新檢查", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(activity, "登入失敗", Toast.LENGTH_SHORT).show();
                            break;
                    }

                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<LoginObject> call, @NonNull Throwable t) {
                    //連線異常的處理
                    Toast.makeText(activity, "請求逾時", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // If building the body throws, nothing is enqueued and the user gets no toast.
            e.printStackTrace();
        }

    }

    /**
     * 網路請求-忘記密碼
     */
    public void netWorkForgetPassword(){
        //建立連線實體
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(activity.getString(R.string.hjiUrl)+ "api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //建立API Interface實體
        retrofit2.Call<BaseObject> myCall = null;
        final ReactionInterface intf = retrofit.create(ReactionInterface.class);
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("mode", "A2");
            jObject.put("platform_id", activity.getString(R.string.platform_id));
            // Reads the account field's text at call time, not the userAccount given to the
            // constructor, so it may differ from the value used for login.
            jObject.put("member_user", editTextAccount.getText());
            myCall = intf.getCall(jObject.toString());
            myCall.enqueue(new Callback<BaseObject>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<BaseObject> call, @NonNull Response<BaseObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    // This check comes after the null-body check, so a failure toast can still
                    // appear while the screen closes; only the dialog is skipped.
                    if (activity.isFinishing()) {//畫面已離開，不再顯示對話框
                        return;
                    }
                    //讀取回傳內容，若結構不同會無法讀取
                    String jsonString = new Gson().toJson(response.body());
                    Gson gson = new Gson();
                    BaseObject baseObject = gson.fromJson(jsonString, BaseObject.class);
                    //顯示回傳訊息
                    switch (String.valueOf(baseObject.getStatus_code())){
                        case "200" :
                            // Each success inflates a new dialog; textTitle, textMessage and
                            // buttonDialog are overwritten to point at the views of the newest
                            // one.
                            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_tips, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setView(view);
                            AlertDialog alert = builder.create();
                            textTitle = view.findViewById(R.id.textTitle);
                            textMessage = view.findViewById(R.id.textMessage);
                            textTitle.setText("訊息提示");
                            textMessage.setText("修改密碼連結已寄至個人信箱，\n請至信箱點擊網址連結進行修改");
                            buttonDialog = view.findViewById(R.id.buttonDialog);
                            buttonDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alert.dismiss();
                                }
                            });
                            alert.show();
                            break;
                        case "1005" :
                            Toast.makeText(activity, "帳號錯誤請重新檢查", Toast.LENGTH_SHORT).show();
                            break;
                        case "1006" :
                            Toast.makeText(activity, "請求失敗", Toast.LENGTH_SHORT).show();
                            break;
                        // Any other status, including a null one read as "null", shows nothing.
                        default:
                            break;
                    }

                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<BaseObject> call, @NonNull Throwable t) {
                    //連線異常的處理
                    Toast.makeText(activity, "請求逾時", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 登入成功後，儲存會員資料到手機
     */
    private void saveAccount(){
        // The application context reaches the same preferences file and is not tied to the
        // activity that finish() is about to close.
        Context mContext = activity.getApplicationContext();
        SharedPreferences pre = mContext.getSharedPreferences("Contact",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pre.edit();
        // Stored under the memberId key; OtherFragment's logout writes "-1" to this same key in
        // the same file.
        editor.putString(activity.getString(R.string.memberId), loginObject.getMember_id());
        editor.apply();
    }

}
