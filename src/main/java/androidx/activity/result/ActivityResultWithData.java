package androidx.activity.result;

import android.content.Intent;

/**
 * The result of an activity started for a result: resultCode and the returned data.
 */
public final class ActivityResultWithData extends ActivityResult {
    public final int resultCode;
    public final Intent data;

    public ActivityResultWithData(int resultCode, Intent data) {
        super(resultCode, data);
        this.resultCode = resultCode;
        this.data = data;
    }
}
