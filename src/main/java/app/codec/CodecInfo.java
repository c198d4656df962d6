package app.codec;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import app.playback.TrackFormat;

/**
 * A decoder for mimeType and the capabilities the platform reports for it.
 */
public class CodecInfo {
    public final String mimeType;
    public final MediaCodecInfo.CodecCapabilities capabilities;

    public CodecInfo(String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
        this.mimeType = mimeType;
        this.capabilities = capabilities;
    }

    // Asks the platform whether the codec takes a format of its own MIME type; format and
    // checkPerformance are not looked at.
    public boolean supportsFormat(TrackFormat format, boolean checkPerformance) {
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString(MediaFormat.KEY_MIME, mimeType);
        return capabilities.isFormatSupported(mediaFormat);
    }
}
