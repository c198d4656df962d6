package androidx.fragment.app;

import compat.CompatActivity;

/**
 * A menu provider of an activity: a menu change asks the activity (a.s()) to prepare its menu
 * again.
 */
public final class c0_2 {
    public final CompatActivity a;

    public c0_2(CompatActivity a) {
        this.a = a;
    }
}
