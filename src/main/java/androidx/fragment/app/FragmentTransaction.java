package androidx.fragment.app;

import java.util.ArrayList;

/**
 * A fragment transaction on manager: add adds a fragment into a container under a tag, remove
 * removes one, commit commits them to run on the main thread. addToBackStack puts it on the back
 * stack (only when allowAddToBackStack allows it) under backStackName.
 */
public final class FragmentTransaction {
    public final FragmentManager manager;
    public final ArrayList<Fragment> adds = new ArrayList<>();
    public final ArrayList<Fragment> removes = new ArrayList<>();
    public boolean allowAddToBackStack = true;
    public boolean addToBackStack;
    public String backStackName;
    public boolean committed;

    public FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public void add(int containerId, Fragment fragment, String tag) {
        fragment.containerId = containerId;
        fragment.tag = tag;
        adds.add(fragment);
    }

    public void remove(Fragment fragment) {
        removes.add(fragment);
    }

    public void commit() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.enqueue(this);
    }

    /** Applies the operations, or undoes them when reverse. */
    public void run(boolean reverse) {
        for (Fragment fragment : reverse ? adds : removes) {
            manager.remove(fragment);
        }
        for (Fragment fragment : reverse ? removes : adds) {
            manager.add(fragment);
        }
    }
}
