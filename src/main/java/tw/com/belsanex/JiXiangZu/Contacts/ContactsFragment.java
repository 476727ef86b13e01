/*
 * Shows the signed-in member's contacts in one of two groups picked by radio buttons, loading them
 * from the server 30 rows at a time and letting each row open, call, favorite or save a member.
 * onCreateView picks a member or guest layout. For members, initialize wires views and listeners,
 * then netWorking posts the group mode, member id and current offset and either replaces or
 * extends memberObject. Paging state lives in tableCount and loadDataFinish. onResume,
 * pull-to-refresh and the group buttons reset it to zero and false before a fresh first-page
 * request, and the favorite click also zeroes tableCount. Each request shows the activity's
 * loading overlay and its callbacks hide it again.
 */
package tw.com.belsanex.JiXiangZu.Contacts;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import tw.com.belsanex.JiXiangZu.Object.BaseObject;
import tw.com.belsanex.JiXiangZu.Object.MemberObject;
import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.EndlessRecyclerOnScrollListener;
import tw.com.belsanex.JiXiangZu.Setting.MethodTool;
import tw.com.belsanex.JiXiangZu.Setting.UnReadCountApi;

/**
 * One onClick serves the search button and both group radio buttons, told apart by view id.
 */
public class ContactsFragment extends Fragment implements View.OnClickListener{
    //初始化物件
    Button buttonSearch;
    TextView textViewNoData;
    RadioButton allMember,usedMember;
    RecyclerView contactRecyclerView;
    RefreshLayout refreshLayout;
    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    ContactsAdapter contactsAdapter;
    /**
     * Holds the rows of every page loaded so far: it is replaced on a first page and appended to
     * on later ones, and every row click handler indexes it by adapter position.
     */
    MemberObject memberObject;
    View fragmentViewContacts;
    RelativeLayout loadingLayout;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * Set true once a short page or an empty later page arrives, which stops onLoadMore from
     * asking for more; every reset sets it false again.
     */
    boolean loadDataFinish=false;
    /**
     * Offset sent as table_count; 0 marks a first-page request, which rebuilds the list instead of
     * appending to it.
     */
    int tableCount=0;
    /**
     * True selects the all group (list mode E0, favorite mode E10), false the used group (E1,
     * E11); the value is also handed to the adapter.
     */
    boolean inAllMemberGroup=true;
    UnReadCountApi badgeApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //宣告method tool
        methodTool=new MethodTool(getActivity());
        //抓取badge
        badgeApi=new UnReadCountApi(getActivity());
        // The unread-count request starts on every view creation, for guests as well as members.
        badgeApi.netWork();
        //判斷是否為訪客，回傳值-1代表訪客，否則代表login
        if(Integer.valueOf(methodTool.getMemberId())!=-1) {
            //Inflate the layout for this fragment
            fragmentViewContacts = inflater.inflate(R.layout.fragment_contacts, container, false);
            //react of button
            initialize();
        }else{
            //非會員
            fragmentViewContacts = inflater.inflate(R.layout.fragment_contacts_guest, container, false);
            //search
            buttonSearch=getActivity().findViewById(R.id.buttonSearch);
            // The search button is found in the activity's view, not this fragment's layout.
            // Guests get only this listener, so the list views stay unset, which is why onResume
            // checks the member id before calling netWorking.
            buttonSearch.setOnClickListener(this);
        }
        return fragmentViewContacts;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen resets paging so the next response replaces the list rather
        // than appending to it.
        loadDataFinish=false;
        tableCount=0;
        //判斷是否為訪客，回傳值-1代表訪客，否則代表login
        if(Integer.valueOf(methodTool.getMemberId())!=-1) {
            // Guests never ran initialize, so this guard keeps netWorking away from views that
            // were never looked up.
            netWorking();
        }
    }

    public static ContactsFragment newInstance() {
        //回傳instance
        return new ContactsFragment();
    }
    public void initialize(){
        //recycleView的滾動監聽
        endlessRecyclerOnScrollListener=new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                //從目前筆數繼續載入下一頁
                tableCount=memberObject.getMember().size();
                // After a first page of 30 rows, tableCount becomes 30 and the next request asks
                // from offset 30; once loadDataFinish is set, reaching the end sends nothing.
                if(!loadDataFinish) {
                    netWorking();
                }
            }
        };
        //search
        buttonSearch=getActivity().findViewById(R.id.buttonSearch);
        buttonSearch.setOnClickListener(this);
        //鎖定TextView
        textViewNoData=fragmentViewContacts.findViewById(R.id.textViewNoData);
        //鎖定RadioButton
        allMember=fragmentViewContacts.findViewById(R.id.allMember);
        allMember.setOnClickListener(this);
        allMember.setChecked(true);
        usedMember=fragmentViewContacts.findViewById(R.id.usedMember);
        usedMember.setOnClickListener(this);
        //鎖定RecyclerView
        contactRecyclerView=fragmentViewContacts.findViewById(R.id.contactsRecycleView);
        //loading Indicator
        loadingIndicator=getActivity().findViewById(R.id.loadingIndicator);
        loadingLayout=getActivity().findViewById(R.id.loadingLayout);
        // Raises the shared loading overlay above its sibling views so it covers the list while
        // visible.
        loadingLayout.bringToFront();
        //refresh layout
        refreshLayout=fragmentViewContacts.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // memberObject and contactsAdapter are first set together on a first page with
                // rows; before that there is nothing to clear.
                if(memberObject!=null){//清空舊data
                    contactsAdapter.setEmpty();
                }
                loadDataFinish=false;
                tableCount=0;
                // Restarts the current group from its first page; the response or failure callback
                // calls finishRefresh to end the pull animation.
                netWorking();
            }
        });
        // The refresh layout's own load-more is off because further pages come from the scroll
        // listener.
        refreshLayout.setEnableLoadMore(false);
        //網路請求
        netWorking();
    }
    public void netWorking(){
        //loading page
        contactRecyclerView.setClickable(false);
        // The overlay is shown before the request, and every callback path hides it except the
        // early return for a detached fragment.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();
        // The group decides the list mode: E0 for all, E1 for used.
        String mode=inAllMemberGroup?"E0":"E1";
        // A new Retrofit client is built for each request. Retrofit tries converters in order, so
        // the scalars converter sends the String body as written, while Gson parses the
        // MemberObject reply.
        Retrofit retrofit=new Retrofit.Builder().baseUrl(getString(R.string.hjiUrl)+"api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ContactsInterface contactsInterface=retrofit.create(ContactsInterface.class);
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("mode",mode);
            jsonObject.put("platform_id",getString(R.string.platform_id));
            jsonObject.put("member_id",methodTool.getMemberId());
            // The offset goes as a string, e.g. "30" for the second page.
            jsonObject.put("table_count",String.valueOf(tableCount));
            Call<MemberObject> contactList=contactsInterface.getCall(jsonObject.toString());
            contactList.enqueue(new Callback<MemberObject>() {
                @Override
                public void onResponse(@NonNull Call<MemberObject> call, @NonNull Response<MemberObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        // Routing to onFailure reuses its cleanup, so the overlay hides and the
                        // refresh ends even when the reply has no body.
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    // The body is written back to JSON and parsed again into a separate
                    // MemberObject for this page; on a first page memberObject is parsed as its
                    // own instance too, so the two never share a list.
                    String returnData=new Gson().toJson(response.body());
                    Gson gson=new Gson();
                    MemberObject object=gson.fromJson(returnData,MemberObject.class);
                    //只回傳一筆空的member_id代表沒有資料
                    if(object.getMember().size()==1 && object.getMember().get(0).getMember_id().equals("")){
                        //沒有資料轉visible
                        // Only a first page with no data shows it and leaves no rows of the other
                        // group on screen; an empty later page ends the paging.
                        if(tableCount==0){
                            textViewNoData.setVisibility(View.VISIBLE);
                            contactRecyclerView.setAdapter(null);
                        }else loadDataFinish=true;
                    }else{
                        // A page with rows hides the no-data text that an earlier empty page or
                        // failure may have shown.
                        textViewNoData.setVisibility(View.GONE);
                        if(tableCount==0){
                            // On a first page memberObject is replaced and setRecyclerView builds
                            // a new adapter over it, dropping rows of the previous group or
                            // refresh.
                            memberObject=gson.fromJson(returnData,MemberObject.class);
                            setRecyclerView();
                        }else{
                            // On later pages rows are appended, so the list size that onLoadMore
                            // copies into tableCount becomes the next offset, e.g. 30, then 60.
                            memberObject.getMember().addAll(object.getMember());
                        }
                        //一頁 30 筆，少於 30 筆代表已全部載入
                        if(object.getMember().size()==30){
                            // A full page of 30 leaves paging open; the adapter is told how many
                            // rows were added.
                            contactsAdapter.updateData(object.getMember().size());
                        }else if(object.getMember().size()<30){
                            // A short page, e.g. 12 rows after 30, adds those 12 and sets
                            // loadDataFinish so onLoadMore stops asking.
                            contactsAdapter.updateData(object.getMember().size());
                            loadDataFinish=true;
                        }
                    }
                    //RecyclerView舊need
                    endlessRecyclerOnScrollListener.setLoading(false);
                    //loading look
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    contactRecyclerView.setClickable(true);
                    //刷新
                    refreshLayout.finishRefresh();
                }
                @Override
                public void onFailure(@NonNull Call<MemberObject> call, @NonNull Throwable t) {
                    if (getActivity() == null) {//頁面已離開，不再顯示
                        return;
                    }
                    //RecyclerView舊need
                    endlessRecyclerOnScrollListener.setLoading(false);
                    //loading look
                    textViewNoData.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(),"請求逾時",Toast.LENGTH_SHORT).show();
                    Log.e("TAG/onFailure","請求失敗"+t.getMessage());
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    contactRecyclerView.setClickable(true);
                    //刷新
                    refreshLayout.finishRefresh();
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Toggles the favorite state of the member at this adapter position: E10 in the all
     * group, E11 in the used group.
     */
    public void netWorkingFavorite(int position){
        String mode;
        if(inAllMemberGroup){
            mode="E10";
        }else{
            mode="E11";
        }
        Log.e("TAG/MODE",""+mode);
        //loading page
        contactRecyclerView.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();
        Retrofit retrofit=new Retrofit.Builder().baseUrl(getString(R.string.hjiUrl)+"api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ContactsFavoriteInterface favoriteInterface=retrofit.create(ContactsFavoriteInterface.class);
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("mode",mode);
            jsonObject.put("platform_id",getString(R.string.platform_id));
            jsonObject.put("member_id",methodTool.getMemberId());
            // member_id is the signed-in user and common_member_id is the member at the tapped
            // position.
            jsonObject.put("common_member_id",memberObject.getMember().get(position).getMember_id());
            Call<BaseObject> getFavorite=favoriteInterface.getCall(jsonObject.toString());
            getFavorite.enqueue(new Callback<BaseObject>() {
                @Override
                public void onResponse(@NonNull Call<BaseObject> call, @NonNull Response<BaseObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    String  returnData=new Gson().toJson(response.body());
                    String status_code=new Gson().fromJson(returnData,BaseObject.class).getStatus_code();
                    // String.valueOf turns a null status into "null", which falls to the default
                    // message instead of making the switch throw.
                    switch (String.valueOf(status_code)) {
                        // Status 200 shows no message, and the list is not reloaded here.
                        case "200":
                            break;
                        case "1010":
                            Toast.makeText(getActivity(),"沒有資料",Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getActivity(),"連線失敗",Toast.LENGTH_SHORT).show();
                            break;
                    }
                    //loading page
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    contactRecyclerView.setClickable(true);
                    //刷新
                    refreshLayout.finishRefresh();
                }
                @Override
                public void onFailure(@NonNull Call<BaseObject> call, @NonNull Throwable t) {
                    if (getActivity() == null) {//頁面已離開，不再顯示
                        return;
                    }
                    // Any failure shows both messages one after the other.
                    Toast.makeText(getActivity(),"請求逾時",Toast.LENGTH_SHORT).show();
                    Toast.makeText(getActivity(),"請求失敗",Toast.LENGTH_SHORT).show();
                    //loading page
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    contactRecyclerView.setClickable(true);
                    //刷新
                    refreshLayout.finishRefresh();
                }

            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Builds a new adapter over memberObject on each first page with rows and wires the four row
     * actions; each position they get indexes memberObject's list.
     */
    public void setRecyclerView(){
        contactRecyclerView.setHasFixedSize(true);
        contactsAdapter=new ContactsAdapter(memberObject,inAllMemberGroup,getActivity());
        contactsAdapter.setOnItemClickListener(new ContactsAdapter.ClickListener() {
            @Override
            public void onRecyclerView(int position, View v) {
                //紀錄點擊次數
                netWorkClickCount(position);
                // The click-count request runs asynchronously, so the member page opens without
                // waiting for it.
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                // The member's row object itself is passed as a Serializable extra under
                // MemberBean.
                bundle.putSerializable("MemberBean",memberObject.getMember().get(position));
                intent.setClass(getActivity(),MemberInfoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemClickFavorite(int position, View v) {
                //收藏/取消收藏
                tableCount=0;
                // netWorkingFavorite reads the member id at this position while building its
                // request, before deleteItem runs. The preceding tableCount reset means the next
                // list request asks for the first page.
                netWorkingFavorite(position);
                // The tapped favorite icon is hidden at once, without waiting for the reply.
                v.setVisibility(View.INVISIBLE);
                // In the used group the row is also removed from the adapter right away.
                if(!inAllMemberGroup)contactsAdapter.deleteItem(position);
            }

            @Override
            public void onImageClickCall(int position, View v) {
                //通話
                callPositionCount=position;
                // callPositionCount keeps the position so onRequestPermissionsResult can dial the
                // same member after the permission prompt.
                AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                // An empty phone number opens no dialog, so the tap does nothing.
                if(!memberObject.getMember().get(position).getMember_phone().equals("")) {
                    builder.setMessage(memberObject.getMember().get(position).getMember_phone())
                            .setPositiveButton("通話", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        // Without CALL_PHONE the call waits: the request code
                                        // sends the grant back to onRequestPermissionsResult,
                                        // which places the call.
                                        requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                                    }else{
                                        // checkPhone cleans the number before it goes into the
                                        // tel: URI; ACTION_CALL dials directly.
                                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+checkPhone(memberObject.getMember().get(position).getMember_phone())));
                                        startActivity(callIntent);
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    AlertDialog dialog=builder.create();
                    dialog.show();
                }
            }

            @Override
            public void onImageClickAddContact(int position, View v) {
                // ACTION_INSERT with the raw-contact type opens the contacts app's new-contact
                // screen, filled with name, company and job title.
                Intent intent=new Intent(Intent.ACTION_INSERT);
                intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.NAME,memberObject.getMember().get(position).getMember_name())
                        .putExtra(ContactsContract.Intents.Insert.COMPANY,memberObject.getMember().get(position).getMember_company())
                        .putExtra(ContactsContract.Intents.Insert.JOB_TITLE,memberObject.getMember().get(position).getMember_company_position());
                ArrayList<ContentValues> contentValuesArrayList =new ArrayList<>();
                ContentValues contentValues=new ContentValues();
                // The phone number is passed as one phone-type data row through Insert.DATA.
                contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER,memberObject.getMember().get(position).getMember_phone());
                contentValuesArrayList.add(contentValues);
                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA,contentValuesArrayList);
                startActivity(intent);
            }
        });
        contactRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        contactRecyclerView.setAdapter(contactsAdapter);
        // The paging scroll listener is added to the RecyclerView every time setRecyclerView
        // builds a new adapter.
        contactRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
    }
    /**
     * Posts mode E12 with the clicked member's id, not the signed-in user's, through the favorite
     * interface and only logs the status; like the other requests it shows and then hides the
     * loading overlay.
     */
    public void netWorkClickCount(int position){
        //loading page
        contactRecyclerView.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();
        Retrofit retrofit=new Retrofit.Builder().baseUrl(getString(R.string.hjiUrl)+"api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ContactsFavoriteInterface favoriteInterface=retrofit.create(ContactsFavoriteInterface.class);
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("mode","E12");
            jsonObject.put("member_id",memberObject.getMember().get(position).getMember_id());
            Call<BaseObject> getFavorite=favoriteInterface.getCall(jsonObject.toString());
            getFavorite.enqueue(new Callback<BaseObject>() {
                @Override
                public void onResponse(@NonNull Call<BaseObject> call, @NonNull Response<BaseObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    String  returnData=new Gson().toJson(response.body());
                    BaseObject object=new Gson().fromJson(returnData,BaseObject.class);
                    // Only 200 and 1006 are logged; other codes pass without a log line.
                    if("200".equals(object.getStatus_code()))Log.e("TAG/netWorkClickCount","成功");
                    else if("1006".equals(object.getStatus_code()))Log.e("TAG/netWorkClickCount","失敗");
                    //loading page
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    contactRecyclerView.setClickable(true);
                    //刷新
                    refreshLayout.finishRefresh();
                }

                @Override
                public void onFailure(@NonNull Call<BaseObject> call, @NonNull Throwable t) {
                    if (getActivity() == null) {//頁面已離開，不再顯示
                        return;
                    }
                    Toast.makeText(getActivity(),"請求逾時",Toast.LENGTH_SHORT).show();
                    Toast.makeText(getActivity(),"請求失敗",Toast.LENGTH_SHORT).show();
                    //loading page
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    contactRecyclerView.setClickable(true);
                    //刷新
                    refreshLayout.finishRefresh();
                }

            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buttonSearch:
                //判斷是否為會員
                if(Integer.valueOf(methodTool.getMemberId())!=-1) {
                    //轉向SearchActivity
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }else{
                    // A guest gets a sign-in prompt instead of the search page.
                    Toast.makeText(getActivity(),"請先登入",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.allMember:
                //radio button
                allMember.setClickable(false);
                // The chosen group's button becomes unclickable so tapping it again does not
                // refetch, and the other button is enabled again.
                usedMember.setClickable(true);
                //初始化資料
                tableCount=0;
                // Group and paging are reset before netWorking, so the request asks for the new
                // mode from offset 0 and replaces the rows.
                inAllMemberGroup=true;
                loadDataFinish=false;
                //網路請求
                netWorking();
                break;
            case R.id.usedMember:
                //radio button
                usedMember.setClickable(false);
                allMember.setClickable(true);
                //初始化資料
                tableCount=0;
                // Same reset for the used group, which switches the list mode to E1 and the
                // favorite mode to E11.
                inAllMemberGroup=false;
                loadDataFinish=false;
                //網路請求
                netWorking();
                break;
        }
    }
    //取得手機權限
    private final int REQUEST_CALL_PHONE=5277;
    /**
     * Position of the member whose call button was tapped last; it is read after the permission
     * prompt.
     */
    private int callPositionCount;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dials only when the code matches and the first result is granted; a denial does nothing.
        if(requestCode==REQUEST_CALL_PHONE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+checkPhone(memberObject.getMember().get(callPositionCount).getMember_phone())));
            startActivity(callIntent);
        }
    }
    /**
     * Removes spaces and hyphens and turns # into a comma, e.g. "02-1234 5678#12" becomes
     * "0212345678,12".
     */
    public String checkPhone(String phone){
        //get phone to call
        phone = phone.replace(" ","");
        phone = phone.replace("-","");
        phone = phone.replace("#",",");
        return phone;
    }
    /**
     * Set in onCreateView; onResume, onClick and each request read the member id through it.
     */
    MethodTool methodTool;
}
