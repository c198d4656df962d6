package l1;

import c1.RecyclerViewBase;

public class RecyclerViewDelegate extends RecyclerViewBase {
}
