/*
 * Backs the feedback screen: it finds the form and loading views once, then runs two server calls
 * that each lock the layout behind a loading overlay. The member-info call posts the stored member
 * id and fills the company, name, mobile and phone fields from the reply, leaving any field whose
 * value is null untouched. The send call posts the five form fields as feedback and shows a
 * closing dialog on status 200 or a toast on 1006. Both callback paths hide the overlay again,
 * except when the send reply arrives after the activity has begun finishing.
 */
package tw.com.belsanex.JiXiangZu.Other;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import tw.com.belsanex.JiXiangZu.Object.BaseObject;
import tw.com.belsanex.JiXiangZu.Object.MeObject;
import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.CustomiseAlertDialog;
import tw.com.belsanex.JiXiangZu.Setting.MethodTool;

/**
 * 意見反應邏輯
 */
public class OpinionReactionModel {

    /**
     * Views are looked up once in initialization and reused by both network methods, so those
     * methods depend on the constructor having run against a laid-out activity.
     */
    private Activity activity;
    private AVLoadingIndicatorView loadingIndicator;
    private EditText compony, name, cellPhone, tellPhone, message;
    private LinearLayout layout;
    private RelativeLayout loadingLayout;
    private MeObject meObject;
    private MethodTool methodTool;

    OpinionReactionModel(Activity activity){
        this.activity = activity;
        initialization();
    }

    /**
     * 初始化View
     */
    private void initialization(){
        loadingIndicator = activity.findViewById(R.id.loadingIndicator);
        loadingLayout = activity.findViewById(R.id.loadingLayout);
        // Raises the overlay above its siblings so it covers the form while a request runs.
        loadingLayout.bringToFront();
        compony = activity.findViewById(R.id.compony);
        name = activity.findViewById(R.id.name);
        cellPhone = activity.findViewById(R.id.cellPhone);
        tellPhone = activity.findViewById(R.id.tellPhone);
        message = activity.findViewById(R.id.message);
        layout = activity.findViewById(R.id.layout);
        // Supplies the member id for the member-info request.
        methodTool = new MethodTool(activity);
    }

    /**
     * 網路請求-會員資料
     */
    public void netWorkMemberInfo(){
        //Loading
        layout.setClickable(false);
        // Shown before enqueuing; onResponse and onFailure each reverse these three steps.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();
        //建立連線實體
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(activity.getString(R.string.hjiUrl)+ "api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //建立API Interface實體
        retrofit2.Call<MeObject> myCall = null;
        final MeInterface intf = retrofit.create(MeInterface.class);
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("mode", "E3");
            // Unlike the login and feedback bodies, this one carries no platform_id.
            jObject.put("member_id", methodTool.getMemberId());
            myCall = intf.getCall(jObject.toString());
            myCall.enqueue(new Callback<MeObject>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<MeObject> call, @NonNull Response<MeObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        // Routing through onFailure also hides the overlay and re-enables the
                        // layout.
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    //讀取回傳內容，若結構不同會無法讀取
                    String jsonString = new Gson().toJson(response.body());
                    Gson gson = new Gson();
                    // Parsed through a Gson round trip into a fresh MeObject held in the meObject
                    // field.
                    meObject = gson.fromJson(jsonString, MeObject.class);

                    // Each field is written only when its value is non-null, so a missing value
                    // keeps whatever the field already showed.
                    if (meObject.getMember_company() != null){
                        compony.setText(meObject.getMember_company());
                    }
                    if (meObject.getMember_name() != null){
                        name.setText(meObject.getMember_name());
                    }
                    if (meObject.getMember_phone() != null){
                        cellPhone.setText(meObject.getMember_phone());
                    }
                    if (meObject.getMember_tel() != null){
                        tellPhone.setText(meObject.getMember_tel());
                    }
                    //Loading
                    loadingIndicator.smoothToHide();
                    // INVISIBLE hides the overlay but keeps its space in the layout.
                    loadingLayout.setVisibility(View.INVISIBLE);
                    layout.setClickable(true);

                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<MeObject> call, @NonNull Throwable t) {
                    //連線異常的處理
                    Toast.makeText(activity, "請求逾時", Toast.LENGTH_SHORT).show();
                    // Logs to standard output alongside the toast; t.getMessage() is "HTTP <code>"
                    // when called from the null-body branch.
                    System.out.println("請求失敗");
                    System.out.println(t.getMessage());
                    //Loading
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    layout.setClickable(true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 網路請求-送出意見訊息
     */
    public void netWorkSendMessage(){
        //Loading
        layout.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();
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
            // Every value goes out as text, including empty strings; nothing here checks that the
            // fields are filled.
            jObject.put("mode", "R0");
            jObject.put("platform_id", activity.getString(R.string.platform_id));
            jObject.put("reaction_company", compony.getText().toString());
            jObject.put("reaction_member_name", name.getText().toString());
            jObject.put("reaction_phone", cellPhone.getText().toString());
            jObject.put("reaction_tel", tellPhone.getText().toString());
            jObject.put("reaction_content", message.getText().toString());
            myCall = intf.getCall(jObject.toString());
            myCall.enqueue(new Callback<BaseObject>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<BaseObject> call, @NonNull Response<BaseObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    // Returns before the overlay is hidden, since the screen is already going
                    // away.
                    if (activity.isFinishing()) {//畫面已離開，不再顯示對話框
                        return;
                    }
                    //讀取回傳內容，若結構不同會無法讀取
                    String jsonString = new Gson().toJson(response.body());
                    Gson gson = new Gson();
                    BaseObject baseObject = gson.fromJson(jsonString, BaseObject.class);
                    //顯示回傳訊息
                    if ("200".equals(baseObject.getStatus_code())){
                        // The dialog comes from CustomiseAlertDialog and is given the activity and
                        // the message text.
                        new CustomiseAlertDialog(activity).dialogTipsFinishActivity("意見已反應");
                    } else if ("1006".equals(baseObject.getStatus_code())){
                        // Statuses other than "200" and "1006" show no message but still reach the
                        // overlay reset below.
                        Toast.makeText(activity, "發送失敗", Toast.LENGTH_SHORT).show();
                    }
                    //Loading
                    loadingIndicator.smoothToHide();
                    // Reached for every status once the activity is still open.
                    loadingLayout.setVisibility(View.INVISIBLE);
                    layout.setClickable(true);

                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<BaseObject> call, @NonNull Throwable t) {
                    //連線異常的處理
                    Toast.makeText(activity, "請求逾時", Toast.LENGTH_SHORT).show();
                    System.out.println("請求失敗");
                    System.out.println(t.getMessage());
                    //Loading
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    layout.setClickable(true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
