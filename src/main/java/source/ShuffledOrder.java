package source;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The order the queue plays in when shuffling: shuffled holds each queue index once.
 */
public final class ShuffledOrder {
    public final int[] shuffled;
    public final Random random;

    public ShuffledOrder(int[] shuffled, Random random) {
        this.shuffled = shuffled;
        this.random = random;
    }

    /** A new order with count entries added at the queue's front: old indices move up by count. */
    public ShuffledOrder insertFront(int count) {
        List<Integer> order = new ArrayList<>();
        for (int index : shuffled) {
            order.add(index + count);
        }
        for (int i = 0; i < count; i++) {
            order.add(random.nextInt(order.size() + 1), i);
        }
        int[] result = new int[order.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = order.get(i);
        }
        return new ShuffledOrder(result, new Random(random.nextLong()));
    }
}
