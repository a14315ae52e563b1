/*
 * Activity base class holding helpers shared by the app's screens: a main-thread work queue, one
 * progress dialog, background jobs, ad loading, share and store intents, bitmap scaling, unit
 * conversion and a rate prompt. UI work goes through handlerDoWork, which posts an IHandler to
 * mIHandlerHandler so that doWork runs on the thread that created the activity. showLoading,
 * dismissLoading and doBackGround all use that queue. onCreate must run before any helper that
 * uses sharePref or asyncTaskLoader. loadFacebookFull must run before either interstitial show
 * method, because both use interstitialAd without a null check. onDestroy releases the current
 * banner, the interstitial and any open dialog.
 */
package com.alrotix.photovideo.withmusic;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.alrotix.libs.ConfigLibs;
import com.alrotix.libs.asyntask.AsyncCallBack;
import com.alrotix.libs.asyntask.AsyncTaskLoader;
import com.alrotix.libs.asyntask.IDoBackGround;
import com.alrotix.libs.asyntask.IHandler;
import com.alrotix.libs.util.SharePref;

import java.io.File;
import java.util.List;

public class BaseAppCompat extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Replaced by a new loader on each doBackGround call, so after such a call it holds the latest
     * job.
     */
    public AsyncTaskLoader asyncTaskLoader;
    private String TAG = BaseAppCompat.class.getSimpleName();
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * At most one progress dialog is kept; it is created or dismissed only inside handler
     * callbacks and in onDestroy.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds the isShowRate flag that stops the rate prompt from coming back.
     */
    private SharePref sharePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The library is set up before super.onCreate, and the prefs and loader right after, so
        // both fields are non-null once a subclass's call to super.onCreate returns.
        ConfigLibs.init(this);
        super.onCreate(savedInstanceState);
        sharePref = new SharePref(this);
        asyncTaskLoader = new AsyncTaskLoader();
    }

    /**
     * Posted rather than run inline, so it can be called from any thread; an open dialog is
     * dismissed first, so a second call replaces it instead of stacking two.
     */
    public void showLoading(final String content) {
        handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                mProgressDialog = new ProgressDialog(BaseAppCompat.this);
                // Not cancelable, so only dismissLoading or onDestroy can close it.
                mProgressDialog.setCancelable(false);
                mProgressDialog.setTitle("Processing...");
                mProgressDialog.setMessage(content);
                mProgressDialog.show();
            }
        });
    }

    /**
     * Goes through the same handler queue as showLoading, so a show followed by a dismiss runs in
     * that order even when called from different threads.
     */
    public void dismissLoading() {
        handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        });
    }

    /**
     * Each call builds a new loader, sends workToDo to onDoBackGround with the loader's cancelled
     * flag, and sends onComplete to onCompleted.
     */
    public void doBackGround(final IDoBackGround mIDoBackGround) {
        handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                asyncTaskLoader = new AsyncTaskLoader();
                asyncTaskLoader.execute(new AsyncCallBack(null) {
                    @Override
                    public void workToDo() {
                        super.workToDo();
                        mIDoBackGround.onDoBackGround(asyncTaskLoader.isCancelled());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mIDoBackGround.onCompleted();
                    }

                    // Both cancel callbacks only call super, so the IDoBackGround is not told when
                    // the job is cancelled.
                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                    }

                    @Override
                    public void onCancelled(boolean result) {
                        super.onCancelled(result);
                    }
                });

            }
        });
    }

    /**
     * Wraps the job as the obj of a what=0 message; handleMessage casts it back, so msg.obj must
     * be an IHandler.
     */
    public void handlerDoWork(IHandler What) {
        Message msg = mIHandlerHandler.obtainMessage(0, What);
        mIHandlerHandler.sendMessage(msg);
    }

    /**
     * Built with the no-argument constructor during activity construction, so it binds to that
     * thread's looper and runs each doWork there, one at a time, in posting order.
     */
    final Handler mIHandlerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IHandler iHandler = (IHandler) msg.obj;
            iHandler.doWork();
        }
    };


    /**
     * Below API 23 storage access is granted at install time, so the method returns true without a
     * check. Only READ_EXTERNAL_STORAGE is tested.
     */
    public boolean isStoragePermision() {
        boolean grandPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                grandPermission = false;
            } else {
                grandPermission = true;
            }
        } else {
            grandPermission = true;
        }
        return grandPermission;
    }

    /**
     * Any earlier interstitial is destroyed before a new one is made, and the dismiss callback
     * calls this method again, so a fresh ad starts loading after each close.
     */
    public void loadFacebookFull() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, Config.FACEBOOK_FULL);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFacebookFull();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        });

        interstitialAd.loadAd();
    }

    /**
     * Needs loadFacebookFull to have run first; if the ad has not finished loading, nothing
     * happens.
     */
    public void showFacebookFull() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Replaces the listener set by loadFacebookFull but keeps the reload on dismiss. The caller's
     * callback fires at once when no ad is loaded, or after the shown ad is closed, so the caller
     * can continue in both cases.
     */
    public void showFacebookFullWithListener(final AdLoadListener listener) {
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFacebookFull();
                listener.onAdFailOrClose();
            }

            // A load error here does not call the caller's listener; only the isAdLoaded check at
            // call time covers the not-ready case.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        });
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            listener.onAdFailOrClose();
        }
    }

    /**
     * Looks up a LinearLayout container by id. If none is found, the banner still loads but is
     * never attached; on a load error the container is hidden so it leaves no blank space.
     */
    public void addFacebookBaner(int id, AdSize size) {
        final LinearLayout admob = findViewById(id);
        adView = new AdView(this, Config.FACEBOOK_BANNER, size);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (admob != null) {
                    admob.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        if (admob != null) {
            admob.addView(adView);
        }
        adView.loadAd();
    }

    /**
     * A null listener leaves the banner without callbacks, and unlike the overload above the
     * container is not hidden on error.
     */
    public void addFacebookBaner(int id, AdSize size, AdListener listener) {
        LinearLayout admob = findViewById(id);
        adView = new AdView(this, Config.FACEBOOK_BANNER, size);
        if (listener != null) {
            adView.setAdListener(listener);
        }
        if (admob != null) {
            admob.addView(adView);
        }

        adView.loadAd();
    }

    /**
     * One callback covers both outcomes of showFacebookFullWithListener: the ad was not ready, or
     * it was shown and then closed.
     */
    public interface AdLoadListener {
        void onAdFailOrClose();
    }

    /**
     * The MIME type comes from the text after the last dot of the file name: clip.mp4 gives mp4,
     * then video/mp4. With no dot the whole name is used, and an unknown extension leaves the type
     * null.
     */
    public void shareImageAndText(String pathUriSent, String SUBJECT, String TXT) {
        File file = new File(pathUriSent);
        String path = file.getName();
        String path_tmp = path.substring(path.lastIndexOf(".") + 1);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path_tmp);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(mimeType);
        Uri photoURI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoURI = FileProvider.getUriForFile(this, "com.alrotix.photovideo.withmusic.provider", file);
        } else {
            photoURI = Uri.fromFile(file);
        }
        share.putExtra(Intent.EXTRA_STREAM, photoURI);
        share.putExtra(Intent.EXTRA_SUBJECT, SUBJECT);
        share.putExtra(Intent.EXTRA_TEXT, TXT);
        startActivity(Intent.createChooser(share, "Share using"));
    }

    /**
     * Sends the file straight to one app: the package prefix is matched against the activities
     * that accept this send intent, and the first match becomes the explicit target.
     */
    public void sentVideoShare(String pathUriSent, String SUBJECT, String TXT, String appPackge) {
        File file = new File(pathUriSent);
        String path = file.getName();
        String path_tmp = path.substring(path.lastIndexOf(".") + 1);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path_tmp);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(mimeType);
        //kiem tra xem neu la android 7 tro len ko thi transfer qua cach moi
        Uri photoURI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoURI = FileProvider.getUriForFile(this, "com.alrotix.photovideo.withmusic.provider", file);
        } else {
            photoURI = Uri.fromFile(file);
        }
        Log.e("Kiemtra", "photoURI = " + photoURI);
        share.putExtra(Intent.EXTRA_STREAM, photoURI);
        share.putExtra(Intent.EXTRA_SUBJECT, SUBJECT);
        share.putExtra(Intent.EXTRA_TEXT, TXT);
        PackageManager packageManager = getPackageManager();
        // Only activities that accept this MIME type are listed, so an installed app that cannot
        // take the file is treated as not found and leads to the store page.
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(share, 0);
        boolean isFound = false;
        for (ResolveInfo resInfo : resInfos) {
            String packageName = resInfo.activityInfo.packageName;
            // startsWith lets a prefix match several packages; the loop stops at the first one
            // returned.
            if (packageName.startsWith(appPackge)) {
                isFound = true;
                ComponentName name = new ComponentName(resInfo.activityInfo.applicationInfo.packageName, resInfo.activityInfo.name);
                share.addCategory(Intent.CATEGORY_LAUNCHER);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                share.setComponent(name);
                break;
            }
        }
        if (isFound) {
            startActivity(share);
        } else {
            // target app not installed: open its store page
            Intent iShared = new Intent(Intent.ACTION_VIEW);
            iShared.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iShared.setData(Uri.parse("market://details?id=" + appPackge));
            startActivity(iShared);
        }
    }

    /**
     * The shared text is ConfigLibs.linkPlay followed directly by the package name, with no
     * separator added.
     */
    public void shareTextLink(String SUBJECT, String packageName) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, SUBJECT);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, ConfigLibs.linkPlay + packageName);
        startActivity(Intent.createChooser(sharingIntent, "Share link!"));
    }

    public void sentFeedback(String emailAddress, String subject, String content) {
        Intent send = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of recipients; the second entry is an empty string.
        String[] emailSet = {emailAddress, ""};
        send.putExtra(Intent.EXTRA_EMAIL, emailSet);
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, content);
        send.setType("text/plain");
        startActivity(Intent.createChooser(send, "Send mail..."));
    }

    // scale bitmap so that its longer side becomes w
    public Bitmap scaleBitmap(Bitmap bitmap, int w) {
        // h is used only by the landscape branch: 1000x500 with w=400 gives (400/1000)*500 = 200,
        // so 400x200. Portrait 500x1000 uses integer math, 400*500/1000 = 200, giving 200x400.
        int h = (int) (((float) w / bitmap.getWidth()) * bitmap.getHeight());
        if (bitmap.getWidth() < bitmap.getHeight()) {
            return Bitmap.createScaledBitmap(bitmap, (w * bitmap.getWidth()) / bitmap.getHeight(), w, true);
        } else if (bitmap.getWidth() > bitmap.getHeight()) {
            return Bitmap.createScaledBitmap(bitmap, w, h, true);
        } else {
            return Bitmap.createScaledBitmap(bitmap, w, w, true);
        }
    }

    // crop a top-left square with the length of the shorter side
    public Bitmap getSquareBitmap(Bitmap bitmap) {
        // For 800x600 the height is shorter, so the 600x600 region at (0,0) is kept and the right
        // 200 columns are dropped.
        if (bitmap.getHeight() < bitmap.getWidth()) {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getHeight(), bitmap.getHeight());
        } else {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getWidth());
        }
    }

    /**
     * Rounds up: at density 2.625, 10 dp is 26.25 and becomes 27 px, while dpToPx and SpToPixels
     * truncate.
     */
    public int dp(float value) {
        return (int) Math.ceil(getResources().getDisplayMetrics().density * value);
    }

    /**
     * The sp unit also applies the user's font scale, and the cast truncates the result.
     */
    public static int SpToPixels(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    public void showToastCenter(final String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
        toast.show();
    }

    public void openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + link));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Ads and the dialog are released before super.onDestroy; a dialog left showing on a
        // destroyed activity would leak its window.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
    }

    public void updateMedia(String pathFile) {
        // Asks the media scanner to index the file so it appears in media apps; with no MIME type
        // or callback, the caller gets no word when the scan ends.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{pathFile}, null, null);
    }

    public void shareApp(String address_share, String address_link) {
        // Any exception from building or starting the share is only logged, so the user sees
        // nothing.
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, address_share);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, ConfigLibs.linkPlay + address_link);
            startActivity(Intent.createChooser(sharingIntent, "Share using"));
        } catch (Exception e) {
            Log.e("", "shareImageAndText error = " + e.toString());
        }

    }

    /**
     * content is a string resource id, and the single OK button only dismisses.
     */
    public void showDialogWarn(int content) {
        new MaterialDialog.Builder(this)
                .content(content)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Goes on to the preference check only when ConfigLibs.getRandomIndex(1, numberRandom) returns
     * 1.
     */
    public void showDialogRateRadom(int numberRandom) {
        if (ConfigLibs.getRandomIndex(1, numberRandom) == 1) {
            showDialogRateCheck();
        }
    }

    public void showDialogRateCheck() {
        // Once isShowRate is true, this path never shows the dialog again; calling showDialogRate
        // directly skips the check.
        boolean isShow = sharePref.getBoolean("isShowRate", false);
        if (!isShow) {
            showDialogRate();
        }
    }

    /**
     * The positive and neutral buttons set isShowRate and end future prompts; the negative button
     * only dismisses, so the prompt can return.
     */
    public void showDialogRate() {
        new MaterialStyledDialog.Builder(this)
                .setTitle(R.string.love_app)
                .setDescription(R.string.love_app_content)
                .setHeaderColor(R.color.colorTextButton)
                .withDarkerOverlay(true)
                .withIconAnimation(true)
                .setIcon(R.drawable.ic_rate)
                .setPositiveText(R.string.rate_dialog_ok)
                .setNegativeText(R.string.rate_dialog_cancel)
                .setNeutralText(R.string.rate_dialog_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        sharePref.set("isShowRate", true);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Opens this app's own store page, then records the flag.
                showDetailApp(getPackageName());
                sharePref.set("isShowRate", true);
                dialog.dismiss();
            }
        }).show();
    }

    public int dpToPx(Context context, int dp) {
        // Uses the system display metrics rather than the context's and truncates, so 10 dp at
        // density 2.625 gives 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Swallows exceptions such as ActivityNotFoundException when no app handles market: URIs, so
     * nothing happens on those devices.
     */
    public void showDetailApp(String packgeName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packgeName));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the Play Store developer page named by ConfigLibs.DEV_STORE; failures are ignored, as
     * in showDetailApp.
     */
    public void showMoreApps() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id="
                            + ConfigLibs.DEV_STORE));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        // Below API 21 the call has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (makeTranslucent) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }


}
