package androidx.activity.result;

/**
 * A result (or observed value) receiver called through b; as an ActivityResultCallback it takes
 * the result a launcher delivers.
 */
public interface b_2 extends ActivityResultCallback {
    void b(Object o);

    @Override
    default void onActivityResult(Object result) {
        b(result);
    }
}
