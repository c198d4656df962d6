package f;

import android.app.Activity;

import androidx.activity.q_2;

public class l_2 extends Activity {
    public final q_2 m_3 = new q_2();
}
