/*
 * Holds one callback, null until assigned.
 */
package callback;

public class UpdateNotifier {
    public Callback callback;

    public interface Callback {
        void update();
    }
}
