/*
 * Retrofit service with one GET call for a .json path, typed as Data.
 */
package com.alrotix.photovideo.withmusic;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface APIServer {
    @GET(".json")
    @Headers({"Content-Type: application/json"})
    Call<Data> getdata();
}
