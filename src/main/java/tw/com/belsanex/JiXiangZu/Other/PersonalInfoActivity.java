/*
 * Shows a member's profile and lets the user edit and save it. onCreate wires the views,
 * configures the ImagePicker and has PersonalInfoModel fetch the member data into those views. A
 * new photo goes through ImageGridActivity and then UCrop. Its result is stored in cropUri and
 * isCropPicture, which decide what the save button sends and what tapping the profile image opens.
 * Saving either posts the text fields directly or uploads the cropped picture first, after which
 * the model saves. Touch handling lets the multi-line service field scroll inside its parent and
 * hides the keyboard when the user taps outside a focused EditText.
 */
package tw.com.belsanex.JiXiangZu.Other;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import tw.com.belsanex.JiXiangZu.Contacts.MemberImageActivity;
import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.GlideImageLoader;
import tw.com.belsanex.JiXiangZu.Setting.MethodTool;
import tw.com.belsanex.JiXiangZu.Setting.ToolbarActivity;

public class PersonalInfoActivity extends ToolbarActivity implements View.OnClickListener {
    MethodTool tool;
    ImageView personalPicture;
    Button save, editPicture;
    PersonalInfoModel model;
    EditText memberCompanyService;
    Intent intent;

    /**
     * Set together only after a successful UCrop result and never reset in this class, so a
     * cropped picture stays pending for every later save.
     */
    boolean isCropPicture = false;
    Uri cropUri;

    /**
     * Request code for the picker launch, matched again in onActivityResult before the selected
     * image is handed to UCrop.
     */
    public final int IMAGE_PICKER = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        setToolbar("個人資訊", true);
        setUI();

        tool = new MethodTool(this);
        // The model looks up its views in this activity, so it must be created after
        // setContentView has inflated the layout.
        model = new PersonalInfoModel(this);

        setImagePicker();
        // Asynchronous; the views stay empty until the model's callback fills them.
        model.netWorkMemberInfo(tool.getMemberId());
    }

    public void setUI() {
        this.personalPicture = findViewById(R.id.profileImage);
        this.personalPicture.setOnClickListener(this);
        // The toolbar's buttonSearch view is reused as the save button, restyled with the save
        // icon and made visible.
        this.save = findViewById(R.id.buttonSearch);
        this.save.setOnClickListener(this);
        this.save.setBackgroundResource(R.mipmap.save);
        this.save.setVisibility(View.VISIBLE);
        this.editPicture = findViewById(R.id.buttonEdit);
        this.editPicture.setOnClickListener(this);
        this.memberCompanyService = findViewById(R.id.memberCompanyService);
        this.memberCompanyService.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the field has content to scroll, the parent is told not to steal the
                // gesture, and is released on ACTION_UP. Returning false still lets the EditText
                // handle the event itself.
                if (v == memberCompanyService && canVerticalScroll(memberCompanyService)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonEdit:
                intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);
                break;
            case R.id.buttonSearch:
                if (cropUri == null) {
                    // No new picture: the save sends the model's member_pic, which stays empty
                    // until an upload succeeds.
                    model.netWorkSaveInfo();
                } else {
                    // The upload's success callback calls netWorkSaveInfo itself, so the text is
                    // saved only after the picture's server name is known.
                    model.netWorkGetPictureUrl(cropUri);
                }
                break;
            case R.id.profileImage:
                // A pending crop takes priority and is shown from its local Uri. Otherwise the
                // server file name is passed. An empty name, which also covers data that has not
                // loaded yet, opens nothing.
                if (isCropPicture) {
                    intent = new Intent(this, MemberImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("picture", cropUri.toString());
                    intent.putExtra("isCropPicture", isCropPicture);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (!model.getMemberPicture().equals("")) {
                    intent = new Intent(this, MemberImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("picture", model.getMemberPicture());
                    intent.putExtra("isCropPicture", isCropPicture);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    // 選圖器設定
    public void setImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        // Multi mode with a limit of 1 still yields exactly one image. The picker's own crop is
        // off because UCrop crops the image afterwards.
        imagePicker.setMultiMode(true);
        imagePicker.setImageLoader(new GlideImageLoader());   //設置圖片加載器
        imagePicker.setShowCamera(true);  //顯示拍照按鈕
        imagePicker.setCrop(false);        //不允許裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形區域保存
        imagePicker.setSelectLimit(1);    //選中數量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形狀
        imagePicker.setFocusWidth(800);   //裁剪框的寬度。單位像素（圓形自動取寬高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。單位像素（圓形自動取寬高最小值）
        imagePicker.setOutPutX(1000);//保存文件的寬度。單位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。單位像素
    }

    // 處理選圖與裁剪結果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // 添加圖片列表
            if (data != null && requestCode == IMAGE_PICKER) {
                // Only the first item is used, which matches the select limit of 1.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                Uri inputUri = Uri.fromFile(new File(images.get(0).path));
                // The crop always writes to the same images.png in the public Downloads directory,
                // so each new crop overwrites the previous one.
                Uri outputUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                        "/images" + ".png"));
                //UCrop設置
                UCrop.Options options = new UCrop.Options();
                options.setCompressionQuality(100);//圖片壓縮比例
                // The result is further capped at 2000 by 2000 pixels by withMaxResultSize below.
                options.setMaxBitmapSize(10000);// 裁剪大小
                //UCrop配置
                UCrop.of(inputUri, outputUri)
                        .withOptions(options)
                        .withMaxResultSize(2000, 2000)
                        .start(this);   // Context
            } else {
                Toast.makeText(this, "没有數據", Toast.LENGTH_SHORT).show();
            }
        }
        //圖片裁剪成功回調,RESULT_UCROP_SUCCESS=-1
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri uri = UCrop.getOutput(data);
            cropUri = uri;
            isCropPicture = true;
            // Caching is disabled because every crop reuses the same file path. With caching,
            // Glide could serve the previous image for that path.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
            if (uri != null) {
                Glide.with(PersonalInfoActivity.this)
                        .load(new File(uri.getPath()))
                        .apply(requestOptions)
                        .into(personalPicture);
            }
        }
        //圖片裁剪錯誤回掉,RESULT_UCROP_ERROR=96
        else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable throwable = UCrop.getError(data);
            if (throwable != null) {
                Log.e("TAG/UCROP", "" + throwable.getMessage());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 點擊輸入框以外的地方時失去焦點並收起鍵盤
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判斷 EditText 內容是否可垂直滾動
    public boolean canVerticalScroll(EditText editText) {
        //已滾動的距離
        int scrollY = editText.getScrollY();
        // 控件內容的總高度
        int scrollRange = editText.getLayout().getHeight();
        // 控件實際顯示內容的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        // 控件內容總高度與實際顯示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // Example: a layout height of 500 and a view of 220 with 10 plus 10 padding give an extent
        // of 200 and a difference of 300, so scrollY 0 gives true. Text that fits, 150 against
        // 200, gives a difference of -50, and scrollY 0 gives false.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
