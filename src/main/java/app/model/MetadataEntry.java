package app.model;

import android.os.Parcelable;

import player.ItemMetadataBuilder;
import app.playback.TrackFormat;

/**
 * One entry of a media file's metadata. getWrappedMetadataFormat() and getWrappedMetadataBytes()
 * give the format and bytes of metadata it wraps, populateMediaMetadata fills the entry into the
 * media metadata being built.
 */
public interface MetadataEntry extends Parcelable {

    TrackFormat getWrappedMetadataFormat();

    byte[] getWrappedMetadataBytes();

    void populateMediaMetadata(ItemMetadataBuilder builder);
}
