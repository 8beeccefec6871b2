/*
 * Retrofit interface for the backend's HTTP endpoints: version check, fetching dalsatro items by
 * id, list or ranking, uploading, updating and deleting them, fetching and redeeming parts, and
 * fetching packs. Each method returns a Call, which the caller must execute or enqueue before any
 * request is sent. Multipart methods expect each part to be prebuilt with its form name.
 */
package club.dalsatro.app.retrofit;

import club.dalsatro.app.models.responses.DeleteResponse;
import club.dalsatro.app.models.responses.PackResponse;
import club.dalsatro.app.models.responses.PacksResponse;
import club.dalsatro.app.models.responses.PartListResponse;
import club.dalsatro.app.models.responses.PartResponse;
import club.dalsatro.app.models.responses.DalsatroListResponse;
import club.dalsatro.app.models.responses.DalsatroResponse;
import club.dalsatro.app.models.responses.UploadResponse;
import club.dalsatro.app.models.responses.VersiontResponse;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit.create supplies the implementation. Annotation paths without a leading slash resolve
 * against the base URL it was built with.
 */
public interface DalsatroService {
    //DALSATRO - Versioning
    @GET("version/android")
    Call<VersiontResponse> getVersion();

    //DALSATRO - Get
    @GET("dalsatro/id/{id}")
    Call<DalsatroResponse> getEmojiById(@Path("id") String id);

    /**
     * Null Integer arguments are left out of the query, while demo is always sent.
     */
    @GET("dalsatro/list")
    Call<DalsatroListResponse> getEmojiList(@Query("deviceid") String deviceId, @Query("category") Integer category, @Query("items") Integer items, @Query("page") Integer page, @Query("demo") boolean demo);

    /**
     * Order and category=2 are fixed in the path.
     */
    @GET("dalsatro/ranking?order=new&category=2")
    Call<DalsatroListResponse> getEmojiListDownload(@Query("items") Integer items, @Query("page") Integer page);

    //DALSATRO - CRUD

    @Multipart
    @POST("dalsatro/upload")
    Call<UploadResponse> uploadEmoji(@Part MultipartBody.Part name, @Part MultipartBody.Part description, @Part MultipartBody.Part image, @Part MultipartBody.Part thumbnail, @Part MultipartBody.Part category);

    /**
     * Uses the same endpoint as the five-part overload. Each element of extraParts is added as a
     * separate part, so callers can send optional fields.
     */
    @Multipart
    @POST("dalsatro/upload")
    Call<UploadResponse> uploadEmoji(@Part MultipartBody.Part name, @Part MultipartBody.Part description, @Part MultipartBody.Part image, @Part MultipartBody.Part thumbnail, @Part MultipartBody.Part category, @Part List<MultipartBody.Part> extraParts);

    /**
     * Unlike upload, update also takes the item id and tags as parts, plus the same list of extra
     * parts.
     */
    @Multipart
    @POST("dalsatro/update")
    Call<UploadResponse> updateEmoji(@Part MultipartBody.Part id, @Part MultipartBody.Part name, @Part MultipartBody.Part description, @Part MultipartBody.Part image, @Part MultipartBody.Part thumbnail, @Part MultipartBody.Part category, @Part MultipartBody.Part tags,  @Part List<MultipartBody.Part> extraParts);

    /**
     * Sent as form fields, not multipart. The device id and pin go along with the dalsatro id.
     */
    @FormUrlEncoded
    @POST("dalsatro/delete")
    Call<DeleteResponse> deleteEmoji(@Field("dalsatro_id") String id, @Field("deviceid") String device_id, @Field("pin") String pin);

    //PART - Getter
    @GET("parts")
    Call<PartListResponse> getParts(@Query("updatedfrom") String lastUpdate, @Query("demo") boolean demo);

    /**
     * Exchanges a code for the given part id; both are sent as form fields.
     */
    @FormUrlEncoded
    @POST("redeem")
    Call<PartResponse> redeemPart(@Field("code") String code, @Field("part_id") String part_id);

    //PACKS - Getter
    @GET("packs")
    Call<PacksResponse> getPacks();

    //PACK - Getter
    @GET("pack/{id}")
    Call<PackResponse> getPackByID(@Path("id") int id);
}
