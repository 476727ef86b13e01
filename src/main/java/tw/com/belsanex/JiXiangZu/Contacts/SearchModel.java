/*
 * Loads and shows the member list for SearchActivity page by page, and handles what each row's
 * buttons do. netWorking posts one JSON body, either a full listing or a keyword search as chosen
 * by listAll. Its callback builds memberObject and a new adapter on a first page (tableCount 0),
 * and appends to memberObject on later pages. The scroll listener made in setUI calls netWorking
 * again, with tableCount set to the rows already held, until a short or empty page sets
 * loadDataFinish. Every request shows the loading overlay and blocks list clicks until its
 * callback hides the overlay again.
 */
package tw.com.belsanex.JiXiangZu.Contacts;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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
import tw.com.belsanex.JiXiangZu.Object.GroupObject;
import tw.com.belsanex.JiXiangZu.Object.MemberObject;
import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.EndlessRecyclerOnScrollListener;

/**
 * Holds paging state that the scroll listener and the request callbacks share. It must be built
 * with a SearchActivity, because the constructor casts to it.
 */
public class SearchModel {

    //部份變數
    //RecyclerView
    private RecyclerView searchRecyclerView;
    /**
     * Made in setRecyclerView on each non-empty first page, over memberObject. It is null until
     * then.
     */
    private ContactsAdapter searchAdapter;
    private String memberId;
    /**
     * Every row loaded so far. It is replaced on a first page and appended to on later ones, and
     * the row callbacks read it by adapter position.
     */
    private MemberObject memberObject;
    private GroupObject groupObject;
    private AVLoadingIndicatorView loadingIndicator;
    private RelativeLayout loadingLayout;
    private RefreshLayout refreshLayout;
    /**
     * Shown when a first page is empty or a request fails, and hidden when rows arrive.
     */
    TextView textViewNoData = null;

    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    //search
    private String keyword;
    /**
     * Sent as search_status only in keyword mode.
     */
    private int searchStatus;

    //部門代號及名稱
    ArrayList<String> groupCodes = new ArrayList<>();
    /**
     * Filled in step by netWorkingGroup, so index i in groupCodes and in groupNames describes the
     * same department.
     */
    ArrayList<String> groupNames = new ArrayList<>();
    //activity
    private Activity activity;
    /**
     * The same object as activity, cast once so that its call helpers can be reached.
     */
    private SearchActivity searchActivity;

    //List
    boolean listAll;
    /**
     * Paging offset sent as table_count. The value 0 marks a first page, which the callback treats
     * as a fresh list rather than an append. Example: after two full pages of 30 rows, onLoadMore
     * sets it to 60.
     */
    private int tableCount = 0;

    /**
     * Set once a page returns fewer than 30 rows or none. After that, onLoadMore sends no more
     * requests until a refresh or a new first page clears it.
     */
    private boolean loadDataFinish;

    //建構子
    SearchModel(Activity activity, String memberId) {
        this.activity = activity;
        this.memberId = memberId;
        // Throws ClassCastException if the activity is not a SearchActivity.
        searchActivity = (SearchActivity) activity;

        // Views are looked up at construction, so the activity's layout must already be set.
        setUI();
    }

    public void setUI() {
        //預設為顯示全部
        listAll = true;

        //獲取
        textViewNoData = activity.findViewById(R.id.textViewNoData);
        searchRecyclerView = activity.findViewById(R.id.contactsRecycleView);
        refreshLayout = activity.findViewById(R.id.refreshLayout);
        loadingIndicator = activity.findViewById(R.id.loadingIndicator);
        loadingLayout = activity.findViewById(R.id.loadingLayout);

        //loadingLayout handle
        loadingLayout.bringToFront();

        // The listener is attached to the list only in setRecyclerView, after memberObject has
        // been set, so the size read here always has a list to count.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                //刷新
                tableCount = memberObject.getMember().size();

                if (!loadDataFinish) {
                    netWorking();
                }
            }
        };

        loadDataFinish = false;
    }

    //行動：讀取全部聯絡人
    public void netWorking() {
        // Blocks list clicks and shows the overlay until the callback below hides them again, on
        // both success and failure.
        searchRecyclerView.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();

        Log.e("TAG/TEST", listAll + "");

        //模式
        String mode;//E0: all  E2: search
        if (listAll) {
            //全部
            mode = "E0";
        } else {
            //關鍵字搜尋
            mode = "E2"; //search_status search_s member_id
        }

        // The base URL comes from a string resource. Retrofit requires a base URL that ends with a
        // slash, and the appended path supplies it.
        String link = activity.getString(R.string.hjiUrl) + "api/";

        //進行連線動作
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(link)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The scalars converter is listed first so that the String body given to getCall goes out
        // as plain text. Gson then reads the MemberObject reply.
        ContactsInterface contactsInterface = retrofit.create(ContactsInterface.class);

        try {
            JSONObject jsonObject = new JSONObject();

            // Listing mode sends platform_id, and search mode sends search_status and search_s in
            // its place. Both modes send table_count as a string, for example "30" for the second
            // page.
            if (listAll) {
                jsonObject.put("mode", mode);
                jsonObject.put("platform_id", activity.getString(R.string.platform_id));
                jsonObject.put("member_id", memberId);
                jsonObject.put("table_count", String.valueOf(tableCount));
            } else {
                jsonObject.put("mode", mode);
                jsonObject.put("search_status", searchStatus);
                jsonObject.put("search_s", keyword);
                jsonObject.put("member_id", memberId);
                jsonObject.put("table_count", String.valueOf(tableCount));
            }

            // The whole request is one JSON string. A JSONException from put lands in the catch
            // below, and then no request is sent.
            Call<MemberObject> call = contactsInterface.getCall(jsonObject.toString());
            call.enqueue(new Callback<MemberObject>() {
                @Override
                public void onResponse(@NonNull Call<MemberObject> call, @NonNull Response<MemberObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        // Routing through onFailure keeps the toast, the loading flag and the
                        // overlay cleanup in one place.
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    Gson gson = new Gson();
                    // Serialising the body and reading it back gives a fresh MemberObject, built
                    // only from the JSON fields.
                    String json = gson.toJson(response.body());
                    MemberObject newPage = gson.fromJson(json, MemberObject.class);

                    //如果回傳的是空的0筆數據
                    if (newPage.getMember().size() == 1 && newPage.getMember().get(0).getMember_id().equals("")) {
                        // A search with no match shows it and leaves no rows of the previous
                        // search on screen; an empty later page ends the paging.
                        if (tableCount == 0) {
                            textViewNoData.setVisibility(View.VISIBLE);
                            searchRecyclerView.setAdapter(null);
                        } else loadDataFinish = true;
                    } else {
                        textViewNoData.setVisibility(View.GONE);

                        if (tableCount == 0) {
                            // This parses the JSON a second time, so memberObject is a separate
                            // object from newPage. Later pages are added to memberObject
                            // without changing the page that was just read.
                            memberObject = gson.fromJson(json, MemberObject.class);
                            // A new search may page again, whatever the previous one reached.
                            loadDataFinish = false;
                            setRecyclerView();
                        } else {
                            // Appends the page to the rows that the row callbacks index by
                            // position.
                            memberObject.getMember().addAll(newPage.getMember());
                        }

                        // A full page of 30 leaves paging open, and a shorter page is the last
                        // one. Example: pages of 30, 30 and then 12 rows give 72 rows and set
                        // loadDataFinish to true.
                        if (newPage.getMember().size() == 30) {
                            searchAdapter.updateData(newPage.getMember().size());
                        } else if (newPage.getMember().size() < 30) {
                            searchAdapter.updateData(newPage.getMember().size());
                            loadDataFinish = true;
                        }

                    }

                    // Lets the scroll listener fire onLoadMore again. This runs for empty and
                    // non-empty pages alike.
                    endlessRecyclerOnScrollListener.setLoading(false);

                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    searchRecyclerView.setClickable(true);

                    //刷新完成
                    refreshLayout.finishRefresh();
                }

                @Override
                public void onFailure(@NonNull Call<MemberObject> call, @NonNull Throwable t) {
                    // Also shown when onResponse forwards an HTTP error that has no body.
                    Toast.makeText(activity, "請求逾時", Toast.LENGTH_SHORT).show();
                    Log.e("TAG/onFailure", "請求失敗" + t.getMessage());

                    // Reset so that a later scroll can retry. onLoadMore recomputes the same
                    // offset, because memberObject was not changed.
                    endlessRecyclerOnScrollListener.setLoading(false);

                    // The no-data text is shown even when earlier pages are still on screen.
                    textViewNoData.setVisibility(View.VISIBLE);
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    searchRecyclerView.setClickable(true);
                    //刷新完成
                    refreshLayout.finishRefresh();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //行動：加到我的最愛
    private void netWorkingFavorite(int count) {
        // The same overlay pattern as netWorking; each callback below undoes it.
        searchRecyclerView.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();

        String link = activity.getString(R.string.hjiUrl) + "api/";

        //進行連線動作
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(link)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ContactsFavoriteInterface contactsFavoriteInterface = retrofit.create(ContactsFavoriteInterface.class);

        try {
            JSONObject jsonObject = new JSONObject();

            // This is the request the method's own comment names as adding to favourites. It is
            // keyed by the user's member_id, with the tapped row's id sent as common_member_id.
            jsonObject.put("mode", "E10");
            jsonObject.put("platform_id", activity.getString(R.string.platform_id));
            jsonObject.put("member_id", memberId);
            // The position indexes memberObject directly, so it must lie within the rows loaded so
            // far.
            jsonObject.put("common_member_id", memberObject.getMember().get(count).getMember_id());

            Call<BaseObject> call = contactsFavoriteInterface.getCall(jsonObject.toString());

            call.enqueue(new Callback<BaseObject>() {
                @Override
                public void onResponse(@NonNull Call<BaseObject> call, @NonNull Response<BaseObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    Gson gson = new Gson();
                    String json = gson.toJson(response.body());
                    BaseObject baseObject = gson.fromJson(json, BaseObject.class);
                    // String.valueOf lets the switch compare text whatever type getStatus_code
                    // returns. Code 200 only hides the overlay, while 1010 and every other code
                    // show a toast.
                    switch (String.valueOf(baseObject.getStatus_code())) {

                        case "200":
                            //成功

                            break;
                        case "1010":
                            //沒有資料
                            Toast.makeText(activity, "沒有資料", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(activity, "連線失敗", Toast.LENGTH_SHORT).show();
                    }

                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    searchRecyclerView.setClickable(true);
                    //刷新完成
                    refreshLayout.finishRefresh();
                }

                @Override
                public void onFailure(@NonNull Call<BaseObject> call, @NonNull Throwable t) {
                    // On failure, two toasts are queued one after the other.
                    Toast.makeText(activity, "請求逾時", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity, "請求失敗", Toast.LENGTH_SHORT).show();

                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    searchRecyclerView.setClickable(true);
                    //刷新完成
                    refreshLayout.finishRefresh();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //RecyclerView
    private void setRecyclerView() {
        //recyclerView
        searchRecyclerView.setHasFixedSize(true);
        // A new adapter over the just-parsed memberObject replaces any previous adapter on each
        // non-empty first page.
        searchAdapter = new ContactsAdapter(memberObject, true, activity);
        searchAdapter.setOnItemClickListener(new ContactsAdapter.ClickListener() {
                                                 @Override
                                                 public void onRecyclerView(int count, View view) {

                                                     // The view-count request is sent and the detail
                                                     // screen opened at once. The screen does not wait
                                                     // for the count reply.
                                                     netWorkClickCount(count);

                                                     Intent intent = new Intent();
                                                     Bundle bundle = new Bundle();
                                                     // The tapped member travels as a Serializable extra
                                                     // under the key MemberBean.
                                                     bundle.putSerializable("MemberBean", memberObject.getMember().get(count));
                                                     intent.setClass(activity, MemberInfoActivity.class);
                                                     intent.putExtras(bundle);

                                                     activity.startActivity(intent);
                                                 }

                                                 @Override
                                                 public void onItemClickFavorite(int count, View v) {
                                                     // Clearing the offset means that a list response
                                                     // handled before the next onLoadMore is taken as a
                                                     // first page and rebuilds the list. onLoadMore
                                                     // itself recomputes the offset from the row count.
                                                     tableCount = 0;

                                                     netWorkingFavorite(count);

                                                     // The button is hidden straight away, before the
                                                     // server answers and whatever it answers.
                                                     v.setVisibility(View.INVISIBLE);

                                                 }

                                                 @Override
                                                 public void onImageClickCall(int count, View view) {
                                                     //撥號號碼交給searchActivity
                                                     searchActivity.setTextCall(memberObject.getMember().get(count).getMember_phone());
                                                     // The number is handed to the activity before the
                                                     // dialog opens. When CALL_PHONE is not yet granted,
                                                     // this code only requests the permission and places
                                                     // no call.
                                                     AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                                                     builder.setMessage(memberObject.getMember().get(count).getMember_phone())
                                                             .setPositiveButton("通話", new DialogInterface.OnClickListener() {
                                                                 public void onClick(DialogInterface dialog, int which) {

                                                                     //要先check permission
                                                                     if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                                                                         // REQUEST_CALL_PHONE tags the permission result that
                                                                         // the activity receives.
                                                                         ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, searchActivity.REQUEST_CALL_PHONE);
                                                                     } else {

                                                                         // checkPhone cleans the number before it becomes a
                                                                         // tel: URI. ACTION_CALL dials without a further
                                                                         // prompt, which is why the permission check comes
                                                                         // first.
                                                                         Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + checkPhone(memberObject.getMember().get(count).getMember_phone())));
                                                                         activity.startActivity(intent);
                                                                     }
                                                                 }
                                                             })
                                                             .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                                 public void onClick(DialogInterface dialog, int id) {
                                                                 }
                                                             });
                                                     // Create the AlertDialog object and show it
                                                     builder.create().show();
                                                     // The toast shows the raw, uncleaned number while
                                                     // the dialog is open.
                                                     Toast.makeText(activity, "" + memberObject.getMember().get(count).getMember_phone(), Toast.LENGTH_SHORT).show();

                                                 }

                                                 @Override
                                                 public void onImageClickAddContact(int count, View view) {
                                                     // ACTION_INSERT with the raw contacts type opens the
                                                     // system contact editor, prefilled with the name,
                                                     // company and job title.
                                                     Intent intent = new Intent(Intent.ACTION_INSERT)
                                                             .setType(ContactsContract.RawContacts.CONTENT_TYPE)
                                                             .putExtra(ContactsContract.Intents.Insert.NAME, memberObject.getMember().get(count).getMember_name())
                                                             .putExtra(ContactsContract.Intents.Insert.COMPANY, memberObject.getMember().get(count).getMember_company())
                                                             .putExtra(ContactsContract.Intents.Insert.JOB_TITLE, memberObject.getMember().get(count).getMember_company_position());

                                                     ArrayList<ContentValues> contactList = new ArrayList<>();
                                                     ContentValues personNumber = new ContentValues();
                                                     personNumber.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                                                     personNumber.put(ContactsContract.CommonDataKinds.Phone.NUMBER, memberObject.getMember().get(count).getMember_phone());
                                                     contactList.add(personNumber);
                                                     // The phone number goes in as a list of data rows
                                                     // under Insert.DATA. Each ContentValues carries its
                                                     // own MIME type, and one row is added here.
                                                     intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactList);

                                                     activity.startActivity(intent);
                                                 }
                                             }
        );

        searchRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        searchRecyclerView.setAdapter(searchAdapter);

        searchRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

    }

    //行動：響應成員點擊次數
    private void netWorkClickCount(int count) {
        // Shows the overlay while the count is sent; both callbacks hide it again.
        searchRecyclerView.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();

        String link = activity.getString(R.string.hjiUrl) + "api/";

        //進行連線動作
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(link)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ContactsFavoriteInterface contactsFavoriteInterface = retrofit.create(ContactsFavoriteInterface.class);

        try {
            JSONObject jsonObject = new JSONObject();

            // Keyed only by the tapped member's id, not by the signed-in member. The result is
            // only logged.
            jsonObject.put("mode", "E12");
            jsonObject.put("member_id", memberObject.getMember().get(count).getMember_id());

            Call<BaseObject> call = contactsFavoriteInterface.getCall(jsonObject.toString());

            call.enqueue(new Callback<BaseObject>() {
                @Override
                public void onResponse(@NonNull Call<BaseObject> call, @NonNull Response<BaseObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    Gson gson = new Gson();
                    String json = gson.toJson(response.body());
                    BaseObject baseObject = gson.fromJson(json, BaseObject.class);
                    // A status other than 200 or 1006 is neither logged nor shown.
                    if ("200".equals(baseObject.getStatus_code())) {
                        //成功
                        Log.e("TAG/netWorkClickCount", "成功");
                    } else if ("1006".equals(baseObject.getStatus_code())) {
                        Log.e("TAG/netWorkClickCount", "失敗");
                    }

                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    searchRecyclerView.setClickable(true);
                    //刷新完成
                    refreshLayout.finishRefresh();
                }

                @Override
                public void onFailure(@NonNull Call<BaseObject> call, @NonNull Throwable t) {
                    Toast.makeText(activity, "請求逾時", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity, "請求失敗", Toast.LENGTH_SHORT).show();

                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    searchRecyclerView.setClickable(true);
                    //刷新完成
                    refreshLayout.finishRefresh();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //行動： 讀群組
    public void netWorkingGroup() {
        // The same overlay pattern; each group callback undoes it.
        searchRecyclerView.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();

        String link = activity.getString(R.string.hjiUrl) + "api/";

        //進行連線動作
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(link)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        SearchGroup searchGroup = retrofit.create(SearchGroup.class);

        try {
            JSONObject jsonObject = new JSONObject();
            // The group request sends only mode E4 and the member id.
            jsonObject.put("mode", "E4");
            jsonObject.put("member_id", memberId);

            Call<GroupObject> call = searchGroup.getCall(jsonObject.toString());

            call.enqueue(new Callback<GroupObject>() {
                @Override
                public void onResponse(@NonNull Call<GroupObject> call, @NonNull Response<GroupObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    Gson gson = new Gson();
                    String json = gson.toJson(response.body());
                    // Kept in groupObject and flattened into groupCodes and groupNames before the
                    // overlay is hidden.
                    groupObject = gson.fromJson(json, GroupObject.class);
                    setGroupBean();

                    searchRecyclerView.setClickable(true);
                    loadingLayout.setVisibility(View.INVISIBLE);
                    loadingIndicator.smoothToHide();

                    //刷新完成
                    refreshLayout.finishRefresh();
                }

                @Override
                public void onFailure(@NonNull Call<GroupObject> call, @NonNull Throwable t) {
                    Toast.makeText(activity, "請求逾時", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity, "請求失敗" + t.getMessage(), Toast.LENGTH_SHORT).show();

                    searchRecyclerView.setClickable(true);
                    loadingLayout.setVisibility(View.INVISIBLE);
                    loadingIndicator.smoothToHide();
                    //刷新完成
                    refreshLayout.finishRefresh();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //設定部門名稱及代號
    private void setGroupBean() {
        // The lists are cleared first, so a repeated group load replaces entries rather than
        // duplicating them. An empty department list leaves both lists empty.
        int groupBeanCountNumber = groupObject.getDepartment().size();

        groupCodes.clear();
        groupNames.clear();

        for (int i = 0; i < groupBeanCountNumber; i++) {
            groupCodes.add(groupObject.getDepartment().get(i).getDepartment_code());
            groupNames.add(groupObject.getDepartment().get(i).getDepartment_name());
        }
    }


    /**
     * doRefresh(刷新)  setKeyword(關鍵字)  setSearchStatus(搜尋模式)
     **/
    public void doRefreshLayout() {
        //清空列表
        if (memberObject != null) {
            // searchAdapter is made in the same step that first sets memberObject. So a non-null
            // memberObject means the adapter exists and can be cleared.
            searchAdapter.setEmpty();
        }

        // Resetting both makes netWorking take the first-page path, which replaces memberObject
        // and builds a new adapter.
        loadDataFinish = false;
        tableCount = 0;

        netWorking();
    }

    /**
     * Read by netWorking only when listAll is false. Set it, and the search status, before a
     * refresh so that the first search page uses them.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Sent as search_status on keyword requests only, so it has no effect while listAll is true.
     */
    public void setSearchStatus(int searchStatus) {
        this.searchStatus = searchStatus;
    }

    /**
     * Sets the offset that the next netWorking request sends. A value of 0 makes its reply replace
     * the list.
     */
    public void setTableCount(int tableCount) {
        this.tableCount = tableCount;
    }

    /**
     * Strips spaces and dashes and turns each # into a comma. Example: "02-1234 5678#9" becomes
     * "0212345678,9". A null phone throws NullPointerException.
     */
    public String checkPhone(String phone) {
        phone = phone.replace(" ", "");
        phone = phone.replace("-", "");
        phone = phone.replace("#", ",");

        return phone;
    }
}
