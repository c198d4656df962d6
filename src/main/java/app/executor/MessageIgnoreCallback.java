package app.executor;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理 Handler.Callback 接口实现，此处仅用于忽略消息
 * 返回 true 表示消息已被消费，不再交给 Handler 处理
 */
public final class MessageIgnoreCallback implements Handler.Callback {

    /**
     * Posted Runnables still run. Only plain messages reach this callback.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        // 返回 true 表示忽略消息
        return true;
    }
}
