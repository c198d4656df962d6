/*
 * Drives StartActivity under Robolectric through a first run and a repeat run, and checks what the
 * home screen starts and shows. The first test walks through privacy consent, the four-step
 * onboarding tour and the home buttons. It then destroys the activity and builds a second one,
 * which must find the stored consent and tour flag and start nothing. The second test checks only
 * the introduction button, under a Chinese locale qualifier. Both tests clear MainHandler's queue
 * before building the activity, and each getNextStartedActivity call takes the next recorded start
 * in the order the starts happened.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.executor.MainHandler;
import app.ui.OnboardingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import androidx.fragment.app.FragmentHost;

/** First start shows privacy and the onboarding tour, a second start shows neither. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void firstStartShowsPrivacyAndTourThenSecondStartShowsNeither() {
        // App's CrashReportTask would re-enter Looper.loop() on the test thread; it is dropped first.
        MainHandler.handler.removeCallbacksAndMessages(null);
        // setup() takes the activity through create, start, resume and visible. Idling the main
        // looper afterwards runs work posted during startup before anything is asserted.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // Privacy consent is asked for a result.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy screen is built from the very intent StartActivity sent. Its agree button
        // lives in a dialog, so it is reached through the latest shown dialog.
        PrivacyActivity privacyScreen = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(privacyScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(privacyScreen).getResultCode());
        // The result is not delivered automatically. receiveResult hands RESULT_OK back to
        // StartActivity, whose handling must write the consent flag checked next.
        shadowOf(activity).receiveResult(privacy, Activity.RESULT_OK, null);
        assertTrue(activity.getSharedPreferences("PRIVACY_SP", Context.MODE_PRIVATE).getBoolean("PRIVACY_SP_KEY", false));

        // The tour walks iv_app, iv_setting, iv_media, iv_camera, then stores its flag and leaves.
        View gotIt = activity.findViewById(R.id.btnGotIt);
        assertNotNull(gotIt);
        // The tour fragment is looked up by its tag through the host's fragment manager, so its
        // pager and bubble fields can be read directly.
        OnboardingFragment tour = (OnboardingFragment) ((FragmentHost) activity.supportFragmentManager.fragmentHost).fragmentManager.findFragmentByTag("onboarding");
        assertNotNull(tour);
        // The last target stretches its picture: the spotlight leaves the bounds it is drawn with.
        ImageView camera = activity.findViewById(R.id.iv_camera);
        // With FIT_XY the drawable's bounds cover the whole view, which is the case checked after
        // the last tour step.
        camera.setScaleType(ImageView.ScaleType.FIT_XY);
        // Three clicks move the pager from item 0 to items 1, 2 and 3. Each click is followed by
        // idling, so the posted page change is applied before the position is checked.
        for (int step = 1; step < 4; step++) {
            gotIt.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(step, tour.viewPager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, tour.bubbleContainer.getVisibility());
        // After being highlighted, the picture's drawable still spans the view from 0,0 to its
        // width and height.
        assertEquals(new Rect(0, 0, camera.getWidth(), camera.getHeight()), camera.getDrawable().getBounds());
        // A fourth click past the last item ends the tour: onboarding_done is stored in app_prefs
        // and the button leaves the hierarchy.
        gotIt.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getBoolean("onboarding_done", false));
        assertNull(activity.findViewById(R.id.btnGotIt));

        // The buttons open their screens.
        activity.findViewById(R.id.iv_setting).performClick();
        // Each click is checked against the next recorded started activity, in click order.
        assertEquals(SetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_app).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        // Without a locale qualifier the button asks for the English introduction.
        assertEquals("introduce_en.pdf", pdf.getStringExtra("pdfPath"));
        // The first activity is destroyed before the second is built. The preferences it wrote
        // persist, so the second run can read them.
        controller.pause().stop().destroy();

        // Consent given: a second start shows neither privacy nor the tour.
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No recorded start means privacy was not asked for again, and a missing btnGotIt means
        // the tour was not shown.
        assertNull(shadowOf(second).getNextStartedActivity());
        assertNull(second.findViewById(R.id.btnGotIt));
        assertFalse(second.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLocaleOpensItsOwnIntroduction() {
        // The queue is cleared here for the same reason as in the first test.
        MainHandler.handler.removeCallbacksAndMessages(null);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The first recorded start on a fresh run, the privacy request, is read and thrown away so
        // the next read returns the viewer intent.
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.iv_app).performClick();
        assertEquals("introduce_zh.pdf", shadowOf(activity).getNextStartedActivity().getStringExtra("pdfPath"));
    }
}
