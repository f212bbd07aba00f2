/*
 * Decodes the image file named by the "tag_path" extra, cuts the largest centred square out of it
 * and shows that square. Tapping the action bar's done button compresses the square as JPEG at
 * quality 90, returns the bytes under Intent.EXTRA_TEMPLATE with RESULT_OK, and finishes.
 */
package com.evrinor.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.app.base.res.R;

import com.evrinor.web.widget.CustomButtonTop;

import java.io.ByteArrayOutputStream;

/**
 * Crops the picked image to its centre square and hands the JPEG bytes back under
 * Intent.EXTRA_TEMPLATE once the user confirms.
 */
public class ClipActivity extends BaseActivity {

    /**
     * Kept as a field so the done listener compresses the same square that is on screen.
     */
    private Bitmap square;

    public static void startForResult(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ClipActivity.class);
        intent.putExtra("tag_path", path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        Bitmap image = BitmapFactory.decodeFile(getIntent().getStringExtra("tag_path"));
        int side = Math.min(image.getWidth(), image.getHeight());
        // The offsets centre the square: a 400x300 image gives side 300, x offset (400 - 300) / 2
        // = 50 and y offset 0.
        square = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
        ((ImageView) findViewById(R.id.clipView)).setImageBitmap(square);
        CustomButtonTop actionBar = (CustomButtonTop) findViewById(R.id.actionbar);
        actionBar.setTitle("裁剪");
        actionBar.setMenuBtnVisible(true);
        actionBar.setMenuButtonText("完成");
        actionBar.setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                // The whole JPEG travels as a byte array inside the result intent.
                setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_TEMPLATE, out.toByteArray()));
                finish();
            }
        });
    }
}
