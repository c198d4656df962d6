package compat;

import android.app.Activity;

import androidx.activity.q_2;

public class FullyDrawnActivity extends Activity {
    public final q_2 fullyDrawnReporter = new q_2();
}
