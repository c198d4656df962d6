/*
 * Handles the export-directory picker result by taking the pending export list, saving the chosen
 * directory, exporting the files there and then leaving edit mode.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultWithData;
import androidx.activity.result.ResultObserver;

import com.teltaro.icamera.MediaActivity;
import com.teltaro.icamera.R;

import java.io.IOException;
import java.util.ArrayList;

import util.CameraModesAndHelpers;
import widget.TypedDelegate;

public final class ExportResultCallback implements ResultObserver {
    public final MediaActivity activity;

    public ExportResultCallback(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object output) {
        ActivityResultWithData result = (ActivityResultWithData) output;
        TypedDelegate pending = activity.viewModel.pendingExport;
        ArrayList items = (ArrayList) pending.target;
        // The pending list is replaced with an empty one before any check, so a cancelled pick or
        // an empty list still drops the queued items.
        pending.target = new ArrayList<>();
        if (!items.isEmpty() && result.resultCode == MediaActivity.RESULT_OK) {
            Uri document = null;
            Intent data = result.data;
            try {
                if (data != null) {
                    document = data.getData();
                }
                // With no result intent, the document stays null and flags of 0 are passed.
                CameraModesAndHelpers.setExportDirectory(activity, document, data == null ? 0 : data.getFlags());
                activity.viewModel.exportFiles(items, document);
                activity.exitEditMode();
            } catch (IOException | RuntimeException ex) {
                Toast.makeText(activity, R.string.text_export_directory_unavailable, Toast.LENGTH_LONG).show();
            }
        }
    }
}
