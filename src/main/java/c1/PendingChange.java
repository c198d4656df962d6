package c1;

public class PendingChange {
    public AnimItemHolder holder;
}
