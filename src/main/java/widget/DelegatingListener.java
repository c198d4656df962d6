/*
 * Sends index and scroll-state changes to PageEventDispatcher's static dispatch methods for the
 * owner; page-scroll events keep TypedDelegate's empty handler.
 */
package widget;

public class DelegatingListener extends TypedDelegate {
    public final PageEventDispatcher owner;

    public DelegatingListener(PageEventDispatcher owner) {
        // Stores owner as the target, with type 0.
        super(owner, 0);
        this.owner = owner;
    }

    @Override // widget.TypedDelegate
    public final void onIndexChanged(int index) {
        PageEventDispatcher.dispatchIndexChanged(this.owner, index);
    }

    @Override // widget.TypedDelegate
    public final void onScrollStateChanged(int state) {
        PageEventDispatcher.dispatchScrollStateChanged(this.owner, state);
    }
}
