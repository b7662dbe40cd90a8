/*
 * Home screen that loads an interstitial and a banner ad, wires its cards to collage screens, and
 * sends a picked or captured image into SquareArtActivity. A gallery pick (request 102) or camera
 * capture (request 54) comes back through onActivityResult. The gallery result is passed to
 * ImageSource, whose ready listener calls checkImageAndStart; the camera result is read straight
 * from the fixed pic.jpg file. On Android M and later, storage access is checked first, and the
 * same request code is reused as the permission request code. Back presses go first to the select
 * dialog, then to a visible gallery or collection fragment; otherwise a second press within two
 * seconds finishes the activity.
 */
package com.bramerel.collage.musically.flower.picartcollage;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bramerel.collage.musically.flower.util.BitmapUtils;
import com.bramerel.collage.musically.flower.collage.CollageHelper;
import com.bramerel.collage.musically.flower.collage.CollageUtils;
import com.bramerel.collage.musically.flower.helper.AnalyticsTracker;
import com.bramerel.collage.musically.flower.helper.ImageSource;
import com.bramerel.collage.musically.flower.helper.SelectDialog;
import com.bramerel.collage.musically.flower.gallery.CollectionFragment;
import com.bramerel.collage.musically.flower.gallery.GalleryFragment;
import com.bramerel.collage.musically.flower.shapeimage.art.SquareArtActivity;
import com.snappy.photo.filter.stickers.effect.R;

import java.io.File;

public class MainCollageActivity extends AppCompatActivity {


    /**
     * Loaded once in onCreate and then handed to the collage helpers and the analytics tracker on
     * each card click.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;


    /**
     * Static, so one value is shared by all instances of the activity and outlives any single one;
     * the templates card sets it to false before showing the dialog.
     */
    private static boolean squareMode;

    private GalleryFragment galleryFragment;

    /**
     * Set on the first exiting back press and cleared by resetBackPressRunnable 2000 ms later; a
     * second press while it is true finishes the activity.
     */
    boolean backPressed = false;


    /**
     * A new Handler is created on each exiting back press to post the flag reset.
     */
    private Handler handler;

    /**
     * One runnable instance, reused for every delayed reset.
     */
    private final Runnable resetBackPressRunnable = new ResetBackPressRunnable();

    //Current selected image source
    public ImageSource imageSource;

    //Menu operate with a click
    SelectDialog selectDialog;

    //Select popup, will show over the click view
    View containerView;


    /**
     * Runs from the ImageSource ready listener once imagePath is set. It decodes the image bounds
     * against the CollageUtils size limit for a 1500 base, then opens the square art editor.
     */
    private void checkImageAndStart() {
        File imgFile = new File(imageSource.imagePath);
        int maxSize = CollageUtils.computeMaxSize(this, 1,
                1500.0F);
        Point size = BitmapUtils.decodeBounds(imgFile, maxSize);
        if (size != null && size.x == -1) {
            startSquareArtActivity();
        } else {
            startSquareArtActivity();
        }
    }

    /**
     * Returns the same file URI on every call, so the camera writes to, and onActivityResult reads
     * from, one pic.jpg in the external storage root; each capture overwrites the previous one.
     */
    private Uri createCameraUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "pic.jpg"));
    }


    /**
     * The containerView parameter shadows the field, so a container looked up here is used for
     * this call only and the field is left unchanged. MODE_PICK anchors the dialog at the calling
     * button, MODE_TEMPLATE shows it over the container, and any other mode shows nothing.
     */
    void handleSelection(View containerView, View callingButton, int buttonId, int mode) {
        if (containerView == null) {
            containerView = findViewById(R.id.select_image_container);
        }
        if (selectDialog == null) {
            initSelectDialog();
        }
        if (selectDialog != null) {
            if (mode == SelectDialog.MODE_PICK) {
                selectDialog.showFrom(containerView, callingButton, buttonId);
            }
            if (mode == SelectDialog.MODE_TEMPLATE) {
                selectDialog.show(containerView);
            }

        }
    }



    /**
     * Maps the two flags to a permission request code: 112 for neither, 114 for gallery only, 115
     * for circle only and 116 for both, so openCollage(true, false) uses 114. The collection
     * fragment is added only when the device is below M or the permission is already held;
     * otherwise the call returns after asking.
     */
    public void openCollage(boolean useGallery, boolean circleCollage) {
        int permissionCode = 112;
        if (useGallery && !circleCollage) {
            permissionCode = 114;
        } else if (!useGallery && circleCollage) {
            permissionCode = 115;
        } else if (useGallery && circleCollage) {
            permissionCode = 116;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkStoragePermission(permissionCode)) {
            // Brought to front so the fragment container draws above its sibling views.
            View container = findViewById(getCollageContainerId());
            container.bringToFront();
            CollageHelper.addCollectionFragment(this,
                    getCollageContainerId(), interstitialAd, true);
        }
    }

    /**
     * Uses the same flag-to-code mapping as openCollage. useGallery sets borders, circleCollage
     * sets round mode, and useShapes sets shapes on the gallery fragment; when circleCollage is
     * false the grid layout is also forced.
     */
    public void openCollageOptions(boolean useGallery, boolean circleCollage, boolean useShapes) {
        int permissionCode = 112;
        if (useGallery && !circleCollage) {
            permissionCode = 114;
        } else if (!useGallery && circleCollage) {
            permissionCode = 115;
        } else if (useGallery && circleCollage) {
            permissionCode = 116;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkStoragePermission(permissionCode)) {
            View container = findViewById(getCollageContainerId());
            container.bringToFront();
            galleryFragment = CollageHelper.showGalleryFragment(this,
                    getCollageContainerId(), interstitialAd, true);
            galleryFragment.setBorderEnabled(useGallery);
            galleryFragment.setRoundEnabled(circleCollage);
            galleryFragment.setShapesEnabled(useShapes);
            if (!circleCollage) {
                galleryFragment.setLayoutMode(GalleryFragment.LAYOUT_GRID);
            }

        }
    }

    /**
     * Returns true only when write storage access is already granted. Otherwise it returns false
     * at once and asks asynchronously, either through the rationale dialog when the system says
     * one should be shown, or directly; the code tags the permission result.
     */
    public boolean checkStoragePermission(int permissionCode) {
        boolean permissionGranted = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionGranted = false;
            if (ActivityCompat.shouldShowRequestPermissionRationale
                    (this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionEducation(permissionCode);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionCode);
            }
        }
        return permissionGranted;
    }


    /**
     * The dialog is not cancelable, so its only exit is the button, which issues the permission
     * request with the same code.
     */
    public void showPermissionEducation(final int permissionCode) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.permission_education_title)
                .setMessage(R.string.permission_education_message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(MainCollageActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionCode);

                    }
                })
                .show();

    }




    /**
     * The request code serves as both the permission code and the activity result code; 102 is
     * what onActivityResult treats as a gallery pick. The chooser launch is wrapped so that a
     * device with no handler shows a toast instead of throwing.
     */
    public void openGallery(int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkStoragePermission(requestCode)) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            try {
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
            } catch (ActivityNotFoundException anf) {
                Toast.makeText(this, getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Passes the fixed pic.jpg URI as EXTRA_OUTPUT so the image is written to that file; for code
     * 54, onActivityResult rebuilds the same URI rather than reading the returned intent. Any
     * exception during the launch, not only a missing camera app, is reported with the no-camera
     * toast.
     */
    public void openCamera(int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkStoragePermission(requestCode)) {
            Intent i = null;

            try {
                i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                Uri uri = createCameraUri();

                i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(i, requestCode);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getString(R.string.photo_activity_no_camera),
                        Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Requires imageSource to be set, because it reads imagePath. It sends the path, a false
     * session flag and the computed size limit as extras, calls CollageUtils.prepareLaunch, then
     * starts the editor with result code 45, which onActivityResult does not act on.
     */
    protected void startSquareArtActivity() {
        Intent resultIntent;
        int maxSize = CollageUtils.computeMaxSize(this, 1, 1500.0F);

        if (squareMode) {
            resultIntent = new Intent(getApplicationContext(),
                    SquareArtActivity.class);
        } else {
            resultIntent = new Intent(getApplicationContext(),
                    SquareArtActivity.class);
        }
        resultIntent.putExtra("selectedImagePath", imageSource.imagePath);
        resultIntent.putExtra("isSession", false);
        resultIntent.putExtra("MAX_SIZE", maxSize);
        CollageUtils.prepareLaunch(this);
        startActivityForResult(resultIntent, 45);
    }




    /**
     * Tries the store app scheme first. If no app handles it, it falls back to the web listing for
     * the same package name, and a toast reports when neither can be opened.
     */
    void openStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anf) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (Exception exc) {
                Toast.makeText(this, "Can't open browser to go to store", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Replaces any previous source; its ready callback is what drives checkImageAndStart after a
     * gallery result.
     */
    public void initImageSource() {
        imageSource = new ImageSource(this);
        imageSource.setListener(new ImageSourceReadyHandler());

    }


    void initSelectDialog() {
        selectDialog = new SelectDialog(this);


    }



    /**
     * The gallery and camera buttons first show the picker anchored at the button, then launch
     * with codes 102 and 54, which onActivityResult recognises. The container itself only shows
     * the picker.
     */
    public void myClickHandler(View view) {
        int viewId = view.getId();
        if (viewId == R.id.select_dialog_button_gallery) {
            handleSelection(containerView, view, viewId, SelectDialog.MODE_PICK);
            openGallery(102);


        } else if (viewId == R.id.select_dialog_button_camera) {
            handleSelection(containerView, view, viewId, SelectDialog.MODE_PICK);
            openCamera(54);

        } else if (viewId == R.id.select_image_container) {
            handleSelection(containerView, view, viewId, SelectDialog.MODE_PICK);
        }
    }

    /**
     * A false value makes the first unhandled back press finish at once, with no confirmation
     * toast.
     */
    public boolean isBackPressExitEnabled() {
        return true;
    }

    /**
     * Id of the view that hosts the collage fragments; both openCollage and openCollageOptions
     * bring it to the front.
     */
    protected int getCollageContainerId() {
        return R.id.montagens_gallery_fragment_container;
    }

    class ImageSourceReadyHandler implements ImageSource.ImageSourceListener {


        @Override
        public void onReady() {
            checkImageAndStart();
        }
    }

    /**
     * Creates imageSource on demand so a result can still be handled if it is null. Gallery
     * results go through handleResult and reach the editor through the ready listener. Camera
     * results start the editor only when pic.jpg bounds decode to non-null. Other codes and non-OK
     * responses are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        if (imageSource == null) {
            initImageSource();
        }
        if (requestCode == 102) {
            if (responseCode == RESULT_OK) {
                imageSource.handleResult(intent);

            }
        } else if (requestCode == 54 && responseCode == RESULT_OK) {

            Uri cameraUri = createCameraUri();
            imageSource.imagePath = cameraUri.getPath();
            if (imageSource.imagePath == null)
                return;
            File imgFile = new File(imageSource.imagePath);
            int maxSize = CollageUtils.computeMaxSize(this, 1,
                    1500.0F);

            if (BitmapUtils.decodeBounds(imgFile, maxSize) != null) {

                startSquareArtActivity();
            }
        }
    }



    /**
     * Order matters: the select dialog, then a visible gallery fragment, then a visible collection
     * fragment each get to consume the press before the exit handling is reached.
     */
    @Override
    public void onBackPressed() {
        if (containerView == null) {
            containerView = findViewById(R.id.select_image_container);
        }
        if (selectDialog == null) {
            initSelectDialog();
        }
        if (selectDialog.hideIfShown(containerView)) {
            return;
        }

        GalleryFragment galleryFragment = CollageHelper.findGalleryFragment(this);
        if (galleryFragment != null && galleryFragment.isVisible()) {
            galleryFragment.onBackPressed();
            return;
        } else {
            CollectionFragment collectionFragment = CollageHelper.findCollectionFragment(this);
            if (collectionFragment != null && collectionFragment.isVisible()) {
                collectionFragment.onBackPressed();
                return;
            } else {
                if (!isBackPressExitEnabled()) {
                    finish();
                    return;
                } else if (backPressed) {
                    finish();
                    return;
                }
            }
        }
        // Reached only on the first unhandled press while exit confirmation is enabled; the flag
        // drops back to false after 2000 ms.
        backPressed = true;
        Toast.makeText(this, R.string.save_image_lib_press_back, Toast.LENGTH_SHORT).show();
        handler = new Handler();
        handler.postDelayed(resetBackPressRunnable, 2000);
    }

    class ResetBackPressRunnable implements Runnable {
        @Override
        public void run() {
            backPressed = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_main);

        // Loading starts here so the ad can be ready by the time a card click hands it on.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstital_ad_id));

        interstitialAd.loadAd(new AdRequest.Builder().build());

        adView = (AdView) this.findViewById(R.id.adv_home);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);


        // The grids card and the create button both open the gallery with borders, round mode and
        // shapes all off, so the grid layout is forced.
        CardView gridsCard = (CardView) findViewById(R.id.btn_grids);
        gridsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.track(interstitialAd, MainCollageActivity.this, "MainCollageActivity_LayoutButton");
                openCollageOptions(false, false, false);
            }
        });

        CardView templateCard = (CardView) findViewById(R.id.btn_templates);

        templateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.track(interstitialAd, MainCollageActivity.this, "MainCollageActivity_SquareButton");
                squareMode = false;
                int viewId = v.getId();
                handleSelection(containerView, v, viewId, SelectDialog.MODE_TEMPLATE);
            }
        });
        // Enables borders and shapes but not round mode, so the grid layout is forced here as
        // well.
        CardView shapesCard = (CardView) findViewById(R.id.btn_shapes);

        shapesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.track(interstitialAd, MainCollageActivity.this, "MainCollageActivity_ShapeButton");
                openCollageOptions(true, false, true);
            }
        });

        findViewById(R.id.btn_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStore();
            }
        });

        // Uses permission code 114, the code for gallery only.
        findViewById(R.id.btn_mycollages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCollage(true, false);
            }
        });
        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.track(interstitialAd, MainCollageActivity.this, "MainCollageActivity_LayoutCircleButton");
                openCollageOptions(false, false, false);
            }
        });


        // Done last so that imageSource exists before any activity result arrives.
        initImageSource();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.removeAllViews();
            adView.destroy();
        }
    }
}
