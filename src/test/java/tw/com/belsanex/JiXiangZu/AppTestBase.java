package tw.com.belsanex.JiXiangZu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;



import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.HjiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the server stand-in with its seed data before each test, and lets a test wait for the
 * app's Retrofit answers, which come back on the main looper. All tests share one sandbox (one
 * graphics mode), so that they share the one server on the port that hjiUrl names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected HjiServer server;

    @Before
    public void startServer() throws Exception {
        server = HjiServer.start();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores what a past run of the app leaves: terms accepted, and the member logged in ("-1": guest). */
    protected static void loggedIn(String memberId) {
        context().getSharedPreferences("Contact", 0).edit()
                .putString(context().getString(R.string.isFirstStart), "false")
                .putString(context().getString(R.string.memberId), memberId).commit();
    }

    /** Runs the main looper until the condition holds (the server's answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the screen's loading overlay is gone. */
    protected static void settle(Activity activity) {
        waitFor(() -> {
            View loading = activity.findViewById(R.id.loadingLayout);
            return loading == null || loading.getVisibility() != View.VISIBLE;
        });
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        T activity = controller.setup().get();
        settle(activity);
        return activity;
    }

    /** The row views of a list once the adapter has laid them out. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the tips dialog that is showing, after which its button is pressed. */
    protected static String pressTipsDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.textMessage)).getText().toString();
        dialog.findViewById(R.id.buttonDialog).performClick();
        shadowOf(getMainLooper()).idle();
        return message;
    }

    /** A request failed as the app tells it, with its "request timed out" toast, which is then cleared. */
    protected static void assertTimedOut() {
        assertTrue("no timeout toast", ShadowToast.showedToast("請求逾時"));
        ShadowToast.reset();
    }

    /** Pulls the list down as a user would (the refresh layout's listener). */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The activity that the given one started last, opened for real. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(type.getName()));
        return open(type, intent);
    }
}
