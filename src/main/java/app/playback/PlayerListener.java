/*
 * Callbacks for changes to media info, items, output and data events; items arrive as an untyped
 * List.
 */
package app.playback;

import java.util.List;

import app.data.DataEvent;
import app.output.OutputInfo;

public interface PlayerListener {
    void onMediaInfoChanged(MediaInfo mediaInfo);

    void onItemsChanged(List items);

    void onOutputChanged(OutputInfo output);

    void onDataEvent(DataEvent event);
}
