// Stand-in for androidx.activity.result.ActivityResult (androidx.activity): the result code an
// activity started for a result hands back (the app's ActivityResultWithData adds the returned
// data).
package androidx.activity.result;

import android.content.Intent;

public class ActivityResult {
    private final int resultCode;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
