package widget;

public class DelegatingListener extends TypedDelegate {
    public final ScrollingPager owner;

    public DelegatingListener(ScrollingPager owner) {
        // Passes type 0. Index and session changes go to owner, and the rest keep TypedDelegate's
        // behavior.
        super(owner, 0);
        this.owner = owner;
    }

    @Override // widget.TypedDelegate
    public final void onIndexChanged(int i) {
        ScrollingPager.dispatchIndexChanged(this.owner, i);
    }

    @Override // widget.TypedDelegate
    public final void onSessionChanged(int i) {
        ScrollingPager.dispatchSessionChanged(this.owner, i);
    }
}
