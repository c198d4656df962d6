package widget;

public class DelegatingListener extends TypedDelegate {
    public final PageEventDispatcher owner;

    public DelegatingListener(PageEventDispatcher owner) {
        // Passes type 0. Index and session changes go to owner, and the rest keep TypedDelegate's
        // behavior.
        super(owner, 0);
        this.owner = owner;
    }

    @Override // widget.TypedDelegate
    public final void onIndexChanged(int i) {
        PageEventDispatcher.dispatchIndexChanged(this.owner, i);
    }

    @Override // widget.TypedDelegate
    public final void onScrollStateChanged(int i) {
        PageEventDispatcher.dispatchScrollStateChanged(this.owner, i);
    }
}
