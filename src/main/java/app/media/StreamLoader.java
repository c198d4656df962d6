/*
 * Loadable that opens its DataSpec through a CountingDataSource wrapped around the upstream source
 * and reads until the end of data into a growing byte array. After load, the content sits in the
 * first bytesRead bytes of data, and the array can be longer than the content.
 */
package app.media;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import loader.ParserException;
import loader.Loadable;
import datasource.DataSource;
import datasource.DataSourceException;
import datasource.CountingDataSource;

import util.CameraModesAndHelpers;
import datasource.DataSpec;

/**
 * 把数据源的全部内容读入字节数组的加载任务
 */
public final class StreamLoader implements Loadable {

    public final DataSpec dataSpec;
    public final CountingDataSource dataSource;
    /**
     * Starts at 1024 bytes and doubles whenever it fills. It is kept between loads, so a second
     * load overwrites it from index 0.
     */
    public byte[] data;

    public StreamLoader(DataSource upstream, DataSpec dataSpec) {
        LoadEventInfo.LOAD_ID_COUNTER.getAndIncrement();// 仅用于增加 ID 的计数
        this.dataSpec = dataSpec;
        this.dataSource = new CountingDataSource(upstream);
    }

    /*
     * 加载数据，缓冲区不足时容量翻倍
     */
    @Override
    public void load() throws UnsupportedEncodingException, ParserException, DataSourceException {
        // Resetting the count makes each load start writing at index 0.
        dataSource.bytesRead = 0;
        try {
            dataSource.open(dataSpec);
            int offset = 0, length;
            // read returns -1 at the end of data, which ends the loop. Otherwise the offset is
            // taken from dataSource.bytesRead, the bytes read so far.
            while (offset != -1) {
                offset = (int) dataSource.bytesRead;
                if (data == null) {
                    data = new byte[1024];
                } else if (offset == data.length) {
                    // Example: after 1024 bytes the offset equals the length, so the array grows
                    // to 2048 and the next read may fill indexes 1024 to 2047.
                    data = Arrays.copyOf(data, data.length * 2);
                }
                length = data.length - offset;
                offset = dataSource.read(data, offset, length);
            }
        } finally {
            // Runs whether open or read succeeds or throws, so the source is closed on every path.
            CameraModesAndHelpers.closeQuietly(dataSource);
        }
    }

    @Override
    public void cancelLoad() {
    }
}
