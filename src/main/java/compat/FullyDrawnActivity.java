/*
 * An Activity that owns one FullyDrawnReporter, made with the activity.
 */
package compat;

import android.app.Activity;

import androidx.activity.FullyDrawnReporter;

public class FullyDrawnActivity extends Activity {
    public final FullyDrawnReporter fullyDrawnReporter = new FullyDrawnReporter();
}
