/*
 * Holds two public mutable long timing fields, each zero until assigned.
 */
package app.player;

public class FrameReleaseHelper {
    public long frameDurationNs;
    public long frameOffsetNs;
}
