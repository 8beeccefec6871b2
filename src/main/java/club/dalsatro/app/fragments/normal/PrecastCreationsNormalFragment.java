/*
 * Fetches one page of Dalsatro items from the server and lists them by name. newInstance stores
 * the query in the arguments. onCreate reads it back, sends the request with the device's
 * ANDROID_ID and registers this fragment as the callback. A successful reply sets the adapter on
 * the UI thread, and a tapped row is handed to onItemClicked.
 */
package club.dalsatro.app.fragments.normal;

import android.app.ListFragment;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import club.dalsatro.app.models.objects.Dalsatro;
import club.dalsatro.app.models.responses.DalsatroListResponse;
import club.dalsatro.app.retrofit.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrecastCreationsNormalFragment extends ListFragment implements Callback<DalsatroListResponse> {

    public static PrecastCreationsNormalFragment newInstance() {
        Bundle args = new Bundle();
        // No "demo" key is stored, so getBoolean("demo") in onCreate reads false.
        args.putInt("category", 1);
        args.putInt("items", 50);
        args.putInt("page", 1);
        final PrecastCreationsNormalFragment fragment = new PrecastCreationsNormalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        RetrofitClient.getService(getActivity()).getEmojiList(deviceId, args.getInt("category"), args.getInt("items"),
                args.getInt("page"), args.getBoolean("demo")).enqueue(this);
    }

    @Override
    public void onResponse(Call<DalsatroListResponse> call, Response<DalsatroListResponse> response) {
        if (response.isSuccessful()) {
            // An error status sets no adapter, and a failure only prints its trace, so in either
            // case the list stays empty.
            getActivity().runOnUiThread(() -> setListAdapter(new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_list_item_1, response.body().data)));
        }
    }

    @Override
    public void onFailure(Call<DalsatroListResponse> call, Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Rows hold the Dalsatro objects from the response's data, so this cast holds.
        onItemClicked((Dalsatro) l.getItemAtPosition(position));
    }

    public void onItemClicked(Dalsatro item) {
    }
}
