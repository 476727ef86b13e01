package tw.com.belsanex.JiXiangZu.Setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tw.com.belsanex.JiXiangZu.R;

/**
 * The dialog_tips dialog, shared by the screens that close once the user has read the result.
 */
public class CustomiseAlertDialog {
    private Activity activity;

    public CustomiseAlertDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the message; its button finishes the activity.
     */
    public void dialogTipsFinishActivity(String message) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_tips, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        AlertDialog alert = builder.create();
        TextView textMessage = dialogView.findViewById(R.id.textMessage);
        textMessage.setText(message);
        Button buttonDialog = dialogView.findViewById(R.id.buttonDialog);
        buttonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                activity.finish();
            }
        });
        alert.show();
    }
}
