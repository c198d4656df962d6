package androidx.activity;

import android.app.Activity;

public class ComponentActivity extends Activity {

    // Runs the activity's own back handling (MultiRunnable case 0 swallows its two known late-call
    // failures).
    public static void callOnBackPressed(ComponentActivity activity) {
        activity.onBackPressed();
    }
}
