/*
 * Checks the DalsatroUtils helpers under Robolectric against a bare Activity. Their effects are
 * read through shadows: the latest toast, started activities with their intents, and decoded
 * bitmaps.
 */
package club.dalsatro.app.helpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.media.ExifInterface;

import club.dalsatro.app.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DalsatroUtilsTest {

    private final Activity context = Robolectric.setupActivity(Activity.class);

    @Test
    public void showToastShowsTextOrStringAndIgnoresNullContext() {
        DalsatroUtils.showToast(context, "Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        DalsatroUtils.showToast(context, R.string.share_this_video);
        // A null context must neither throw nor show anything, so the next assertion still sees
        // the toast from share_this_video.
        DalsatroUtils.showToast(null, R.string.error_could_not_find_file);
        assertEquals(context.getString(R.string.share_this_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpi2pixelScalesByDensity() {
        // xxhdpi has density 3, so 10 dp gives 30 px.
        assertEquals(30, DalsatroUtils.dpi2pixel(context, 10));
    }

    @Test
    public void openQRCodeReaderStartsLockedScanWithBeep() {
        DalsatroUtils.openQRCodeReader(context);
        Intent scan = shadowOf(context).getNextStartedActivityForResult().intent;
        // Both extras default to false here, so if either one is missing the test fails.
        assertTrue(scan.getBooleanExtra("SCAN_ORIENTATION_LOCKED", false) && scan.getBooleanExtra("BEEP_ENABLED", false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void decodeFileScalesToLimitAndTurnsByExif() throws Exception {
        // NATIVE graphics mode lets Robolectric decode real pixel data. A 2048x1024 image tagged
        // rotate-90 must come back as 256x512: scaled by a quarter to 512x256, then turned, which
        // swaps width and height.
        File file = new File(context.getCacheDir(), "wide.jpg");
        ImageIO.write(new BufferedImage(2048, 1024, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        var bitmap = DalsatroUtils.decodeFile(context, file);
        assertEquals("256x512", bitmap.getWidth() + "x" + bitmap.getHeight());

        Files.write(file.toPath(), "not an image".getBytes());
        // Bytes that are not an image must give null rather than throw.
        assertNull(DalsatroUtils.decodeFile(context, file));
    }

    @Test
    public void shareVideoSendsProviderUriOrShowsError() {
        DalsatroUtils.shareVideo(context, new File(context.getCacheDir(), "v.mp4"));
        // The started activity carries the send intent in EXTRA_INTENT, as a chooser does. The
        // file need not exist for a URI to be built.
        Intent send = shadowOf(context).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " video/* " + Intent.FLAG_GRANT_READ_URI_PERMISSION,
                send.getAction() + " " + send.getType() + " " + send.getFlags());
        assertEquals("content://club.dalsatro.app.lite.provider/cache/v.mp4", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // A file outside the directories the provider serves gives the could-not-find-file toast
        // instead of a share.
        DalsatroUtils.shareVideo(context, new File("/v.mp4"));
        assertEquals(context.getString(R.string.error_could_not_find_file), ShadowToast.getTextOfLatestToast());
    }
}
