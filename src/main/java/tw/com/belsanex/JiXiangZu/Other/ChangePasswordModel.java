/*
 * Sends a change-password request and turns the server's reply into feedback on the screen.
 * network shows a loading overlay, builds a JSON body and posts it asynchronously through
 * ChangePasswordInterface; the callback maps the status code to a dialog, then hides the overlay.
 * The activity is held for its lifetime to find views, read strings and show dialogs and toasts.
 */
package tw.com.belsanex.JiXiangZu.Other;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import tw.com.belsanex.JiXiangZu.Object.BaseObject;
import tw.com.belsanex.JiXiangZu.R;

public class ChangePasswordModel {

    private Activity activity;
    private ConstraintLayout layout;
    private RelativeLayout loadingLayout;
    private AVLoadingIndicatorView loadingIndicator;

    /**
     * Must run after the activity's content view is set, since it finds layout, loadingIndicator
     * and loadingLayout there; bringing the overlay to the front keeps it drawn above its
     * siblings.
     */
    ChangePasswordModel(Activity activity){
        this.activity = activity;
        layout = activity.findViewById(R.id.layout);
        loadingIndicator = activity.findViewById(R.id.loadingIndicator);
        loadingLayout = activity.findViewById(R.id.loadingLayout);
        loadingLayout.bringToFront();
    }

    public void network(String oldPassword, String newPassword, String memberId){
        // The overlay is shown before the call and hidden again in both onResponse and onFailure,
        // unless the screen was left meanwhile.
        layout.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();
        // A new Retrofit instance is built on each call; the scalars converter is added before
        // Gson so the String body is sent as plain text rather than as a JSON-quoted string, while
        // Gson still parses the BaseObject reply.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(activity.getString(R.string.hjiUrl) + "api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ChangePasswordInterface passwordInterface = retrofit.create(ChangePasswordInterface.class);
        try {
            JSONObject jsonObject = new JSONObject();
            // mode selects the server operation; the other three keys carry the member id and both
            // passwords exactly as typed.
            jsonObject.put("mode", "E13");
            jsonObject.put("member_id", memberId);
            jsonObject.put("member_pwd_old", oldPassword);
            jsonObject.put("member_pwd", newPassword);

            Call<BaseObject> callBack = passwordInterface.getCall(jsonObject.toString());

            callBack.enqueue(new Callback<BaseObject>() {
                @Override
                public void onResponse(@NonNull Call<BaseObject> call, @NonNull Response<BaseObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        // Calling onFailure directly reuses its toast, log and overlay reset for
                        // replies with no parsed body.
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (activity.isFinishing()) {//畫面已離開，不再顯示對話框
                        return;
                    }
                    // The body is serialized back to JSON and parsed again, giving a separate
                    // BaseObject with the same fields.
                    String jsonString = new Gson().toJson(response.body());
                    BaseObject object = new Gson().fromJson(jsonString, BaseObject.class);
                    String status_code = object.getStatus_code();
                    // String.valueOf turns a null status code into the text 'null', which matches
                    // no case instead of throwing in the switch; any unlisted code also shows no
                    // dialog but still hides the overlay.
                    switch (String.valueOf(status_code)) {
                        case "200":
                            // Success is the only case whose dialog closes the screen.
                            dialogTipsSwitchActivity("修改成功");
                            break;

                        case "1011":
                            dialogTips("舊密碼輸入錯誤");
                            break;

                        case "1006":
                            dialogTips("修改密碼失敗");
                            break;
                    }
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    layout.setClickable(true);
                }
                @Override
                public void onFailure(@NonNull Call<BaseObject> call, @NonNull Throwable t) {
                    Toast.makeText(activity, "請求逾時", Toast.LENGTH_SHORT).show();
                    Log.e("TAG/修改密碼失敗", t.getMessage() + "");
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
     * Its only button finishes the activity; dismissing the dialog another way, such as with back,
     * leaves the screen open, since the dialog stays cancelable by default.
     */
    private void dialogTipsSwitchActivity(String message){
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        AlertDialog alert = builder.create();
        TextView textMessage = dialogView.findViewById(R.id.textMessage);
        textMessage.setText(message);
        Button buttonDialog = dialogView.findViewById(R.id.buttonDialog);
        buttonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        alert.show();
    }

    /**
     * Same dialog layout as above, but the button only dismisses it, leaving the user on the form
     * to try again.
     */
    private void dialogTips(String message){
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        AlertDialog alert = builder.create();
        TextView textMessage = dialogView.findViewById(R.id.textMessage);
        textMessage.setText(message);
        Button buttonDialog = dialogView.findViewById(R.id.buttonDialog);
        buttonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }
}
