package animation;

/** Start, end and cancel callbacks of a view property animation. */
public interface PropertyAnimListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onAnimationCancel();
}
