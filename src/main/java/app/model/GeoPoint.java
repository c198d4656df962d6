/*
 * Parcelable metadata entry holding one latitude/longitude pair as floats. The public constructor
 * rejects coordinates outside inclusive ranges. The Parcel constructor reads back, in the same
 * order, the two floats that writeToParcel wrote. Equality and hash use both coordinates. The
 * entry supplies no wrapped format or bytes and adds nothing to a metadata builder.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import player.ItemMetadataBuilder;
import app.playback.TrackFormat;
import util.Assertions;

/**
 * {@link MetadataEntry} 实现类，用于记录元数据中的地理坐标。
 * 它包括 Parcelable 格式的数据，以便使用 Bundles 进行传输
 */
public final class GeoPoint implements MetadataEntry {

    /**
     * 用于从 {@link Parcel} 创建实例。
     */
    public static final Parcelable.Creator<GeoPoint> CREATOR = new MetadataEntryCreator(19);
    /**
     * 当前位置的纬度。
     */
    public final float latitude;
    /**
     * 当前位置的经度。
     */
    public final float longitude;

    /**
     * 创建 {@link GeoPoint} 对象，纬度须在 [-90, 90]，经度须在 [-180, 180] 之间
     *
     * @param latitude  当前位置的纬度
     * @param longitude 当前位置的经度
     */
    public GeoPoint(float latitude, float longitude) {
        // Bounds are inclusive: (90, -180) passes, a latitude of 90.5 fails, and NaN fails because
        // every comparison with NaN is false.
        Assertions.checkArgument("Invalid latitude or longitude", latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * 从 {@link Parcel} 创建
     *
     * @param in 存储在要读取的 {@link Parcel} 中
     */
    public GeoPoint(Parcel in) {
        // No range check here; the read order must match writeToParcel, latitude first.
        latitude = in.readFloat();
        longitude = in.readFloat();
    }

    @Override
    public TrackFormat getWrappedMetadataFormat() {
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Latitude is written first; the Parcel constructor depends on this order.
        out.writeFloat(latitude);
        out.writeFloat(longitude);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so comparing getClass accepts exactly GeoPoint instances.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        GeoPoint otherGeo = (GeoPoint) other;
        return latitude == otherGeo.latitude && longitude == otherGeo.longitude;
    }

    @Override
    public int hashCode() {
        // Combines both coordinates with 17/31, latitude first, so points equal by field give the
        // same result.
        int result = 17;
        result = 31 * result + Float.valueOf(latitude).hashCode();
        result = 31 * result + Float.valueOf(longitude).hashCode();
        return result;
    }

    /**
     * Latitude 纬度
     * Longitude 经度
     *
     * @return 以 "xyz: " 开头的经纬度字符串。
     */
    @Override
    public String toString() {
        // Floats use Java's default conversion, e.g. "xyz: latitude=12.5, longitude=-3.0".
        return "xyz: latitude=" + latitude + ", longitude=" + longitude;
    }
}
