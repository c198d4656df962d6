package u3;

/**
 * Hands out the buffers media periods load into.
 */
public interface q_2 {
}
