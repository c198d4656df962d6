package androidx.activity.result;

import picker.ImageOnlyType;

/**
 * A request to the visual media picker: mediaType is the media type to pick.
 */
public final class PickVisualMediaRequest {
    public ImageOnlyType mediaType;
}
