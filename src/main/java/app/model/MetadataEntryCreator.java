/*
 * Rebuilds metadata entries from a parcel, choosing the class by the type fixed at construction;
 * both methods switch on that type so the array matches the objects made.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator; 18 makes {@link CreationTime}, 19 {@link GeoPoint}.
 */
public final class MetadataEntryCreator implements Parcelable.Creator {
    public final int type;

    public MetadataEntryCreator(int type) {
        this.type = type;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (type) {
            case 18:
                return new CreationTime(in);
            // Every type other than 18, not just 19, falls through to GeoPoint.
            default:
                return new GeoPoint(in);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (type) {
            case 18:
                return new CreationTime[size];
            default:
                return new GeoPoint[size];
        }
    }
}
