package tw.com.belsanex.JiXiangZu.Setting;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tw.com.belsanex.JiXiangZu.R;

/**
 * Base of the app's screens: drives the toolbar that each layout includes (title, back button).
 */
public class ToolbarActivity extends AppCompatActivity {

    public void setToolbar(String title, boolean showBack) {
        toolbarSetTitle(title);
        setBackButtonVisible(showBack);
        findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void toolbarSetTitle(String title) {
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(title);
    }

    public void setBackButtonVisible(boolean visible) {
        findViewById(R.id.buttonBack).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
