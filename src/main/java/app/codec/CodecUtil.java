package app.codec;

import app.playback.TrackFormat;

public final class CodecUtil {

    // Dolby Atmos in E-AC-3 can also be played by a plain E-AC-3 decoder; other types have no alternative.
    public static String getAlternativeMimeType(TrackFormat format) {
        return "audio/eac3-joc".equals(format.mimeType) ? "audio/eac3" : null;
    }
}
