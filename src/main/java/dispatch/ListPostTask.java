package dispatch;

import com.teltaro.icamera.MediaActivity;

import java.util.ArrayList;

import widget.TypedDelegate;

/**
 * Posted with action 13: replaces the media screen's video list in place with the scanned paths.
 */
public final class ListPostTask implements Runnable {
    public final TypedDelegate holder;
    public final int action;
    public final ArrayList items;

    public ListPostTask(TypedDelegate holder, int action, ArrayList items) {
        this.holder = holder;
        this.action = action;
        this.items = items;
    }

    @Override
    public void run() {
        ArrayList videoFiles = ((MediaActivity) holder.target).videoFiles;
        videoFiles.clear();
        videoFiles.addAll(items);
    }
}
