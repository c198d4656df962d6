/*
 * Holds one TextView so helper code can reach it through its view field.
 */
package text;

import android.widget.TextView;

public final class TextViewHelper {
    public final TextView view;

    public TextViewHelper(TextView view) {
        this.view = view;
    }
}
