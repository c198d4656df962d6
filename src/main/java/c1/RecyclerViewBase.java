package c1;

public class RecyclerViewBase {
    public f0_2 itemAnimator;
    public boolean animatorRunnerPosted;
}
