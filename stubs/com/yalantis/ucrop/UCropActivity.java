/*
 * Stand-in for the uCrop library (not served by any registry): shows the picture and, on the
 * confirm button, writes it to the output Uri scaled within the max result size at the given
 * quality (PNG or JPEG by the output's name), then returns RESULT_OK with that Uri, or
 * UCrop.RESULT_ERROR with the error. It offers no crop frame: the whole picture is kept.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri input = request.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int maxBitmapSize = request.getIntExtra(UCrop.EXTRA_MAX_BITMAP_SIZE, 0);
        if (maxBitmapSize > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // Decodes the Uri's path as a plain file, so only file Uris can be read; the library
            // also opens content and remote Uris.
            BitmapFactory.decodeFile(input.getPath(), bounds);
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxBitmapSize) {
                options.inSampleSize *= 2;
            }
        }
        picture = BitmapFactory.decodeFile(input.getPath(), options);
        if (picture == null) {
            finishWithError(new IOException("cannot read " + input));
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(picture);
        preview.setAdjustViewBounds(true);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirm = new Button(this);
        confirm.setText("確定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    private void crop() {
        Intent request = getIntent();
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        int maxX = request.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = request.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        Bitmap result = picture;
        float scale = 1f;
        if (maxX > 0 && picture.getWidth() > maxX) {
            scale = Math.min(scale, (float) maxX / picture.getWidth());
        }
        if (maxY > 0 && picture.getHeight() > maxY) {
            scale = Math.min(scale, (float) maxY / picture.getHeight());
        }
        if (scale < 1f) {
            result = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                    Math.max(1, Math.round(picture.getHeight() * scale)), true);
        }
        String path = output.getPath();
        // The format follows the output name; the library takes it from its options instead, JPEG
        // unless set, whatever the name.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            OutputStream stream = new FileOutputStream(file);
            result.compress(format, request.getIntExtra(UCrop.EXTRA_QUALITY, 90), stream);
            stream.close();
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        Intent data = new Intent();
        data.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
        setResult(RESULT_OK, data);
        finish();
    }

    private void finishWithError(Throwable error) {
        Intent data = new Intent();
        data.putExtra(UCrop.EXTRA_ERROR, error);
        setResult(UCrop.RESULT_ERROR, data);
        finish();
    }
}
