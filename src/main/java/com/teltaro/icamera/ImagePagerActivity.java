/*
 * Full-screen pager for the app's stored media, with a top and a bottom bar that can be hidden
 * together with the system bars. The constructor attaches the activity to the shared ImageLoader
 * and creates its page and click listeners. onCreate lays the window out behind the system bars,
 * pads both bars for insets and wires the pager, buttons and page listener. It then configures the
 * shared loader if that has not happened yet, builds the display options for pager images and
 * starts a background load of three folders under the app's files directory. The menu key and
 * setBarsVisible switch the bar state kept in barsVisible.
 */
package com.teltaro.icamera;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltaro.icamera.views.ViewPagerFixed;

import windowcompat.DecorViewFlags;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;
import imageloader.ImageLoaderConfigBuilder;
import imageloader.ImageLoaderConfig;
import imageloader.ImageLoaderEngine;

import app.callback.MediaActionListener;

import java.io.File;
import java.util.ArrayList;

import viewcompat.InsetsRequester;
import viewcompat.InsetsListenerSetter;
import windowcompat.SystemBarControllerImpl;
import windowcompat.SystemBarControllerApi23;
import windowcompat.SystemBarControllerApi26;

import app.callback.MediaLoadCallback;

import app.media.MediaLoadTask;

import app.callback.ImagePagerAdapter;
import app.callback.PaddingInsetsListener;
import app.callback.PageChangeListener;

import app.executor.TaskExecutor;
import imageloader.DiskCache;
import imageloader.ImageLoaderExecutors;
import imageloader.ImageLoaderPart;
import imageloader.ImageStore;
import windowcompat.SystemBarController;

public class ImagePagerActivity extends Activity {
    public static int initFlag;

    /**
     * Set to the shared singleton in the constructor and configured in onCreate, so every instance
     * of this activity uses one loader, engine and set of caches.
     */
    public final ImageLoader imageLoader;
    public final ArrayList items = new ArrayList();
    public ImagePagerAdapter pagerAdapter;
    public ViewPagerFixed viewPager;
    public TextView countText;
    public ProgressBar progressBar;
    public View actionBar;
    public LinearLayout bottomBar;
    /**
     * Runs on the main looper; onDestroy removes all of its callbacks and messages, so nothing
     * posted through it runs after the activity is gone.
     */
    public final Handler handler;
    /**
     * Starts true and is kept in step with the bars by setBarsVisible; onKeyDown reads it to
     * decide which way to toggle.
     */
    public boolean barsVisible;
    public DisplayOptions displayOptions;
    public int pageIndex;
    public final PageChangeListener pageListener;
    public final MediaActionListener clickListener;

    public ImagePagerActivity() {
        // Double-checked creation of the shared ImageLoader.instance. The second check under the
        // class lock stops two threads that both saw null from each creating one, so every
        // instance of this activity gets the same object.
        if (ImageLoader.instance == null) {
            synchronized (ImageLoader.class) {
                if (ImageLoader.instance == null) {
                    ImageLoader.instance = new ImageLoader('\0', 0);
                }
            }
        }
        // Read after the double check, so this field and every other instance see the same object.
        imageLoader = ImageLoader.instance;
        handler = new Handler(Looper.getMainLooper());
        barsVisible = true;
        pageIndex = 0;
        // Both listeners receive this activity while it is still being constructed; onCreate later
        // attaches them to the pager and the buttons.
        pageListener = new PageChangeListener(this);
        clickListener = new MediaActionListener(this, 3);
    }

    /**
     * Shows or hides both bars, then calls the matching pair of methods on a controller chosen by
     * API level: 30 and up, 26 to 29, 23 to 25, or older.
     */
    public final void setBarsVisible(boolean barsShouldBeVisible) {
        // The field changes before any view is touched, so a later onKeyDown toggles from the new
        // state.
        barsVisible = barsShouldBeVisible;
        int visibility = barsVisible ? View.VISIBLE : View.GONE;
        actionBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // A new wrapper and controller are built on each call rather than cached, so each call
        // acts on the current decor view.
        DecorViewFlags decorFlags = new DecorViewFlags(decorView);
        int sdkInt = Build.VERSION.SDK_INT;
        SystemBarController insetsController;
        if (sdkInt >= Build.VERSION_CODES.R) {
            insetsController = new SystemBarControllerImpl(window, decorFlags, 1);
        } else {
            if (sdkInt >= Build.VERSION_CODES.O) {
                insetsController = new SystemBarControllerApi26(window, decorFlags, 0);
            } else {
                if (sdkInt >= Build.VERSION_CODES.M) {
                    insetsController = new SystemBarControllerApi23(window, decorFlags, 0);
                } else {
                    insetsController = new SystemBarControllerImpl(window, decorFlags, 0);
                }
            }
        }
        // The visible branch makes the same useLightStatusBarIcons call as onCreate. The hidden
        // branch hides the system bars and calls setTransientBarsBySwipe on the same controller.
        if (barsShouldBeVisible) {
            insetsController.showSystemBars();
            insetsController.useLightStatusBarIcons();
        } else {
            insetsController.hideSystemBars();
            insetsController.setTransientBarsBySwipe();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView; the window then draws under the system bars, which is why
        // both bars get inset padding below.
        SystemBarController.drawBehindSystemBars(getWindow());
        setContentView(R.layout.activity_imagepager);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        DecorViewFlags decorFlags = new DecorViewFlags(decorView);
        int sdkInt = Build.VERSION.SDK_INT;
        SystemBarController insetsController = sdkInt >= Build.VERSION_CODES.R ? new SystemBarControllerImpl(window, decorFlags, 1)
                : (sdkInt >= Build.VERSION_CODES.O ? new SystemBarControllerApi26(window, decorFlags, 0)
                : (sdkInt >= Build.VERSION_CODES.M ? new SystemBarControllerApi23(window, decorFlags, 0)
                : new SystemBarControllerImpl(window, decorFlags, 0)));
        insetsController.useLightStatusBarIcons();

        // Keep the top bar clear of the system bars
        this.actionBar = findViewById(R.id.imagepager_actionbar);
        // The layout's own padding and height are read before the listener is attached. The
        // listener is handed these starting values, which do not change when insets are applied
        // again.
        int paddingLeft = this.actionBar.getPaddingLeft();
        int paddingTop = this.actionBar.getPaddingTop();
        int paddingRight = this.actionBar.getPaddingRight();
        int paddingBottom = this.actionBar.getPaddingBottom();
        int height = this.actionBar.getLayoutParams().height;
        InsetsListenerSetter.setListener(this.actionBar, new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom, height, 0));
        // Asks for a new insets pass so the listener just set runs for insets that may already
        // have been dispatched.
        InsetsRequester.requestApplyInsets(this.actionBar);

        // Same for the bottom bar
        this.bottomBar = findViewById(R.id.layout_Actionbar_Bottom);
        int bottomPaddingLeft = this.bottomBar.getPaddingLeft();
        int bottomPaddingTop = this.bottomBar.getPaddingTop();
        int bottomPaddingRight = this.bottomBar.getPaddingRight();
        int bottomPaddingBottom = this.bottomBar.getPaddingBottom();
        int bottomHeight = this.bottomBar.getLayoutParams().height;
        // Same construction as the top bar; only the captured values and the last argument differ.
        InsetsListenerSetter.setListener(this.bottomBar, new PaddingInsetsListener(bottomPaddingLeft, bottomPaddingTop, bottomPaddingRight,
                bottomPaddingBottom, bottomHeight, 1));
        InsetsRequester.requestApplyInsets(this.bottomBar);

        this.progressBar = findViewById(R.id.progress_bar);
        this.viewPager = findViewById(R.id.viewpager);
        this.pagerAdapter = new ImagePagerAdapter(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        ImageView backButton = findViewById(R.id.iv_ImagePager_Actionbar_Back);
        backButton.setOnClickListener(this.clickListener);
        ImageView deleteButton = findViewById(R.id.iv_Actionbar_Bottom_Delete);
        ImageView shareButton = findViewById(R.id.iv_Actionbar_Bottom_Share);
        deleteButton.setOnClickListener(this.clickListener);
        shareButton.setOnClickListener(this.clickListener);
        this.countText = findViewById(R.id.txt_imagecount);
        // pageListeners can still be null here, so it is created before the page listener is added.
        if (this.viewPager.pageListeners == null) {
            this.viewPager.pageListeners = new ArrayList<>();
        }
        this.viewPager.pageListeners.add(this.pageListener);
        // The progress bar is made visible here, before the background media load is started at
        // the end of onCreate.
        this.progressBar.setVisibility(View.VISIBLE);
        // Must run after actionBar and bottomBar are found, since setBarsVisible changes their
        // visibility.
        this.setBarsVisible(true);
        BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);

        // Image loader configuration
        ImageLoader loader = this.imageLoader;
        ImageLoaderConfigBuilder configBuilder = new ImageLoaderConfigBuilder();
        // Clearing these slots makes each check below fill in a default, so the customTaskExecutor
        // and customCachedTaskExecutor flags stay false in this code.
        configBuilder.taskExecutor = null;
        configBuilder.cachedTaskExecutor = null;
        configBuilder.customTaskExecutor = false;
        configBuilder.customCachedTaskExecutor = false;
        configBuilder.memoryCache = null;
        configBuilder.diskCache = null;
        configBuilder.fileNameGenerator = null;
        configBuilder.downloader = null;
        configBuilder.defaultDisplayOptions = null;
        Context applicationContext = this.getApplicationContext();
        configBuilder.context = applicationContext;
        if (configBuilder.taskExecutor == null) {
            configBuilder.taskExecutor = ImageLoaderExecutors.createExecutor(3, 3, 1);
        } else {
            configBuilder.customTaskExecutor = true;
        }
        if (configBuilder.cachedTaskExecutor == null) {
            configBuilder.cachedTaskExecutor = ImageLoaderExecutors.createExecutor(3, 3, 1);
        } else {
            configBuilder.customCachedTaskExecutor = true;
        }
        if (configBuilder.diskCache == null) {
            if (configBuilder.fileNameGenerator == null) {
                configBuilder.fileNameGenerator = new ImageLoaderPart(15);
            }
            ImageLoaderPart fileNameGenerator = configBuilder.fileNameGenerator;
            File cacheDir = SystemBarController.cacheDir(applicationContext, false);
            File imageCacheDir = new File(cacheDir, "uil-images");
            // Falls back when the subfolder can't be made: if cacheDir/uil-images neither exists
            // nor is created by mkdir, the cache directory itself becomes the reserve directory.
            File reserveDir = imageCacheDir.exists() || imageCacheDir.mkdir() ? imageCacheDir : cacheDir;
            File preferredDir = SystemBarController.cacheDir(applicationContext, true);
            configBuilder.diskCache = new DiskCache(preferredDir, reserveDir, fileNameGenerator);
        }
        if (configBuilder.memoryCache == null) {
            ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService("activity");
            int memoryClass = activityManager.getMemoryClass();
            // An eighth of the available heap, using the large heap class when the app requests it
            int cacheSize = ((applicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0
                    ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
            configBuilder.memoryCache = new ImageStore(cacheSize);
        }
        if (configBuilder.downloader == null) {
            configBuilder.downloader = new ImageStore(applicationContext);
        }
        if (configBuilder.decoder == null) {
            configBuilder.decoder = new ImageLoaderPart(21);
        }
        if (configBuilder.defaultDisplayOptions == null) {
            DisplayOptions defaultOptions = new DisplayOptions();
            configBuilder.defaultDisplayOptions = new DisplayOptions(defaultOptions);
        }
        // The builder's contents are fixed into a configuration object here; it is installed only
        // if the synchronized check below finds the loader unconfigured.
        ImageLoaderConfig configuration = new ImageLoaderConfig(configBuilder);
        // The loader is shared by every instance of this activity, so only the first onCreate
        // installs its configuration. Later ones take the else branch, log a warning and keep the
        // first configuration.
        synchronized (loader) {
            if (loader.configuration == null) {
                loader.engine = new ImageLoaderEngine(configuration);
                loader.configuration = configuration;
            } else {
                SystemBarController.logImageLoader(Log.WARN, null,
                        "Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
            }
        }

        // Display options for the pager images
        DisplayOptions optionsBuilder = new DisplayOptions();
        optionsBuilder.loadingImageRes = R.drawable.ic_empty;
        optionsBuilder.errorImageRes = R.drawable.ic_error;
        optionsBuilder.cacheInMemory = true;
        optionsBuilder.cacheOnDisk = true;
        optionsBuilder.considerExifOrientation = true;
        optionsBuilder.imageScaleType = 5;
        // RGB_565 stores 2 bytes per pixel and no alpha, half the memory of ARGB_8888.
        Bitmap.Config config = Bitmap.Config.RGB_565;
        if (config == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        optionsBuilder.decodingOptions.inPreferredConfig = config;
        optionsBuilder.displayer = new ImageLoaderPart(22);
        // These options are kept on the activity for displaying pager images; they are separate
        // from the defaults in the loader configuration.
        this.displayOptions = new DisplayOptions(optionsBuilder);

        // MediaActivity.onResume builds the same three paths. The scan runs on
        // TaskExecutor.executor, off the main thread, and reports back through the
        // MediaLoadCallback made here.
        String photoPath = String.valueOf(getFilesDir()).concat("/i-CameraPhotos");
        File photoDir = new File(photoPath);
        String videoPath = String.valueOf(getFilesDir()).concat("/i-CameraVideos");
        File videoDir = new File(videoPath);
        String docPath = String.valueOf(getFilesDir()).concat("/i-CameraDocuments");
        File docDir = new File(docPath);
        MediaLoadCallback loadCallback = new MediaLoadCallback(this, 19);
        TaskExecutor.executor.execute(new MediaLoadTask(photoDir, videoDir, docDir, loadCallback, 1));
    }

    @Override
    public final void onDestroy() {
        // Clearing the main-thread handler before super.onDestroy stops delayed work from touching
        // views of a destroyed activity.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The menu key toggles both bars and consumes the event; every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // XOR with true negates the flag, so each menu press switches between shown and
            // hidden.
            this.setBarsVisible(this.barsVisible ^ true);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
