/*
 * Fetches the ad list once with Retrofit, stores it in MyApplication and moves on to MainActivity
 * whether the call succeeds or not. Both callbacks end in openHome, so the home screen always
 * starts with a non-null list.
 */
package com.alrotix.photovideo.withmusic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alrotix.libs.json.AdsObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Start screen. It loads the app's ad list from the ads server into MyApplication, then opens the
 * home screen. The list is empty when the server fails.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retrofit requires the base URL to end with a slash; the service's relative path is
        // resolved against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://server.example/ads/api_ads/get_all_ads.php/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit.create(APIServer.class).getdata().enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                List<AdsObject> adsList = new ArrayList<>();
                // body() is null for a non-2xx answer, which then counts as an empty list.
                if (response.body() != null) {
                    adsList.addAll(response.body().getData());
                }
                openHome(adsList);
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                openHome(new ArrayList<AdsObject>());
            }
        });
    }

    /**
     * The cast holds only while MyApplication is the app's Application class. finish() takes the
     * splash screen off the back stack.
     */
    private void openHome(List<AdsObject> adsList) {
        ((MyApplication) getApplicationContext()).setAdsList(adsList);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
