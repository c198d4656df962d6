package picker;

/**
 * The photo picker's media type that offers images only.
 */
public final class ImageOnlyType {
    public static final ImageOnlyType INSTANCE = new ImageOnlyType();
    public final String mimeType = "image/*";

    private ImageOnlyType() {
    }
}
