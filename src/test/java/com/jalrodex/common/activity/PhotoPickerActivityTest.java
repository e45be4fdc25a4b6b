/*
 * Tests PhotoPickerActivity against a fake media provider that always returns the same two images,
 * a.jpg with id 7 and b.jpg with id 8. setUp opens the picker with a maximum of one photo and
 * cropping on, then lets the main looper run so the grid is bound. The tests check three cases: a
 * photo checked in the preview comes back as the result, a second check beyond the maximum is
 * refused, and a crop that returns no image hands back the original path. Results are read from
 * the picker's result intent under extra_result.
 */
package com.jalrodex.common.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.jalrodex.common.R;
import com.jalrodex.common.init.CommonInit;
import com.jalrodex.common.network.UrlName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /**
     * Ignores the URI, selection and order; every query gets the same two rows.
     */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow the caller's projection, and each row supplies an id and then a
            // path, so the query is expected to ask for exactly those two columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, "/sdcard/DCIM/a.jpg"});
            cursor.addRow(new Object[]{8L, "/sdcard/DCIM/b.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private PhotoPickerActivity picker;
    private RecyclerView grid;

    @Before
    public void setUp() {
        CommonInit.init(RuntimeEnvironment.getApplication(), new HashMap<UrlName, String>());
        // Granted up front, so the picker can load images without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Registered under the "media" authority, so media-store queries made by the picker are
        // answered by the fake provider.
        ShadowContentResolver.registerProviderInternal("media", new Media());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class);
        // At most one photo, and cropping requested.
        intent.putExtra("max_num", 1);
        intent.putExtra("extra_is_crop", true);
        picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        grid = (RecyclerView) picker.findViewById(R.id.rv_photo);
        // Runs queued main-thread work so the loaded photos are bound before tests look up view
        // holders.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CheckBox box(int position) {
        // Only works for positions already laid out, which the looper idle in setUp ensures for
        // both rows.
        return (CheckBox) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_photo);
    }

    @Test
    public void thePhotoCheckedInThePreviewIsReturned() {
        // Tapping the image at position 1 (b.jpg) opens the preview instead of toggling the box.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performClick();
        Intent previewIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, previewIntent).setup().get();
        ((CheckBox) preview.findViewById(R.id.cb)).setChecked(true);
        // The preview's checked state and result are read back from its shadow below.
        preview.confirm(null);

        ShadowActivity shadowPreview = shadowOf(preview);
        // Passes the preview's result back to the picker as if the preview had finished.
        shadowOf(picker).receiveResult(previewIntent, shadowPreview.getResultCode(), shadowPreview.getResultIntent());
        // No crop handler is registered in this test, and the picker finishes with b.jpg directly.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg"), shadowOf(picker).getResultIntent().getStringArrayListExtra("extra_result"));
    }

    @Test
    public void noMoreThanMaxNumPhotosCanBeChecked() {
        // a.jpg takes the single slot that max_num allows.
        box(0).performClick();
        box(1).performClick();
        assertTrue(box(0).isChecked());
        // The click on a second box is refused, so it stays unchecked.
        assertFalse(box(1).isChecked());
        // tv_right confirms the selection, and the result holds only a.jpg.
        picker.findViewById(R.id.tv_right).performClick();
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"), shadowOf(picker).getResultIntent().getStringArrayListExtra("extra_result"));
    }

    @Test
    public void aCropThatAnswersWithoutAnImageHandsBackThePhotoAsChecked() throws Exception {
        // A fake gallery crop activity is registered for the crop action and image types, so the
        // picker's crop intent resolves.
        ComponentName cropper = new ComponentName("com.android.gallery3d", "com.android.gallery3d.filtershow.crop.CropActivity");
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addCategory(Intent.CATEGORY_DEFAULT);
        crop.addDataType("image/*");
        shadowOf(picker.getPackageManager()).addActivityIfNotPresent(cropper);
        shadowOf(picker.getPackageManager()).addIntentFilterForActivity(cropper, crop);
        box(0).performClick();
        picker.findViewById(R.id.tv_right).performClick();
        Intent cropIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        // With a handler present, confirming starts the crop instead of returning at once.
        assertEquals("com.android.camera.action.CROP", cropIntent.getAction());

        // RESULT_OK with an empty intent stands for a crop that produced no image; the picker
        // still returns the original path.
        shadowOf(picker).receiveResult(cropIntent, Activity.RESULT_OK, new Intent());
        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"), shadowOf(picker).getResultIntent().getStringArrayListExtra("extra_result"));
    }
}
