package s2;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.CreationTime;
import app.model.GeoPoint;

/**
 * Parcelable creator; 18 makes {@link CreationTime}, 19 {@link GeoPoint}.
 */
public final class f_2 implements Parcelable.Creator {
    public final int type;

    public f_2(int type) {
        this.type = type;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (type) {
            case 18:
                return new CreationTime(in);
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
