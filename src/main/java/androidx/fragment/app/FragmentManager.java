package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import tasks.MultiRunnable;

import java.util.ArrayList;
import compat.BackPressCallback;

/**
 * An activity's fragment manager (fragmentHost is its host). Committed transactions wait in pending
 * until executePendingTransactions runs them on the main thread; those added to the back stack can
 * be popped again, which back does while the stack is not empty.
 */
public final class FragmentManager {
    public final Object fragmentHost;
    public final ArrayList<Fragment> added = new ArrayList<>();
    public final ArrayList<FragmentTransaction> pending = new ArrayList<>();
    public final ArrayList<FragmentTransaction> backStack = new ArrayList<>();
    public final BackPressCallback back = new BackPressCallback(this, 0);

    public FragmentManager(FragmentHost host) {
        this.fragmentHost = host;
    }

    /** The added fragment with this tag, or null. */
    public Fragment findFragmentByTag(String tag) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (tag.equals(added.get(i).tag)) {
                return added.get(i);
            }
        }
        return null;
    }

    public void enqueue(FragmentTransaction transaction) {
        pending.add(transaction);
        ((FragmentHost) fragmentHost).handler.post(new MultiRunnable(this, 2));
    }

    /** Runs the pending transactions. */
    public void executePendingTransactions(boolean allowStateLoss) {
        while (!pending.isEmpty()) {
            FragmentTransaction transaction = pending.remove(0);
            transaction.run(false);
            if (transaction.addToBackStack) {
                backStack.add(transaction);
            }
        }
        updateBack();
    }

    /** Undoes the last transaction on the back stack. */
    public void popBackStack() {
        executePendingTransactions(true);
        if (!backStack.isEmpty()) {
            backStack.remove(backStack.size() - 1).run(true);
        }
        updateBack();
    }

    public void updateBack() {
        back.enabled = !backStack.isEmpty();
        if (back.dispatcher != null) {
            back.dispatcher.updateEnabled();
        }
    }

    public void add(Fragment fragment) {
        FragmentHost host = (FragmentHost) fragmentHost;
        added.add(fragment);
        fragment.activity = host.activity;
        ViewGroup container = host.activity.findViewById(fragment.containerId);
        View view = fragment.onCreateView(host.activity.getLayoutInflater(), container);
        if (view != null) {
            fragment.view = view;
            container.addView(view);
            fragment.onViewCreated(view);
        }
    }

    public void remove(Fragment fragment) {
        if (!added.remove(fragment)) {
            return;
        }
        if (fragment.view != null) {
            fragment.onDestroyView();
            ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
            fragment.view = null;
        }
        fragment.activity = null;
    }

    /** Takes the views of all added fragments away when the activity is destroyed. */
    public void destroy() {
        for (Fragment fragment : new ArrayList<>(added)) {
            remove(fragment);
        }
    }
}
