/*
 * Static UI and media helpers: toasts, dp-to-pixel conversion, launching a ZXing QR scan, loading
 * an image file, and sharing a video through a FileProvider chooser. Loading an image scales it
 * down to a configured maximum side and turns it upright from its EXIF orientation. Errors are
 * printed and swallowed rather than thrown, so callers get a null or partly processed bitmap, or a
 * toast, instead of an exception.
 */
package club.dalsatro.app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.media.ExifInterface;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.widget.Toast;

import club.dalsatro.app.R;
import club.dalsatro.app.utils.Log;

import com.google.zxing.integration.android.IntentIntegrator;

import java.io.File;

public class DalsatroUtils {

    /**
     * Any exception from building or showing the toast is caught and printed, so a bad context
     * does not reach the caller.
     */
    public static void showToast(final Context context, @NonNull final String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null context is skipped before the resource lookup, so no toast appears.
     */
    public static void showToast(Context context, @StringRes int id) {
        if (context != null) {
            showToast(context, context.getString(id));
        }
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and truncates the result; for example, 10 dp
     * on a 480 dpi screen gives 10 * 3.0 = 30 px.
     */
    public static int dpi2pixel(final Context context, int dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dip * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Orientation is locked and a beep sounds on a successful read. The scan result comes back to
     * the activity's onActivityResult.
     */
    public static void openQRCodeReader(Activity activity) {
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setOrientationLocked(true);
        integrator.setBeepEnabled(true);
        integrator.initiateScan();
    }

    /**
     * If decoding fails, BitmapFactory returns null and the call on it throws, so this method
     * returns null. A failure after decoding returns the bitmap as far as it got.
     */
    public static Bitmap decodeFile(Context context, File file) {
        Bitmap bitmap = null;
        int maxWidth = context.getResources().getInteger(R.integer.maximum_square_image_width);
        try {
            bitmap = BitmapFactory.decodeFile(file.getPath());
            Matrix matrix;
            if (bitmap.getHeight() > maxWidth || bitmap.getWidth() > maxWidth) {
                // Taking the smaller ratio keeps the aspect ratio and fits both sides: a 2000 x
                // 1000 image with a maximum of 500 scales by 0.25 to 500 x 250.
                float adjustValue = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxWidth / bitmap.getHeight());
                matrix = new Matrix();
                matrix.postScale(adjustValue, adjustValue);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            // EXIF is read from the file on disk, so the rotation does not depend on the scaling
            // step before it.
            ExifInterface exifInterface = new ExifInterface(file.getPath());
            int degrees = getDegreesRotation(exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            if (degrees > 0) {
                matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Only the three plain rotation codes map to angles. Flipped, transposed or unknown codes give
     * 0, which skips rotation.
     */
    private static int getDegreesRotation(int orientationCode) {
        switch (orientationCode) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The authority must match a FileProvider declared for the app; otherwise getUriForFile throws
     * and the error toast is shown.
     */
    public static void shareVideo(Context context, File file) {
        Log.d("Is going to share video: " + file.getAbsolutePath());
        try {
            Uri uri = FileProvider.getUriForFile(context, "club.dalsatro.app.lite.provider", file);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "S'Emoji");
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.setType("video/*");
            // The read grant lets the app chosen in the chooser open the content URI.
            sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_this_video)));
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, R.string.error_could_not_find_file);
        }
    }
}
