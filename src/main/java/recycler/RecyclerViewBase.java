/*
 * MultiRunnable kind 6 resets animatorRunnerPosted to false after each pass.
 */
package recycler;

public class RecyclerViewBase {
    public ItemAnimator itemAnimator;
    public boolean animatorRunnerPosted;
}
