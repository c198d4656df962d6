package app.media2;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import u1.p1;
import u3.i0_2;
import u3.m_2;
import u3.n_2;
import u3.t0_2;

import util.AppFlags;

/**
 * 把数据源的全部内容读入字节数组的加载任务
 */
public final class StreamLoader implements i0_2 {

    public final u3.p_2 dataSpec;
    public final t0_2 dataSource;
    public byte[] data;

    public StreamLoader(m_2 factory, u3.p_2 dataSpec) {
        p_2.a.getAndIncrement();// 仅用于增加 ID 的计数
        this.dataSpec = dataSpec;
        this.dataSource = new t0_2(factory);
    }

    /*
     * 加载数据，缓冲区不足时容量翻倍
     */
    @Override
    public void e() throws UnsupportedEncodingException, p1, n_2 {
        // The byte count is reset before opening, so the first offset is zero.
        dataSource.e = 0;
        try {
            dataSource.u(dataSpec);
            int offset = 0, length;
            // read returns -1 at the end of data, which ends the loop. Otherwise the offset is
            // taken from dataSource.e, the bytes read so far.
            while (offset != -1) {
                offset = (int) dataSource.e;
                if (data == null) {
                    data = new byte[1024];
                } else if (offset == data.length) {
                    // When the buffer is full it doubles: 1024, 2048, 4096. data can end up longer
                    // than the content.
                    data = Arrays.copyOf(data, data.length * 2);
                }
                length = data.length - offset;
                offset = dataSource.read(data, offset, length);
            }
        } finally {
            // The source is closed even when opening or reading throws.
            AppFlags.closeQuietly(dataSource);
        }
    }

    @Override
    public void w() {
    }
}
