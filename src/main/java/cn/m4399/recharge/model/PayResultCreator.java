/*
 * Rebuilds PayResult objects from a Parcel through the Parcel constructor, and makes typed arrays
 * for Android's Parcelable machinery.
 */
package cn.m4399.recharge.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PayResultCreator implements Parcelable.Creator<PayResult> {
    @Override
    public PayResult createFromParcel(Parcel source) {
        return new PayResult(source);
    }

    @Override
    public PayResult[] newArray(int size) {
        return new PayResult[size];
    }
}
