package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.activity.result.a_2;
import androidx.activity.result.i_2;

/**
 * A result contract picked by kind: 1 picks one item with the visual media picker (input an
 * i_2 request, result the picked Uri or null); 4 starts the given Intent for a result (result an
 * a_2 with the result code and data).
 */
public final class f0_2 {
    public final int kind;

    public f0_2(int kind) {
        this.kind = kind;
    }

    public Intent createIntent(Context context, Object input) {
        if (kind == 1) {
            return new Intent(MediaStore.ACTION_PICK_IMAGES).setType(((i_2) input).a.mimeType);
        }
        return (Intent) input;
    }

    public Object parseResult(int resultCode, Intent data) {
        if (kind == 1) {
            return resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        }
        return new a_2(resultCode, data);
    }
}
