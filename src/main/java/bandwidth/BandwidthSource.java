package bandwidth;

/**
 * Estimates the bandwidth media loads with, in bits per second.
 */
public interface BandwidthSource {
}
