/*
 * Parcelable creator for ParcelImpl that rebuilds instances through ParcelImpl.CREATOR and makes
 * arrays of the requested size filled with nulls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

public final class ParcelImplCreator implements Parcelable.Creator<ParcelImpl> {
    @Override
    public final ParcelImpl createFromParcel(Parcel in) {
        return ParcelImpl.CREATOR.createFromParcel(in);
    }

    @Override
    public final ParcelImpl[] newArray(int size) {
        return new ParcelImpl[size];
    }
}
