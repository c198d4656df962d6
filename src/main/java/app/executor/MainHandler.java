package app.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 * Looper.getMainLooper()：获取主线程 Looper, 确保 Handler 运行在主线程
 * MessageIgnoreCallback：消息处理 Handler.Callback 接口实现，用于忽略消息
 */
public abstract class MainHandler {

    /**
     * Every crash notice is posted to this handler, so the notices run on the main thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper(), new MessageIgnoreCallback());
}
