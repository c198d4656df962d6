package sort;

import java.util.Comparator;

import model.PreviewSize;

/**
 * Orders preview sizes. Kind 5 sorts by ascending width, then ascending height, so the largest
 * size ends the list.
 */
public final class SizeComparator implements Comparator<Object> {
    public final int kind;

    public SizeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        PreviewSize first = (PreviewSize) a;
        PreviewSize second = (PreviewSize) b;
        if (first.width != second.width) {
            return Integer.compare(first.width, second.width);
        }
        return Integer.compare(first.height, second.height);
    }
}
