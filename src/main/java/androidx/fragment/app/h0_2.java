package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.j_2;

import java.util.ArrayList;

/**
 * An activity's fragment manager (e is its host t_2). Committed transactions wait in pending
 * until x runs them on the main thread; those added to the back stack can be popped again, which
 * back does while the stack is not empty.
 */
public final class h0_2 {
    public final Object e;
    public final ArrayList<r_2> added = new ArrayList<>();
    public final ArrayList<a_2> pending = new ArrayList<>();
    public final ArrayList<a_2> backStack = new ArrayList<>();
    public final b0_2 back = new b0_2(this, 0);

    public h0_2(t_2 host) {
        this.e = host;
    }

    /** The added fragment with this tag, or null. */
    public r_2 A(String tag) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (tag.equals(added.get(i).tag)) {
                return added.get(i);
            }
        }
        return null;
    }

    public void enqueue(a_2 transaction) {
        pending.add(transaction);
        ((t_2) e).handler.post(new j_2(this, 2));
    }

    /** Runs the pending transactions. */
    public void x(boolean allowStateLoss) {
        while (!pending.isEmpty()) {
            a_2 transaction = pending.remove(0);
            transaction.run(false);
            if (transaction.g) {
                backStack.add(transaction);
            }
        }
        updateBack();
    }

    /** Undoes the last transaction on the back stack. */
    public void popBackStack() {
        x(true);
        if (!backStack.isEmpty()) {
            backStack.remove(backStack.size() - 1).run(true);
        }
        updateBack();
    }

    public void updateBack() {
        back.a = !backStack.isEmpty();
        if (back.c != null) {
            back.c.b();
        }
    }

    public void add(r_2 fragment) {
        t_2 host = (t_2) e;
        added.add(fragment);
        fragment.activity = host.activity;
        ViewGroup container = host.activity.findViewById(fragment.containerId);
        View view = fragment.n(host.activity.getLayoutInflater(), container);
        if (view != null) {
            fragment.view = view;
            container.addView(view);
            fragment.q(view);
        }
    }

    public void remove(r_2 fragment) {
        if (!added.remove(fragment)) {
            return;
        }
        if (fragment.view != null) {
            fragment.p();
            ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
            fragment.view = null;
        }
        fragment.activity = null;
    }

    /** Takes the views of all added fragments away when the activity is destroyed. */
    public void destroy() {
        for (r_2 fragment : new ArrayList<>(added)) {
            remove(fragment);
        }
    }
}
