/*
 * Lets the user pick photos from the device's MediaStore image collection, grouped by bucket
 * (folder), and passes copies of them to SortAndEditActivity. loadGalleryFolders reads every image
 * once into albumList: one Album per bucket, plus a final synthetic entry whose gridItems are the
 * bucket tiles. The single MyGridAdapter is switched between that list and one bucket's image
 * tiles, and isOnBucket records which is shown. Each pick appends to selectedImageIdList,
 * selectedImageOrientationList and the footer strip llListImageSelect in step, and deleting a
 * footer entry removes the same index from all three. The Done button copies the picked images on
 * a background callback and then starts the next screen.
 */
package com.alrotix.photovideo.withmusic;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.alrotix.libs.ConfigLibs;
import com.alrotix.libs.asyntask.IDoBackGround;
import com.alrotix.photovideo.withmusic.gallery.Album;
import com.alrotix.photovideo.withmusic.gallery.GridViewItem;
import com.alrotix.photovideo.withmusic.gallery.MyGridAdapter;
import com.alrotix.photovideo.withmusic.ultil.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseAppCompat implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final String ARRAY_IMAGE = "ARRAY_IMAGE";
    private static final String TAG = "GalleryActivity";
    /**
     * Maximum number of footer entries; a pick made when the strip already holds 50 only shows a
     * toast.
     */
    public final static int COLLAGE_IMAGE_LIMIT = 50;
    private GridView mGridView;
    private TextView txtCount;
    private int countImageSelects = 0;
    private Toolbar toolbar;
    private LinearLayout llListImageSelect;
    private boolean collageSingleMode = false;
    private HorizontalScrollView hzFooter;
    /**
     * Bucket albums in cursor order, followed by one extra Album whose gridItems are the bucket
     * tiles; once loaded, index size() - 1 names that extra entry.
     */
    private List<Album> albumList;
    private boolean isOnBucket = true;
    private MyGridAdapter adapter;
    /**
     * Index into albumList of the bucket opened last, used to map image-grid positions back to
     * image ids and orientations.
     */
    private int selectedBucketId;
    /**
     * Parallel to selectedImageOrientationList and to the children of llListImageSelect: index k
     * in each refers to the same pick.
     */
    private List<Integer> selectedImageIdList = new ArrayList<>();
    private List<Integer> selectedImageOrientationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before anything below reads ConfigLibs.SCREENWIDTH.
        ConfigLibs.init(this);
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gallery_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_50dp);
        }
        toolbar.setTitle(getResources().getString(R.string.strAlbumSelect));
        initView();
    }

    private void initView() {
        View footer = findViewById(R.id.footer);
        // The footer strip is a quarter of the screen width tall, e.g. 270 px on a screen 1080 px
        // wide.
        footer.getLayoutParams().height = ConfigLibs.SCREENWIDTH / 4;
        llListImageSelect = (LinearLayout) findViewById(R.id.llListImageSelect);
        LinearLayout llBtnNext = (LinearLayout) findViewById(R.id.llBtnNext);
        llBtnNext.setOnClickListener(this);
        txtCount = (TextView) findViewById(R.id.txtCount);
        txtCount.setText("Done(" + countImageSelects + ")");
        hzFooter = (HorizontalScrollView) findViewById(R.id.hzFooter);
        addFacebookBaner(R.id.admobBanner, AdSize.BANNER_HEIGHT_50);
        loadGalleryFolders();
        setGridAdapter();
    }

    private void loadGalleryFolders() {
        albumList = new ArrayList<>();
        // Holds bucket ids in the same order as albumList, so IDList.indexOf(bucketId) gives the
        // index of that bucket's Album.
        List<Integer> IDList = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        // Rows come newest-modified first, so the first row seen for a bucket is its most recent
        // image, and that image becomes the bucket's thumbnail.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION}, "1) GROUP BY 1,(2", null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            int colBucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int colID = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int colImageID = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int colOrientation = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            while (cursor.moveToNext()) {
                // A fresh Album is made for every row but kept only when its bucket id is new;
                // otherwise it just carries the id for the lookup.
                Album album = new Album();
                album.ID = cursor.getInt(colID);
                if (!IDList.contains(album.ID)) { // first image of a bucket not seen yet
                    String bucketName = cursor.getString(colBucketName);
                    IDList.add(album.ID);
                    album.name = bucketName;
                    album.imageIdForThumb = cursor.getInt(colImageID);
                    album.imageIdList.add(album.imageIdForThumb);
                    albumList.add(album);
                    // Added after the thumbnail id, so orientationList.get(0) is the thumbnail's
                    // orientation, as used for the bucket tile below.
                    album.orientationList.add(cursor.getInt(colOrientation));
                } else {
                    Album existingAlbum = albumList.get(IDList.indexOf(album.ID));
                    existingAlbum.imageIdList.add(cursor.getInt(colImageID)); // add image to the existing bucket
                    existingAlbum.orientationList.add(cursor.getInt(colOrientation));
                }
            }
            // make list of buckets
            List<GridViewItem> gridItems = new ArrayList<>();
            for (int i = 0; i < albumList.size(); i++) {
                // Tile i here is built from albumList entry i, which is what lets onItemClick use
                // the clicked position directly as an albumList index.
                gridItems.add(new GridViewItem(this, albumList.get(i).name, "" + albumList.get(i).imageIdList.size(), true, albumList.get(i).imageIdForThumb, albumList.get(i).orientationList.get(0)));
            }
            // Appended only after the bucket tiles are built, so indexes 0..n-1 stay the real
            // buckets; with an empty cursor this is the only entry and the grid shows no tiles.
            albumList.add(new Album()); // last album holds the bucket list
            albumList.get(albumList.size() - 1).gridItems = gridItems;

            // Stops before the last entry so the synthetic album keeps its bucket tiles.
            for (int i = 0; i < albumList.size() - 1; i++) { // create GridViewItem for images in buckets
                albumList.get(i).gridItems = createGridItemsOnClick(i);
            }
            cursor.close();
        }
    }

    /**
     * imageIdList and orientationList are filled together in loadGalleryFolders, so index i in
     * both is the same image, and tile i of the result matches it.
     */
    private List<GridViewItem> createGridItemsOnClick(int position) { // create GridViewItems of images in bucket
        List<GridViewItem> gridItems = new ArrayList<>();
        Album album = albumList.get(position);
        List<Integer> imageIdList = album.imageIdList;
        List<Integer> orientList = album.orientationList;
        for (int i = 0; i < imageIdList.size(); i++) {
            gridItems.add(new GridViewItem(this, "", "", false, imageIdList.get(i), orientList.get(i)));
        }
        return gridItems;
    }

    private void setGridAdapter() {
        mGridView = (GridView) findViewById(R.id.gridView);
        // Three columns share the screen width less four times dp(1.0F); e.g. a 1080-wide screen
        // with dp(1.0F) returning 3 gives (1080 - 12) / 3 = 356 per column.
        int width = (ConfigLibs.SCREENWIDTH - 4 * dp(1.0F)) / 3;
        mGridView.setNumColumns(3);
        mGridView.setColumnWidth(width);
        // Starts on the bucket list, matching the initial isOnBucket value of true.
        adapter = new MyGridAdapter(this, albumList.get(albumList.size() - 1).gridItems, width);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgeDel: // if the delete button was clicked
                // The delete icon's grandparent is the inflated footer item, which is a direct
                // child of llListImageSelect.
                View lnItem = (View) v.getParent().getParent(); // get parent at 2 levels up the hierarchy
                // The footer child index equals the pick's index in the selected lists, because
                // onItemClick appends to all of them together.
                int delPos = ((ViewGroup) lnItem.getParent()).indexOfChild(lnItem);
                llListImageSelect.removeView(lnItem);
                // delPos is an int, so this calls List.remove(int index) and returns the removed
                // id, rather than searching for an Integer value.
                int imageId = selectedImageIdList.remove(delPos);
                selectedImageOrientationList.remove(delPos);
                // Finds the tile for this image so its selection counter can be lowered; if the
                // same image was picked twice, the counter drops from 2 to 1 and its badge stays
                // shown.
                Point point = findItemById(imageId);
                if (point != null) {
                    albumList.get(point.x).gridItems.get(point.y).selectedItemCount--; // decrement the selected count of the image
                    countImageSelects--;
                    txtCount.setText("Done(" + countImageSelects + ")");
                    int n = albumList.get(point.x).gridItems.get(point.y).selectedItemCount;
                    // Compares references: the visible cell is touched only when the adapter is
                    // currently showing that bucket's tiles.
                    if (albumList.get(point.x).gridItems == adapter.items) {
                        // Only on-screen cells exist as child views; e.g. with positions 12 to 23
                        // visible, tile 15 is child 3.
                        if (mGridView.getFirstVisiblePosition() <= point.y && point.y <= mGridView.getLastVisiblePosition()) {
                            // child views are indexed relative to the first visible position
                            View child = mGridView.getChildAt(point.y - mGridView.getFirstVisiblePosition());
                            if (child != null) {
                                TextView numPhotos = (TextView) child.findViewById(R.id.tvSelectedItemCount);
                                numPhotos.setText(String.valueOf(n));
                                // Hides the badge once the count reaches zero.
                                if (n <= 0 && numPhotos.getVisibility() == View.VISIBLE) {
                                    numPhotos.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.llBtnNext:
                photosSelectFinished();
                break;
        }
    }

    /**
     * On the bucket list it closes the activity and returns true; inside a bucket it swaps the
     * adapter back to the bucket tiles and returns false.
     */
    private boolean backtrace() {
        if (isOnBucket) { // already on the bucket list
            finish();
            return true;
        } else { // go back to the bucket list
            adapter.items = albumList.get(albumList.size() - 1).gridItems;
            adapter.notifyDataSetChanged();
            mGridView.smoothScrollToPosition(0);
            isOnBucket = true;
            toolbar.setTitle(getString(R.string.strAlbumSelect));
        }
        return false;
    }

    /**
     * Searches only the real buckets, not the final synthetic entry, and returns the first match
     * as (album index, tile index), or null when no tile holds that image id in imageIdForThumb.
     */
    private Point findItemById(long id) {
        for (int i = 0; i < albumList.size() - 1; i++) {
            List<GridViewItem> gridItems = albumList.get(i).gridItems;
            for (int j = 0; j < gridItems.size(); j++) {
                if (gridItems.get(j).imageIdForThumb == id) {
                    return new Point(i, j);
                }
            }
        }
        return null;
    }

    private void photosSelectFinished() {
        int len = selectedImageIdList.size();
        // With nothing picked, a toast is shown and no copying starts.
        if (len == 0) {
            Toast.makeText(this, getString(R.string.strMinPhotoCount), Toast.LENGTH_SHORT).show();
        } else {
            long[] imgIds = new long[len];
            for (int i = 0; i < len; i++) {
                imgIds[i] = selectedImageIdList.get(i);
            }
            int[] orients = new int[len];
            for (int i = 0; i < len; i++) {
                orients[i] = selectedImageOrientationList.get(i);
            }
            copyFileImage(imgIds);
        }
    }

    /**
     * pathImageGallery is filled in onDoBackGround and read in onCompleted, so it is handed on
     * only after the copy step has run.
     */
    private void copyFileImage(final long imageIds[]) {
        showLoading(getString(R.string.str_create_images));
        final ArrayList<String> pathImageGallery = new ArrayList<>();
        doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                // Empties the temporary input folder first, so copies from an earlier run are not
                // mixed with this one.
                FileUtil.deleteFileInDir(FileUtil.getImageInputTMP());
                if (imageIds != null && imageIds.length > 0) {
                    for (int i = 0; i < imageIds.length; i++) {
                        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(imageIds[i]));
                        String realPath = FileUtil.getRealPathFromURI(GalleryActivity.this, uri);
                        if (realPath != null) {
                            // File names use the pick index and the list keeps selection order; an
                            // image whose path cannot be resolved is skipped, leaving a gap, e.g.
                            // .0.jpg and .2.jpg when pick 1 fails.
                            String pathImage = FileUtil.getImageInputTMP() + "/." + i + ".jpg";
                            FileUtil.copyFile(realPath, pathImage);
                            pathImageGallery.add(pathImage);
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {
                dismissLoading();
                // Receives only the successfully copied paths, which may be an empty list.
                nextDragGridActivity(pathImageGallery);
            }
        });


    }

    private void nextDragGridActivity(ArrayList<String> path) {
        Intent intent = new Intent(this, SortAndEditActivity.class);
        intent.putStringArrayListExtra(ARRAY_IMAGE, path);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Here position is an albumList index, because bucket tile i was built from albumList
        // entry i.
        if (isOnBucket) { // display photos on clicking a bucket
            adapter.items = albumList.get(position).gridItems;
            adapter.notifyDataSetChanged();
            mGridView.smoothScrollToPosition(0);
            isOnBucket = false; // not on bucket
            selectedBucketId = position; // take note of the bucket
            toolbar.setTitle(albumList.get(position).name); // change the title
        } else if (llListImageSelect.getChildCount() >= COLLAGE_IMAGE_LIMIT) { //maximum photo !!
            showToastCenter(String.format(getString(R.string.strMaxPhotoCount), COLLAGE_IMAGE_LIMIT));
        } else {//gallery photo selected
            View footerView = View.inflate(this, R.layout.gallery_footer_item, null); // footer for image selected
            ImageView imgeDel = (ImageView) footerView.findViewById(R.id.imgeDel);
            imgeDel.setOnClickListener(this);
            final ImageView imgSelected = (ImageView) footerView.findViewById(R.id.imgSelect);
            // In image mode, position matches the opened bucket's imageIdList order, since its
            // tiles were built in that order.
            int imageId = albumList.get(selectedBucketId).imageIdList.get(position);
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(imageId));
            String mFilePath = FileUtil.getRealPathFromURI(this, uri);
            // A pick is recorded only when the image resolves to a file path; otherwise a toast is
            // shown and nothing changes.
            if (mFilePath != null) {
                Glide.with(this).load(mFilePath).into(imgSelected);
                selectedImageIdList.add(imageId);
                selectedImageOrientationList.add(albumList.get(selectedBucketId).orientationList.get(position));
                llListImageSelect.addView(footerView); // show in ImageView
                // Delayed so the scroll runs after the new footer item has been laid out and the
                // strip's width includes it.
                hzFooter.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hzFooter.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100L);
                // The same image may be picked more than once; each click adds another footer
                // entry and raises this counter.
                adapter.items.get(position).selectedItemCount++; // add the photo selected count by one
                TextView numPhotos = (TextView) view.findViewById(R.id.tvSelectedItemCount);
                numPhotos.setText("" + adapter.items.get(position).selectedItemCount); // set the photo count
                if (numPhotos.getVisibility() == View.INVISIBLE)
                    numPhotos.setVisibility(View.VISIBLE); // set visible
                if (collageSingleMode) { // single collage click finish
                    photosSelectFinished();
                    collageSingleMode = false;
                }
                countImageSelects++;
                txtCount.setText("Done(" + countImageSelects + ")");
            } else {
                showToast(getString(R.string.strImageNotAvailable));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Makes the toolbar's up arrow behave like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Does not call super; leaving the screen happens in backtrace, and only from the bucket
        // list.
        backtrace();
    }


}
