// Stand-in for androidx.appcompat.widget.SearchView.SearchAutoComplete: the search text field;
// hasPendingShowSoftInputRequest says the soft keyboard is still to be shown once the field can
// take it.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class SearchView$SearchAutoComplete extends AutoCompleteTextView {
    public boolean hasPendingShowSoftInputRequest;

    public SearchView$SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
