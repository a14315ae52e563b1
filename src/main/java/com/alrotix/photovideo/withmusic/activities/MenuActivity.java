/*
 * Main menu screen of a photo-video app. onCreate checks the storage permission, records the
 * screen size, finds the views and starts an asynchronous Retrofit fetch of an app list. The
 * response is filtered into arrayList_new, which then feeds four views: the header slider, a
 * three-column grid in the drawer, a horizontal icon list and a reversed ListView. Slider pages
 * are added one per list entry, and onPageSelected keeps their index in position for onSliderClick
 * to use. Back closes the end drawer first and otherwise shows a confirm dialog whose onDone
 * finishes the activity.
 */
package com.alrotix.photovideo.withmusic.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.facebook.ads.AdSize;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.alrotix.libs.ConfigLibs;
import com.alrotix.libs.json.AdsObject;
import com.alrotix.photovideo.withmusic.APIServer;
import com.alrotix.photovideo.withmusic.BaseAppCompat;
import com.alrotix.photovideo.withmusic.Data;
import com.alrotix.photovideo.withmusic.DataNew;
import com.alrotix.photovideo.withmusic.GalleryActivity;
import com.alrotix.photovideo.withmusic.GridViewAppAdapter;
import com.alrotix.photovideo.withmusic.ListAdsAdapter;
import com.alrotix.photovideo.withmusic.R;
import com.alrotix.photovideo.withmusic.RecycleViewAdsAdapter;
import com.alrotix.photovideo.withmusic.StudioVideoActivity;
import com.alrotix.photovideo.withmusic.dialog.ConfirmDialogAds;
import com.alrotix.photovideo.withmusic.dialog.IConfirm;
import com.alrotix.photovideo.withmusic.gallerynew.ui.GridSpacingItemDecoration;
import com.alrotix.photovideo.withmusic.ultil.FileUtil;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MenuActivity extends BaseAppCompat implements View.OnClickListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener{

    private static final String TAG = MenuActivity.class.getSimpleName();

    /**
     * onRequestPermissionsResult matches this code to find the storage result; any other code is
     * passed to super.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 222;
    private LinearLayout lnButtonMenu;
    private DrawerLayout mDrawerLayout;
    private RelativeLayout relativeLayoutAds;
    private SliderLayout slider;
    /**
     * Index of the slide last reported by onPageSelected. onSliderClick uses it instead of reading
     * the clicked slider's bundle. It starts at 0, so a click before any page change opens the
     * first entry.
     */
    private int position = 0;
    private ArrayList<DataNew> dataNews;
    /**
     * Set by getScreenSize in onCreate. The grid cell width is computed from it later, when the
     * response arrives.
     */
    private int screenWith;
    private int screenHeight;
    /**
     * Retrofit requires a base URL that ends in "/", which is why this one has a trailing slash.
     */
    final String url = "http://server.example/ads/api_ads/get_all_ads.php/";
    AdsObject adsListBanner = null;
    /**
     * Holds only the entries that editDataSever keeps, in server order. The slider, grid, icon
     * list and ads list all read from this one list, so slide index i is entry i here.
     */
    private ArrayList<Data.App> arrayList_new = new ArrayList<>();
    private ArrayList<Data.App> appArrayList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ConfirmDialogAds mConfirmDialogAds;
    private ImageView imageBannerGone;
    /**
     * Each slide's image URL is this prefix followed by the entry's url_image value.
     */
    public static String urlImage = "http://server.example/ads/Admin/myads/img/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and everything else here; initView later sizes views from
        // ConfigLibs.SCREENWIDTH.
        ConfigLibs.init(this); // first line
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        //init screen fullscreen
        setStatusBarTranslucent(true);
        // Either asks for the permission, or, when it is granted or the API level is below 23,
        // starts the folder-creating thread.
        checkStoragePermision();
        // Must run before initView, because the grid width in the response callback reads
        // screenWith.
        getScreenSize(this);
        initView();

    }

    /**
     * Builds a Retrofit client with a Gson converter and enqueues one call. On success the raw
     * list is filtered and the views are filled; on failure only the icon list is attached, over
     * whatever arrayList_new holds.
     */
    private void getProductData() {
        imageBannerGone =(ImageView) findViewById(R.id.imageBannerGone);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIServer service = retrofit.create(APIServer.class);
        Call<Data> productCall = service.getdata();
        productCall.enqueue(new retrofit2.Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                // Retrofit delivers enqueue callbacks on the main thread on Android, so the views
                // below can be touched directly here. An error status has no body and is shown as
                // a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // editDataSever appends to arrayList_new, which is not cleared here, so each
                // response adds its matches after any earlier ones.
                appArrayList = response.body().getData();
                editDataSever();
                // The grid is attached even when no entry matched. The slider, ads list and icon
                // list are set up only when at least one entry matched.
                recycleViewGridAppNavigation();
                // Example: 5 entries arrive and 3 have isapp "1". The result is 3 slides, 3 grid
                // cells, 3 icons and 3 list rows in reverse order, and the banner image is hidden.
                if (arrayList_new != null && arrayList_new.size() > 0) {
                    initDataToSlide(arrayList_new);
                    AdsBanner();
                    recyclerViewListIconAppMain();
                    // The banner image is hidden only when matched data exists; otherwise it stays
                    // as laid out.
                    imageBannerGone.setVisibility(View.GONE);

                }


            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                // With no earlier response, arrayList_new is empty here, so the icon list shows
                // nothing.
                recyclerViewListIconAppMain();
            }
        });

    }

    /**
     * Adds one TextSliderView per entry, in order, which keeps page indices equal to list indices.
     * Each slide stores the entry's package name in its bundle under "info". After the loop the
     * slider gets a transformer, a bottom-centre indicator, the description animation and a 3000
     * ms cycle period.
     */
    private void initDataToSlide(ArrayList<Data.App> list) {
        for (int i = 0; i < list.size(); i++) {
        TextSliderView textSliderView = new TextSliderView(this);
        Bundle info = new Bundle();
        info.putString("info", list.get(i).getPackagename());
        textSliderView
                .description(list.get(i).getName())
                .image(urlImage + list.get(i).getUrl_image())
                .bundle(info)
                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                .setOnSliderClickListener(this);

            slider.addSlider(textSliderView);
        }

        slider.setPresetTransformer(SliderLayout.Transformer.Background2Foreground);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(3000);
        // Registering this activity keeps position in step with the visible page.
        slider.addOnPageChangeListener(this);

    }

    private void initView() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        addFacebookBaner(R.id.admobBanner, AdSize.BANNER_HEIGHT_50);

        //Init slideShow
        slider = (SliderLayout) findViewById(R.id.slider);

        //init Video Ads Header
        relativeLayoutAds = (RelativeLayout) findViewById(R.id.relativeLayoutAds);
        // Gives the header a 600:293 width-to-height ratio. Multiplying first keeps precision
        // under integer division. Example: 1080 px wide gives 1080*293/600 = 527 px.
        int item_list_heght = ConfigLibs.SCREENWIDTH * 293 / 600;
        relativeLayoutAds.getLayoutParams().height = item_list_heght;

        lnButtonMenu = (LinearLayout) findViewById(R.id.lnButtonMenu);
        // The button row is a quarter of the screen width tall, e.g. 270 px on a 1080 px screen.
        int buttonSize = ConfigLibs.SCREENWIDTH / 4;

        lnButtonMenu.getLayoutParams().height = buttonSize;

        findViewById(R.id.btnPhotoVideo).setOnClickListener(this);
        findViewById(R.id.btnMyVideo).setOnClickListener(this);
        findViewById(R.id.btnMoreApp).setOnClickListener(this);
        findViewById(R.id.btnVote).setOnClickListener(this);

        ImageView imvGift = (ImageView) findViewById(R.id.imvGift);
        imvGift.setOnClickListener(this);
        Glide.with(this)
                .load(R.drawable.gif_home_top_adbtn)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imvGift);


        // Called after slider is found, because the response callback adds slides to it.
        getProductData();


        // Built once and reused by every back press.
        mConfirmDialogAds = new ConfirmDialogAds(this);
        mConfirmDialogAds.isExit(true);


    }


    @Override
    protected void onPause() {
        super.onPause();
        // Auto-cycling stops whenever the screen is paused or stopped, and onResume restarts it.
        slider.stopAutoCycle();

    }

    @Override
    protected void onResume() {
        super.onResume();
        slider.startAutoCycle();
    }

    @Override
    protected void onStop() {
        slider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // btnVote opens the details of this app's own package, and imvGift opens the end drawer,
        // the same one onBackPressed closes.
        switch (view.getId()){
            case R.id.btnPhotoVideo:
                openGalleryActivity();
                break;
            case R.id.btnMoreApp:
                showMoreApps();
                break;
            case R.id.btnMyVideo:
                openStudioActivity();
                break;
            case R.id.btnVote:
                showDetailApp(getPackageName());
                break;
            case R.id.imvGift:
                mDrawerLayout.openDrawer(GravityCompat.END);
                break;
        }
    }

    private void openGalleryActivity() {
        // Without the permission, this only asks for it again, and the user must tap the button
        // once more after granting.
        if (isStoragePermision()) {
            Intent intent = new Intent(this, GalleryActivity.class);
            startActivity(intent);
        } else {
            checkStoragePermision();
        }
    }

    private void openStudioActivity() {
        if (isStoragePermision()) {
            Intent intent = new Intent(this, StudioVideoActivity.class);
            startActivity(intent);
        } else {
            checkStoragePermision();
        }
    }

    public void checkStoragePermision() {
        // Below API 23, permissions are granted at install, so the code goes straight to creating
        // the folders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestStorePermission();
                // Returns without creating the folders; they are created in
                // onRequestPermissionsResult if the user grants the permission.
                return;
            }
        }
        createFolderLoadData();
    }

    //Request storage permission
    public void requestStorePermission() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Captured for the dialog callback, where this refers to the anonymous callback and not
        // the activity.
        final MenuActivity mActivity = this;
        // True after the user has denied once without choosing never to be asked again. In that
        // case an explanation dialog comes first, and its OK button makes the request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            // Show an explanation to the user *asynchronously* -- don't block
            // this thread waiting for the user's response! After the user
            // sees the explanation, try again to request the permission.
            new MaterialStyledDialog.Builder(this)
                    .setTitle(R.string.storage)
                    .setDescription(R.string.request_permission_storage)
                    .setHeaderColor(R.color.colorAccent)
                    .withDarkerOverlay(true)
                    .withIconAnimation(true)
                    .setIcon(R.drawable.image)
                    .setPositiveText(R.string.ok)
                    .setNegativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createFolderLoadData();
                } else {
                    showDialogWarn(R.string.request_permission_storage);
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void createFolderLoadData() {
        // The folders are created on a background thread so the disk work stays off the main
        // thread. Nothing reports back when it finishes.
        new Thread(new Runnable() {
            public void run() {
                FileUtil.createVideoFolders();
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // The first back press with the drawer open only closes the drawer. Only a press with the
        // drawer closed shows the confirm dialog, and finish runs from its onDone.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else {
            IConfirm iConfirm = new IConfirm() {
                @Override
                public void onDone() {
                    finish();
                }

                @Override
                public void onFinish() {
                }
            };
            mConfirmDialogAds.setmIConfirm(iConfirm);
            mConfirmDialogAds.show();

        }
    }



    // BaseSliderView.OnSliderClickListener
    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Uses the tracked page index rather than the slider argument, so the package opened is
        // that of the page last reported selected.
        showDetailApp(arrayList_new.get(position).getPackagename());
    }

    // ViewPagerEx.OnPageChangeListener
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // The index is valid here because initDataToSlide added exactly one page per entry of
        // arrayList_new.
        Log.e("POSITION", "" + arrayList_new.get(position).getName());
        this.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    //Story List Icon App
    public void recyclerViewListIconAppMain() {

        // Each icon is a quarter of the screen width. The list scrolls horizontally, and the
        // adapter is given the shared list itself.
        int sizeRecyclerViewItemImage = ConfigLibs.SCREENWIDTH / 4;
        RecyclerView mToolbarRecycleView =  findViewById(R.id.recyclerView);
        mToolbarRecycleView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mToolbarRecycleView.setLayoutManager(layoutManager);
        mToolbarRecycleView.setAdapter(new RecycleViewAdsAdapter(this, arrayList_new, sizeRecyclerViewItemImage));


    }

    /**
     * Lays out a three-column grid of the matched entries with equal spacing, including the outer
     * edges.
     */
    public void recycleViewGridAppNavigation(){
        recyclerView =  findViewById(R.id.recyclerViewGrid);

         int spacingInPixels = (int) getResources().getDimension(R.dimen.padding);
         // Three columns with edge spacing have four gaps. Example: 1080 px wide with 16 px
         // padding gives (1080 - 64) / 3 = 338 px per cell.
         int widthItemGrid = (screenWith- (spacingInPixels * 4))/ 3;
         GridViewAppAdapter adapter = new GridViewAppAdapter(this, arrayList_new, widthItemGrid);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        // Turned off so the grid does not take part in nested scrolling with an enclosing
        // scrolling view.
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(mLayoutManager);
        // Each call adds another decoration to the same RecyclerView; this method runs once per
        // successful response.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Feeds the ListView the matched entries in reverse order, so the last server entry appears
     * first.
     */
    private void AdsBanner() {

        //Ads List Banner
        ArrayList<Data.App> reversedList = new ArrayList<>(arrayList_new);
        // Reverses a copy, so the slides, the grid and the icon list keep the server's order.
        Collections.reverse(reversedList);
            // Reverses a copy, so the slides, the grid and the icon list keep the server's order.
            ListView listAdsApp = (ListView) findViewById(R.id.lvApps_v2);
            ListAdsAdapter listAdssAdapter = new ListAdsAdapter(this, reversedList);
            listAdsApp.setAdapter(listAdssAdapter);


    }

    /**
     * Reads the default display's metrics into screenWith and screenHeight and returns the width;
     * onCreate ignores the return value.
     */
    public int getScreenSize(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        screenWith = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        return screenWith;
    }







    /**
     * Converts density-independent pixels to pixels and rounds; e.g. 16 dp at density 3 gives 48
     * px.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Keeps only the entries whose isapp is exactly "1", in server order. getIsapp() must not
     * return null for any entry, or equals throws.
     */
    private void editDataSever(){
        for (int i = 0; i < appArrayList.size(); i++){
            Data.App app2 = appArrayList.get(i);
            if (app2.getIsapp().equals("1")){
                arrayList_new.add(app2);
            }
        }

    }

    /**
     * Shows a short toast, then opens the same end drawer that the gift button opens.
     */
    public void openDrawerNavigation(){
        Toast.makeText(getBaseContext(),"openDrawerNavigation",Toast.LENGTH_SHORT).show();
        mDrawerLayout.openDrawer(GravityCompat.END);
    }
}
