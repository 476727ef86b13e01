/*
 * Shows the sign-up list for one activity in a WebView. The activity comes from the intent's
 * serialized bean, and the page URL is built from a string resource, the activity id and the
 * platform id.
 */
package tw.com.belsanex.JiXiangZu.Announcement;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import tw.com.belsanex.JiXiangZu.Object.ActivitiesObject;
import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.MethodTool;
import tw.com.belsanex.JiXiangZu.Setting.ToolbarActivity;

public class SignUPListActivity extends ToolbarActivity implements View.OnClickListener {
    ActivitiesObject.ActivitiesBean bean;
    WebView webViewSignUpList;
    MethodTool methodTool;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_list);
        methodTool = new MethodTool(this);
        setToolbar("報名表", true);
        setWebView();
    }

    public void setWebView() {
        bean = (ActivitiesObject.ActivitiesBean) getIntent().getSerializableExtra("ActivitiesBean");
        // The activity id is added directly after the resource string, followed by a Platform_id
        // query parameter.
        String url = getResources().getString(R.string.webViewSignUpList) + bean.getActivities_id() + "&Platform_id=" + getString(R.string.platform_id);
        webViewSignUpList = findViewById(R.id.webViewSignUpList);
        webViewSignUpList.getSettings().setJavaScriptEnabled(true);
        // Compatibility mode lets the WebView load some insecure subresources, such as images, on
        // a secure page.
        webViewSignUpList.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webViewSignUpList.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
