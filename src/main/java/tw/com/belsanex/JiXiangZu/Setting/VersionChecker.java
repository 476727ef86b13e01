package tw.com.belsanex.JiXiangZu.Setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import tw.com.belsanex.JiXiangZu.R;

/**
 * Reads the released version name from the store page (R.string.versionUrl). When it cannot be
 * read, the installed versionName is returned, so no update prompt shows.
 */
public class VersionChecker extends AsyncTask<Void, Void, String> {
    private Activity activity;

    public VersionChecker(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(activity.getString(R.string.versionUrl)).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String version = reader.readLine();
                reader.close();
                if (version != null && !version.trim().equals("")) {
                    return version.trim();
                }
            }
        } catch (IOException e) {
            Log.e("TAG/VersionChecker", "" + e.getMessage());
        }
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Tells that a new version is out; the button opens the app's store page.
     */
    public void dialogGo2GooglePlay(String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("前往更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }
}
