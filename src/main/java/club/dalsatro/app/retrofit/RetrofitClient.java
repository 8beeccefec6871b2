/*
 * Builds a DalsatroService for the base URL held in the server_url resource, converting JSON with
 * Gson. Every call builds a new Retrofit instance.
 */
package club.dalsatro.app.retrofit;

import android.content.Context;

import club.dalsatro.app.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static DalsatroService getService(Context context) {
        return new Retrofit.Builder().baseUrl(context.getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create()).build().create(DalsatroService.class);
    }
}
