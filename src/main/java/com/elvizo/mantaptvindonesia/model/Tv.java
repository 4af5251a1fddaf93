/*
 * A Parcelable station passed between screens. Gson fills its fields from a category file through
 * Stasion, and the Parcel constructor rebuilds it on the receiving screen.
 */
package com.elvizo.mantaptvindonesia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A station: its name and its stream addresses ("y" + id for a YouTube video).
 */
public class Tv implements Parcelable {
    private String nama;
    private List<String> link;

    protected Tv(Parcel in) {
        nama = in.readString();
        // createStringArrayList pairs with writeStringList below and keeps the addresses in order.
        // JadwalActivity's server numbers depend on that order.
        link = in.createStringArrayList();
    }

    public static final Creator<Tv> CREATOR = new Creator<Tv>() {
        @Override
        public Tv createFromParcel(Parcel in) {
            return new Tv(in);
        }

        @Override
        public Tv[] newArray(int size) {
            return new Tv[size];
        }
    };

    public String getNama() {
        return nama;
    }

    public List<String> getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nama);
        dest.writeStringList(link);
    }
}
