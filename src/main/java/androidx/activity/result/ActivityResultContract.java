package androidx.activity.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * A result contract picked by kind: 1 picks one item with the visual media picker (input a
 * PickVisualMediaRequest, result the picked Uri or null); 4 starts the given Intent for a result
 * (result an ActivityResultWithData with the result code and data).
 */
public final class ActivityResultContract {
    public final int kind;

    public ActivityResultContract(int kind) {
        this.kind = kind;
    }

    public Intent createIntent(Context context, Object input) {
        if (kind == 1) {
            return new Intent(MediaStore.ACTION_PICK_IMAGES).setType(((PickVisualMediaRequest) input).mediaType.mimeType);
        }
        return (Intent) input;
    }

    public Object parseResult(int resultCode, Intent data) {
        if (kind == 1) {
            return resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        }
        return new ActivityResultWithData(resultCode, data);
    }
}
