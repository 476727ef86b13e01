package tw.com.belsanex.JiXiangZu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.io.FileOutputStream;
import java.io.IOException;

import tw.com.belsanex.JiXiangZu.Main.FirstStartAppActivity;
import tw.com.belsanex.JiXiangZu.Main.MainActivity;

/**
 * Not a test: the README's start command (mvn test -Dtest=StartApp). It starts the server
 * stand-in and the launcher activity as Android would on a fresh install, and leaves what the
 * screen shows in target/start-terms.png and, after the terms are accepted, target/start-home.png.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws IOException {
        MainActivity main = open(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        FirstStartAppActivity terms = next(main, FirstStartAppActivity.class);
        screenshot(terms, "target/start-terms.png");

        ((CheckBox) terms.findViewById(R.id.isAgree)).setChecked(true);
        terms.findViewById(R.id.buttonConfirm).performClick();
        MainActivity home = next(terms, MainActivity.class);
        waitFor(() -> {
            RecyclerView list = home.findViewById(R.id.recycleView);
            return list != null && list.getAdapter() != null;
        });
        screenshot(home, "target/start-home.png");
    }

    private static void screenshot(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file);
    }
}
