/*
 * Loads one stored URL into a WebView, and can be written to and rebuilt from a Parcel so that
 * WebViewConfig can store it with writeParcelable and restore it.
 */
package at.norvatix.web.webview;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebView;

/**
 * Default {@link at.norvatix.web.webview.WebViewConfig.PageLoader} for loading a URL.
 */
public class LoadUrlAction implements WebViewConfig.PageLoader, Parcelable {

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<LoadUrlAction> CREATOR = new Parcelable.Creator<LoadUrlAction>() {
        @Override
        public LoadUrlAction createFromParcel(Parcel source) {
            return new LoadUrlAction(source);
        }

        @Override
        public LoadUrlAction[] newArray(int size) {
            return new LoadUrlAction[size];
        }
    };
    private String url;

    public LoadUrlAction(String url) {
        this.url = url;
    }

    @Override
    public void loadInto(WebView wv) {
        wv.loadUrl(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the URL is written, and the Parcel constructor reads it back in the same order;
        // writeString also accepts null.
        dest.writeString(this.url);
    }

    protected LoadUrlAction(Parcel in) {
        this.url = in.readString();
    }
}
