/*
 * Replaces the contents of the activity's photo list (action 0) or document list (any other
 * action) with the given items. The list is cleared and refilled in place rather than reassigned,
 * so other holders of the same list object, such as mediaItems after photo mode was chosen, see
 * the new contents.
 */
package app.callback;

import com.teltaro.icamera.MediaActivity;

import java.util.ArrayList;

import widget.TypedDelegate;

public final class MediaListUpdateTask implements Runnable
{
    public final int action;
    public final TypedDelegate holder;
    public final ArrayList items;
    
    public MediaListUpdateTask(final TypedDelegate holder, final ArrayList items, final int action) {
        this.action = action;
        this.holder = holder;
        this.items = items;
    }
    
    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                final ArrayList<String> photoFiles = ((MediaActivity)this.holder.target).photoFiles;
                photoFiles.clear();
                photoFiles.addAll(this.items);
                break;
            }
            default: {
                final ArrayList<String> docFiles = ((MediaActivity)this.holder.target).docFiles;
                docFiles.clear();
                docFiles.addAll(this.items);
                break;
            }
        }
    }
}
