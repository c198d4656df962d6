package datasource;

/**
 * Hears the data transfers of a media source.
 */
public interface TransferListener {
}
