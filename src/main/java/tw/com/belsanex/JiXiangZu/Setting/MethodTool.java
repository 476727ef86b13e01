package tw.com.belsanex.JiXiangZu.Setting;

import android.content.Context;
import android.content.SharedPreferences;

import tw.com.belsanex.JiXiangZu.R;

/**
 * Reads what the app keeps in the "Contact" preferences.
 */
public class MethodTool {
    private Context context;

    public MethodTool(Context context) {
        this.context = context;
    }

    /**
     * The logged-in member's id; "-1" (guest) when nobody has logged in.
     */
    public String getMemberId() {
        SharedPreferences pre = context.getSharedPreferences("Contact", Context.MODE_PRIVATE);
        return pre.getString(context.getString(R.string.memberId), "-1");
    }
}
