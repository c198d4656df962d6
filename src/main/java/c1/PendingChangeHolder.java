package c1;

public class PendingChangeHolder {
    public AnimItemHolder holder;
}
