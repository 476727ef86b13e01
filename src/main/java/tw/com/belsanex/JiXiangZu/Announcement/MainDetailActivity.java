/*
 * Shows one announcement passed in by intent and offers sign-up, sign-up list and calendar actions
 * for it. initialize reads the ActivitiesBean extra and sends a D2 request through MainDetailModel
 * when the member id is not "-1". It then sets up the buttons from the bean's status fields and
 * fills the text views and web view. onClick routes the three buttons: the list and sign-up
 * screens get the same bean, cancelling goes through the model, and the calendar button builds an
 * insert intent. setContentView must run before initialize, because the model's constructor looks
 * up views in this activity.
 */
package tw.com.belsanex.JiXiangZu.Announcement;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import tw.com.belsanex.JiXiangZu.Object.ActivitiesObject;
import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.MethodTool;
import tw.com.belsanex.JiXiangZu.Setting.ToolbarActivity;

public class MainDetailActivity extends ToolbarActivity implements View.OnClickListener{

    WebView webView;
    TextView textTitle, textViewDate, textViewTime, textViewPlace;
    Button btnSignUpList, btnSignUp, btnCalendar;
    Date startTime,finishTime;

    //物件,類別
    ActivitiesObject.ActivitiesBean bean;
    MainDetailModel model;
    MethodTool methodTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_detail);
        setToolbar("公告內容",true);
        initialize();
    }

    public void initialize(){
        model = new MainDetailModel(MainDetailActivity.this);
        methodTool = new MethodTool(MainDetailActivity.this);
        // The rest of this screen reads bean, so the starting intent must carry it under this key.
        bean = (ActivitiesObject.ActivitiesBean) getIntent().getSerializableExtra("ActivitiesBean");

        // A member id of "-1" skips the request. Otherwise the model posts with isRead true, which
        // selects mode D2.
        if(!methodTool.getMemberId().equals("-1")) {
            model.netWorkIsReadOrCancelSignUp(methodTool.getMemberId(), bean.getActivities_id(), true);
        }

        btnSignUpList = findViewById(R.id.btnSignUpList);
        btnSignUpList.setOnClickListener(this);
        btnSignUp = findViewById(R.id.btnSignUp);
        // Runs before the visibility check below, so for a "-1" member that check still hides both
        // buttons, whatever the status set.
        setSignUpButtonListener();
        btnCalendar = findViewById(R.id.btnCalendar);
        btnCalendar.setOnClickListener(this);

        if (methodTool.getMemberId().equals("-1")){
            btnSignUp.setVisibility(View.GONE);
            btnSignUpList.setVisibility(View.GONE);
        }else
            btnSignUp.setVisibility(View.VISIBLE);

        textTitle = findViewById(R.id.textTitle);
        textViewDate = findViewById(R.id.textViewDate);
        textViewTime = findViewById(R.id.textViewTime);
        textViewPlace = findViewById(R.id.textViewPlace);
        webView = findViewById(R.id.mainDetailWebView);
        // JavaScript and DOM storage are turned on before setUI loads the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        setUI();
    }

    public void setSignUpButtonListener(){
        // Only status "1" gives btnSignUp a click listener, so for "2" and "3" the button shows
        // text but does nothing. Any other status leaves the layout's text and no listener. Within
        // "1", is_sign_up "2" offers signing up and "1" offers cancelling.
        switch (bean.getActivities_sign_up_status()){
            case "1":
                if(bean.getIs_sign_up().equals("2"))
                    btnSignUp.setText("我要報名");
                else if(bean.getIs_sign_up().equals("1"))
                    btnSignUp.setText("取消報名");

                btnSignUp.setOnClickListener(this);
                break;
            case "2":
                btnSignUp.setText("未開放報名");
                btnSignUpList.setVisibility(View.GONE);
                break;
            case "3":
                btnSignUp.setText("報名已截止");
                break;
        }
    }

    public void setUI(){
        textTitle.setText(bean.getActivities_name());
        textViewDate.setText("日期 : "+bean.getActivities_date());
        textViewTime.setText("時間 : "+bean.getActivities_starttime()+"~"+bean.getActivities_endtime());
        textViewPlace.setText("地點 : "+bean.getActivities_addr());
        // The page URL ends with the activity id as the Activities_Id query value.
        webView.loadUrl(getString(R.string.hjiUrl)+"rwd/activities/index.php?Activities_Id="+bean.getActivities_id());
    }

    @Override
    public void onClick(View v){
        Intent intent;
        Bundle bundle;

        switch (v.getId()){
            case R.id.btnSignUpList:
                intent=new Intent(MainDetailActivity.this,SignUPListActivity.class);
                bundle=new Bundle();
                bundle.putSerializable("ActivitiesBean",bean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.btnSignUp:
                // The same is_sign_up values that chose the button text choose the action here:
                // "2" opens the sign-up form with the bean, and "1" posts through the model with
                // isRead false, which selects D3.
                if(bean.getIs_sign_up().equals("2")){
                    intent=new Intent(MainDetailActivity.this,SignUPActivity.class);
                    bundle=new Bundle();
                    bundle.putSerializable("ActivitiesBean",bean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(bean.getIs_sign_up().equals("1")){
                    model.netWorkIsReadOrCancelSignUp(methodTool.getMemberId(), bean.getActivities_id(),false);
                }
                break;

            case R.id.btnCalendar:
                onCalendarClick();
                break;
        }
    }

    public void onCalendarClick(){
        // The date and time strings are joined with no separator to match the "yyyy-MM-ddHH:mm"
        // pattern. If parsing fails, no calendar screen opens.
        String startDate=bean.getActivities_date()+bean.getActivities_starttime();
        String finishDate=bean.getActivities_date()+bean.getActivities_endtime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm");
        try {
            startTime = dateFormat.parse(startDate);
            finishTime = dateFormat.parse(finishDate);

        }catch (ParseException e){
            Log.e("TAG/onCalendarClick",""+e.toString());
            return;
        }
        // SimpleDateFormat and Calendar.getInstance both use the device's default time zone, so
        // the millisecond extras are the server's date and times as read in that zone.
        final Calendar beginTime = Calendar.getInstance();
        beginTime.setTime(startTime);
        final Calendar endTime = Calendar.getInstance();
        endTime.setTime(finishTime);
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                .putExtra(CalendarContract.Events.TITLE, ""+bean.getActivities_name())
                .putExtra(CalendarContract.Events.EVENT_LOCATION,  bean.getActivities_addr())
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        startActivity(intent);
    }
}
