package widget;

public final class PageScrollListener extends DelegatingListener {
    public final PageEventDispatcher scrollDispatcher;

    public PageScrollListener(PageEventDispatcher pager) {
        // Adds page scroll forwarding. owner2 is the same pager as owner.
        super(pager);
        this.scrollDispatcher = pager;
    }

    @Override // widget.TypedDelegate
    public final void onPageScrolled(int i, float offset) {
        PageEventDispatcher.dispatchPageScrolled(this.scrollDispatcher, i, offset);
    }
}
