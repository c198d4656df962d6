package d5;

public class Controller {
    public Callback callback;

    public interface Callback {
        void update();
    }
}
