package widget;

public final class PageScrollListener extends DelegatingListener {
    public final PageEventDispatcher scrollDispatcher;

    public PageScrollListener(PageEventDispatcher scrollDispatcher) {
        // Adds page scroll forwarding. scrollDispatcher is the same pager as owner.
        super(scrollDispatcher);
        this.scrollDispatcher = scrollDispatcher;
    }

    @Override // widget.TypedDelegate
    public final void onPageScrolled(int position, float offset) {
        PageEventDispatcher.dispatchPageScrolled(this.scrollDispatcher, position, offset);
    }
}
