/*
 * Checks StartActivity built on CompatActivity: the privacy screen is started for a result whose
 * answer is stored in the PRIVACY_SP preferences, and the onboarding fragment is laid over the
 * content view until its last step is acknowledged. Fragments are reached through the activity's
 * supportFragmentManager and its fragmentHost, and idle() drains the paused main looper so posted
 * fragment transactions and clicks take effect before each check.
 */
package compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentHost;

import app.executor.MainHandler;
import app.executor.ThreadCrashHandler;
import app.ui.OnboardingFragment;

import com.teltaro.icamera.PrivacyActivity;
import com.teltaro.icamera.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The home screen on CompatActivity: the privacy result launcher and the onboarding fragment. */
@RunWith(RobolectricTestRunner.class)
public class StartBackboneTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // App.onCreate posts CrashReportTask(0), which re-enters Looper.loop() on the main thread so
        // that the loop survives crashes. Under Robolectric's paused main looper the test thread is
        // the main thread and that nested loop never returns, so it is taken off the queue here.
        MainHandler.handler.removeCallbacksAndMessages(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void privacyAnswerComesBackThroughTheLauncher() {
        // The default uncaught-exception handler must already be ThreadCrashHandler before any
        // activity is built.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ThreadCrashHandler);
        SharedPreferences privacy = app.getSharedPreferences("PRIVACY_SP", 0);

        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With no consent stored, setup must start PrivacyActivity for a result.
        ShadowActivity.IntentForResult request = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(PrivacyActivity.class.getName(), request.intent.getComponent().getClassName());
        // An OK answer stores consent and keeps the home screen open.
        shadowOf(first).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(privacy.getBoolean("PRIVACY_SP_KEY", false));
        assertFalse(first.isFinishing());

        // The preferences are cleared so the second activity asks again.
        privacy.edit().clear().commit();
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        request = shadowOf(second).getNextStartedActivityForResult();
        shadowOf(second).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // Reading with a default of true means false here is a stored value: a cancel writes the
        // refusal and finishes the activity.
        assertFalse(privacy.getBoolean("PRIVACY_SP_KEY", true));
        assertTrue(second.isFinishing());
    }

    @Test
    public void onboardingShowsOverTheScreenUntilItsLastStep() {
        // Consent is stored but onboarding_done is not, so onboarding must appear.
        app.getSharedPreferences("PRIVACY_SP", 0).edit().putBoolean("PRIVACY_SP_KEY", true).commit();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        FragmentManager fragments = ((FragmentHost) activity.supportFragmentManager.fragmentHost).fragmentManager;
        OnboardingFragment onboarding = (OnboardingFragment) fragments.findFragmentByTag("onboarding");
        assertNotNull(onboarding);
        // The fragment's root is added directly to android.R.id.content, so it covers the whole
        // screen.
        assertSame(activity.findViewById(android.R.id.content), onboarding.rootView.getParent());

        // Clicks the button at most 8 times, stopping once the fragment is gone; a longer sequence
        // would fail the check below.
        for (int step = 0; step < 8 && fragments.findFragmentByTag("onboarding") != null; step++) {
            onboarding.btnGotIt.performClick();
            idle();
        }
        assertNull(fragments.findFragmentByTag("onboarding"));
        // Removing the fragment must also detach its root view from the content.
        assertNull(onboarding.rootView.getParent());
        assertTrue(app.getSharedPreferences("app_prefs", 0).getBoolean("onboarding_done", false));

        // With both flags stored, a new home screen shows no onboarding and starts no privacy
        // request.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        assertNull(((FragmentHost) again.supportFragmentManager.fragmentHost).fragmentManager.findFragmentByTag("onboarding"));
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }
}
