/*
 * Retrofit calls that RestClient builds into its service. The posts return JSON that Gson maps to
 * DataResponse, delivered as RxJava Observables. The download is a raw streaming GET. Every call
 * takes its path or URL through @Url, so one interface serves every script.
 */
package com.welteno.al_azhar.app;

import com.welteno.al_azhar.model.DataResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The API server's calls. api is the script, such as "ApiContent.php", relative to the base URL.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST
    Observable<DataResponse> post(@Url String api, @FieldMap Map<String, String> param);

    @Multipart
    @POST
    Observable<DataResponse> postWithFile(@Url String api, @Part("act") RequestBody act,
                                          @PartMap Map<String, RequestBody> param,
                                          @Part MultipartBody.Part file);

    /**
     * Works like postWithFile with an extra type part, and still sends a single file part.
     */
    @Multipart
    @POST
    Observable<DataResponse> postWithMultiFile(@Url String api, @Part("act") RequestBody act,
                                               @Part("type") RequestBody type,
                                               @PartMap Map<String, RequestBody> param,
                                               @Part MultipartBody.Part file);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
