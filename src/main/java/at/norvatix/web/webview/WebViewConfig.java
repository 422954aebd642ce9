package at.norvatix.web.webview;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebView;

/**
 * Configuration parameters for the web-view.
 */
public class WebViewConfig implements Parcelable {

    public static final Parcelable.Creator<WebViewConfig> CREATOR = new Parcelable.Creator<WebViewConfig>() {
        @Override
        public WebViewConfig createFromParcel(Parcel source) {
            return new WebViewConfig(source);
        }

        @Override
        public WebViewConfig[] newArray(int size) {
            return new WebViewConfig[size];
        }
    };

    /**
     * Package-private defaults; a config from forUrl keeps these until changed.
     */
    boolean enabled = true;
    boolean progressEnabled = false;
    boolean reloadOnError = false;

    int errorLayoutId = LayoutIds.a3_webview_error_layout;
    final PageLoader loader;

    private WebViewConfig(PageLoader loader) {
        this.loader = loader;
    }


    /**
     * Factory method for creating a configuration that loads a URL.
     *
     * @param url The URL to be loaded into the web-view.
     * @see LoadUrlAction
     */
    public static WebViewConfig forUrl(String url) {
        return new WebViewConfig(new LoadUrlAction(url));
    }


    /**
     * Enables showing the loading progress.
     */
    public WebViewConfig enableProgress() {
        // Returns this so calls can be chained, e.g. WebViewConfig.forUrl(url).enableProgress().
        progressEnabled = true;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor: three flag
        // bytes, the layout int, then the loader.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.progressEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.reloadOnError ? (byte) 1 : (byte) 0);
        dest.writeInt(this.errorLayoutId);
        dest.writeParcelable(this.loader, flags);
    }

    protected WebViewConfig(Parcel in) {
        // Any nonzero byte reads as true, matching the 1 or 0 written above.
        this.enabled = in.readByte() != 0;
        this.progressEnabled = in.readByte() != 0;
        this.reloadOnError = in.readByte() != 0;
        this.errorLayoutId = in.readInt();
        // PageLoader's class loader is used to find the concrete loader class. The result is null
        // if null was written.
        this.loader = in.readParcelable(PageLoader.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Interface for methods that load web-pages into the web-view.
     *
     * @see LoadUrlAction
     */
    public interface PageLoader extends Parcelable {
        void loadInto(WebView wv);
    }
}
