package androidx.activity.result;

import android.content.Intent;

/**
 * The result of an activity started for a result: d is the result code, e the returned data.
 */
public final class a_2 extends ActivityResult {
    public final int d;
    public final Intent e;

    public a_2(int resultCode, Intent data) {
        super(resultCode, data);
        this.d = resultCode;
        this.e = data;
    }
}
