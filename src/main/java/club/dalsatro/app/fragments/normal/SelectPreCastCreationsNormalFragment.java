/*
 * Lets the user pick a precast creation and hands back a local copy of its image. A click starts
 * an asynchronous OkHttp download of the item's image URL. The bytes are written into the
 * activity's cache directory. The host activity then finishes with RESULT_OK and the file path in
 * the "path" extra. Its arguments are copied from a fresh PrecastCreationsNormalFragment, so both
 * start with the same setup.
 */
package club.dalsatro.app.fragments.normal;

import android.app.Activity;
import android.content.Intent;

import club.dalsatro.app.models.objects.Dalsatro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SelectPreCastCreationsNormalFragment extends PrecastCreationsNormalFragment {

    public static SelectPreCastCreationsNormalFragment newInstance() {
        final SelectPreCastCreationsNormalFragment fragment = new SelectPreCastCreationsNormalFragment();
        // A parent fragment is built here only so its factory's arguments can be reused.
        fragment.setArguments(PrecastCreationsNormalFragment.newInstance().getArguments());
        return fragment;
    }

    @Override
    public void onItemClicked(Dalsatro item) {
        downloadImage(item.getImage());
    }

    private void downloadImage(final String downloadUrl) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        // OkHttp runs this callback on a background thread. Failures are only printed, so the
        // activity stays open and no result is returned.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call,Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    // A non-successful response is closed first and then sent through onFailure,
                    // so it ends the same way as a network error.
                    onFailure(call, new IOException("Failed to download file: " + response));
                    return;
                }
                // lastIndexOf keeps the slash, so ".../img/a.png" gives "/a.png" and the path
                // becomes cacheDir + "/" + "/a.png". If there is no slash, or only one at index 0,
                // the whole URL is used as the name.
                int startName = downloadUrl.lastIndexOf("/");
                String fileName;
                if (startName > 0) {
                    fileName = downloadUrl.substring(startName, downloadUrl.length());
                } else {
                    fileName = downloadUrl;
                }
                Activity activity = getActivity();
                // The fragment may have been detached during the download; in that case the
                // response is dropped and nothing is written.
                if (activity == null) {
                    response.close();
                    return;
                }
                String path = activity.getCacheDir().getAbsolutePath() + File.separator + fileName;
                try (FileOutputStream fos = new FileOutputStream(path)) {
                    // The whole body is read into memory before it is written out.
                    fos.write(response.body().bytes());
                }
                returnImagePath(path);
            }});
    }

    private void returnImagePath(String path) {
        File file = new File(path);
        Activity activity = getActivity();
        // The activity finishes only when the file exists and the fragment is still attached;
        // otherwise nothing happens.
        if (file.exists() && activity != null) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
