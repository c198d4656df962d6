package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field that takes content (text, images) committed by the keyboard.
 */
public class ContentReceiverView extends EditText {

    public ContentReceiverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
