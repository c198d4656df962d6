package c1;

/** Base of the adapters a ViewPager2 pages through. */
public abstract class a0_2 {
}
