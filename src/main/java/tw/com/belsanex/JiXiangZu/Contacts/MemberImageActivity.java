/*
 * Shows one member picture full screen and closes when the picture or the layout around it is
 * tapped. The isCropPicture extra picks the source: true loads the picture extra as a local URI,
 * and false builds a server address from it. Glide loads the image in both cases.
 */
package tw.com.belsanex.JiXiangZu.Contacts;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.net.MalformedURLException;
import java.net.URL;

import tw.com.belsanex.JiXiangZu.R;

public class MemberImageActivity extends AppCompatActivity {
    Bundle bundle;
    URL url;
    ImageView imageView;
    /**
     * Stays false unless the intent carries extras with isCropPicture set.
     */
    boolean isCropPicture;
    LinearLayout layout;
    String pictureUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_image);
        //大頭貼大圖 圖片
        imageView=findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout=findViewById(R.id.layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //接bundle
        if(getIntent().getExtras()!=null){
            isCropPicture=getIntent().getExtras().getBoolean("isCropPicture");
        }
        //完成裁切 取得裁切後圖片的url
        if(isCropPicture){
            setCropPicture();
        }else{
            //顯示網絡大頭貼
            setDefaultPicture();
        }
    }

    /**
     * Loads the cropped picture's URI with disk and memory caching skipped, so a picture rewritten
     * at the same URI is read again rather than taken from cache.
     */
    public void setCropPicture(){
        bundle=getIntent().getExtras();
        if(bundle!=null){
            pictureUrl=bundle.getString("picture");
        }
        //拿到裁剪後填回的圖片
        Uri uri =Uri.parse(pictureUrl);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(this).load(uri).apply(options).into(imageView);
    }
    public void setDefaultPicture(){
        bundle=getIntent().getExtras();
        if(bundle!=null){
            pictureUrl=bundle.getString("picture");
        }
        try {
            //設置默認的圖片
            RequestOptions options = new RequestOptions();
            // R.mipmap.avatar is named as the image to show when the server picture fails to load.
            options.error(R.mipmap.avatar);
            //顯示預設大頭貼
            String imageSrc = getString(R.string.hjiUrl) +"Upload/Member/"+ pictureUrl;
            url = new URL(imageSrc);
            Glide.with(this).setDefaultRequestOptions(options).load(url).into(imageView);
        } catch (MalformedURLException e) {
            // An invalid address is only logged, and the image view is left empty.
            Log.e("TAG/MemberImage", "The URL is not valid." + e.getMessage());
        }
    }
}
