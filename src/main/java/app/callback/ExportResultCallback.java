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
    public void onResult(Object o) {
        ActivityResultWithData result = (ActivityResultWithData) o;
        MediaActivity a = activity;
        TypedDelegate pending = a.viewModel.pendingExport;
        // The pending list is swapped for an empty one before the result is checked. A cancelled
        // or failed export therefore discards the items too.
        ArrayList items = (ArrayList) pending.target;
        pending.target = new ArrayList<>();
        if (!items.isEmpty() && result.resultCode == MediaActivity.RESULT_OK) {
            Uri document = null;
            Intent data = result.data;
            try {
                if (data != null) {
                    document = data.getData();
                }
                // With no data, document stays null and flags are 0.
                CameraModesAndHelpers.setExportDirectory(a, document, data == null ? 0 : data.getFlags());
                a.viewModel.exportFiles(items, document);
                a.exitEditMode();
            } catch (IOException | RuntimeException ex) {
                Toast.makeText(a, R.string.text_export_directory_unavailable, 1).show();
            }
        }
    }
}
