package eu.syrelio.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One welcome page. text comes from the branding file as a string resource name and is replaced
 * by the resolved text; imageRes is not part of the file and is set by position.
 */
public class WelcomeItem implements Parcelable {
    private String text;
    private transient int imageRes;

    public WelcomeItem() {
    }

    protected WelcomeItem(Parcel in) {
        text = in.readString();
        imageRes = in.readInt();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(imageRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WelcomeItem> CREATOR = new Creator<WelcomeItem>() {
        @Override
        public WelcomeItem createFromParcel(Parcel in) {
            return new WelcomeItem(in);
        }

        @Override
        public WelcomeItem[] newArray(int size) {
            return new WelcomeItem[size];
        }
    };
}
