/*
 * Shows the shop's current logo and lets the user replace it by picking one image, cropping it and
 * uploading it. selectImg needs camera and storage permissions, then opens the image selector with
 * request code 601. The picked path goes to ClipActivity with code 602, and the cropped bytes that
 * come back are uploaded through ImageUploadDialog with the shop id. After a successful upload the
 * view shows the new bytes. The shop record must arrive as the "tag_data" extra.
 */
package com.evrinor.web.activity.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import cn.com.app.base.res.R;

import com.squareup.picasso.Picasso;
import com.evrinor.dh.dialog.ImageUploadDialog;
import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.activity.ClipActivity;
import com.evrinor.web.model.ResponseModel.user.CredentialUserShopInfo;
import com.evrinor.web.widget.CustomButtonTop;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import uk.co.senab.photoview.PhotoView;

public class EditCompanyLogoActivity extends BaseActivity {
    private CustomButtonTop actionBar;
    private PhotoView logoView;
    private CredentialUserShopInfo shopInfo;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_editcompanyavatar);

        actionBar = (CustomButtonTop) findViewById(R.id.actionbar);
        logoView = (PhotoView) findViewById(R.id.photoView);

        shopInfo = (CredentialUserShopInfo) getIntent().getSerializableExtra("tag_data");

        // Picasso loads the current logo into the PhotoView in the background, so the view may be
        // blank until the load finishes.
        Picasso.get().load(shopInfo.getLogo()).into(logoView);

        actionBar.setMenuBtnVisible(true);
        actionBar.setMenuButtonText("选择");
        actionBar.setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImg();
            }
        });
    }

    /**
     * The code 2 must match the one passed to requestPermissions below, so that granting all three
     * permissions runs this method again.
     */
    @AfterPermissionGranted(2)
    private void selectImg() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent intent = new Intent(EditCompanyLogoActivity.this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            // Because the selector allows only one image, onActivityResult reads only the first
            // path it returns.
            intent.putExtra("max_select_count", 1);
            intent.putExtra("select_count_mode", 0);
            startActivityForResult(intent, 601);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_storage), 2, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 601: image picked, 602: cropped image returned
        if (requestCode == 601 && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            // The picked image is not uploaded directly. It is first sent to the cropping screen,
            // whose result comes back under 602.
            ClipActivity.startForResult(this, paths.get(0), 602);
        } else if (requestCode == 602 && resultCode == RESULT_OK) {
            // The cropped image arrives as bytes under the Intent.EXTRA_TEMPLATE key, so the
            // cropping screen must return it under that key.
            final byte[] imageBytes = data.getByteArrayExtra(Intent.EXTRA_TEMPLATE);
            final ImageUploadDialog dialog = new ImageUploadDialog(EditCompanyLogoActivity.this, imageBytes, new ImageUploadDialog.UploadCallback() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess(String message) {
                    // The view decodes the same bytes that were uploaded, so it shows the new logo
                    // without reloading it from the server.
                    logoView.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                }
            }, true);
            // The shop id is set before startUpload so that the upload goes to this shop.
            dialog.setShopId(shopInfo.getShopId());
            dialog.startUpload();
        }
    }
}
