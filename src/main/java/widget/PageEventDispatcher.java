package widget;

import java.util.ArrayList;

/**
 * A pager's page callbacks. Its DelegatingListener / PageScrollListener forward the page events
 * they get to every callback in listeners.
 */
public class PageEventDispatcher {
    public final ArrayList<TypedDelegate> listeners = new ArrayList<>();

    public static void dispatchIndexChanged(PageEventDispatcher pager, int index) {
        for (TypedDelegate listener : pager.listeners) {
            listener.onIndexChanged(index);
        }
    }

    public static void dispatchScrollStateChanged(PageEventDispatcher pager, int state) {
        for (TypedDelegate listener : pager.listeners) {
            listener.onScrollStateChanged(state);
        }
    }

    public static void dispatchPageScrolled(PageEventDispatcher pager, int index, float offset) {
        for (TypedDelegate listener : pager.listeners) {
            listener.onPageScrolled(index, offset);
        }
    }
}
