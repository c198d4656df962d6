package u1;

/** The audio focus listener of a focus manager, b. */
public class b_2 {
    public c_2 b;
}
