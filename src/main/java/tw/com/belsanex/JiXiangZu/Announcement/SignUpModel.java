/*
 * Sends a sign-up request with Retrofit and shows the result to the user. netWorkSignUp shows a
 * loading overlay and blocks the form, turns the positional parameter array into a JSON body and
 * queues the call. The callback reads the status code and picks a dialog. The success dialog
 * returns the user to MainActivity. The constructor looks up views in the given activity, so that
 * activity's layout must already be set and must contain them.
 */
package tw.com.belsanex.JiXiangZu.Announcement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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

import tw.com.belsanex.JiXiangZu.Main.MainActivity;
import tw.com.belsanex.JiXiangZu.Object.BaseObject;
import tw.com.belsanex.JiXiangZu.R;

public class SignUpModel {
    private Activity activity;
    private BaseObject baseObject;
    private RelativeLayout loadingLayout;
    private AVLoadingIndicatorView loadingIndicator;
    private ConstraintLayout layout;

    SignUpModel(Activity activity) {
        this.activity = activity;
        initialize();
    }

    private void initialize() {
        layout = activity.findViewById(R.id.layout);
        loadingIndicator = activity.findViewById(R.id.loadingIndicator);
        loadingLayout = activity.findViewById(R.id.loadingLayout);
        // The overlay is brought to the front so that it draws on top of the form while a request
        // runs.
        loadingLayout.bringToFront();
    }

    public void netWorkSignUp(String[] parameter) {
        layout.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();
        // The scalars converter is added first, so String values are converted by it and not by
        // Gson. Any other type falls through to Gson.
        IsRead request = new Retrofit.Builder()
                .baseUrl(activity.getString(R.string.hjiUrl)+"api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IsRead.class);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mode", "D1");
            // Keys map to the positional array built by SignUPActivity.getApiParameters.
            jsonObject.put("member_id", parameter[0]);
            jsonObject.put("activities_id", parameter[1]);
            jsonObject.put("rel_activities_member_people_count", parameter[2]);
            jsonObject.put("rel_activities_member_meal", parameter[3]);
            jsonObject.put("rel_activities_member_foraging_count", parameter[4]);
            jsonObject.put("rel_activities_member_vegan_count", parameter[5]);
            jsonObject.put("rel_activities_member_memo", parameter[6]);

            request.getCall(jsonObject.toString())
                    .enqueue(new Callback<BaseObject>() {
                        @Override
                        public void onResponse(@NonNull Call<BaseObject> call, @NonNull Response<BaseObject> response) {
                            if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                                // An empty body is handled through onFailure, so the toast and
                                // overlay cleanup live in one place, and the HTTP code is logged.
                                onFailure(call, new Throwable("HTTP " + response.code()));
                                return;
                            }
                            // This early return leaves the overlay showing, which does not matter
                            // because the screen is closing.
                            if (activity.isFinishing()) {//畫面已離開，不再顯示對話框
                                return;
                            }
                            // The body is serialized and parsed again into a new BaseObject, which
                            // is stored in the field.
                            String json = new Gson().toJson(response.body());
                            Gson gson = new Gson();
                            baseObject = gson.fromJson(json, BaseObject.class);
                            String code = baseObject.getStatus_code();
                            // String.valueOf turns a null code into "null", so the switch does not
                            // throw on a missing code. Codes not listed here show no dialog, but
                            // the overlay is still removed below.
                            switch (String.valueOf(code)) {
                                case "200":
                                    dialogTipsSwitchActivity("報名成功");
                                    break;
                                case "1006":
                                    dialogTips("報名失敗");
                                    break;
                                case "1009":
                                    dialogTips("已報名");
                                    break;
                            }
                            layout.setClickable(true);
                            loadingLayout.setVisibility(View.INVISIBLE);
                            loadingIndicator.smoothToHide();
                        }

                        @Override
                        public void onFailure(@NonNull Call<BaseObject> call, @NonNull Throwable t) {
                            // Timeouts, network errors and the empty-body path above all show this
                            // same toast.
                            Toast.makeText(activity, "請求逾時", Toast.LENGTH_SHORT).show();
                            Log.e("TAG/onFailure", "請求失敗" + t.getMessage());
                            layout.setClickable(true);
                            loadingLayout.setVisibility(View.INVISIBLE);
                            loadingIndicator.smoothToHide();
                        }

                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog's single button starts MainActivity with the "Announcement" extra and finishes
     * this screen, so the dialog closes along with it.
     */
    private void dialogTipsSwitchActivity(String message) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        AlertDialog alert = builder.create();
        TextView textView = view.findViewById(R.id.textMessage);
        textView.setText(message);
        Button buttonDialog = view.findViewById(R.id.buttonDialog);
        buttonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("fragment","Announcement");
                activity.startActivity(intent);
                activity.finish();
            }
        });
        alert.show();
    }

    /**
     * The button only dismisses the dialog and leaves the form open, so the user can change it and
     * submit again.
     */
    private void dialogTips(String message) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        AlertDialog alert = builder.create();
        TextView textView = view.findViewById(R.id.textMessage);
        textView.setText(message);
        Button buttonDialog = view.findViewById(R.id.buttonDialog);
        buttonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }
}
