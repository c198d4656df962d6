package androidx.fragment.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import compat.CompatActivity;

/**
 * A fragment: a part of an activity's screen that a FragmentManager adds into a container view and
 * removes again. onCreateView makes its view, onViewCreated is called once that view is in place,
 * onDestroyView when it is taken away (destroyViewCalled records that onDestroyView ran through).
 */
public class Fragment {
    public boolean destroyViewCalled;
    public CompatActivity activity;
    public View view;
    public int containerId;
    public String tag;

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void onDestroyView() {
        destroyViewCalled = true;
    }

    public void onViewCreated(View view) {
    }

    /** The activity the fragment is added to. */
    public final CompatActivity requireActivity() {
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    /** The context of the activity the fragment is added to. */
    public final Context requireContext() {
        return requireActivity();
    }
}
