/*
 * Home screen that splits the application's ad list into a top slider of app entries and a
 * shuffled bottom strip, skipping this app's own package. The slider advances every five seconds
 * through a self-reposting Runnable on a main-thread Handler, and that loop stops in onDestroy.
 * Buttons and menu items start the gallery, studio and video-select screens or call showDetailApp,
 * and the video-select screen gets a merge-or-cut flag. Storage read permission is checked at
 * start, and video folders are created on a background thread once it is granted. Back opens a
 * shared confirm dialog, which finishes the activity only on onDone.
 */
package com.alrotix.photovideo.withmusic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.alrotix.libs.ConfigLibs;
import com.alrotix.libs.json.AdsObject;
import com.alrotix.photovideo.withmusic.dialog.ConfirmDialogAds;
import com.alrotix.photovideo.withmusic.dialog.IConfirm;
import com.alrotix.photovideo.withmusic.mystudio.ItemClickSupport;
import com.alrotix.photovideo.withmusic.pagerview.AdsAdapter;
import com.alrotix.photovideo.withmusic.pagerview.ImageSlideAdapter;
import com.alrotix.photovideo.withmusic.pagerview.LinePageIndicator;
import com.alrotix.photovideo.withmusic.ultil.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseAppCompat implements View.OnClickListener {
    /**
     * Delay in milliseconds both before the first slide advance and between later ones.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 5000;
    /**
     * Every ad entry except this app's own. It is shuffled in initTabsBottom, and the click
     * listener indexes it by position, so it must stay in the order the adapter was given.
     */
    private List<AdsObject> adsList = new ArrayList<>();
    /**
     * Subset of adsList whose isapp() is true. Its size decides whether the slider is shown and
     * where the auto-advance wraps.
     */
    private List<AdsObject> adsListBanner = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Set only in onDestroy. The slide Runnable checks it before advancing and before reposting
     * itself, so once it is true the loop cannot continue.
     */
    boolean stopSliding = false;
    /**
     * Created only inside runnable(), so it stays null when there are no banner entries, which is
     * why onDestroy checks for null.
     */
    private Handler handler;
    private Runnable animateViewPager;

    private ConfirmDialogAds mConfirmDialogAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar));
        }

        final MyApplication mapp = (MyApplication) getApplicationContext();
        List<AdsObject> list = mapp.getAdsList();
        // Example: with entries for this package plus two others, one of which has isapp() true,
        // adsList gets 2 entries and adsListBanner gets 1.
        if (list.size() > 0) {
            for (AdsObject object : list) {
                //Không hiển thị app hiện tại trong list
                if (!object.getPackagename().equals(getPackageName())) {
                    if (object.isapp()) {
                        adsListBanner.add(object);
                    }
                    adsList.add(object);
                }
            }
        }

        // The permission check only starts the request or the background folder creation, so
        // initView runs right away either way and does not wait for the result.
        checkStoragePermision();
        initView();
    }

    private void initView() {
        RelativeLayout llTop = (RelativeLayout) findViewById(R.id.llTop);
        // The top and bottom blocks get a height of 500/1024 of the screen width. Example: 1080 *
        // 500 = 540000, and / 1024 gives 527 by integer division. Multiplying first keeps that
        // precision, since 1080 / 1024 would give 1 first.
        int viewHeight = ConfigLibs.SCREENWIDTH * 500 / 1024;
        llTop.getLayoutParams().height = viewHeight;

        LinearLayout btnPhotoVideo = (LinearLayout) findViewById(R.id.btnPhotoVideo);
        // The guarded buttons just get no listener when findViewById returns null. btnMore and
        // btnRate have no such guard, so those views must be in the layout.
        if (btnPhotoVideo != null) {
            btnPhotoVideo.setOnClickListener(this);
        }

        LinearLayout btnMyStudio = (LinearLayout) findViewById(R.id.btnMyStudio);
        if (btnMyStudio != null) {
            btnMyStudio.setOnClickListener(this);
        }

        LinearLayout llBottom = (LinearLayout) findViewById(R.id.llBottom);
        llBottom.getLayoutParams().height = viewHeight;

        RelativeLayout btnMore = (RelativeLayout) findViewById(R.id.btnMore);
        btnMore.setOnClickListener(this);

        LinearLayout btnRate = (LinearLayout) findViewById(R.id.btnRate);
        btnRate.setOnClickListener(this);

        LinearLayout btnVideoMerge = (LinearLayout) findViewById(R.id.btnVideoMerge);
        if (btnVideoMerge != null) {
            btnVideoMerge.setOnClickListener(this);
        }

        RelativeLayout btnVideoCutter = (RelativeLayout) findViewById(R.id.btnVideoCutter);
        if (btnVideoCutter != null) {
            btnVideoCutter.setOnClickListener(this);
        }

        initPagerTop();
        initTabsBottom();

        // Built once here and reused by every back press, which only swaps its IConfirm listener.
        mConfirmDialogAds = new ConfirmDialogAds(MainActivity.this);
        mConfirmDialogAds.isExit(true);
    }

    private void initPagerTop() {
        mViewPager = (ViewPager) findViewById(R.id.viewpagerImage);
        final LinePageIndicator mIndicator = (LinePageIndicator) findViewById(R.id.indicator);
        mIndicator.setVisibility(View.VISIBLE);

        // One banner hides the indicator but keeps the slider. Zero banners hide the slider, the
        // indicator and includeMain, and never create the handler.
        if (adsListBanner.size() > 0) {
            if (adsListBanner.size() == 1) {
                mIndicator.setVisibility(View.GONE);
            }

            mViewPager.setAdapter(new ImageSlideAdapter(this, adsListBanner));
            mIndicator.setViewPager(mViewPager);

            // runnable() must come first because it creates both handler and animateViewPager,
            // which are used on the next line.
            runnable(adsListBanner.size());
            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);

        } else {
            mIndicator.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            findViewById(R.id.includeMain).setVisibility(View.GONE);
        }
    }

    private void initTabsBottom() {
        RelativeLayout llBanerApp = (RelativeLayout) findViewById(R.id.llBanerApp);
        // Strip height is one fifth of the screen width plus the small-text size. Example: width
        // 1080 gives 216 plus that padding. The same fifth is passed to AdsAdapter as the item
        // size.
        int padingText = SpToPixels(getResources().getDimension(R.dimen.txtMallSize), MainActivity.this);
        llBanerApp.getLayoutParams().height = (ConfigLibs.SCREENWIDTH / 5) + padingText;

        RecyclerView recyclerView_ads = (RecyclerView) findViewById(R.id.recycler_ads);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Shuffled in place before the adapter is built, so the order shown and the position-based
        // lookup in the click listener use the same list.
        Collections.shuffle(adsList);
        AdsAdapter adsAdapter = new AdsAdapter(this, adsList, ConfigLibs.SCREENWIDTH / 5);

        recyclerView_ads.setLayoutManager(layoutManager);
        recyclerView_ads.setItemAnimator(new DefaultItemAnimator());
        recyclerView_ads.setAdapter(adsAdapter);

        ItemClickSupport.addTo(recyclerView_ads).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                showDetailApp(adsList.get(position).getPackagename());
            }
        });
    }

    /**
     * Creates a fresh Handler and the slide Runnable, capturing size as the wrap bound. Example
     * with size 3: current item 2 wraps to 0, and current item 0 moves to 1. After each step the
     * Runnable posts itself again, so it runs every ANIM_VIEWPAGER_DELAY ms until stopSliding is
     * set.
     */
    public void runnable(final int size) {
        // A no-argument Handler binds to the calling thread's looper, here the main thread from
        // onCreate, so setCurrentItem runs on the UI thread.
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    if (mViewPager.getCurrentItem() == size - 1) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    }
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // The flag plus removing pending callbacks keeps the Runnable from touching the pager
        // after destruction.
        stopSliding = true;
        if (handler != null) {
            handler.removeCallbacks(animateViewPager);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMore:
                showMoreApps();
                break;

            case R.id.btnMyStudio:
                openStudioActivity();
                break;

            case R.id.btnPhotoVideo:
                openGalleryActivity();
                break;

            case R.id.btnRate:
                showDetailApp(getPackageName());
                break;

            case R.id.btnVideoCutter:
                // false opens the selector for cutting and true for merging, passed under the
                // Config.ISMERGE key.
                openSelectVideoActivity(false);
                break;

            case R.id.btnVideoMerge:
                openSelectVideoActivity(true);
                break;

        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_more:
                showMoreApps();
                break;
            case R.id.action_share:
                shareApp(getString(R.string.app_name), getPackageName());
                break;
            case R.id.action_rate:
                showDetailApp(getPackageName());
                break;
        }
        // The item is handled above and then still passed to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Matched in onRequestPermissionsResult to pick out this request from any others.
     */
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 222;

    public void checkStoragePermision() {
        // Starts as granted so that below API 23, where permissions are granted at install, folder
        // creation runs directly.
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCheck = this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestStorePermission();
                // thực hiện yêu cầu cấp quyền
            } else {
                createFolderLoadData();
            }
        } else {
            createFolderLoadData();
        }
    }

    public void requestStorePermission() {
        // The rationale dialog's positive button repeats the system request. The negative button
        // only dismisses, so no folders are created in that case.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // hiện thông báo cho user nếu chưa cấp quyền
            final Activity mActivity = this;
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
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL_STORAGE);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL_STORAGE);
            // yêu cầu cấp quyền mà không cần giải thích tại sao.
        }

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_READ_EXTERNAL_STORAGE) {
            // Only one permission is requested, so exactly one result is expected. An empty array,
            // as when the request is interrupted, falls to the warning branch.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createFolderLoadData();
            } else {
                showDialogWarn(R.string.request_permission_storage);
            }

        } else {
            // các case request permission khác
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void createFolderLoadData() {
        // The file work runs on a new thread so it stays off the UI thread. Nothing waits for it
        // or reports its outcome, and each call starts another thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.createVideoFolders();
            }
        }).start();
    }

    private void openGalleryActivity() {
        startActivity(new Intent(this, GalleryActivity.class));
    }

    private void openSelectVideoActivity(boolean isMerge) {
        Intent intent = new Intent(this, SelectMyVideoActivity.class);
        intent.putExtra(Config.ISMERGE, isMerge);
        startActivity(intent);
    }

    private void openStudioActivity() {
        startActivity(new Intent(this, StudioVideoActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly: finish() runs only when the dialog calls onDone, and
        // onFinish does nothing.
        IConfirm confirm = new IConfirm() {
            @Override
            public void onDone() {
                finish();
            }

            @Override
            public void onFinish() {

            }
        };
        mConfirmDialogAds.setmIConfirm(confirm);
        mConfirmDialogAds.show();
    }
}
