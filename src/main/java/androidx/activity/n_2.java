package androidx.activity;

import android.app.Activity;

public class n_2 extends Activity {

    // Runs the activity's own back handling (j_2 case 0 swallows its two known late-call failures).
    public static void f(n_2 activity) {
        activity.onBackPressed();
    }
}
