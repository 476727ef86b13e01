package tw.com.belsanex.JiXiangZu.Main;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tw.com.belsanex.JiXiangZu.AppTestBase;
import tw.com.belsanex.JiXiangZu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void freshStartShowsTermsAndAcceptingLandsOnTheTabs() {
        MainActivity main = open(MainActivity.class, new Intent());
        FirstStartAppActivity terms = next(main, FirstStartAppActivity.class);

        terms.findViewById(R.id.buttonConfirm).performClick();
        assertEquals("請先勾選同意條款!", ShadowToast.getTextOfLatestToast());
        assertFalse(terms.isFinishing());

        ((CheckBox) terms.findViewById(R.id.isAgree)).setChecked(true);
        terms.findViewById(R.id.buttonConfirm).performClick();
        assertTrue(terms.isFinishing());
        MainActivity tabs = next(terms, MainActivity.class);
        assertFalse(shadowOf(tabs).getNextStartedActivity() != null);
        assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof MainFragment);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.navigation).getVisibility());
    }
}
