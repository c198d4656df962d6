package task;

import com.teltaro.icamera.ImagePagerActivity;

import java.util.ArrayList;

import widget.TypedDelegate;

/**
 * Kind 11 (the only one): replaces the image pager's items in place with the loaded list.
 */
public final class SwitchRunnable implements Runnable {
    public final TypedDelegate holder;
    public final ArrayList list;

    public SwitchRunnable(TypedDelegate holder, int kind, ArrayList list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void run() {
        ArrayList items = ((ImagePagerActivity) holder.target).items;
        items.clear();
        items.addAll(list);
    }
}
