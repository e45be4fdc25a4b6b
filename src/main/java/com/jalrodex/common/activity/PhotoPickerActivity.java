/*
 * After the read permission is granted, loadPhotos fills two parallel lists, paths and ids, and
 * the grid shows paths. Each cell's checkbox edits the shared checked set. Tapping an image opens
 * PhotoPreviewActivity, and the set it returns replaces checked. The finish button calls done,
 * which either returns the paths or, for a crop, sends the single image's content uri to a crop
 * app and saves the bitmap it returns as a JPEG in the cache directory.
 */
package com.jalrodex.common.activity;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrodex.common.R;
import com.jalrodex.common.util.Logger;
import com.jalrodex.common.util.PermissionUtil;
import com.jalrodex.common.util.XMToast;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 从相册选图：勾选或预览后确定，返回extra_result（图片路径）；extra_is_crop时单张图先裁剪
 */
public class PhotoPickerActivity extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell a preview result from a crop result.
     */
    private static final int REQUEST_PREVIEW = 1;
    private static final int REQUEST_CROP = 2;

    /**
     * Image file paths, newest first; index i matches ids at index i, which done relies on to turn
     * a chosen path back into a content uri.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<Long> ids = new ArrayList<>();
    /**
     * Chosen paths, read by every grid cell and replaced wholesale by the preview's result. Being
     * a set, a path appears once. The checkbox handler refuses additions beyond maxNum.
     */
    private HashSet<String> checked = new HashSet<>();
    private int maxNum;
    private boolean isCrop;
    private PhotoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        // One image when the caller gives no max_num.
        maxNum = getIntent().getIntExtra("max_num", 1);
        isCrop = getIntent().getBooleanExtra("extra_is_crop", false);
        titleBar.setRightText("完成");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });

        RecyclerView rvPhoto = (RecyclerView) findViewById(R.id.rv_photo);
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoAdapter();
        rvPhoto.setAdapter(adapter);

        // From API 33 images are read under READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            // The grid stays empty until the permission result arrives.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtil.checkPermission(this, permissions)) {
            loadPhotos();
        }
    }

    private void loadPhotos() {
        // Reads each image's id and file path, newest first. A null cursor leaves both lists
        // empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Both adds happen per row, so paths and ids keep the same length and order.
                ids.add(cursor.getLong(0));
                paths.add(cursor.getString(1));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void done() {
        // With nothing chosen, the finish tap does nothing and the screen stays open.
        if (checked.isEmpty()) {
            return;
        }
        // A multi-image result follows the set's iteration order, not the order of tapping.
        ArrayList<String> result = new ArrayList<>(checked);
        // Cropping applies only to exactly one chosen image; with two or more, the crop flag is
        // ignored and the paths are returned as they are.
        if (isCrop && result.size() == 1) {
            Intent crop = new Intent("com.android.camera.action.CROP");
            // Finds the chosen path's index in paths and takes the id at that same index to build
            // the image's content uri. The crop app gets read access to that uri through the flag
            // below.
            crop.setDataAndType(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    ids.get(paths.indexOf(result.get(0)))), "image/*");
            crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Asks for a 1:1 crop scaled to 300 by 300 pixels, returned as a bitmap in the
            // result's data extra.
            crop.putExtra("crop", "true");
            crop.putExtra("aspectX", 1);
            crop.putExtra("aspectY", 1);
            crop.putExtra("outputX", 300);
            crop.putExtra("outputY", 300);
            crop.putExtra("return-data", true);
            // 没有能裁剪的应用时直接返回原图
            if (crop.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(crop, REQUEST_CROP);
                return;
            }
        }
        finishWith(result);
    }

    /**
     * Every path that ends the screen with a result goes through here: the plain return, the crop
     * fallbacks and the saved crop.
     */
    private void finishWith(ArrayList<String> result) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("extra_result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any preview result that carries a set replaces the chosen paths and refreshes the grid,
        // whatever its result code. Only RESULT_OK then goes on to done, which may in turn start
        // the crop.
        if (requestCode == REQUEST_PREVIEW && data != null) {
            HashSet<String> urlsChecked = (HashSet<String>) data.getSerializableExtra(PhotoPreviewActivity.EXTRA_URLS_CHECKED);
            if (urlsChecked != null) {
                checked = urlsChecked;
                adapter.notifyDataSetChanged();
            }
            if (resultCode == RESULT_OK) {
                done();
            }
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            // A crop that is cancelled or comes back without data leaves the picker open with its
            // current choice.
            Bitmap bitmap = data.getParcelableExtra("data");
            // 裁剪应用未返回图片时直接返回原图
            if (bitmap == null) {
                finishWith(new ArrayList<>(checked));
                return;
            }
            // The file is named after the current time in milliseconds, under the app's cache
            // directory.
            File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // A false return from compress becomes an exception, so it takes the same path as
                // a write error: logged, a toast shown, and the screen left open.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("compress failed");
                }
                // Closed and nulled before finishing, so the finally block does not close the
                // stream a second time.
                out.close();
                out = null;
                ArrayList<String> result = new ArrayList<>();
                result.add(file.getAbsolutePath());
                finishWith(result);
            } catch (Exception e) {
                Logger.e(String.valueOf(e));
                XMToast.makeText("图片保存失败", Toast.LENGTH_LONG).show();
            } finally {
                // Only a failure before the explicit close leaves a stream here. An error while
                // closing it is ignored.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Grid adapter over paths. Each cell reads the activity's checked set and maxNum directly, so
     * changes to them show after notifyDataSetChanged.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_picker, parent, false));
        }

        @Override
        public void onBindViewHolder(final PhotoHolder holder, final int position) {
            final String path = paths.get(position);
            // Scales the file to fill the cell and crops the overflow.
            Picasso.with(PhotoPickerActivity.this).load(new File(path)).fit().centerCrop().into(holder.ivPhoto);
            // A recycled cell's checkbox is reset to this path's state before its listener is
            // replaced.
            holder.cbPhoto.setChecked(checked.contains(path));
            holder.cbPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the path: removes it if chosen, adds it while fewer than maxNum are
                    // chosen, and otherwise shows the limit. With maxNum 3 and three chosen, a
                    // fourth tap is refused.
                    if (checked.contains(path)) {
                        checked.remove(path);
                    } else if (checked.size() < maxNum) {
                        checked.add(path);
                    } else {
                        XMToast.makeText(String.format("最多选择%d张图", maxNum), Toast.LENGTH_LONG).show();
                    }
                    // Re-syncs the box with the set, because the tap has already flipped the
                    // checkbox even when the add was refused.
                    holder.cbPhoto.setChecked(checked.contains(path));
                }
            });
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhotoPickerActivity.this, PhotoPreviewActivity.class);
                    // Passes the whole list, the tapped position, the current choice and the
                    // limit. The choice comes back through onActivityResult under REQUEST_PREVIEW.
                    intent.putExtra(PhotoPreviewActivity.EXTRA_URLS, paths);
                    intent.putExtra(PhotoPreviewActivity.EXTRA_POSITION, position);
                    intent.putExtra(PhotoPreviewActivity.EXTRA_URLS_CHECKED, checked);
                    intent.putExtra(PhotoPreviewActivity.EXTRA_MAX_COUNT, maxNum);
                    startActivityForResult(intent, REQUEST_PREVIEW);
                }
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        class PhotoHolder extends RecyclerView.ViewHolder {
            final ImageView ivPhoto;
            final CheckBox cbPhoto;

            PhotoHolder(View itemView) {
                super(itemView);
                ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
                cbPhoto = (CheckBox) itemView.findViewById(R.id.cb_photo);
            }
        }
    }
}
