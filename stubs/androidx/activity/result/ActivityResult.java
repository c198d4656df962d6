// Stand-in for androidx.activity.result.ActivityResult (androidx.activity): the result code and
// data that an activity started for a result hands back.
package androidx.activity.result;

import android.content.Intent;

public class ActivityResult {
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }
}
