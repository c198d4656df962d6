/*
 * Ties an ImagePagerAdapter, fixed at construction, to the gallery's item click and long-click
 * callback types.
 */
package app.callback;

import gallery.ItemClickCallback;
import gallery.ItemLongClickCallback;

public final class AdapterCallbacks implements ItemClickCallback, ItemLongClickCallback {
    public final ImagePagerAdapter adapter;
    public AdapterCallbacks(final ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }
}
