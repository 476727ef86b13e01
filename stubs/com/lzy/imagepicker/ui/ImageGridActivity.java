/*
 * Stand-in for the ImagePicker library (not served by any registry): a grid of the pictures in the
 * device's public Pictures folder, shown through the ImageLoader set on ImagePicker. Tapping
 * pictures chooses them; once the select limit is reached the chosen ones are returned with
 * RESULT_CODE_ITEMS.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageGridActivity extends Activity {
    private static final int SIZE = 240;
    private final List<File> pictures = new ArrayList<>();
    private final ArrayList<ImageItem> chosen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the public Pictures folder directly and sorts the files by name, while the library
        // queries the media store and groups pictures by folder.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                    pictures.add(file);
                }
            }
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public Object getItem(int position) {
                return pictures.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(ImageGridActivity.this) : (ImageView) convertView;
                imageView.setLayoutParams(new GridView.LayoutParams(SIZE, SIZE));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this,
                        pictures.get(position).getPath(), imageView, SIZE, SIZE);
                return imageView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = new ImageItem();
                item.path = pictures.get(position).getPath();
                chosen.add(item);
                view.setAlpha(0.5f);
                // Returns as soon as the limit is reached, and a picture tapped twice counts
                // twice; in multi mode the library returns only when its done button is pressed.
                if (chosen.size() >= ImagePicker.getInstance().getSelectLimit()) {
                    Intent data = new Intent();
                    data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, chosen);
                    setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                    finish();
                }
            }
        });
        setContentView(grid);
    }
}
