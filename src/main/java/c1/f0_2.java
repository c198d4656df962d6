package c1;

public class f0_2 {
}
