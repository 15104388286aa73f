/*
 * Wraps the list of pictures read from a JSON object under the key pictures, and carries it
 * between Android components as a Parcelable.
 */
package com.cyroren.colour.firebase.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PixelPhotoSelf implements Parcelable {
    @SerializedName("pictures")
    private List<PixelPhoto> pictures;

    public List<PixelPhoto> getPictures() {
        return pictures;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Each entry goes through PixelPhoto's own parcelling, so only its JSON fields survive and
        // its transient saved-work state is lost.
        dest.writeTypedList(this.pictures);
    }

    public static final Creator<PixelPhotoSelf> CREATOR = new Creator<PixelPhotoSelf>() {
        @Override
        public PixelPhotoSelf createFromParcel(Parcel source) {
            return new PixelPhotoSelf(source);
        }

        @Override
        public PixelPhotoSelf[] newArray(int size) {
            return new PixelPhotoSelf[size];
        }
    };

    protected PixelPhotoSelf(Parcel in) {

        // Must mirror writeTypedList above, reading the entries back with PixelPhoto.CREATOR.
        this.pictures = in.createTypedArrayList(PixelPhoto.CREATOR);
    }

    public void setPictures(List<PixelPhoto> pictures) {
        this.pictures = pictures;
    }
}
