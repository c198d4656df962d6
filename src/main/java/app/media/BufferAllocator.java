package app.media;

/**
 * Hands out the buffers media periods load into.
 */
public interface BufferAllocator {
}
