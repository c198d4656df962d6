package menu;

import compat.CompatActivity;

/**
 * A menu provider of an activity: a menu change asks the activity (activity.invalidateMenu()) to
 * prepare its menu again.
 */
public final class ActivityMenuProvider {
    public final CompatActivity activity;

    public ActivityMenuProvider(CompatActivity activity) {
        this.activity = activity;
    }
}
