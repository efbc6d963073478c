/*
 * Pages through the asset image list with one zoomable view per page, and titles the toolbar with
 * the current file name minus its .jpg ending. The file names are listed once in onCreate into a
 * static array, which the adapter, the toolbar title and the page-change listener all read.
 * Sharing, setting the wallpaper and saving each read the pager's drawing cache, so they capture
 * what is on screen rather than the asset file itself. Every tenth page change loads an
 * interstitial ad and shows it once it has loaded.
 */
package com.fentefen.dressdesign;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.util.ExtendedViewPager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Full-screen pager over the files in the "imagefolder" asset folder. Its buttons share, set as
 * wallpaper, save, jump to a page or return to List_Activity.
 */
public class Details_Activity extends ActionBarActivity {

    /**
     * Set in onCreate to the index of the last page, one less than the file count.
     */
    private static int TOTAL_IMAGES;

    ImageView imagehome, imagesendmail, imgsetwall, imgdown, imggoto;
    RelativeLayout mainlay;
    /**
     * Static, so it is shared by every instance of this activity; each onCreate relists the folder
     * and replaces it before the adapter reads it.
     */
    private static String[] arrImagesStrings;
    /**
     * Filled by capturePage from the pager's drawing cache and written out by saveImageForShare.
     */
    private Bitmap final_image;
    /**
     * pos starts as the page passed in by List_Activity and is later overwritten with the current
     * page by the buttons; poss is the page whose name the toolbar shows.
     */
    int pos, poss;
    ExtendedViewPager mViewPager;
    TouchImage_Activity img;
    Toolbar toolbar;
    private int currentPosition= 0;
    /**
     * Folder under the external storage root that receives shared images, separate from the sb
     * folder used for saved ones.
     */
    String DefaultFolderName = "High Heels";
    /**
     * Path of the last file written by saveImageForShare, which that method also returns.
     */
    private String tempimagepath=null;
    /**
     * Built once in onCreate as the external storage root, a separator and the app name;
     * SaveBackground writes into this folder.
     */
    StringBuilder sb;
    private AdView mAdView;
    String Foldername;
    private InterstitialAd mInterstitial;

    /**
     * Counts page changes toward the next interstitial and is reset to 0 when it reaches 10.
     */
    int addcount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity);

        toolbar = (Toolbar)findViewById(R.id.toolbar);

        sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().toString())
                .append(File.separator)
                .append(getString(R.string.app_name));
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
        imagehome = (ImageView) findViewById(R.id.goto_image);
        imagesendmail = (ImageView) findViewById(R.id.share_image);
        imgsetwall = (ImageView) findViewById(R.id.setwall_image);
        imgdown = (ImageView) findViewById(R.id.setwall_down);
        mainlay = (RelativeLayout) findViewById(R.id.mainlay);
        imggoto = (ImageView) findViewById(R.id.goto2_image);

        Intent intent = getIntent();
        // Index of the tapped list row, or 0 (the first page) when the extra is absent.
        pos = intent.getIntExtra("position", 0);

        // The passed position indexes this array, so its order must match List_Activity's listing
        // of the same folder.
        arrImagesStrings = listAssetFiles("imagefolder");

        TouchImageAdapter objAdapter = new TouchImageAdapter();
        mViewPager.setAdapter(objAdapter);
        // Opens on the tapped image instead of page 0.
        mViewPager.setCurrentItem(pos);
        TOTAL_IMAGES = arrImagesStrings.length - 1;
        // Read back from the pager so the title names the page actually shown; tapping the third
        // row gives pos 2, the pager opens on page 2 and the title shows that file's name.
        poss = mViewPager.getCurrentItem();

        // replace removes every ".jpg" in the name, so "Red Gown.jpg" shows as "Dress Design  Red
        // Gown"; names with other extensions keep them.
        toolbar.setTitle("Dress Design  " + arrImagesStrings[poss].replace(".jpg", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Picasso.with(getApplicationContext())
                .load(Uri.parse("file:///android_asset/" + Foldername + "/" + mViewPager));

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps poss in step with the page now shown, so the title follows both swipes and
                // picker jumps.
                poss = mViewPager.getCurrentItem();
                toolbar.setTitle("Dress Design  " + arrImagesStrings[poss].replace(".jpg", ""));

                // Show an interstitial every 10 page changes
                addcount++;
                // After the tenth change addcount is 10, so it resets to 0 and an ad request
                // starts; changes 11 to 19 request none.
                if (addcount == 10) {
                    addcount = 0;

                    // A new InterstitialAd is built for each request and replaces the previous one
                    // in mInterstitial.
                    mInterstitial = new InterstitialAd(Details_Activity.this);
                    mInterstitial.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));
                    AdRequest request = new AdRequest.Builder().build();
                    mInterstitial.loadAd(request);
                    mInterstitial.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // The ad shows as soon as it loads, so it can appear after the user
                            // has already moved on to a later page.
                            if (mInterstitial.isLoaded()) {
                                mInterstitial.show();
                            }
                        }
                    });
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        imagehome.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Intent intent = new Intent(Details_Activity.this, List_Activity.class);
                // Clears activities above an existing List_Activity instead of stacking a new one
                // on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });


        imagesendmail.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                pos = mViewPager.getCurrentItem();

                File myFile;

                // Must run first: it fills final_image from the pager's drawing cache, which
                // saveImageForShare writes out.
                capturePage();

                Uri uri = null;
                // Writes the captured bitmap as a JPEG at quality 100 into the High Heels folder
                // under a random UUID name.
                myFile = new File(saveImageForShare(DefaultFolderName, 100, final_image));
                // When no bitmap was captured the file is deleted, uri stays null and the chooser
                // is still opened with that null stream.
                if (myFile.exists()) {
                    uri = Uri.fromFile(myFile);
                }
                Intent email = new Intent(android.content.Intent.ACTION_SEND);

                email.setType("image/jpeg");
                email.putExtra(android.content.Intent.EXTRA_STREAM, uri);

                // The chooser lists every app that accepts an image/jpeg send, not only mail apps.
                startActivity(Intent.createChooser(email,
                        "Share Image"));

            }
        });

        imggoto.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                pos = mViewPager.getCurrentItem();
                // Opens the page-number dialog.
                show();
            }
        });

        imgsetwall.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                // Captures the pager as currently drawn, so a zoomed or panned image becomes the
                // wallpaper as it appears.
                mViewPager.invalidate();
                mViewPager.setDrawingCacheEnabled(true);
                mViewPager.buildDrawingCache();
                Bitmap mBitmap = mViewPager.getDrawingCache();

                WallpaperManager myWallpaperManager = WallpaperManager
                        .getInstance(getApplicationContext());

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;

                // Stretches the capture to the exact screen size without keeping the aspect ratio;
                // a 1080 by 1600 capture on a 1080 by 1920 screen is stretched only vertically.
                mBitmap = Bitmap.createScaledBitmap(mBitmap, width,
                        height, true);
                try {
                    myWallpaperManager.setBitmap(mBitmap);
                    // Suggests the same size the bitmap was scaled to.
                    myWallpaperManager.suggestDesiredDimensions(width, height);
                    Toast.makeText(Details_Activity.this, "Wallpaper set",
                            Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(Details_Activity.this,
                            "Error setting wallpaper", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgdown.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                pos = mViewPager.getCurrentItem();
                // SaveBackground returns null only when the output file cannot be opened.
                if (SaveBackground() != null) {
                    Toast.makeText(Details_Activity.this, "Image Saved Succesfully",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Details_Activity.this, "Error saving image",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Returns the names in the given asset folder, or null when the folder lists nothing or
     * listing throws.
     */
    private String[] listAssetFiles(String path) {
        String[] list;
        try {
            list = getAssets().list(path);
            if (list.length > 0) {
                // This is a folder
                System.out.println(list.length);
                return list;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Builds one TouchImage_Activity per page on demand and removes it when the pager drops that
     * page; the view itself serves as the page key.
     */
    public class TouchImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return arrImagesStrings.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {

            // img holds only the most recently built page, which need not be the one on screen,
            // because the pager also builds neighbouring pages ahead of time.
            img = new TouchImage_Activity(container.getContext());

            AssetManager am = Details_Activity.this.getAssets();
            InputStream ims = null;
            try {

                // The path is the asset folder plus the listed file name, for example
                // imagefolder/Red Gown.jpg.
                ims = am.open("imagefolder/" + arrImagesStrings[position]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The drawable is decoded from the whole stream before the stream is closed below.
            Drawable d = Drawable.createFromStream(ims, null);
            if (ims != null) {
                try {
                    ims.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            img.setImageDrawable(d);

            // Each page fills the container in both directions.
            container.addView(img, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return img;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matching by identity works because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }
    }

    /**
     * Opens a dialog whose number picker moves the pager as the wheel turns; each change takes
     * effect at once, with no confirm step.
     */
    public void show() {

        currentPosition = mViewPager.getCurrentItem();

        final Dialog d = new Dialog(Details_Activity.this);
        d.setTitle(R.string.app_name);
        d.setContentView(R.layout.dialog);

        NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);


        // The range 0 to 50 is fixed; setCurrentItem clamps any value past the last page to the
        // last page.
        np.setMaxValue(50);
        np.setMinValue(0);
        np.setSelected(true);
        // Without wrapping, the wheel stops at 0 and 50 instead of rolling over.
        np.setWrapSelectorWheel(false);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                // newVal is used directly as a page index, so picking 5 shows the sixth image.
                mViewPager.setCurrentItem(newVal);

            }
        });


        d.show();

    }

    /**
     * Stores the pager's drawing cache in final_image and leaves the cache enabled afterwards.
     */
    private void capturePage() {
        mViewPager.invalidate();

        mViewPager.setDrawingCacheEnabled(true);
        mViewPager.buildDrawingCache();
        final_image = mViewPager.getDrawingCache();


    }

    /**
     * Writes the bitmap as a JPEG under a random UUID name into the named folder under external
     * storage. It asks the media scanner to index the file only when the write completed, and
     * returns the path either way.
     */
    private String saveImageForShare(String StorageFolder, int quality,
                                     Bitmap bitmap) {

        String full_path = Environment.getExternalStorageDirectory()
                + File.separator + StorageFolder + File.separator;
        File folder_image = new File(full_path);

        // The result is not checked, so a folder that cannot be made surfaces as an IOException at
        // createNewFile.
        folder_image.mkdirs();

        // The random name means each share adds a new file rather than overwriting an earlier one.
        String temp = UUID.randomUUID().toString();

        tempimagepath = full_path + temp + ".jpg";

        File SaveImage = new File(tempimagepath);
        String[] scanPaths = null;
        try {

            // Both branches leave a fresh, empty file at the path.
            if (SaveImage.exists()) {
                SaveImage.delete();
                SaveImage.createNewFile();
            } else {
                SaveImage.createNewFile();
            }

            FileOutputStream mImageOutputStream = new FileOutputStream(
                    SaveImage);

            BufferedOutputStream mBufferedOutStream = new BufferedOutputStream(
                    mImageOutputStream);
            // A null bitmap throws NullPointerException here, which the catch below handles.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, mBufferedOutStream);
            mBufferedOutStream.flush();
            mBufferedOutStream.close();
            // Set only after a full write, so only complete files are scanned.
            scanPaths = new String[] { SaveImage.toString() };

        } catch (NullPointerException e) {
            // No bitmap to write: drop the empty file, so that it is not shared.
            SaveImage.delete();
        } catch (IOException e) {
            e.printStackTrace();

        }

        // Scanning makes the new file visible to the gallery and other media apps.
        if (scanPaths != null) {
            MediaScannerConnection.scanFile(this, scanPaths, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String Path, Uri uri) {


                        }

                    });
        }

        // Returned even when writing failed, so the caller checks whether the file exists.
        return tempimagepath;

    }




    /**
     * Saves the pager's current drawing as a PNG in the app-name folder, scaled to the screen
     * size, and returns the full path, or null when the file cannot be opened.
     */
    public String SaveBackground() {
        mViewPager.invalidate();
        mViewPager.setDrawingCacheEnabled(true);

        mViewPager.buildDrawingCache();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // The copy is taken before the cache is disabled below, because disabling the cache can
        // free the cached bitmap.
        Bitmap bmp = Bitmap.createBitmap(mViewPager.getDrawingCache());
        // Uses the same screen-size stretch as the wallpaper button.
        bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
        mViewPager.setDrawingCacheEnabled(false);

        File file = new File(sb.toString());
        // mkdir creates only the last folder, which sits directly under the external storage root.
        file.mkdir();
        FileOutputStream outStream = null;

        // A fixed prefix plus a millisecond timestamp keeps each save in a different millisecond
        // from overwriting an earlier one.
        String fileName = "Hiajb"
                + "_Photo_" + System.currentTimeMillis()
                + ".png";
        try {
            outStream = new FileOutputStream(new File(file, fileName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // PNG compression is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        StringBuilder fullPath = new StringBuilder();
        fullPath.append(sb.toString())
                .append(File.separator)
                .append(fileName);
        // Flush and close errors are only printed; the path is still returned and scanned.
        try {
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        MediaScannerConnection.scanFile(this, new String[]{fullPath.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    public void onScanCompleted(String Path, Uri uri) {


                    }

                });

        return fullPath.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean mReturnValue = false;
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like back and returns to the screen that launched this
            // one.
            case android.R.id.home:
                onBackPressed();
                mReturnValue = true;
                break;
            default:
                mReturnValue = super.onOptionsItemSelected(item);
                break;
        }

        return mReturnValue;
    }
}
