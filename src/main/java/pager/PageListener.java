package pager;

/**
 * Told when the pager settles on another page.
 */
public interface PageListener {
    void onPageChanged(int pageIndex);
}
