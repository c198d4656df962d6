package widget;

public final class PageScrollListener extends DelegatingListener {
    public final ScrollingPager owner2;

    public PageScrollListener(ScrollingPager pager) {
        // Adds page scroll forwarding. owner2 is the same pager as owner.
        super(pager);
        this.owner2 = pager;
    }

    @Override // widget.TypedDelegate
    public final void onPageScrolled(int i, float offset) {
        ScrollingPager.dispatchPageScrolled(this.owner2, i, offset);
    }
}
