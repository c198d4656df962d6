/*
 * Media browser screen that lists stored photos, videos or documents, with an edit mode for
 * multi-select and actions on the selection. onCreate pads the root and action bar for insets,
 * finds the views, binds the list adapter, attaches listeners and a back callback, and gets a
 * ViewModel holding export state. The ViewModel's pending export list is saved in
 * onSaveInstanceState under "pending_media_export" and read back in onCreate when an activity is
 * recreated. onResume starts a one-time background scan of the three media folders. Edit mode is
 * spread over editMode, the adapter's editMode flag and selection set, and
 * selectionHelper.enabled; onActionbarEditPressed and exitEditMode change them together, and
 * updateActionState then refreshes the buttons.
 */
package com.teltaro.icamera;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import adapter.MediaListAdapter;

import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import model.ModelOrContentProvider;
import androidx.activity.result.ActivityResultContract;
import androidx.lifecycle.DefaultViewModelFactory;
import androidx.lifecycle.ViewModelStore;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

import viewcompat.InsetsRequester;
import viewcompat.InsetsListenerSetter;

import app.callback.MediaLoadCallback;
import app.callback.MediaItemClickListener;

import media.MediaViewModel;

import app.media.MediaLoadTask;

import app.callback.BaseActivity;
import app.callback.ClickHandler;
import app.callback.ExportResultCallback;
import app.callback.MediaHandlerCallback;
import app.callback.MediaInsetsListener;
import app.callback.MediaItemLongClickListener;

import app.executor.TaskExecutor;
import app.callback.MediaActionListener;
import compat.BackPressCallback;
import model.MutableExtrasBundle;
import windowcompat.SystemBarController;

public class MediaActivity extends BaseActivity {
    public static int initFlag;

    /**
     * One list per kind of media; onCreate binds the adapter to docFiles through mediaItems.
     */
    public final ArrayList photoFiles = new ArrayList();
    public final ArrayList videoFiles = new ArrayList();
    public final ArrayList docFiles = new ArrayList();
    /**
     * Set in the first onResume so the folder scan starts at most once per activity instance, even
     * though onResume runs on every return to the screen.
     */
    public boolean dirsLoaded = false;

    /**
     * Registered in a field initializer, during construction, because androidx requires result
     * launchers to be registered before the activity reaches the STARTED state.
     */
    public final ActivityResultLauncher resultLauncher =
            registerForActivityResult(new ActivityResultContract(4), new ExportResultCallback(this));

    /**
     * True while the select-all button would select everything; updateActionState makes it false
     * only when items exist and every one is selected.
     */
    public boolean selectAllPending = true;

    public WeakReference selfRef;

    /**
     * Compared with 1 and 3 in onActionbarEditPressed to decide whether the PDF and save buttons
     * appear.
     */
    public int viewMode = 1;
    /**
     * Messages go to MediaHandlerCallback; onDestroy removes every pending callback and message.
     */
    public final Handler handler = new Handler(new MediaHandlerCallback(this));
    public MediaViewModel viewModel;
    public boolean editMode = false;

    public ConstraintLayout editMenu;
    public ConstraintLayout modeMenu;
    public ImageView pdfButton;
    public ImageView deleteButton;
    public ImageView saveButton;
    public ImageView shareButton;
    public ImageView editButton;
    public ImageView selectAllButton;
    public CardView photoCard;
    public CardView videoCard;
    public CardView docCard;
    public ListView mediaList;
    public ArrayList mediaItems;
    public MediaListAdapter mediaAdapter;
    public AlertDialog dialog;
    public BackPressCallback selectionHelper;
    public final ClickHandler modeClickListener = new ClickHandler(this, 0);
    public final MediaItemLongClickListener itemLongClickListener =
            new MediaItemLongClickListener(this);

    public final MediaItemClickListener itemClickListener = new MediaItemClickListener(this, 2);
    public final MediaActionListener buttonClickListener = new MediaActionListener(this, 4);

    /**
     * The result of delete is ignored, so a file that can't be removed is left in place without
     * any report.
     */
    public static void deleteIfExists(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * While editing, the first press only leaves edit mode; the activity finishes on a press
     * outside edit mode.
     */
    public void onActionbarBackPressed(View view) {
        if (editMode) {
            exitEditMode();
        } else {
            finish();
        }
    }

    public void onActionbarEditPressed(View view) {
        // Edit mode can't be toggled while an export is running or pending
        if (viewModel.isExporting()) return;
        // A non-empty pending export list also blocks the toggle.
        if (!((ArrayList) viewModel.pendingExport.target).isEmpty()) return;
        // The clicked view becomes editButton, so exitEditMode later changes the icon on this same
        // view.
        editButton = (ImageView) view;
        editMode = !editMode;
        if (editMode) {
            modeMenu.setVisibility(View.GONE);
            findViewById(R.id.to_create_pdf).setVisibility(View.INVISIBLE);
            editButton.setImageResource(R.drawable.icamera_media_cancel);
            // Entering edit mode: fade the edit menu in
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            // The edit menu fades in over 500 ms only when edit mode is entered; leaving hides it
            // at once.
            anim.setDuration(500L);
            editMenu.setAnimation(anim);
            pdfButton.setVisibility(
                    viewMode == 1 ? View.VISIBLE : View.GONE); // photo mode only
            saveButton.setVisibility(viewMode != 3 ? View.VISIBLE : View.GONE); // not doc mode
            editMenu.setVisibility(View.VISIBLE);
        } else {
            editMenu.setVisibility(View.GONE);
            modeMenu.setVisibility(View.VISIBLE);
            findViewById(R.id.to_create_pdf).setVisibility(View.VISIBLE);
            editButton.setImageResource(R.drawable.icamera_media_edit);
            // Leaving edit mode: reset the select-all button
            selectAllPending = true;
            selectAllButton.setImageResource(R.drawable.icamera_menu_select_all);
        }
        // The adapter flag and selectionHelper.enabled must follow editMode together; exitEditMode
        // repeats these steps.
        mediaAdapter.editMode = editMode;
        ((HashSet) mediaAdapter.selection.target).clear();
        mediaAdapter.notifyDataSetChanged();
        selectionHelper.enabled = editMode;
        // The dispatcher is checked for null before updateEnabled is called on it.
        if (selectionHelper.dispatcher != null) {
            selectionHelper.dispatcher.updateEnabled();
        }
        // The selection was just cleared, so this disables the four action buttons and sets the
        // select-all icon from the item count.
        updateActionState();
    }

    public void onActionbarPDFPressed(View view) {
        startActivity(new Intent(this, PdfActivity.class));
    }

    public final void exitEditMode() {
        // Does nothing when not editing, so its callers need no check of their own.
        if (!editMode) return;
        // Same as leaving edit mode in onActionbarEditPressed
        editMode = false;
        editMenu.setVisibility(View.GONE);
        modeMenu.setVisibility(View.VISIBLE);
        findViewById(R.id.to_create_pdf).setVisibility(View.VISIBLE);
        editButton.setImageResource(R.drawable.icamera_media_edit);
        selectAllPending = true;
        selectAllButton.setImageResource(R.drawable.icamera_menu_select_all);
        mediaAdapter.editMode = editMode;
        ((HashSet) mediaAdapter.selection.target).clear();
        mediaAdapter.notifyDataSetChanged();
        selectionHelper.enabled = editMode;
        if (selectionHelper.dispatcher != null) {
            selectionHelper.dispatcher.updateEnabled();
        }
        updateActionState();
    }

    public final void updateActionState() {
        // Example: with 5 items and 5 selected, selectAllPending becomes false and the select-null
        // icon shows. With 3 of 5 selected, or with no items at all, it stays true.
        int total = mediaAdapter.items.size();
        int selected = mediaAdapter.getSelectedCount();
        // Select-all unless everything is already selected
        selectAllPending = total <= 0 || selected != total;
        selectAllButton.setImageResource(
                selectAllPending
                        ? R.drawable.icamera_menu_select_all
                        : R.drawable.icamera_menu_select_null);
        // Enable/disable the four selection-dependent actions together
        boolean hasSelection = selected > 0;
        ImageView[] actions = {deleteButton, pdfButton, saveButton, shareButton};
        for (ImageView action : actions) {
            action.setEnabled(hasSelection);
            action.setAlpha(hasSelection ? 1.0f : 0.4f);
        }
        // Select-all is available only when there are items
        selectAllButton.setEnabled(total > 0);
        selectAllButton.setAlpha(total > 0 ? 1.0f : 0.4f);
    }

    /**
     * Only the selection is emptied; editMode and the menus stay as they are.
     */
    public final void clearSelection() {
        ((HashSet) mediaAdapter.selection.target).clear();
        mediaAdapter.notifyDataSetChanged();
        updateActionState();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarController.drawBehindSystemBars(getWindow());
        setContentView(R.layout.activity_media);

        // Apply window insets on top of the original padding of the root and the action bar
        View rootView = findViewById(R.id.media_root);
        View actionbarView = findViewById(R.id.media_actionbar);

        // The root's own padding and the action bar's top padding and height are read before the
        // listener is set and are passed to it as fixed starting values.
        int originalLeft = rootView.getPaddingLeft();
        int originalTop = rootView.getPaddingTop();
        int originalRight = rootView.getPaddingRight();
        int originalBottom = rootView.getPaddingBottom();
        int origActionbarTop = actionbarView.getPaddingTop();
        int actionbarHeight = actionbarView.getLayoutParams().height;

        {
            MediaInsetsListener insetsListener =
                    new MediaInsetsListener(
                            originalLeft,
                            originalTop,
                            originalRight,
                            originalBottom,
                            actionbarView,
                            origActionbarTop,
                            actionbarHeight);

            InsetsListenerSetter.setListener(rootView, insetsListener);
            InsetsRequester.requestApplyInsets(rootView);
        }

        // Weak reference to this activity
        selfRef = new WeakReference<>(this);

        // Find UI elements
        editMenu = findViewById(R.id.edit_menu);
        modeMenu = findViewById(R.id.mode_menu);
        pdfButton = findViewById(R.id.photos_to_pdf);
        deleteButton = findViewById(R.id.file_del);
        saveButton = findViewById(R.id.file_save);
        shareButton = findViewById(R.id.photo_share);
        selectAllButton = findViewById(R.id.select_quick);
        mediaList = findViewById(R.id.media_list_listview);
        photoCard = findViewById(R.id.cv_photo_mode);
        videoCard = findViewById(R.id.cv_video_mode);
        docCard = findViewById(R.id.cv_doc_mode);

        // Set photo mode as default selected
        ImageView photoIcon = findViewById(R.id.media_view_photo);
        photoIcon.setImageResource(R.drawable.icamera_media_photo_click);

        editButton = findViewById(R.id.tv_multi_select_mode);

        // Initialize with the default media list
        mediaItems = docFiles;
        mediaAdapter = new MediaListAdapter(mediaItems, mediaList);
        mediaList.setAdapter(mediaAdapter);
        // Must come after every action button is found, since it sets their enabled state and
        // alpha.
        updateActionState();

        // Item click listener
        mediaList.setOnItemClickListener(itemClickListener);

        // Item long-click listener
        mediaList.setOnItemLongClickListener(itemLongClickListener);

        // Setup mode card click listeners
        photoCard.setOnClickListener(modeClickListener);
        videoCard.setOnClickListener(modeClickListener);
        docCard.setOnClickListener(modeClickListener);

        // Setup button click listeners
        pdfButton.setOnClickListener(buttonClickListener);
        deleteButton.setOnClickListener(buttonClickListener);
        saveButton.setOnClickListener(buttonClickListener);
        shareButton.setOnClickListener(buttonClickListener);
        selectAllButton.setOnClickListener(buttonClickListener);

        // Registered with this activity as lifecycle owner; its enabled flag follows editMode from
        // onActionbarEditPressed and exitEditMode.
        selectionHelper = new BackPressCallback(this, 1);
        getBackDispatcher().addCallback(this, selectionHelper);

        // ViewModel holding the export state
        ViewModelStore store = getViewModelStore();
        // The factory is built once and cached in defaultViewModelFactory. With no launching intent
        // its arguments are null.
        if (this.defaultViewModelFactory == null) {
            Application app = getApplication();
            Intent intent = getIntent();
            Bundle args = (intent != null) ? intent.getExtras() : null;
            this.defaultViewModelFactory = new DefaultViewModelFactory(app, this, args);
        }
        DefaultViewModelFactory factory = this.defaultViewModelFactory;
        MutableExtrasBundle extras = getDefaultViewModelCreationExtras();
        ModelOrContentProvider provider = new ModelOrContentProvider(store, factory, extras);
        // The ViewModel lives in the activity's ViewModelStore, so a recreated activity gets the
        // same object with its export state.
        viewModel = (MediaViewModel) provider.get(MediaViewModel.class);
        // Restore pending export paths on recreation
        if (!viewModel.restored) {
            viewModel.restored = true;
            if (savedInstanceState != null) {
                ArrayList saved =
                        savedInstanceState.getStringArrayList("pending_media_export");
                if (saved != null && ((ArrayList) viewModel.pendingExport.target).isEmpty() && !saved.isEmpty()) {
                    viewModel.pendingExport.target = new ArrayList(saved);
                }
            }
        }
        // Observed with this activity as lifecycle owner, so results are delivered only while it
        // is active.
        viewModel.exportResult.observe(this, new ExportResultCallback(this));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Load directories on first resume
        if (!dirsLoaded) {
            // The flag is set before the task is queued, so a quick second onResume can't start
            // another scan.
            dirsLoaded = true;
            String photoPath = String.valueOf(getFilesDir()).concat("/i-CameraPhotos");
            File photoDir = new File(photoPath);
            String videoPath = String.valueOf(getFilesDir()).concat("/i-CameraVideos");
            File videoDir = new File(videoPath);
            String docPath = String.valueOf(getFilesDir()).concat("/i-CameraDocuments");
            File docDir = new File(docPath);
            MediaLoadCallback loadCallback = new MediaLoadCallback(this, 20);
            TaskExecutor.executor.execute(new MediaLoadTask(photoDir, videoDir, docDir, loadCallback, 1));
        }

        // Refreshing on every resume shows changes made while the screen was away, such as after
        // returning from PdfActivity.
        if (mediaAdapter != null) {
            mediaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Save pending export paths so they survive recreation
        ArrayList paths = new ArrayList((ArrayList) viewModel.pendingExport.target);
        outState.putStringArrayList("pending_media_export", paths);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroy() {
        // A dialog still showing when the activity is destroyed is dismissed first, so it does not
        // outlive the activity's window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
