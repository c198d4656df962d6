package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import player.ItemMetadataBuilder;
import app.playback.TrackFormat;

import util.CameraModesAndHelpers;

/**
 * {@link MetadataEntry} 实现类，用于记录元数据中的创建时间。
 * 它包括 Parcelable 格式的数据，以便使用 Bundles 进行传输
 */
public final class CreationTime implements MetadataEntry {

    /**
     * 用于从 {@link Parcel} 创建实例。
     */
    public static final Parcelable.Creator<CreationTime> CREATOR = new MetadataEntryCreator(18);
    /**
     * 当前文件创建时间。
     */
    public final long creationTime;

    /**
     * 创建时间，单位为毫秒。
     *
     * @param creationTimeMs 创建时间，单位为毫秒。
     */
    public CreationTime(long creationTimeMs) {
        this.creationTime = creationTimeMs;
    }

    /**
     * 从 {@link Parcel} 创建
     *
     * @param in 存储在要读取的 {@link Parcel} 中
     */
    public CreationTime(Parcel in) {
        // Reads must match writeToParcel: exactly one long.
        creationTime = in.readLong();
    }

    @Override
    public TrackFormat getWrappedMetadataFormat() {
        // Returns null. getWrappedMetadataBytes() likewise returns no bytes, and populateMediaMetadata
        // does nothing.
        return null;
    }

    @Override
    public byte[] getWrappedMetadataBytes() {
        return null;
    }

    @Override
    public void populateMediaMetadata(ItemMetadataBuilder builder) {
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CreationTime)) {
            return false;
        }
        CreationTime otherCreationTime = (CreationTime) other;
        // Equality and hashCode both depend only on creationTime, so equal instances hash the
        // same.
        return this.creationTime == otherCreationTime.creationTime;
    }

    @Override
    public int hashCode() {
        return CameraModesAndHelpers.hashLong(creationTime);
    }

    /**
     * 当前文件创建时间，格式为：“Creation time: 时间”，值为 -2082844800000L 时显示 unset
     *
     * @return 当前文件创建时间。
     */
    @Override
    public String toString() {
        // -2082844800000L is the value treated as unset. It prints as the word unset instead of
        // the number.
        return "Creation time: " + (creationTime == -2082844800000L ? "unset" : creationTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(creationTime);
    }
}
