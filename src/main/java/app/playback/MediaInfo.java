/*
 * Declares no members; PlayerCore's state holds one, and listeners receive changes.
 */
package app.playback;

public class MediaInfo {
}
