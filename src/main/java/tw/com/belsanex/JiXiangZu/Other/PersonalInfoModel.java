/*
 * Holds the profile screen's views and makes three Retrofit calls against a base URL taken from a
 * string resource plus "api/". One fetches the member data into the views, one uploads a picture
 * file, and one saves every text field back. Each call shows the loading overlay and makes the
 * root layout unclickable, and both of its callbacks undo this. A response with no body is routed
 * to onFailure. A successful upload stores the returned file name in member_pic and chains into
 * netWorkSaveInfo. The constructor reads views from the given activity, so that activity's layout
 * must already be set.
 */
package tw.com.belsanex.JiXiangZu.Other;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import tw.com.belsanex.JiXiangZu.Object.BaseObject;
import tw.com.belsanex.JiXiangZu.Object.GetPictureUrlObject;
import tw.com.belsanex.JiXiangZu.Object.MeObject;
import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.MethodTool;

public class PersonalInfoModel {
    private Activity activity;
    private AVLoadingIndicatorView loadingIndicator;
    private ConstraintLayout layout;
    private RelativeLayout loadingLayout;
    private CircleImageView profileImage;
    private TextView memberName, memberCorporateTitle, memberCompany, companyPosition;
    private TextView memberPhone, memberTel, companyAddress, companyTel, companyTelBackUp;
    private TextView companyFax, companyUrl, memberEmail, memberCompanyService;
    private MethodTool tool;
    /**
     * Stays null until the first fetch succeeds; getMemberPicture relies on that.
     */
    private MeObject meObject;
    private GetPictureUrlObject urlObject;
    private URL url;
    private BaseObject baseObject;
    /**
     * Empty until an upload succeeds; sent as member_pic on every save.
     */
    private String member_pic = "";

    PersonalInfoModel(Activity activity) {
        this.activity = activity;
        this.tool = new MethodTool(activity);
        initialize();
    }

    private void initialize() {
        urlObject = new GetPictureUrlObject();

        this.layout = activity.findViewById(R.id.layout);
        this.profileImage = activity.findViewById(R.id.profileImage);
        this.memberName = activity.findViewById(R.id.memberName);
        this.memberCorporateTitle = activity.findViewById(R.id.memberCorporateTitle);
        this.memberCompany = activity.findViewById(R.id.memberCompany);
        this.companyPosition = activity.findViewById(R.id.companyPosition);
        this.memberPhone = activity.findViewById(R.id.memberPhone);
        this.memberTel = activity.findViewById(R.id.memberTel);
        this.companyAddress = activity.findViewById(R.id.companyAddress);
        this.companyTel = activity.findViewById(R.id.companyTel);
        this.companyTelBackUp = activity.findViewById(R.id.companyTelBackUp);
        this.companyFax = activity.findViewById(R.id.companyFax);
        this.companyUrl = activity.findViewById(R.id.companyUrl);
        this.memberEmail = activity.findViewById(R.id.memberEmail);
        this.memberCompanyService = activity.findViewById(R.id.memberCompanyService);
        this.loadingIndicator = activity.findViewById(R.id.loadingIndicator);
        this.loadingLayout = activity.findViewById(R.id.loadingLayout);
        // Draws the overlay above its sibling views so it covers the form while a request runs.
        loadingLayout.bringToFront();
    }

    public void netWorkMemberInfo(String member_id) {
        layout.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();

        // The scalars converter is registered before Gson, so the String body is sent as plain
        // text rather than being quoted as a JSON string by Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(activity.getString(R.string.hjiUrl) + "api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MeInterface meInterface = retrofit.create(MeInterface.class);
        try {
            // The request is a JSON string holding a mode code and the member id.
            JSONObject json = new JSONObject();
            json.put("mode", "E3");
            json.put("member_id", member_id);
            meInterface.getCall(json.toString()).enqueue(new Callback<MeObject>() {
                @Override
                public void onResponse(@NonNull Call<MeObject> call, @NonNull Response<MeObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        // Calling onFailure directly gives HTTP errors without a body the same
                        // toast and overlay reset. The return keeps the code below from reading a
                        // null body.
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    // The body is round-tripped through Gson JSON, giving a MeObject with the same
                    // fields.
                    String response_json = new Gson().toJson(response.body());
                    Gson gson = new Gson();
                    meObject = gson.fromJson(response_json, MeObject.class);

                    try {
                        // An empty name shows the bundled avatar. Otherwise the URL is the base
                        // plus "Upload/Member/" plus the name, so "a.png" gives the base followed
                        // by Upload/Member/a.png, with the avatar as the error image.
                        if (!meObject.getMember_pic().equals("")) {
                            url = new URL(activity.getString(R.string.hjiUrl) +
                                    "Upload/Member/" + meObject.getMember_pic());
                            RequestOptions options = new RequestOptions();
                            options.error(R.mipmap.avatar);
                            Glide.with(activity).setDefaultRequestOptions(options).load(url).into(profileImage);
                        } else {
                            profileImage.setImageResource(R.mipmap.avatar);
                        }
                    } catch (MalformedURLException e) {
                        Log.e("TAG", "" + e.toString());
                    }

                    memberName.setText(meObject.getMember_name());
                    memberCorporateTitle.setText(meObject.getMember_corporate_title());
                    memberCompany.setText(meObject.getMember_company());
                    companyPosition.setText(meObject.getMember_company_position());
                    memberPhone.setText(meObject.getMember_phone());
                    memberTel.setText(meObject.getMember_tel());
                    companyAddress.setText(meObject.getMember_company_address());
                    companyTel.setText(meObject.getMember_company_tel());
                    companyTelBackUp.setText(meObject.getMember_company_tel_backup());
                    companyFax.setText(meObject.getMember_company_fax());
                    companyUrl.setText(meObject.getMember_company_url());
                    memberEmail.setText(meObject.getMember_email());

                    // The server text carries literal backslash-n pairs, which become real line
                    // breaks here, so "A\nB" displays on two lines.
                    String companyService = meObject.getMember_company_service().replace("\\n", "\n");
                    memberCompanyService.setText(companyService);

                    // The overlay is hidden only after every view has been filled.
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    layout.setClickable(true);
                }

                @Override
                public void onFailure(@NonNull Call<MeObject> call, @NonNull Throwable t) {
                    // The same toast is shown for timeouts, network errors and bodyless HTTP
                    // errors alike.
                    Toast.makeText(activity, "請求逾時", Toast.LENGTH_SHORT).show();
                    System.out.println("請求失敗");
                    System.out.println(t.getMessage());

                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    layout.setClickable(true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void netWorkGetPictureUrl(Uri uri) {
        layout.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();

        // Expects a file Uri such as UCrop's output, whose path is a local file.
        File file = new File(uri.getPath());
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        List<MultipartBody.Part> partList = filesToMultipartBodyParts(fileList);
        // A fixed text/plain part sent alongside the file parts.
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), "0");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(activity.getResources().getString(R.string.hjiUrl) + "api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // No scalars converter is needed here, since both arguments are already OkHttp request
        // types.
        GetPictureUrl pictureUrl = retrofit.create(GetPictureUrl.class);
        pictureUrl.uploadFile(description, partList).enqueue(new Callback<GetPictureUrlObject>() {
            @Override
            public void onResponse(@NonNull Call<GetPictureUrlObject> call, @NonNull Response<GetPictureUrlObject> response) {
                if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                String response_json = new Gson().toJson(response.body());
                Gson gson = new Gson();
                urlObject = gson.fromJson(response_json, GetPictureUrlObject.class);
                // The first entry of img_ary is taken as the server's name for the uploaded
                // picture.
                member_pic = urlObject.getImg_ary().get(0);

                loadingIndicator.smoothToHide();
                loadingLayout.setVisibility(View.INVISIBLE);
                layout.setClickable(true);
                // The overlay is hidden and then shown again at once by the save, which now
                // carries the new member_pic.
                netWorkSaveInfo();
            }

            @Override
            public void onFailure(@NonNull Call<GetPictureUrlObject> call, @NonNull Throwable t) {
                Toast.makeText(activity, "請求逾時", Toast.LENGTH_SHORT).show();
                System.out.println("請求失敗");
                System.out.println(t.getMessage());

                loadingIndicator.smoothToHide();
                loadingLayout.setVisibility(View.INVISIBLE);
                layout.setClickable(true);
            }
        });
    }

    /**
     * Each file becomes one form part named "file[]" with type image/png and its own file name, so
     * the output has exactly as many parts as the input.
     */
    private List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file[]", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * The payload is built from the current view text, so any edits the user made in the fields
     * are what gets saved.
     */
    public void netWorkSaveInfo() {
        layout.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.smoothToShow();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(activity.getResources().getString(R.string.hjiUrl) + "api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        SaveInfoInterface saveInfo = retrofit.create(SaveInfoInterface.class);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mode", "E14");
            // The member id comes from MethodTool, not from the fetched meObject.
            jsonObject.put("member_id", tool.getMemberId());
            jsonObject.put("member_pic", member_pic);
            jsonObject.put("member_name", memberName.getText().toString());
            jsonObject.put("member_corporate_title", memberCorporateTitle.getText().toString());
            jsonObject.put("member_company", memberCompany.getText().toString());
            jsonObject.put("member_company_position", companyPosition.getText().toString());
            jsonObject.put("member_phone", memberPhone.getText().toString());
            jsonObject.put("member_tel", memberTel.getText().toString());
            jsonObject.put("member_company_address", companyAddress.getText().toString());
            jsonObject.put("member_company_tel", companyTel.getText().toString());
            jsonObject.put("member_company_tel_backup", companyTelBackUp.getText().toString());
            jsonObject.put("member_company_fax", companyFax.getText().toString());
            jsonObject.put("member_company_url", companyUrl.getText().toString());
            jsonObject.put("member_email", memberEmail.getText().toString());
            // Real line breaks are sent as-is, escaped by JSONObject, rather than converted back
            // to literal backslash-n pairs.
            jsonObject.put("member_company_service", memberCompanyService.getText().toString());
            saveInfo.getCall(jsonObject.toString()).enqueue(new Callback<BaseObject>() {
                @Override
                public void onResponse(@NonNull Call<BaseObject> call, @NonNull Response<BaseObject> response) {
                    if (response.body() == null) {//錯誤狀態沒有內容，當作請求失敗
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    String response_json = new Gson().toJson(response.body());
                    Gson gson = new Gson();
                    baseObject = gson.fromJson(response_json, BaseObject.class);
                    // A success toast appears only for status "200". Other codes close the overlay
                    // silently. Putting the constant first avoids a NullPointerException when the
                    // status is null.
                    if ("200".equals(baseObject.getStatus_code())) {
                        Toast.makeText(activity, "儲存成功", Toast.LENGTH_SHORT).show();
                    }
                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    layout.setClickable(true);
                }

                @Override
                public void onFailure(@NonNull Call<BaseObject> call, @NonNull Throwable t) {
                    Toast.makeText(activity, "請求逾時", Toast.LENGTH_SHORT).show();
                    System.out.println("請求失敗");
                    System.out.println(t.getMessage());

                    loadingIndicator.smoothToHide();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    layout.setClickable(true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getMemberPicture() {
        // 會員資料尚未載入時視為沒有照片
        if (meObject == null) {
            return "";
        }
        return meObject.getMember_pic();
    }
}
