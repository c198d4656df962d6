/*
 * Three callbacks: page scroll offsets, index changes and scroll state changes.
 */
package widget;

public interface PageEventListener {
    void onPageScrolled(int position, float offset);

    void onIndexChanged(int index);

    void onScrollStateChanged(int state);
}
