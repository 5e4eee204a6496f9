/*
 * Carries one saved URL row (id, name, url) between components as a Parcelable. The parcel holds
 * only the three strings in sequence, so writeToParcel and CREATOR must keep the same order, id
 * then name then url. Reordering either side would swap the values on arrival.
 */
package com.video.player.sax.videom3u8.model.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved URL of the MyChannel table. It travels to the URL player in the "mylist" extra.
 */
public class ChannelDetail implements Parcelable {
    public String id;
    public String name;
    public String url;

    public ChannelDetail(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    public static final Creator<ChannelDetail> CREATOR = new Creator<ChannelDetail>() {
        @Override
        public ChannelDetail createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads line up with the write
            // order: id, name, url.
            return new ChannelDetail(in.readString(), in.readString(), in.readString());
        }

        @Override
        public ChannelDetail[] newArray(int size) {
            return new ChannelDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
    }
}
