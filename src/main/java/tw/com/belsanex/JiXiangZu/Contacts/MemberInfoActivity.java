/*
 * Shows one member's contact card from a MemberBean passed in the launching intent, and turns its
 * fields into actions. onCreate reads the bean, then setUI fills every view and registers this
 * activity as their click listener, so onClick tells taps apart by view id. A phone tap goes
 * through checkPhone and then call, which stores the number in textCall and asks the user to
 * confirm. If call permission is missing, the dial is finished later in onRequestPermissionsResult
 * using that stored number.
 */
package tw.com.belsanex.JiXiangZu.Contacts;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import tw.com.belsanex.JiXiangZu.Object.MemberObject;
import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.ToolbarActivity;

public class MemberInfoActivity extends ToolbarActivity implements View.OnClickListener {

    CircleImageView profileImage;
    private TextView memberName,
            memberCorporateTitle,
            memberCompany,
            companyPosition,
            memberPhone,
            memberTel,
            companyAddress,
            companyTel,
            companyTelBackUp,
            companyFax,
            companyUrl,
            memberEmail,
            memberCompanyService;

    ImageView memberPhoneCall, memberTelCall, companyTelCall, companyTelBackUpCall;

    /**
     * Set in onCreate from the "MemberBean" extra; it must be set before setUI runs, because setUI
     * reads its getters directly.
     */
    MemberObject.MemberBean memberBean;
    /**
     * Holds the number last passed to call(), because the permission reply arrives later and needs
     * to know which number to dial.
     */
    private String textCall;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the call-permission reply.
     */
    private final int REQUEST_CALL_PHONE = 5277;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);

        setToolbar("通訊錄", true);

        memberBean = (MemberObject.MemberBean) getIntent().getSerializableExtra("MemberBean");

        setUI();
    }

    public void setUI() {
        profileImage = findViewById(R.id.profileImage);
        profileImage.setOnClickListener(this);
        // An empty picture name shows the bundled avatar. Otherwise Glide loads the hjiUrl string
        // resource followed by "Upload/Member/" and the file name, so "a.jpg" is fetched from that
        // base plus Upload/Member/a.jpg, and the avatar is also the error image if the load fails.
        if (memberBean.getMember_pic().equals(""))
            profileImage.setImageResource(R.mipmap.avatar);
        else {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.mipmap.avatar);
            Glide.with(this)
                    .setDefaultRequestOptions(requestOptions)
                    .load(getString(R.string.hjiUrl) + "Upload/Member/" + memberBean.getMember_pic())
                    .into(profileImage);
        }

        memberName = findViewById(R.id.memberName);
        memberName.setText(memberBean.getMember_name());
        memberCorporateTitle = findViewById(R.id.memberCorporateTitle);
        memberCorporateTitle.setText(memberBean.getMember_corporate_title());
        memberCompany = findViewById(R.id.memberCompany);
        memberCompany.setText(memberBean.getMember_company());
        companyPosition = findViewById(R.id.companyPosition);
        companyPosition.setText(memberBean.getMember_company_position());
        memberPhone = findViewById(R.id.memberPhone);
        memberPhone.setText(memberBean.getMember_phone());
        memberPhone.setOnClickListener(this);
        memberTel = findViewById(R.id.memberTel);
        memberTel.setText(memberBean.getMember_tel());
        memberTel.setOnClickListener(this);
        companyAddress = findViewById(R.id.companyAddress);
        companyAddress.setText(memberBean.getMember_company_address());
        companyAddress.setOnClickListener(this);
        companyTel = findViewById(R.id.companyTel);
        companyTel.setText(memberBean.getMember_company_tel());
        companyTel.setOnClickListener(this);
        companyTelBackUp = findViewById(R.id.companyTelBackUp);
        companyTelBackUp.setText(memberBean.getMember_company_tel_backup());
        companyTelBackUp.setOnClickListener(this);
        companyFax = findViewById(R.id.companyFax);
        companyFax.setText(memberBean.getMember_company_fax());
        companyUrl = findViewById(R.id.companyUrl);
        companyUrl.setText(memberBean.getMember_company_url());
        companyUrl.setOnClickListener(this);
        memberEmail = findViewById(R.id.memberEmail);
        memberEmail.setText(memberBean.getMember_email());
        memberEmail.setOnClickListener(this);

        // Each icon goes to the same onClick case as its text view, so tapping the icon or the
        // number starts the same call flow.
        memberPhoneCall = findViewById(R.id.memberPhoneCall);
        memberPhoneCall.setOnClickListener(this);
        memberTelCall = findViewById(R.id.memberTelCall);
        memberTelCall.setOnClickListener(this);
        companyTelCall = findViewById(R.id.companyTelCall);
        companyTelCall.setOnClickListener(this);
        companyTelBackUpCall = findViewById(R.id.companyTelBackUpCall);
        companyTelBackUpCall.setOnClickListener(this);

        memberCompanyService = findViewById(R.id.memberCompanyService);

        // ScrollingMovementMethod lets this text scroll within its own bounds, and the touch
        // listener below stops parent views from taking those drags while scrolling is possible.
        memberCompanyService.setMovementMethod(ScrollingMovementMethod.getInstance());
        memberCompanyService.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v == memberCompanyService) {
                    if (canVerticalScroll(memberCompanyService)) {
                        //表示文字可以滑动
                        v.getParent().requestDisallowInterceptTouchEvent(true); //通知父控件不要干扰
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the TextView's own handling and
                // the movement method still scroll the text.
                return false;
            }
        });

        // Each literal backslash followed by n in the stored text becomes a real line break, so A,
        // backslash, n, B is shown as A and B on separate lines.
        String companyService = memberBean.getMember_company_service().replace("\\n", "\n");

        memberCompanyService.setText(companyService);
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener in setUI lands here and is told apart by id; views such
        // as the name and fax never got the listener, so they never reach this switch.
        switch (v.getId()) {
            case R.id.profileImage:
                // Sends only the picture file name as stored in the bean, under the key "picture",
                // not the full URL that setUI builds.
                Intent intent = new Intent(this, MemberImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("picture", memberBean.getMember_pic());
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.companyAddress:
                try {
                    // The shown address is URL-encoded, so spaces become "+", and used as the
                    // daddr destination of a maps directions URL. setClassName aims the intent at
                    // the Google Maps activity so the URL opens there and not in a browser.
                    String address = companyAddress.getText().toString();
                    String urlmaps = "https://maps.google.com/maps?f=d&daddr=" + URLEncoder.encode(address, "UTF-8") + "&hl=tw";
                    Intent intentMap = new Intent(Intent.ACTION_VIEW, Uri.parse(urlmaps));
                    intentMap.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intentMap);
                } catch (UnsupportedEncodingException e) {
                    Log.e("TAG/MAP", "" + e.toString());
                }
                break;

            case R.id.memberEmail:
                if (!memberEmail.getText().equals("")) {
                    try {
                        // Uri.fromParts builds a mailto: URI from the address, and ACTION_SENDTO
                        // limits the chooser to apps that handle that scheme; if no app can, the
                        // toast is shown instead.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", memberEmail.getText().toString(), null));
                        startActivity(Intent.createChooser(emailIntent, ""));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "找不到相應應用程式開啟", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.memberPhone:
            case R.id.memberPhoneCall:
                if (!memberPhone.getText().equals(""))
                    call(checkPhone(memberPhone.getText().toString()));
                break;

            case R.id.memberTel:
            case R.id.memberTelCall:
                if (!memberTel.getText().equals(""))
                    call(checkPhone(memberTel.getText().toString()));
                break;

            case R.id.companyTel:
            case R.id.companyTelCall:
                if (!companyTel.getText().equals(""))
                    call(checkPhone(companyTel.getText().toString()));
                break;

            case R.id.companyTelBackUp:
            case R.id.companyTelBackUpCall:
                if (!companyTelBackUp.getText().equals(""))
                    call(checkPhone(companyTelBackUp.getText().toString()));
                break;

            case R.id.companyUrl:
                if (!companyUrl.getText().equals("")) {
                    Uri uri;
                    if (companyUrl.getText().toString().startsWith("http"))
                        uri = Uri.parse(companyUrl.getText().toString());
                    else
                        uri = Uri.parse("http://" + companyUrl.getText().toString());
                    Intent intentUrl = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intentUrl);
                }
                break;
        }
    }

    /**
     * Stores the cleaned number in textCall first, then shows a confirm dialog with the number as
     * its message. On confirm without CALL_PHONE, it only requests the permission, and
     * onRequestPermissionsResult places the call later from textCall. With the permission,
     * ACTION_CALL dials at once. The cancel handler is empty because the dialog button dismisses
     * the dialog by itself.
     */
    public void call(String s) {
        textCall = s;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(s)
                .setPositiveButton("通話", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ActivityCompat.checkSelfPermission(MemberInfoActivity.this, Manifest.permission.CALL_PHONE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MemberInfoActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + textCall));
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The overflow is the layout height minus the view height less top and bottom compound
     * padding. Example: layout 300, view 200 and paddings 10 and 10 give an extent of 180 and an
     * overflow of 120; scrollY 0 returns true (0 < 119), and so does scrollY 119 (above 0).
     * Shorter content, such as layout 100 against extent 180, gives -80, so scrollY 0 returns
     * false.
     */
    public boolean canVerticalScroll(TextView textView) {
        //滚动的距离
        int scrollY = textView.getScrollY();
        //控件内容的总高度
        int scrollRange = textView.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = textView.getHeight() - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Finishes a call put off by call(). It acts only on this activity's request code, and dials
     * textCall only when the results are non-empty and the first, which is the only permission
     * asked for, is granted; a cancelled request can give an empty array, which does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + textCall));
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
     * Removes spaces and dashes and turns '#' into ',', which dialers treat as a pause, so "12-34
     * 56#7" becomes "123456,7".
     */
    public String checkPhone(String phone) {
        phone = phone.replace(" ", "");
        phone = phone.replace("-", "");
        phone = phone.replace("#", ",");
        return phone;
    }
}
