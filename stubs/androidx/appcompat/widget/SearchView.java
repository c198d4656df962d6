// Stand-in for androidx.appcompat.widget.SearchView, holding only its SearchAutoComplete: the search
// text field; hasPendingShowSoftInputRequest says the soft keyboard is still to be shown once the
// field can take it.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class SearchView {
    public static class SearchAutoComplete extends AutoCompleteTextView {
        public boolean hasPendingShowSoftInputRequest;

        public SearchAutoComplete(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
