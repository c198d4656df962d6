package recycler;

/** Base of the adapters a ViewPager2 pages through. */
public abstract class RecyclerAdapter {
}
