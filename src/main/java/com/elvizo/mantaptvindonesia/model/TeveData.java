/*
 * A Parcelable pair of a category name and the API file that lists its stations. MainActivity puts
 * it in an Intent, and AppTest reads it back as the "TeveActivity.teve" extra.
 */
package com.elvizo.mantaptvindonesia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of stations: its name and the file of the API that lists them.
 */
public class TeveData implements Parcelable {
    private String kategori;
    private String file;

    public TeveData(String kategori, String file) {
        this.kategori = kategori;
        this.file = file;
    }

    /**
     * Fields are read in the same order that writeToParcel writes them, kategori then file.
     * Swapping the order on either side would exchange the two values.
     */
    protected TeveData(Parcel in) {
        kategori = in.readString();
        file = in.readString();
    }

    public static final Creator<TeveData> CREATOR = new Creator<TeveData>() {
        @Override
        public TeveData createFromParcel(Parcel in) {
            return new TeveData(in);
        }

        @Override
        public TeveData[] newArray(int size) {
            return new TeveData[size];
        }
    };

    public String getKategori() {
        return kategori;
    }

    public String getFile() {
        return file;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kategori);
        dest.writeString(file);
    }
}
