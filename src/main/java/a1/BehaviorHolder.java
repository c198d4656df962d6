package a1;

public class BehaviorHolder {
    public Object sheet;
}
