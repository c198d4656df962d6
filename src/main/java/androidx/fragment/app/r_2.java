package androidx.fragment.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import compat.CompatActivity;

/**
 * A fragment: a part of an activity's screen that a fragment manager (h0_2) adds into a container
 * view and removes again. n makes its view, q is called once that view is in place, p when it is
 * taken away (F records that p ran through).
 */
public class r_2 {
    public boolean F;
    public CompatActivity activity;
    public View view;
    public int containerId;
    public String tag;

    public View n(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void p() {
        F = true;
    }

    public void q(View view) {
    }

    /** The activity the fragment is added to. */
    public final CompatActivity u() {
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    /** The context of the activity the fragment is added to. */
    public final Context v() {
        return u();
    }
}
