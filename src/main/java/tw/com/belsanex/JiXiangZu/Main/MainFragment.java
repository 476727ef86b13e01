/*
 * Builds the home tab: two web banners loaded from resource URLs and a short list of activities
 * fetched from the server. netWorking posts a JSON request through Retrofit; on a usable reply it
 * stores the parsed ActivitiesObject and rebuilds the list through setRecycleView, while an empty
 * or failed reply shows the no-data text instead. A row tap opens the detail screen with the
 * chosen activity, and an icon tap passes the activity to the system calendar as a new event. The
 * request runs both when the view is created and on every onResume.
 */
package tw.com.belsanex.JiXiangZu.Main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import tw.com.belsanex.JiXiangZu.Announcement.ActivitiesInterface;
import tw.com.belsanex.JiXiangZu.Announcement.MainDetailActivity;
import tw.com.belsanex.JiXiangZu.Object.ActivitiesObject;
import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.MethodTool;
import tw.com.belsanex.JiXiangZu.Setting.UnReadCountApi;

public class MainFragment extends Fragment {

    View fragmentViewMain;
    WebView webViewImageBanner,webViewTextBanner;
    RecyclerView mainRecyclerView;
    ActivitiesObject activitiesObject;
    MainAdapter mainAdapter;
    TextView textViewNoData;
    /**
     * Parsed start and end of the activity whose calendar icon was tapped last; they are read only
     * right after parsing in onImageClick.
     */
    Date startTime ,finishTime;
    MethodTool tool;

    UnReadCountApi badgeApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentViewMain = inflater.inflate(R.layout.fragment_main,container,false);
        badgeApi = new UnReadCountApi(getActivity());
        badgeApi.netWork();

        // tool must exist before netWorking runs, because the request body takes the member id
        // from it.
        tool = new MethodTool(getActivity());

        textViewNoData = fragmentViewMain.findViewById(R.id.textViewNoData);

        netWorking();
        setWebView();

        return fragmentViewMain;
    }

    @Override
    public void onResume() {
        super.onResume();

        netWorking();

    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    public void netWorking() {
        // The scalars converter is added first so the String request body is sent as raw text,
        // while Gson still converts the reply into ActivitiesObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.hjiUrl) + "api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ActivitiesInterface activitiesInterface = retrofit.create(ActivitiesInterface.class);

        JSONObject jsonObject = new JSONObject();


        try {
            // The body is a JSON string holding mode B0, the platform id from resources and the
            // member id; getCall receives it already serialised.
            jsonObject.put("mode", "B0");
            jsonObject.put("platform_id", getString(R.string.platform_id));
            jsonObject.put("member_id", tool.getMemberId());

            activitiesInterface.getCall(jsonObject.toString()).enqueue(new Callback<ActivitiesObject>() {
                @Override
                public void onResponse(@NonNull Call<ActivitiesObject> call, @NonNull Response<ActivitiesObject> response) {
                    // A null body comes with an error status or an empty reply; passing it to
                    // onFailure reuses the same no-data and toast handling, with the HTTP code in
                    // the message.
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }

                    // The body is written back to JSON and parsed again, so activitiesObject
                    // becomes a new object built from the reply.
                    String json = new Gson().toJson(response.body());
                    Gson gson = new Gson();
                    activitiesObject = gson.fromJson(json, ActivitiesObject.class);

                    // The server's empty case counts as no results: one entry whose activities_id
                    // is the empty string, or a list of size 0, both show the no-data text and
                    // leave the list as it was.
                    if ((activitiesObject.getResult().size() == 1 && activitiesObject.getResult().get(0).getActivities_id().equals("")) || activitiesObject.getResult().size() == 0){
                        textViewNoData.setVisibility(View.VISIBLE);
                    } else {
                        textViewNoData.setVisibility(View.GONE);
                        setRecycleView();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ActivitiesObject> call, @NonNull Throwable t) {
                    // The reply can arrive after the fragment has left its activity; returning
                    // here avoids making a Toast with a null context.
                    if (getActivity() == null) {//頁面已離開，不再顯示
                        return;
                    }
                    textViewNoData.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "請求逾時", Toast.LENGTH_SHORT).show();
                    Log.e("TAG/onFailure", "請求失敗" + t.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setWebView() {
        webViewImageBanner = fragmentViewMain.findViewById(R.id.webViewImageBanner);
        webViewTextBanner = fragmentViewMain.findViewById(R.id.webViewTextBanner);

        webViewImageBanner.getSettings().setJavaScriptEnabled(true);
        webViewImageBanner.getSettings().setDomStorageEnabled(true);
        // Compatibility mode lets the banner pages load some plain HTTP content even when the page
        // itself is served over HTTPS.
        webViewImageBanner.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webViewTextBanner.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webViewTextBanner.getSettings().setJavaScriptEnabled(true);
        webViewTextBanner.getSettings().setDomStorageEnabled(true);

        // Returning true only for ACTION_MOVE consumes drag events, so the text banner cannot be
        // scrolled by hand, while down and up events still reach the WebView for taps.
        webViewTextBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });


        webViewImageBanner.loadUrl(fragmentViewMain.getResources().getString(R.string.webViewImageUrl));
        webViewTextBanner.loadUrl(fragmentViewMain.getResources().getString(R.string.webViewTextUrl));
    }

    public void setRecycleView() {
        mainRecyclerView = fragmentViewMain.findViewById(R.id.recycleView);
        // A new adapter is built on each successful reply, so the list always shows the latest
        // activitiesObject.
        mainRecyclerView.setHasFixedSize(true);

        mainAdapter = new MainAdapter(activitiesObject);
        mainAdapter.setOnItemClickListener(new MainAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The selected activity entry is passed as a Serializable extra under the key
                // ActivitiesBean.
                bundle.putSerializable("ActivitiesBean", activitiesObject.getResult().get(position));
                intent.putExtras(bundle);
                intent.setClass(getActivity(), MainDetailActivity.class);
                startActivity(intent);
            }

            @Override
            public void onImageClick(int position) {
                // 以系統行事曆Intent新增此活動的事件
                String startTimeString = activitiesObject.getResult().get(position).getActivities_date() + activitiesObject.getResult().get(position).getActivities_starttime();
                String finishTimeString = activitiesObject.getResult().get(position).getActivities_date() + activitiesObject.getResult().get(position).getActivities_endtime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm");

                try {
                    startTime = simpleDateFormat.parse(startTimeString);
                    finishTime = simpleDateFormat.parse(finishTimeString);

                } catch (ParseException e) {
                    // If either string fails to parse, the error is logged and no calendar screen
                    // opens.
                    Log.e("TAG/ParseException", e.toString() + "");
                    return;
                }

                Calendar beginTime = Calendar.getInstance();
                beginTime.setTime(startTime);


                Calendar endTime = Calendar.getInstance();
                endTime.setTime(finishTime);

                // ACTION_INSERT on the events URI opens the calendar app's new-event editor,
                // filled in with the times in epoch milliseconds, the activity name and address,
                // and a busy status.
                Intent intent = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                        .putExtra(CalendarContract.Events.TITLE, "" + activitiesObject.getResult().get(position).getActivities_name())
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, activitiesObject.getResult().get(position).getActivities_addr())
                        .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
                startActivity(intent);

            }
        });//Set on itemClickListener.
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainRecyclerView.setAdapter(mainAdapter);
    }

}
