package z1;

/**
 * Hears a media source's DRM session events.
 */
public interface o_2 {
}
