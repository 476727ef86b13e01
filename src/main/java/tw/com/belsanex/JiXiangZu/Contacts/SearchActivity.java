/*
 * Runs the member search screen: a picker chooses among three search types, and the search button
 * copies the chosen input into a SearchModel and asks it to reload. onCreate builds the MethodTool
 * and a SearchModel for the member id, then initialize wires the views, fills the type labels,
 * sets up pull-to-refresh and loads once. Keyword and region searches read the EditText, while
 * group search shows a text button whose group picker sets the model's keyword directly. A granted
 * call permission dials textCall, set through setTextCall, after SearchModel's phone cleanup.
 */
package tw.com.belsanex.JiXiangZu.Contacts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.MethodTool;
import tw.com.belsanex.JiXiangZu.Setting.ToolbarActivity;

public class SearchActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * The type picker keeps exactly one of searchText and searchEdit visible at a time.
     */
    Button buttonGroup, listArrow, searchText, searchButton;
    EditText searchEdit;
    private ArrayList<String> list_String = new ArrayList<>();
    MethodTool methodTool;

    SearchModel searchModel;

    AVLoadingIndicatorView loadingIndicator;
    RelativeLayout loadingLayout;
    RefreshLayout refreshLayout;

    /**
     * The number to dial once call permission is granted; within this class only setTextCall
     * assigns it.
     */
    private String textCall;

    /**
     * Request code that identifies the call-permission reply in onRequestPermissionsResult.
     */
    public final int REQUEST_CALL_PHONE = 5277;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        methodTool = new MethodTool(this);
        // The model is tied to the member id that MethodTool returns, so methodTool has to be
        // created first.
        searchModel = new SearchModel(this, methodTool.getMemberId());

        setToolbar("搜尋成員", true);

        initialize();
    }

    public void initialize() {
        buttonGroup = findViewById(R.id.buttonGroup);
        buttonGroup.setOnClickListener(this);
        listArrow = findViewById(R.id.listArrow);
        listArrow.setOnClickListener(this);
        searchText = findViewById(R.id.searchText);
        searchText.setOnClickListener(this);
        searchEdit = findViewById(R.id.editText);
        searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);

        // The order matters. Index 1 is treated as group search in showSearchTypePicker, and these
        // same labels are the switch keys in onClick.
        list_String.add("關鍵字搜尋");
        list_String.add("群組搜尋");
        list_String.add("地區搜尋");

        loadingIndicator = findViewById(R.id.loadingIndicator);
        loadingLayout = findViewById(R.id.loadingLayout);
        // bringToFront draws the loading overlay above its sibling views.
        loadingLayout.bringToFront();
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh is handed to the model; load-more is turned off just below, so
                // only the pull gesture triggers a reload from this layout.
                searchModel.doRefreshLayout();
            }
        });
        refreshLayout.setEnableLoadMore(false);

        // The first load runs as soon as the views exist, using the model's starting settings
        // because no search type has been picked yet.
        searchModel.netWorking();
    }

    /**
     * A chosen type writes its label into buttonGroup, which onClick later reads to choose the
     * search branch. Index 1 swaps the EditText for the group text, gives it a hint and has the
     * model fetch groups; any other index brings back the EditText and clears the hint.
     */
    private void showSearchTypePicker() {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                buttonGroup.setText(list_String.get(options1));
                if (options1 == 1) {
                    searchText.setVisibility(View.VISIBLE);
                    searchEdit.setVisibility(View.INVISIBLE);

                    searchText.setHint("請選擇群組");
                    searchModel.netWorkingGroup();

                } else {
                    searchText.setVisibility(View.INVISIBLE);
                    searchEdit.setVisibility(View.VISIBLE);

                    searchText.setHint(null);
                }
            }
        })
                .setCancelText("取消")
                .setSubmitText("確定")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTitleText("搜尋類別")
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                }).build();
        // Only the first column gets data; setSelectOptions(0, 1, 1) preselects the first label,
        // and its other two indices refer to columns left null here.
        pvNoLinkOptions.setNPicker(list_String, null, null);
        pvNoLinkOptions.setSelectOptions(0, 1, 1);
        pvNoLinkOptions.show();
    }

    private void showGroupPicker() {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // groupNames and groupCodes are parallel lists. The same index gives
                // the shown name and the code sent as the keyword, so the group keyword is set
                // here and not when Search is pressed.
                searchText.setText(searchModel.groupNames.get(options1));
                searchModel.setKeyword(searchModel.groupCodes.get(options1));
            }
        })
                .setCancelText("取消")
                .setSubmitText("確定")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTitleText("選擇群組")
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                }).build();
        // The picker shows searchModel.groupNames as that list stands when the picker is opened.
        pvNoLinkOptions.setNPicker(searchModel.groupNames, null, null);
        pvNoLinkOptions.setSelectOptions(0, 1, 1);
        pvNoLinkOptions.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonGroup:
            case R.id.listArrow:
                showSearchTypePicker();
                break;

            case R.id.searchText:
                showGroupPicker();
                break;

            case R.id.searchButton:
                // The keyboard is hidden before the branch, so it closes whichever search runs.
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The branch is chosen by matching buttonGroup's text against the three labels,
                // and text that matches none of them runs no search. Each branch clears the other
                // input so the hidden field keeps no old value, sets listAll when its own input is
                // empty, resets the table count to 0 and then calls netWorking.
                switch (buttonGroup.getText().toString()) {
                    case "關鍵字搜尋":
                        searchText.setText(null);
                        if (searchEdit.getText().length() == 0) {
                            searchModel.listAll = true;
                        } else {
                            searchModel.listAll = false;
                            searchModel.setKeyword(searchEdit.getText().toString());
                            searchModel.setSearchStatus(1);   //關鍵字搜尋
                        }
                        searchModel.setTableCount(0);
                        searchModel.netWorking();
                        break;

                    case "群組搜尋":
                        searchEdit.setText(null);
                        // Group search sets no keyword here; it uses the code the group picker
                        // already stored and only checks whether a group name is shown.
                        if (searchText.getText().length() == 0) {
                            searchModel.listAll = true;
                        } else {
                            searchModel.listAll = false;
                            searchModel.setSearchStatus(2);   //群組搜尋
                        }
                        searchModel.setTableCount(0);
                        searchModel.netWorking();
                        break;

                    case "地區搜尋":
                        searchText.setText(null);
                        if (searchEdit.getText().length() == 0) {
                            searchModel.listAll = true;
                        } else {
                            searchModel.listAll = false;
                            searchModel.setKeyword(searchEdit.getText().toString());
                            searchModel.setSearchStatus(3);   //地區搜尋
                        }
                        searchModel.setTableCount(0);
                        searchModel.netWorking();
                        break;
                }

                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch outside the focused EditText clears its focus and hides the keyboard. Raw
        // coordinates and the global visible rect are both in screen space.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);

                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                if (!r.contains(x, y)) {
                    v.clearFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view under the finger after
        // the keyboard is hidden.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Places the call after the permission dialog: only this request code with a non-empty,
     * granted first result leads to ACTION_CALL, using textCall as cleaned by the model's
     * checkPhone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + searchModel.checkPhone(textCall)));
                        startActivity(intent);
                    } catch (SecurityException e) {
                        Log.e("TAG", "" + e.toString());
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the number that onRequestPermissionsResult will dial, so it must be set before the
     * permission reply arrives.
     */
    public void setTextCall(String textCall) {
        this.textCall = textCall;
    }

}
