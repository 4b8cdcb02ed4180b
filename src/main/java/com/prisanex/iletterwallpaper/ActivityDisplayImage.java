/*
 * Shows one wallpaper image and lets the user mark it as a favourite, preview it, share it, save
 * it or set it as wallpaper. The launching intent supplies a name and two image URLs, and Glide
 * loads the large URL into the main ImageView. The progress bar's visibility serves as the
 * "loaded" flag: favourite, share, save, set-wallpaper and preview all answer with a toast while
 * it is visible. Share, save and set-wallpaper run at once, or only after a dialog and an earned
 * reward when the static ad settings call for it and a RewardedAd has loaded. onBackPressed
 * advances a shared static counter that decides when an interstitial appears.
 */
package com.prisanex.iletterwallpaper;

import static com.prisanex.iletterwallpaper.ActivityNavigation.ad_rewarded;
import static com.prisanex.iletterwallpaper.ActivityNavigation.ad_service;
import static com.prisanex.iletterwallpaper.ActivityNavigation.ad_time;
import static com.prisanex.iletterwallpaper.ActivityNavigation.as_status;
import static com.prisanex.iletterwallpaper.ActivityNavigation.backPressed;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.prisanex.iletterwallpaper.Classes.FBInetstitial;
import com.prisanex.iletterwallpaper.Classes.Favourite;
import com.prisanex.iletterwallpaper.Classes.InterstitialAds;
import com.prisanex.iletterwallpaper.Classes.Unity_Ads;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * All state belongs to the single image named by the launching intent; the ad helpers and the
 * rewarded ad are per instance, while ad_service, as_status, ad_time, ad_rewarded and backPressed
 * are static fields read from ActivityNavigation.
 */
public class ActivityDisplayImage extends AppCompatActivity {
    ImageView img_wallpaper,img_back,img_favourite;
    String img_name,img_small,img_large;
    Snackbar snackbars;
    View coordinatorlayout;
    Favourite cls_dbHelper;
    ProgressBar progressbar;
    LinearLayout layout_fav,layout_save,layout_wall,layout_share,layout_preview;
    /**
     * At most one of these three is created in onCreate, chosen by ad_service; onBackPressed only
     * uses the one that matches the same ad_service value.
     */
    Unity_Ads unity_ads;
    FBInetstitial fbInetstitial;
    InterstitialAds interAds;
    /**
     * Only the Android Q and later save path writes this; it is kept outside the try so the catch
     * block can delete the MediaStore row that insert created.
     */
    Uri uri = null;
    /**
     * Null until the asynchronous load in loadRewardedAd succeeds, and null again after a failed
     * load; the three reward dialogs are offered only while it is non-null.
     */
    public RewardedAd rewardedAd;
    AdView adView;
    /**
     * Holds the most recent drawing-cache snapshot of img_wallpaper; setWallpaper, saveWallpaper
     * and shareWallpaper each overwrite it before use.
     */
    private Bitmap bmp;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds the content, or the
        // window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.display_image_activity);

        // Any ad_service value other than these three leaves all three helpers null.
        if (ad_service.equals("Unity")) {
            unity_ads = new Unity_Ads(ActivityDisplayImage.this);
        } else if (ad_service.equals("Facebook")) {
            fbInetstitial = new FBInetstitial(getApplicationContext());
        } else if (ad_service.equals("AdMob")) {
            interAds = new InterstitialAds();
        }
        img_wallpaper=findViewById(R.id.img_wallpaper);
        progressbar=findViewById(R.id.progressbar);
        layout_wall=findViewById(R.id.layout_wall);
        layout_save=findViewById(R.id.layout_save);
        layout_preview=findViewById(R.id.layout_preview);
        layout_fav=findViewById(R.id.layout_fav);
        layout_share=findViewById(R.id.layout_share);
        coordinatorlayout=findViewById(R.id.coordinatorlayout);
        img_favourite=findViewById(R.id.img_favourite);
        img_back=findViewById(R.id.img_back);
        // Starts the first rewarded-ad request right away, whatever ad_service is; it finishes
        // later, so a button pressed before then sees rewardedAd as null and acts without the
        // dialog.
        loadRewardedAd();

        // Must exist before the isFavourite check below.
        cls_dbHelper=new Favourite(ActivityDisplayImage.this);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed, so this on-screen back button also counts toward the
                // interstitial counter.
                onBackPressed();
            }
        });

        // img_name is the key for every favourite lookup, while img_large is both the displayed
        // image and the only value passed on to the preview.
        img_name=getIntent().getStringExtra("img_name");
        img_small=getIntent().getStringExtra("small_img");
        img_large=getIntent().getStringExtra("large_img");

        // Both listener methods return false, so Glide still does its normal handling and puts the
        // image into img_wallpaper on success.
        Glide.with(ActivityDisplayImage.this).load(img_large).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure the bar is left visible, so every action button keeps showing the
                // loading toast and onBackPressed never advances the ad counter.
                progressbar.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Hiding the bar is the only thing that marks the image as loaded; the click
                // handlers and onBackPressed test this visibility instead of a separate flag.
                progressbar.setVisibility(View.GONE);
                return false;
            }
        }).into(img_wallpaper);


        // Picks the starting icon from the stored favourite state for img_name.
        if(cls_dbHelper.isFavourite(img_name))
        {
            img_favourite.setImageResource(R.drawable.icn_favourite);
        } else
        {
            img_favourite.setImageResource(R.drawable.icn_unfavourite);
        }
        layout_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(progressbar.getVisibility()==View.VISIBLE)
                {
                    Toast.makeText(ActivityDisplayImage.this,"Image Loading....",Toast.LENGTH_SHORT).show();
                } else
                {
                    // The state is read again on each click rather than kept in a field, so the
                    // toggle follows whatever Favourite holds at that moment; adding stores the
                    // name and both URLs, and removing needs only the name.
                    if(!cls_dbHelper.isFavourite(img_name))
                    {
                        cls_dbHelper.addToFav(img_name,img_small,img_large);
                        img_favourite.setImageResource(R.drawable.icn_favourite);
                        snackbars = Snackbar.make(coordinatorlayout, "Added to Favourite List", Snackbar.LENGTH_LONG);
                        snackbars.show();

                    } else
                    {
                        cls_dbHelper.removeToFav(img_name);
                        img_favourite.setImageResource(R.drawable.icn_unfavourite);
                        snackbars = Snackbar.make(coordinatorlayout, "Removed From Favourite List", Snackbar.LENGTH_LONG);
                        snackbars.show();
                    }
                }

            }
        });
        layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progressbar.getVisibility() == View.VISIBLE) {
                    Toast.makeText(ActivityDisplayImage.this,"Image Loading....",Toast.LENGTH_SHORT).show();
                } else {
                    // Ask the user to watch a rewarded ad before sharing
                    if(as_status.equals("Yes") && ad_service.equals("AdMob") && rewardedAd != null)
                    {
                        // Reached only when as_status is "Yes", ad_service is "AdMob" and a
                        // rewarded ad has loaded; in any other case the else branch shares at once
                        // with no ad.
                        final Dialog dialogs=new Dialog(ActivityDisplayImage.this);
                        dialogs.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialogs.setContentView(R.layout.rewardad_dialog);
                        // A touch outside does not close the dialog, so it ends through one of its
                        // buttons or the back key.
                        dialogs.setCanceledOnTouchOutside(false);

                        TextView txttitle=dialogs.findViewById(R.id.txttitle);
                        String titles="Watch a short video to Share this Beautiful Image "+getEmojiByUnicode(0x1F60A);
                        txttitle.setText(titles);

                        Button btn_no=dialogs.findViewById(R.id.btn_no);
                        Button btn_yes=dialogs.findViewById(R.id.btn_yes);
                        String yes="Yes, Watch Ad "+getEmojiByUnicode(0x1F60D);
                        btn_yes.setText(yes);

                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogs.dismiss();
                            }
                        });

                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // show only starts the ad; the reward callback fires later, after
                                // this handler has already requested the next ad and dismissed the
                                // dialog.
                                rewardedAd.show(ActivityDisplayImage.this, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        // The share happens only when the reward is earned.
                                        // Closing the ad early does nothing.
                                        shareWallpaper();
                                    }
                                });
                                // A rewarded ad can be shown once, so the next one is requested
                                // whether or not the reward is earned.
                                loadRewardedAd();
                                dialogs.dismiss();
                            }
                        });

                        dialogs.show();
                    } else
                    {
                        shareWallpaper();
                    }
                }
            }
        });
        layout_save.setOnClickListener(view ->
        {
            if (progressbar.getVisibility() == View.VISIBLE) {
                Toast.makeText(ActivityDisplayImage.this,"Image Loading....",Toast.LENGTH_SHORT).show();
            } else {
                // Same gating as the share handler: the dialog appears only under the same three
                // conditions, otherwise saveWallpaper runs straight away.
                if(as_status.equals("Yes") && ad_service.equals("AdMob") && rewardedAd != null)
                {
                    final Dialog dialogs=new Dialog(this);
                    dialogs.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialogs.setContentView(R.layout.rewardad_dialog);
                    dialogs.setCanceledOnTouchOutside(false);

                    TextView txttitle=dialogs.findViewById(R.id.txttitle);
                    String titles="Watch a short video to Download this Image "+getEmojiByUnicode(0x1F60A);
                    txttitle.setText(titles);

                    Button btn_no=dialogs.findViewById(R.id.btn_no);
                    Button btn_yes=dialogs.findViewById(R.id.btn_yes);
                    String yes="Yes, Watch Ad "+getEmojiByUnicode(0x1F60D);
                    btn_yes.setText(yes);

                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogs.dismiss();
                        }
                    });

                    btn_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The item argument is ignored; earning the reward is the only trigger
                            // for the save.
                            rewardedAd.show(ActivityDisplayImage.this, item -> {
                                saveWallpaper();
                            });
                            // As in the share handler, the next ad is requested right after show,
                            // whether or not the reward is earned.
                            loadRewardedAd();
                            dialogs.dismiss();
                        }
                    });

                    dialogs.show();
                } else
                {
                    saveWallpaper();
                }
            }
        });
        layout_wall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(progressbar.getVisibility()==View.VISIBLE)
                {
                    Toast.makeText(ActivityDisplayImage.this,"Image Loading....",Toast.LENGTH_SHORT).show();
                } else
                {
                    // Same three-condition gating once more, this time in front of setWallpaper.
                    if(as_status.equals("Yes") && ad_service.equals("AdMob") && rewardedAd != null)
                    {
                        final Dialog dialogs=new Dialog(ActivityDisplayImage.this);
                        dialogs.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialogs.setContentView(R.layout.rewardad_dialog);
                        dialogs.setCanceledOnTouchOutside(false);

                        TextView txttitle=dialogs.findViewById(R.id.txttitle);
                        String titles="Watch a short video to set this image as wallpaper "+getEmojiByUnicode(0x1F60A);
                        txttitle.setText(titles);

                        Button btn_no=dialogs.findViewById(R.id.btn_no);
                        Button btn_yes=dialogs.findViewById(R.id.btn_yes);
                        String yes="Yes, Watch Ad "+getEmojiByUnicode(0x1F60D);
                        btn_yes.setText(yes);

                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogs.dismiss();
                            }
                        });

                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The reward callback only opens the bottom sheet; the wallpaper
                                // changes later, when the user picks a target screen there.
                                rewardedAd.show(ActivityDisplayImage.this, item -> {
                                    setWallpaper();
                                });
                                loadRewardedAd();
                                dialogs.dismiss();
                            }
                        });

                        dialogs.show();
                    } else
                    {
                        setWallpaper();
                    }
                }
            }
        });
        layout_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progressbar.getVisibility() == View.VISIBLE) {
                    Toast.makeText(ActivityDisplayImage.this, "Image Loading....", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the large URL is forwarded; ActivityPreview receives neither the name
                    // nor the small URL.
                    Intent intent = new Intent(ActivityDisplayImage.this, ActivityPreview.class);
                    intent.putExtra("large_img", img_large);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Snapshots what img_wallpaper currently draws, at the view's on-screen size and scaling
     * rather than the source image's size, and passes it to the bottom sheet where the target
     * screen is chosen.
     */
    public void setWallpaper() {
        img_wallpaper.buildDrawingCache();
        bmp = img_wallpaper.getDrawingCache();
        showBottomSheetDialog(bmp);
    }

    /**
     * Writes the on-screen snapshot as a quality-100 JPEG into a Pictures subfolder named after
     * the app: through MediaStore on Android Q and later, and before Q as a plain file followed by
     * a gallery row.
     */
    public void saveWallpaper()
    {
        img_wallpaper.buildDrawingCache();
        bmp = img_wallpaper.getDrawingCache();

        // From Q on, RELATIVE_PATH decides the folder, so no storage path is built by hand; the
        // display name is the app name followed by the millisecond time, with no extension.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            String relativeLocation = Environment.DIRECTORY_PICTURES + "/" + getResources().getString(R.string.app_name) + "/";
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, getResources().getString(R.string.app_name) + System.currentTimeMillis());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
            ContentResolver resolver = getApplicationContext().getContentResolver();


            try {
                // insert creates the MediaStore row first, and the image bytes are written into it
                // afterwards through the returned Uri.
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (uri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }

                final OutputStream stream = resolver.openOutputStream(uri);

                if (stream == null) {
                    throw new IOException("Failed to get output stream.");
                }

                // A false return from compress becomes an IOException, so the same catch block
                // removes the half-made entry.
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                    stream.close();
                    throw new IOException("");
                }
                stream.close();
                Toast.makeText(this, "Wallpaper Save Successfully", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(this, "Wallpaper Save Failed", Toast.LENGTH_SHORT).show();
                // Remove the incomplete MediaStore entry
                if (uri != null) {
                    // uri is null when insert itself failed, and in that case there is nothing to
                    // delete.
                    resolver.delete(uri, null, null);
                }
            }
        } else
        {
            // Before Q the image goes under the external storage root; mkdirs creates the folder
            // if it is missing, and the file name is the app name, a dash, the millisecond time
            // and ".jpeg".
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/Pictures/" + getResources().getString(R.string.app_name) + "/");

            myDir.mkdirs();


            String fname = getResources().getString(R.string.app_name) + "-" + System.currentTimeMillis() + ".jpeg";
            File file = new File(myDir, fname);
            // A clash needs two saves within the same millisecond; an older file with that name is
            // replaced.
            if (file.exists()) file.delete();

            // try-with-resources closes the stream on every path; a failure here is only printed,
            // so unlike the Q path the user sees no failure toast.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // Registers the file by its absolute path in the DATA column so the gallery lists
                // it.
                addImageToGallery(root + "/Pictures/" + getResources().getString(R.string.app_name) + "/" + fname, getApplicationContext());
                Toast.makeText(this, "Wallpaper Save Successfully", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Shares the drawable's own bitmap, not the drawing-cache snapshot, by inserting it into
     * MediaStore and sending the returned content Uri; each share therefore adds one more image to
     * the device gallery.
     */
    public void shareWallpaper()
    {
        img_wallpaper.buildDrawingCache();
        bmp = img_wallpaper.getDrawingCache();

        BitmapDrawable bitmapDrawable = (BitmapDrawable) img_wallpaper.getDrawable();
        Bitmap bitmap = bitmapDrawable.getBitmap();

        // insertImage returns the new image's Uri as a string, or null when the insert fails; the
        // check below turns null into a toast and an early return.
        String bitmapPath = MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), bitmap, getResources().getString(R.string.app_name), null);
        if (bitmapPath == null) {
            Toast.makeText(this, "Image could not be shared", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(bitmapPath);

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The read grant lets the receiving app open the content Uri passed in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
        startActivity(Intent.createChooser(intent, "Share Wallpaper Using"));
    }
    /**
     * Requests a new rewarded ad for the ad_rewarded unit id; the callback runs later and either
     * stores the ad or clears the field, and that field is what the three action handlers test.
     */
    public void loadRewardedAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(ActivityDisplayImage.this,ad_rewarded, adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("ActivityDisplayImage", loadAdError.toString());
                        rewardedAd = null;
                    }
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        Log.d("ActivityDisplayImage", "Ad was loaded.");
                    }
                });
    }
    /**
     * Builds the sheet for choosing the target screen; the scaled bitmap is made once here and
     * reused by whichever of the three buttons is tapped.
     */
    private void showBottomSheetDialog(Bitmap bitmap) {
        View view = getLayoutInflater().inflate(R.layout.bottom_menu, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
        bottomSheetDialog.setContentView(view);

        LinearLayout lockscreen = bottomSheetDialog.findViewById(R.id.lockscreen);
        LinearLayout homescreen = bottomSheetDialog.findViewById(R.id.homescreen);
        LinearLayout setboth = bottomSheetDialog.findViewById(R.id.setboth);

        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // The int casts truncate: a screen 1081 pixels wide gives 1081 × 0.85 = 918.85, which is
        // stored as 918.
        int WALLPAPER_HEIGHT = (int) (height * 0.95f);
        int WALLPAPER_WIDTH = (int) (width * 0.85f);
        // 85% of the screen width by 95% of its height: 918 x 2280 pixels on a 1080 x 2400 screen.
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, WALLPAPER_WIDTH, WALLPAPER_HEIGHT, true);
        wallpaperManager.setWallpaperOffsetSteps(1.0f, 1.0f);
        // Desired size is the scaled bitmap's size.
        wallpaperManager.suggestDesiredDimensions(WALLPAPER_WIDTH, WALLPAPER_HEIGHT);

        lockscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A null crop hint uses the whole bitmap, true allows backup, and FLAG_LOCK
                    // limits the change to the lock screen; FLAG_SYSTEM below does the same for
                    // the home screen.
                    wallpaperManager.setBitmap(scaledBitmap, null, true, WallpaperManager.FLAG_LOCK);
                    bottomSheetDialog.dismiss();
                    Toast.makeText(ActivityDisplayImage.this, "Wallpaper Applied", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        homescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    wallpaperManager.setBitmap(scaledBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                    bottomSheetDialog.dismiss();
                    Toast.makeText(ActivityDisplayImage.this, "Wallpaper Applied", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        setboth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Two separate calls, lock screen first; if that call throws, the second call
                    // is skipped and the home screen stays unchanged.
                    wallpaperManager.setBitmap(scaledBitmap, null, true, WallpaperManager.FLAG_LOCK);
                    wallpaperManager.setBitmap(scaledBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                    bottomSheetDialog.dismiss();
                    Toast.makeText(ActivityDisplayImage.this, "Wallpaper Applied", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        bottomSheetDialog.show();
    }
    /**
     * Used by the pre-Q save path: adds a MediaStore row that points at an already written file
     * through the DATA column, with the current time as DATE_TAKEN.
     */
    public static void addImageToGallery(final String filePath, final Context context) {
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    /**
     * Inserts source into MediaStore with a random UUID-based title and returns its content Uri,
     * or null when insertImage reports failure.
     */
    public Uri getImageUri(Bitmap source){
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), source, UUID.randomUUID().toString() + ".png", "drawing");
        return path == null ? null : Uri.parse(path);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Character.toChars yields a surrogate pair for code points above 0xFFFF, such as 0x1F60A, so
     * the returned String then has length 2.
     */
    public String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }
    @Override
    public void onBackPressed() {
        // The activity starts finishing first, and any interstitial is shown afterwards from this
        // finishing activity.
        super.onBackPressed();
        // Show an interstitial every ad_time back presses once the image has loaded
        if (progressbar.getVisibility() != View.VISIBLE) {
            // Trace with ad_time 3 and backPressed at 1: two presses move it to 2 and then 3, and
            // the next press finds 3, resets it to 1 and shows an ad, so one ad follows every
            // three counted presses. If ad_service matches none of the branches, the counter still
            // resets.
            if (backPressed == ad_time) {
                backPressed = 1;
                if (ad_service.equals("Facebook")) {
                    fbInetstitial.showAds();
                } else if (ad_service.equals("AdMob")) {
                    // Shows through the static ShowIAd, then asks the interAds instance built in
                    // onCreate to load the next interstitial.
                    InterstitialAds.ShowIAd(ActivityDisplayImage.this);
                    interAds.LoadIAd(getApplicationContext());
                } else if (ad_service.equals("Unity")) {
                    unity_ads.ShowInterstitial();
                }
            } else {
                backPressed++;
            }
        }
    }

}
