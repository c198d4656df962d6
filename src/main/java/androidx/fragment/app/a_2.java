package androidx.fragment.app;

import java.util.ArrayList;

/**
 * A fragment transaction on manager: e adds a fragment into a container under a tag, h removes
 * one, c commits them to run on the main thread. g puts it on the back stack (only when h allows
 * it) under name i.
 */
public final class a_2 {
    public final h0_2 manager;
    public final ArrayList<r_2> adds = new ArrayList<>();
    public final ArrayList<r_2> removes = new ArrayList<>();
    public boolean h = true;
    public boolean g;
    public String i;
    public boolean committed;

    public a_2(h0_2 manager) {
        this.manager = manager;
    }

    public void e(int containerId, r_2 fragment, String tag) {
        fragment.containerId = containerId;
        fragment.tag = tag;
        adds.add(fragment);
    }

    public void h(r_2 fragment) {
        removes.add(fragment);
    }

    public void c() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.enqueue(this);
    }

    /** Applies the operations, or undoes them when reverse. */
    public void run(boolean reverse) {
        for (r_2 fragment : reverse ? adds : removes) {
            manager.remove(fragment);
        }
        for (r_2 fragment : reverse ? removes : adds) {
            manager.add(fragment);
        }
    }
}
