/*
 * Carries out the detail screen's network requests: it posts a D2 request when isRead is true and
 * a D3 request otherwise, and reports D3 results in a dialog. The constructor looks up the layout
 * and loading overlay in the given activity, so that activity's content view must already be set.
 * netWorkIsReadOrCancelSignUp blocks touches, shows the overlay and posts the mode with the member
 * and activity ids. Its reply or failure path hides the overlay again. A 200 reply to D3 shows a
 * dialog whose button starts MainActivity with a "fragment" extra of "Announcement".
 */
package tw.com.belsanex.JiXiangZu.Announcement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

public class MainDetailModel {
    private Activity activity;
    private ConstraintLayout layout;

    private RelativeLayout loadingLayout;
    private AVLoadingIndicatorView loadingIndicator;

    /**
     * Holds the latest parsed reply; only its status code is read.
     */
    private BaseObject baseObject;

    MainDetailModel(Activity mainDetailActivity) {
        activity = mainDetailActivity;
        setUI();
    }

    public void setUI() {
        layout = activity.findViewById(R.id.layout);
        loadingIndicator = activity.findViewById(R.id.loadingIndicator);
        loadingLayout = activity.findViewById(R.id.loadingLayout);
        // Keeps the overlay drawn above the other views in its parent.
        loadingLayout.bringToFront();
    }

    public void netWorkIsReadOrCancelSignUp(final String member_id, String activities_id, boolean isRead) {
        // layout stops taking clicks until the reply or failure path makes it clickable again.
        layout.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();

        // Final so the callback can tell which request it is answering.
        final String mode;

        if (isRead)
            mode = "D2";
        else
            mode = "D3";

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(activity.getString(R.string.hjiUrl) + "api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        IsRead ir = retrofit.create(IsRead.class);

        try {
            JSONObject object = new JSONObject();
            object.put("mode", mode);
            object.put("member_id", member_id);
            object.put("activities_id", activities_id);
            Call<BaseObject> call = ir.getCall(object.toString());
            call.enqueue(new Callback<BaseObject>() {
                @Override
                public void onResponse(@NonNull Call<BaseObject> call, @NonNull Response<BaseObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    // Returning here also skips hiding the overlay and restoring clicks below.
                    if (activity.isFinishing()) {//畫面已離開，不再顯示對話框
                        return;
                    }

                    // Round-trips the body through Gson, leaving baseObject a fresh copy.
                    String s = new Gson().toJson(response.body());
                    Gson gson = new Gson();
                    baseObject = gson.fromJson(s, BaseObject.class);

                    if (mode.equals("D3")) {
                        // The status code is compared as text, so 200 becomes "200". Codes other
                        // than the three listed show no dialog but still reach the overlay
                        // cleanup, and D2 replies are never inspected.
                        switch (String.valueOf(baseObject.getStatus_code())) {
                            case "200":
                                dialogTipsSwitchActivity("取消報名成功");
                                break;
                            case "1006":
                                dialogTips("取消報名失敗");
                                break;
                            case "1009":
                                dialogTips("已報名");
                                break;
                        }
                    }

                    //關閉整個載入畫面，並且使畫面可觸碰
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    layout.setClickable(true);
                }

                @Override
                public void onFailure(@NonNull Call<BaseObject> call, @NonNull Throwable t) {
                    // A null body from onResponse also lands here, so an HTTP error shows the same
                    // timeout toast.
                    Toast.makeText(activity, "請求逾時", Toast.LENGTH_SHORT).show();
                    Log.e("TAG/onFailure", "請求失敗" + t.getMessage());
                    //關閉整個載入畫面，並且使畫面可觸碰
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    layout.setClickable(true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dialogTipsSwitchActivity(String msg) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        final AlertDialog alert = builder.create();

        ((TextView) dialogView.findViewById(R.id.textMessage)).setText(msg);
        // This button does not dismiss the dialog; it starts MainActivity with fragment set to
        // Announcement.
        dialogView.findViewById(R.id.buttonDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("fragment", "Announcement");
                activity.startActivity(intent);
            }
        });

        alert.show();
    }

    /**
     * Uses the same dialog layout as above, but its button only dismisses the dialog, so the user
     * stays on this screen.
     */
    private void dialogTips(String msg) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        final AlertDialog alert = builder.create();

        ((TextView) dialogView.findViewById(R.id.textMessage)).setText(msg);
        dialogView.findViewById(R.id.buttonDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        alert.show();
    }


}
