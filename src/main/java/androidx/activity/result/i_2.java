package androidx.activity.result;

import picker.ImageOnlyType;

/**
 * A request to the visual media picker: a is the media type to pick.
 */
public final class i_2 {
    public ImageOnlyType a;
}
