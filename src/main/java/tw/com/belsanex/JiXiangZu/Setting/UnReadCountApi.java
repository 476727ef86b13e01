package tw.com.belsanex.JiXiangZu.Setting;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import me.leolin.shortcutbadger.ShortcutBadger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

import tw.com.belsanex.JiXiangZu.Object.UnReadCountObject;
import tw.com.belsanex.JiXiangZu.R;

/**
 * Asks the server (mode C0) how many activities and notices the member has not read, and shows
 * their sum as the app icon's badge; at 0 the badge is removed.
 */
public class UnReadCountApi {
    private Activity activity;

    public UnReadCountApi(Activity activity) {
        this.activity = activity;
    }

    interface UnReadCountInterface {
        @POST("api.php")
        Call<UnReadCountObject> getCall(@Body String jsonString);
    }

    public void netWork() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(activity.getString(R.string.hjiUrl) + "api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UnReadCountInterface countInterface = retrofit.create(UnReadCountInterface.class);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mode", "C0");
            jsonObject.put("platform_id", activity.getString(R.string.platform_id));
            jsonObject.put("member_id", new MethodTool(activity).getMemberId());
            countInterface.getCall(jsonObject.toString()).enqueue(new Callback<UnReadCountObject>() {
                @Override
                public void onResponse(@NonNull Call<UnReadCountObject> call, @NonNull Response<UnReadCountObject> response) {
                    UnReadCountObject object = response.body();
                    if (object == null || !"200".equals(object.getStatus_code())) {
                        return;
                    }
                    int count = Integer.parseInt(object.getActivities_count()) + Integer.parseInt(object.getNotify_count());
                    if (count > 0) {
                        ShortcutBadger.applyCount(activity.getApplicationContext(), count);
                    } else {
                        ShortcutBadger.removeCount(activity.getApplicationContext());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UnReadCountObject> call, @NonNull Throwable t) {
                    Log.e("TAG/UnReadCountApi", "請求失敗" + t.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
