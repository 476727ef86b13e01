/*
 * Shows a paged list of announcements from the server and lets the user open one or add it to the
 * device calendar. onCreateView inflates the view, calls badgeApi.netWork, wires listeners in
 * setUI and then calls netWorking. netWorking posts one page request, and its callback either
 * builds the adapter (first page) or appends to activitiesObject (later pages). The scroll
 * listener, the refresh listener, onResume and the callback all share table_count, loadDataFinish
 * and activitiesObject, and both reset paths set table_count to 0 and loadDataFinish to false
 * before asking again. setUI must run before netWorking, because netWorking uses the views and
 * listener that setUI assigns.
 */
package tw.com.belsanex.JiXiangZu.Announcement;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;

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

import tw.com.belsanex.JiXiangZu.Object.ActivitiesObject;
import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.BackHandlerHelper;
import tw.com.belsanex.JiXiangZu.Setting.EndlessRecyclerOnScrollListener;
import tw.com.belsanex.JiXiangZu.Setting.FragmentBackHandler;
import tw.com.belsanex.JiXiangZu.Setting.MethodTool;
import tw.com.belsanex.JiXiangZu.Setting.UnReadCountApi;

public class AnnouncementFragment extends Fragment implements FragmentBackHandler {
    //元件
    View fragmentViewAnnouncement;
    RecyclerView announcementRecyclerView;
    AnnouncementAdapter announcementAdapter;
    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    TextView textViewNoData;
    RefreshLayout refreshLayout;

    //loading
    AVLoadingIndicatorView loadingIndicator;
    RelativeLayout loadingLayout;
    //json
    ActivitiesObject activitiesObject;
    /**
     * Set once the server has no more rows: a later page came back empty, or a page had fewer than
     * 30 rows. While it is set, scrolling to the end sends no request.
     */
    boolean loadDataFinish = false;
    /**
     * Number of rows already held, sent to the server as table_count. A value of 0 marks a
     * first-page request, which replaces the list instead of appending to it.
     */
    int table_count = 0;
    //日期轉換
    Date startTime, finishTime;

    MethodTool method;

    UnReadCountApi badgeApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentViewAnnouncement = inflater.inflate(R.layout.fragment_announcement, container, false);
        refreshLayout = fragmentViewAnnouncement.findViewById(R.id.refreshLayout);
        method = new MethodTool(getActivity());
        badgeApi = new UnReadCountApi(getActivity());
        badgeApi.netWork();
        textViewNoData = fragmentViewAnnouncement.findViewById(R.id.textViewNoData);
        setUI();
        netWorking();
        return fragmentViewAnnouncement;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting both paging fields makes the next reply count as a first page, so the list is
        // rebuilt rather than appended to.
        loadDataFinish = false;
        table_count = 0;
        netWorking();
    }

    public static AnnouncementFragment newInstance() {
        return new AnnouncementFragment();
    }

    private void setUI(){

        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // The offset for the next page is the number of rows already held; after one full
                // page of 30 rows, table_count becomes 30. activitiesObject is non-null here
                // because this listener is attached only in setRecycleView, which runs after
                // activitiesObject is set.
                table_count = activitiesObject.getResult().size();
                if (!loadDataFinish)
                    netWorking();
            }
        };

        // The loading overlay is looked up in the host activity's layout, not in this fragment's
        // view, so the host must contain loadingIndicator and loadingLayout; bringToFront then
        // draws it above its siblings.
        loadingIndicator = getActivity().findViewById(R.id.loadingIndicator);
        loadingLayout = getActivity().findViewById(R.id.loadingLayout);
        announcementRecyclerView = fragmentViewAnnouncement.findViewById(R.id.announcementRecycleView);
        loadingLayout.bringToFront();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // activitiesObject is only set together with a new adapter in the first-page path,
                // so a non-null value means announcementAdapter exists and can be emptied before
                // the reload.
                if (activitiesObject != null)
                    announcementAdapter.setEmpty();
                loadDataFinish = false;
                table_count = 0;
                badgeApi.netWork();
                netWorking();
            }
        });

        // Paging comes from the RecyclerView scroll listener, so the refresh layout's own
        // load-more is turned off and it handles only pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);

    }

    public void netWorking() {

        // Input is blocked and the overlay is shown for the whole request; the reply and failure
        // paths each undo this and call finishRefresh.
        announcementRecyclerView.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();

        // The scalars converter is registered first, so the String request body goes out as raw
        // text; Gson then parses the reply into ActivitiesObject. A new Retrofit instance is built
        // on every call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.hjiUrl) + "api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ActivitiesInterface ai = retrofit.create(ActivitiesInterface.class);


        try {//利用json丟給api
            JSONObject object = new JSONObject();
            object.put("mode", "D0");
            object.put("platform_id", getString(R.string.platform_id));
            object.put("member_id", method.getMemberId());
            object.put("table_count", String.valueOf(table_count));
            Call<ActivitiesObject> call = ai.getCall(object.toString());
            call.enqueue(new Callback<ActivitiesObject>() {
                @Override
                public void onResponse(@NonNull Call<ActivitiesObject> call, @NonNull Response<ActivitiesObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }

                    // Round-trips the body through Gson so object is a fresh copy. At table_count
                    // 0 a second parse becomes activitiesObject, so the two never share a result
                    // list.
                    String s = new Gson().toJson(response.body());//將json轉換成原本的object
                    Gson gson = new Gson();
                    ActivitiesObject object = gson.fromJson(s, ActivitiesObject.class);//轉型成官方訂的格式

                    // 數量為0的狀況
                    if ((object.getResult().size()==1 && object.getResult().get(0).getActivities_id().equals(""))||object.getResult().size()==0) {
                        // Only an empty first page has no data, and it leaves no old rows listed;
                        // an empty later page ends the paging.
                        if (table_count == 0) {
                            textViewNoData.setVisibility(View.VISIBLE);
                            announcementRecyclerView.setAdapter(null);
                        } else
                            loadDataFinish = true;
                    }else { //果如有資料
                        // With rows present, a first page replaces activitiesObject and rebuilds
                        // the adapter, while a later page appends its rows to the list already
                        // held.
                        textViewNoData.setVisibility(View.GONE);
                        if (table_count == 0) {
                            activitiesObject = gson.fromJson(s, ActivitiesObject.class);
                            setRecycleView();
                        } else
                            activitiesObject.getResult().addAll(object.getResult());

                        // A full page of 30 rows leaves paging open. A shorter page, say 12 rows,
                        // is the last one and sets loadDataFinish. In both cases the adapter gets
                        // this page's row count.
                        if (object.getResult().size() == 30) {
                            announcementAdapter.updateData(object.getResult().size());

                        } else if (object.getResult().size() < 30) {
                            announcementAdapter.updateData(object.getResult().size());

                            loadDataFinish = true;
                        }
                    }

                    // setLoading(false) lets the scroll listener fire onLoadMore again; the
                    // following lines undo what netWorking did at its start.
                    endlessRecyclerOnScrollListener.setLoading(false);
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    announcementRecyclerView.setClickable(true);
                    refreshLayout.finishRefresh();

                }

                @Override
                public void onFailure(@NonNull Call<ActivitiesObject> call, @NonNull Throwable t) {
                    if (getActivity() == null) {//頁面已離開，不再顯示
                        return;
                    }
                    endlessRecyclerOnScrollListener.setLoading(false);
                    // A failure shows the no-data text but leaves any rows already listed in
                    // place.
                    textViewNoData.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "請求逾時", Toast.LENGTH_SHORT).show();
                    Log.e("TAG/onFailure", "請求失敗" + t.getMessage());
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    announcementRecyclerView.setClickable(true);
                    refreshLayout.finishRefresh();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setRecycleView() {


        // Tells the RecyclerView that adapter changes don't alter its own size.
        announcementRecyclerView.setHasFixedSize(true);//recycleview固定大小

        announcementAdapter = new AnnouncementAdapter(activitiesObject);//adapter顯示資料
        announcementAdapter.setOnItemClickListener(new AnnouncementAdapter.ClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                Intent intent=new Intent();//要傳遞了嘍
                Bundle bundle=new Bundle();//關於如何傳遞
                // position indexes activitiesObject's result list. The row is passed as a
                // Serializable under ActivitiesBean, the key MainDetailActivity reads.
                bundle.putSerializable(  "ActivitiesBean",activitiesObject.getResult().get(position));//傳遞類別內容
                intent.putExtras(bundle);//要傳遞的類別內容
                intent.setClass(getActivity(),MainDetailActivity.class);//要把這些東西給誰
                startActivity(intent);

            }

            @Override
            public void onImageClick(final int position) {
                // Date and start or end time are joined with no separator to fit the pattern
                // below, so a yyyy-MM-dd date followed directly by an HH:mm time parses.
                String startDate=activitiesObject.getResult().get(position).getActivities_date()+activitiesObject.getResult().get(position).getActivities_starttime();
                String finishDate=activitiesObject.getResult().get(position).getActivities_date()+activitiesObject.getResult().get(position).getActivities_endtime();

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm");
                try {
                    // If parsing fails, the error is logged and no calendar screen opens.
                    startTime = dateFormat.parse(startDate);
                    finishTime = dateFormat.parse(finishDate);

                }catch (ParseException e){
                    Log.e("ParseException",""+e.toString());
                    return;
                }
                // The parsed times are read in the device's default time zone and become
                // millisecond begin and end extras. ACTION_INSERT on the events URI opens a
                // calendar event editor with title, location and busy status filled in.
                final Calendar beginTime = Calendar.getInstance();
                beginTime.setTime(startTime);
                final Calendar endTime = Calendar.getInstance();
                endTime.setTime(finishTime);
                Intent intent = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                        .putExtra(CalendarContract.Events.TITLE, ""+activitiesObject.getResult().get(position).getActivities_name())
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, activitiesObject.getResult().get(position).getActivities_addr())
                        .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
                startActivity(intent);
            }



        });

        announcementRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        announcementRecyclerView.setAdapter(announcementAdapter);
        // The scroll listener is added only here, so paging can start only after a first page with
        // rows has arrived.
        announcementRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
    }

    @Override
    public boolean onBackPressed() {
        return BackHandlerHelper.handleBackPress(this);
    }
}
