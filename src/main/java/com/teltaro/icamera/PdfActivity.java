/*
 * Collects a model, date, author, description and start line plus up to eight picked images, then
 * starts PDF creation on a background executor. Each of the eight slots pairs an ImageView with a
 * placeholder TextView and an entry in imageUris, which holds the URI string of the shown image or
 * null. loadImage and releaseUri keep that array and the persisted read grants in step: a grant is
 * given up only once no slot refers to its URI. Only one picker launch can be pending at a time,
 * and both the pending slot and the URI array are kept across recreation through the saved-state
 * bundle.
 */
package com.teltaro.icamera;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.ActivityResultContract;

import java.util.Arrays;
import java.util.WeakHashMap;

import app.media.TaggedCallback;
import viewcompat.InsetsRequester;
import insets.ViewRegistry;
import insets.WindowInsetsHelper;
import layout.GlobalLayoutCallback;
import picker.ImageOnlyType;
import app.callback.BaseActivity;
import app.callback.ClickHandler;
import app.callback.DelayedActionRunnable;
import app.callback.PaddingInsetsListener;
import app.callback.PdfDateWatcher;
import app.callback.PdfLongClickListener;
import app.executor.TaskExecutor;

public class PdfActivity extends BaseActivity {
    public static int initFlag;
    public ConstraintLayout rootLayout;
    /**
     * Value of imageSlot that means no picker launch is pending; pickImage refuses to launch while
     * imageSlot holds anything else.
     */
    public static final int NO_PENDING_SLOT = 0;
    public EditText modelEdit;
    public EditText dateEdit;
    public EditText authorEdit;
    public EditText descriptionEdit;
    public EditText startLineEdit;
    public int formWidth, formHeight;
    public ProgressDialog progressDialog;
    public final ClickHandler clickListener = new ClickHandler(this, 1);
    private static final int imageNumber = 8;
    /**
     * Indexed by slot 0 to 7, in the same order as the image and text views; URIs are kept as
     * strings so the whole array can go straight into the saved-state bundle.
     */
    public final String[] imageUris = new String[imageNumber];
    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    public final ActivityResultLauncher imagePicker = registerForActivityResult(new ActivityResultContract(1), new TaggedCallback(this, 18));
    public ImageView imageSelect1;
    public ImageView imageSelect2;
    public ImageView imageSelect3;
    public ImageView imageSelect4;
    public ImageView imageSelect5;
    public ImageView imageSelect6;
    public ImageView imageSelect7;
    public ImageView imageSelect8;
    public TextView textSelect1;
    public TextView textSelect2;
    public TextView textSelect3;
    public TextView textSelect4;
    public TextView textSelect5;
    public TextView textSelect6;
    public TextView textSelect7;
    public TextView textSelect8;
    /**
     * Slot of the picker launch in progress, or NO_PENDING_SLOT.
     */
    public int imageSlot;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        // The action bar's layout padding and height are read before any insets are applied,
        // passed to the insets listener, and then an insets pass is requested.
        View view = findViewById(R.id.create_pdf_actionbar);
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        int height = view.getLayoutParams().height;
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom, height, 2);
        WeakHashMap viewRegistry = ViewRegistry.views;
        WindowInsetsHelper.setListener(view, insetsListener);
        InsetsRequester.requestApplyInsets(view);
        rootLayout = findViewById(R.id.pdf_root);
        startLineEdit = findViewById(R.id.start_line);
        modelEdit = findViewById(R.id.edit_model);
        dateEdit = findViewById(R.id.edit_date);
        descriptionEdit = findViewById(R.id.edit_des);
        authorEdit = findViewById(R.id.edit_author);
        imageSelect1 = findViewById(R.id.image_select1);
        imageSelect2 = findViewById(R.id.image_select2);
        imageSelect3 = findViewById(R.id.image_select3);
        imageSelect4 = findViewById(R.id.image_select4);
        imageSelect5 = findViewById(R.id.image_select5);
        imageSelect6 = findViewById(R.id.image_select6);
        imageSelect7 = findViewById(R.id.image_select7);
        imageSelect8 = findViewById(R.id.image_select8);
        textSelect1 = findViewById(R.id.text_select1);
        textSelect2 = findViewById(R.id.text_select2);
        textSelect3 = findViewById(R.id.text_select3);
        textSelect4 = findViewById(R.id.text_select4);
        textSelect5 = findViewById(R.id.text_select5);
        textSelect6 = findViewById(R.id.text_select6);
        textSelect7 = findViewById(R.id.text_select7);
        textSelect8 = findViewById(R.id.text_select8);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.text_pdf_saving));
        progressDialog.setCancelable(false);
        startLineEdit.setOnClickListener(clickListener);
        modelEdit.setOnClickListener(clickListener);
        dateEdit.setOnClickListener(clickListener);
        descriptionEdit.setOnClickListener(clickListener);
        authorEdit.setOnClickListener(clickListener);
        imageSelect1.setOnClickListener(clickListener);
        imageSelect2.setOnClickListener(clickListener);
        imageSelect3.setOnClickListener(clickListener);
        imageSelect4.setOnClickListener(clickListener);
        imageSelect5.setOnClickListener(clickListener);
        imageSelect6.setOnClickListener(clickListener);
        imageSelect7.setOnClickListener(clickListener);
        imageSelect8.setOnClickListener(clickListener);
        ImageView[] imageViews = {imageSelect1, imageSelect2, imageSelect3, imageSelect4, imageSelect5, imageSelect6, imageSelect7, imageSelect8};
        TextView[] textViews = {textSelect1, textSelect2, textSelect3, textSelect4, textSelect5, textSelect6, textSelect7, textSelect8};
        for (int i = 0; i < imageNumber; i++) {
            // Each long-click listener gets its own slot index and the same two view arrays, so
            // slot i always maps to imageViews[i] and textViews[i].
            imageViews[i].setOnLongClickListener(new PdfLongClickListener(this, i, imageViews, textViews));
        }


        // textWatcher is declared further down, but as an instance field initializer it has
        // already run during construction, so it is not null here.
        dateEdit.addTextChangedListener(textWatcher);

        if (savedInstanceState != null) {
            // The pending slot is restored so a pick started before recreation keeps its slot;
            // with no saved value it falls back to NO_PENDING_SLOT.
            imageSlot = savedInstanceState.getInt("pdf_image_slot", NO_PENDING_SLOT);
            String[] restoredUris = savedInstanceState.getStringArray("pdf_image_uris");
            if (restoredUris != null) {
                // Copies at most eight entries, so a saved array of another length neither
                // overflows nor leaves a stale tail.
                System.arraycopy(restoredUris, 0, imageUris, 0, Math.min(restoredUris.length, imageUris.length));
                for (int i = 0; i < imageUris.length; i++) {
                    // Null entries are empty slots and are skipped; non-null ones go through
                    // loadImage, so an image that can no longer be read is reported and its slot
                    // is reset.
                    if (imageUris[i] != null) loadImage(i, Uri.parse(imageUris[i]));
                }
            }
        }

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutCallback(this, 4));
    }

    public void onPDFCreatePressed(View v) {
        // The page size (the form's width and height) is captured now,
        // so the background task uses the values from the moment of the press.
        int pageWidth = formWidth;
        int pageHeight = formHeight;
        startLineEdit.clearFocus();
        modelEdit.clearFocus();
        dateEdit.clearFocus();
        descriptionEdit.clearFocus();
        authorEdit.clearFocus();

        // The dialog was made non-cancelable in onCreate, so it stays up while the background task
        // runs.
        progressDialog.show();

        // The form size taken above goes to the task by value, not as a reference to the fields.
        TaskExecutor.executor.execute(new DelayedActionRunnable(this, pageWidth, pageHeight, 2));
    }

    public void onPdfActionbarBackPressed(View view) {
        finish();
    }

    @Override
    public final void onDestroy() {
        // Only a real finish gives up the grants; on a configuration change the URIs survive
        // through onSaveInstanceState and are still needed.
        if (isFinishing()) {
            String[] snapshot = {imageUris[0], imageUris[1], imageUris[2], imageUris[3], imageUris[4], imageUris[5], imageUris[6], imageUris[7]};
            // The array is cleared before releasing, because releaseUri keeps any URI still found
            // in imageUris; with every slot null each URI in the snapshot is released.
            Arrays.fill(imageUris, null);
            for (String uriString : snapshot) releaseUri(uriString);
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle out) {
        out.putInt("pdf_image_slot", imageSlot);
        // Null entries are saved as well, so slot positions come back unchanged.
        out.putStringArray("pdf_image_uris", imageUris);
        super.onSaveInstanceState(out);
    }

    public final PdfDateWatcher textWatcher = new PdfDateWatcher(this);

    /**
     * Shows uri in the given slot (0 to 7; any other index throws) and keeps imageUris and the
     * read grants consistent whether or not the load works.
     */
    public final void loadImage(int slot, Uri uri) {
        String oldUri = imageUris[slot];
        ImageView[] views = {imageSelect1, imageSelect2, imageSelect3, imageSelect4, imageSelect5, imageSelect6, imageSelect7, imageSelect8};
        ImageView target = views[slot];
        Drawable oldDrawable = target.getDrawable();
        try {
            target.setImageURI(uri);
        } catch (RuntimeException e) {
            target.setImageDrawable(null);
        }
        boolean loaded = target.getDrawable() != null;
        if (loaded) {
            imageUris[slot] = uri.toString();
        } else {
            // On failure the previous image is put back, and its URI only when there was one, so a
            // failed load never leaves the array pointing at a URI that is not shown.
            target.setImageDrawable(oldDrawable);
            imageUris[slot] = oldDrawable != null ? oldUri : null;
            Toast.makeText(this, R.string.text_image_load_failed, Toast.LENGTH_SHORT).show();
        }
        TextView[] textViews = {textSelect1, textSelect2, textSelect3, textSelect4, textSelect5, textSelect6, textSelect7, textSelect8};
        // The placeholder text shows only while the slot has no image.
        textViews[slot].setVisibility(target.getDrawable() == null ? View.VISIBLE : View.GONE);
        // Example: slot 2 held A and B loads, so imageUris[2] becomes B and A is released unless
        // another slot holds it; if B fails, A is back in the array and this call does nothing.
        releaseUri(oldUri);
        // A URI that failed to load is released unless some other slot already shows it.
        if (!loaded) releaseUri(uri.toString());
    }

    // Gives up the persisted read permission unless another slot still uses the URI.
    public final void releaseUri(String uriString) {
        if (uriString == null) return;
        for (String saved : imageUris) {
            if (uriString.equals(saved)) return;
        }
        try {
            getContentResolver().releasePersistableUriPermission(Uri.parse(uriString), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException ignored) {}
    }

    // Opens the photo picker for the given slot unless a pick is already pending.
    public final void pickImage(int slot) {
        if (imageSlot != NO_PENDING_SLOT) return;
        // The slot is recorded before launching, which also closes the guard above against a
        // second launch.
        imageSlot = slot;
        try {
            PickVisualMediaRequest request = new PickVisualMediaRequest();
            request.mediaType = ImageOnlyType.INSTANCE;
            imagePicker.launch(request);
        } catch (ActivityNotFoundException e) {
            // With no picker available the slot is cleared again; otherwise the guard would block
            // every later pick.
            imageSlot = NO_PENDING_SLOT;
            Toast.makeText(this, R.string.text_photo_picker_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

}
