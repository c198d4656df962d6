package widget;

import java.util.ArrayList;

/**
 * A pager's page callbacks. Its DelegatingListener / PageScrollListener forward the page events
 * they get to every callback in listeners.
 */
public class ScrollingPager {
    public final ArrayList<TypedDelegate> listeners = new ArrayList<>();

    public static void dispatchIndexChanged(ScrollingPager pager, int index) {
        for (TypedDelegate listener : pager.listeners) {
            listener.onIndexChanged(index);
        }
    }

    public static void dispatchSessionChanged(ScrollingPager pager, int state) {
        for (TypedDelegate listener : pager.listeners) {
            listener.onSessionChanged(state);
        }
    }

    public static void dispatchPageScrolled(ScrollingPager pager, int index, float offset) {
        for (TypedDelegate listener : pager.listeners) {
            listener.onPageScrolled(index, offset);
        }
    }
}
