/*
 * Runs the Retrofit client against a local server that is started once for the class, then drives
 * MainActivity's list fragment through Robolectric. The server keeps its in-memory store for the
 * whole run, so each test either uses its own categories or looks only at the newest upload, which
 * it expects as the last row. The picker helpers wait for the list to load, click a row, then give
 * background work a fixed second.
 */
package club.dalsatro.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Looper;

import club.dalsatro.app.models.objects.Dalsatro;
import club.dalsatro.app.models.responses.ApiResponse;
import club.dalsatro.app.retrofit.DalsatroService;
import club.dalsatro.app.retrofit.RetrofitClient;
import club.dalsatro.stubs.DalsatroServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody.Part;
import okhttp3.RequestBody;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private final DalsatroService service = RetrofitClient.getService(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void startServer() throws Exception {
        DalsatroServer.main(null);
    }

    /**
     * Runs the call synchronously and unwraps data. Retrofit gives a null body on an error status,
     * so this throws in that case, and tests that expect 403 or 404 read execute().code() instead.
     */
    private static <T> T data(Call<? extends ApiResponse<T>> call) throws Exception {
        return call.execute().body().data;
    }

    private static Part field(String name, String value) {
        return Part.createFormData(name, value);
    }

    private static Part file(String name, byte[] bytes) {
        return Part.createFormData(name, name, RequestBody.create(bytes, null));
    }

    /**
     * The name's bytes are sent as both image and thumbnail, so a downloaded file can later be
     * compared with name.getBytes().
     */
    private Dalsatro upload(String name, int category, Part... extras) throws Exception {
        return data(service.uploadEmoji(field("name", name), field("description", ""), file("image", name.getBytes()),
                file("thumbnail", name.getBytes()), field("category", "" + category), List.of(extras)));
    }

    private static ListFragment startPicker() throws InterruptedException {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        ListFragment picker = (ListFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // Up to 100 rounds of 50 ms each. The sleep lets the network thread finish, and idling the
        // main looper runs what that thread posted to it. If no adapter exists by then, callers
        // fail on getListAdapter().
        for (int wait = 0; wait < 100 && picker.getListAdapter() == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return picker;
    }

    private static Activity clickLast(ListFragment picker) throws InterruptedException {
        // The position also serves as the row id, and the view passed is null.
        int last = picker.getListAdapter().getCount() - 1;
        picker.getListView().performItemClick(null, last, last);
        Thread.sleep(1000);
        return picker.getActivity();
    }

    @Test
    public void getVersion() throws Exception {
        assertEquals("1.0", data(service.getVersion()));
    }

    @Test
    public void uploadGetUpdateAndDeleteById() throws Exception {
        String id = data(service.uploadEmoji(field("name", "Smile"), field("description", "Wide"),
                file("image", new byte[] {7}), file("thumbnail", new byte[] {7}), field("category", "3"))).id;
        Dalsatro found = data(service.getEmojiById(id));
        // Extras print as {} because only known fields were sent.
        assertEquals("Smile Wide 3 {}", found.name + " " + found.description + " " + found.category + " " + found.extras);
        service.updateEmoji(field("id", id), field("name", "Grin"), field("description", ""), file("image", new byte[] {5}),
                file("thumbnail", new byte[] {5}), field("category", "4"), field("tags", "happy"), List.of()).execute();
        found = data(service.getEmojiById(id));
        assertEquals("Grin happy 4", found.name + " " + found.tags + " " + found.category);
        assertEquals(id, data(service.deleteEmoji(id, "device", "1234")));
        assertEquals(404, service.getEmojiById(id).execute().code());
    }

    @Test
    public void uploadKeepsExtraParts() throws Exception {
        assertEquals(Map.of("eyes", "12", "mouth", "4"), upload("Wink", 3, field("eyes", "12"), field("mouth", "4")).extras);
    }

    @Test
    public void listFiltersByCategoryAndPagesAndRankingIsNewestFirst() throws Exception {
        // Only this test uses categories 2 and 5. The "other" upload checks that the category
        // filter drops it.
        for (String name : List.of("a", "b", "c")) {
            upload(name, 2);
        }
        upload("other", 5);
        // Names print through Dalsatro.toString. With two items per page, page 1 holds a and b in
        // upload order, and page 2 skips two, leaving only c.
        assertEquals("[a, b]", data(service.getEmojiList("device", 2, 2, 1, false)).toString());
        assertEquals("[c]", data(service.getEmojiList("device", 2, 2, 2, false)).toString());
        // The download ranking lists the newest first, so it starts with c.
        assertEquals("[c, b]", data(service.getEmojiListDownload(2, 1)).toString());
    }

    @Test
    public void getPartsUpdatedSince() throws Exception {
        var parts = data(service.getParts("2026-03-01", false));
        assertEquals("2 1", parts.get(0).id + " " + parts.size());
    }

    @Test
    public void redeemIsRefused() throws Exception {
        assertEquals(403, service.redeemPart("ANY-CODE", "1").execute().code());
    }

    @Test
    public void getPacksAndPackById() throws Exception {
        var listed = data(service.getPacks()).get(0);
        assertEquals(listed.parts, data(service.getPackByID(listed.id)).parts);
        assertEquals(404, service.getPackByID(99).execute().code());
    }

    @Test
    public void pickerListsCreationsAndClickReturnsTheDownloadedImagePath() throws Exception {
        // All picker tests upload into category 1, so only the last row is the upload made here.
        upload("Moon", 1);
        ListFragment picker = startPicker();
        assertEquals("Moon", picker.getListAdapter().getItem(picker.getListAdapter().getCount() - 1).toString());
        Activity activity = clickLast(picker);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result path must name a file directly in the cache dir that holds the bytes upload
        // sent for "Moon".
        String path = shadowOf(activity).getResultIntent().getStringExtra("path");
        assertEquals(activity.getCacheDir(), Paths.get(path).toFile().getParentFile());
        assertArrayEquals("Moon".getBytes(), Files.readAllBytes(Paths.get(path)));
    }

    @Test
    public void pickerFailedDownloadWritesNoFileAndStaysOpen() throws Exception {
        String id = upload("Sun", 1).id;
        ListFragment picker = startPicker();
        // Deleting after the list has loaded keeps the row on screen while the server no longer
        // has the item, so the download started by the click fails.
        service.deleteEmoji(id, "device", "1234").execute();
        Activity activity = clickLast(picker);
        assertEquals(0, activity.getCacheDir().list().length);
        // RESULT_CANCELED is the code of an activity that never called setResult. The activity
        // must also stay open.
        assertEquals(Activity.RESULT_CANCELED + " false", shadowOf(activity).getResultCode() + " " + activity.isFinishing());
    }

    @Test
    public void pickerLeftBeforeDownloadEndsDoesNotCrash() throws Exception {
        Throwable[] crash = {null};
        // Records exceptions from any thread that has no handler of its own, such as a crash in a
        // background callback.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        upload("Star", 1);
        ListFragment picker = startPicker();
        var list = picker.getListView();
        // commitNow removes the fragment at once, and the kept ListView still lets a row be
        // clicked afterwards.
        picker.getFragmentManager().beginTransaction().remove(picker).commitNow();
        list.performItemClick(null, 0, 0);
        Thread.sleep(1000);
        assertNull(crash[0]);
    }
}
