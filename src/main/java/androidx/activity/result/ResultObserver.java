package androidx.activity.result;

/**
 * A result (or observed value) receiver called through onResult; as an ActivityResultCallback it
 * takes the result a launcher delivers.
 */
public interface ResultObserver extends ActivityResultCallback {
    void onResult(Object value);

    @Override
    default void onActivityResult(Object result) {
        onResult(result);
    }
}
