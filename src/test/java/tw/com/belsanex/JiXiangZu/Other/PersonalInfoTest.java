package tw.com.belsanex.JiXiangZu.Other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import tw.com.belsanex.JiXiangZu.AppTestBase;
import tw.com.belsanex.JiXiangZu.Contacts.MemberImageActivity;
import tw.com.belsanex.JiXiangZu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalInfoTest extends AppTestBase {

    /**
     * Reads the current text of the EditText with the given id; a view of another type fails the
     * cast.
     */
    private static String text(PersonalInfoActivity profile, int id) {
        return ((EditText) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsFilledAndEditedFieldsAreSaved() {
        loggedIn("1");
        PersonalInfoActivity profile = open(PersonalInfoActivity.class, new Intent());
        assertEquals("王志明", text(profile, R.id.memberName));
        assertEquals("服務項目一\n服務項目二", text(profile, R.id.memberCompanyService));

        ((EditText) profile.findViewById(R.id.memberCompany)).setText("新公司股份有限公司");
        profile.findViewById(R.id.buttonSearch).performClick();
        settle(profile);
        assertEquals("儲存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("pic2.png", server.data().members.get(0).get("member_pic"));
        // A fresh instance of the screen loads the profile again, so the new company name shows
        // that it was stored and not only kept in the form.
        assertEquals("新公司股份有限公司", text(open(PersonalInfoActivity.class, new Intent()), R.id.memberCompany));

        profile.findViewById(R.id.profileImage).performClick();
        assertEquals("pic2.png", next(profile, MemberImageActivity.class).getIntent().getStringExtra("picture"));
    }

    @Test
    public void newPictureIsPickedCroppedAndUploaded() throws Exception {
        // The ImageGridActivity stub lists the PNG, JPG and JPEG files of this folder, so a red
        // 3000 by 1500 PNG is put there for the picker to show.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap photo = Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "photo.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        loggedIn("2");
        PersonalInfoActivity profile = open(PersonalInfoActivity.class, new Intent());
        profile.findViewById(R.id.buttonEdit).performClick();
        ShadowActivity.IntentForResult pickRequest = shadowOf(profile).getNextStartedActivityForResult();
        ImageGridActivity picker = open(ImageGridActivity.class, pickRequest.intent);
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Exactly one picture is expected, so the folder must hold no other file of those types.
        assertEquals(1, grid.getAdapter().getCount());
        // One tap finishes the stub picker only when its select limit is 1, which the next assert
        // checks.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed back to the profile by hand, and the
        // profile then starts the crop request read next.
        shadowOf(profile).receiveResult(pickRequest.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ShadowActivity.IntentForResult cropRequest = shadowOf(profile).getNextStartedActivityForResult();
        UCropActivity crop = open(UCropActivity.class, cropRequest.intent);
        // The crop stub's content is a vertical LinearLayout with the preview at index 0 and the
        // confirm button at index 1.
        Button confirm = (Button) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        confirm.performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(profile).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // While failing is set, every /api/ path, the upload included, answers HTTP 500 with no
        // JSON, so this first save has to end in the timeout.
        server.data().failing = true;
        profile.findViewById(R.id.buttonSearch).performClick();
        settle(profile);
        assertTimedOut();
        server.data().failing = false;
        profile.findViewById(R.id.buttonSearch).performClick();
        // The save finishes in the background; the second stored member's member_pic starts empty
        // and changes only once E14 gets an uploaded name.
        waitFor(() -> !server.data().members.get(1).get("member_pic").equals(""));
        settle(profile);
        Map<String, String> member = server.data().members.get(1);
        assertTrue(member.get("member_pic").endsWith(".png"));

        Bitmap stored = BitmapFactory.decodeStream(new java.net.URL(profile.getString(R.string.hjiUrl)
                + "Upload/Member/" + member.get("member_pic")).openStream());
        // UCropActivity scales both sides by one factor, so 3000 by 1500 becoming 2000 by 1000 is
        // a factor of 2/3 that keeps the 2:1 shape.
        assertEquals(2000, stored.getWidth());
        assertEquals(1000, stored.getHeight());

        profile.findViewById(R.id.profileImage).performClick();
        MemberImageActivity full = next(profile, MemberImageActivity.class);
        assertTrue(full.getIntent().getBooleanExtra("isCropPicture", false));
    }

    @Test
    public void aFailingServerEndsInTheTimeoutToastAndSavesNothing() {
        loggedIn("1");
        // Failing is set before the screen opens, so its first profile load fails as well.
        server.data().failing = true;
        open(PersonalInfoActivity.class, new Intent());
        assertTimedOut();

        server.data().failing = false;
        PersonalInfoActivity profile = open(PersonalInfoActivity.class, new Intent());
        ((EditText) profile.findViewById(R.id.memberCompany)).setText("新公司股份有限公司");
        server.data().failing = true;
        profile.findViewById(R.id.buttonSearch).performClick();
        settle(profile);
        assertTimedOut();
        // The stored company is still the seeded one, so the failed save changed nothing.
        assertEquals("範例科技有限公司", server.data().members.get(0).get("member_company"));
    }
}
