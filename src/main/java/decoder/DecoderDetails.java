package decoder;

/**
 * How a decoder was set up for a new format (reused or not).
 */
public class DecoderDetails {
}
