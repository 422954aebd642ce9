/*
 * Describes app branding settings that Moshi reads from JSON, and lets a second config be layered
 * on top through merge. Most flags are boxed Booleans, so null can mean the JSON did not set them,
 * and merge uses this to decide whether to overwrite. The is-methods turn optional or string
 * values into plain booleans.
 */
package eu.syrelio.common.brandingconfig;

import android.text.TextUtils;

import at.norvatix.moshi.converter.envelope.EnvelopeJson;

import com.squareup.moshi.Json;

import java.util.List;
import java.util.Map;

import support.annotation.nullness.MaybeNull;

public class BrandingConfig {

    @Json(name = "dispatch_center")
    private String dispatchCenter;

    @Json(name = "register")
    private String register;

    /**
     * Initialized to true, unlike the other flags, so the JSON has to set it explicitly to turn it
     * off.
     */
    @Json(name = "taxieu_network")
    private boolean taxieuNetwork = true;

    @Json(name = "adjust")
    private PlatformBranding adjust;

    @Json(name = "branding_image")
    private String brandingImage;

    @Json(name = "default_location")
    private DefaultLocation defaultLocation;

    /**
     * Boxed so that null marks a value the JSON left out; merge copies this flag and the next
     * three only when they are non-null.
     */
    @Json(name = "skip_registration")
    private Boolean skipRegistration;

    @Json(name = "show_favorite_driver")
    private Boolean showFavoriteDriver;

    @Json(name = "verify_mobile_number")
    private Boolean verifyMobileNumber;

    @Json(name = "show_voucher")
    private Boolean showVoucher;

    @Json(name = "phone_number")
    private String phoneNumber;

    @Json(name = "min_version")
    @MaybeNull
    @EnvelopeJson("android")
    private String minVersion;

    @Json(name = "agb_url")
    private String agbUrl;

    @Json(name = "impressum_url")
    private String impressumUrl;

    @Json(name = "dsgvo_url")
    private String dsgvoUrl;

    /**
     * Primitive, so a missing key reads as false, and merge leaves it untouched.
     */
    @Json(name = "show_help")
    private boolean showHelp;

    /**
     * Maps a platform key to its list of schemes; only the android entry is read, through
     * getAndroidUrlSchemes.
     */
    @Json(name = "url_schemes")
    private Map<String, List<String>> urlSchemes;

    @Json(name = "amazon")
    private AmazonConfig amazon;

    @MaybeNull
    @Json(name = "favorite_driver_text_onesky_id")
    private String favoriteDriverTextOneskyId;

    @Json(name = "skip_destination_button_style")
    @MaybeNull
    private String skipDestinationButtonStyle;

    @Json(name = "start_with_products")
    private Boolean startWithProducts;

    public PlatformBranding getAdjust() {
        return adjust;
    }

    public String getAgbUrl() {
        return agbUrl;
    }

    @MaybeNull
    public AmazonConfig getAmazon() {
        return amazon;
    }

    public String getBrandingImage() {
        return brandingImage;
    }

    public DefaultLocation getDefaultLocation() {
        return defaultLocation;
    }

    public String getDsgvoUrl() {
        return dsgvoUrl;
    }

    @MaybeNull
    public String getFavoriteDriverTextOneskyId() {
        return favoriteDriverTextOneskyId;
    }

    public String getDispatchCenter() {
        return dispatchCenter;
    }

    public String getImpressumUrl() {
        return impressumUrl;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @MaybeNull
    public List<String> getAndroidUrlSchemes() {
        // Returns null both when no schemes map was parsed and when the map has no android key.
        return urlSchemes == null ? null : urlSchemes.get("android");
    }

    public Boolean getShowFavoriteDriver() {
        return showFavoriteDriver;
    }

    public Boolean getShowVoucher() {
        return showVoucher;
    }

    public String getSkipDestinationButtonStyle() {
        return skipDestinationButtonStyle;
    }

    public Boolean getSkipRegistration() {
        return skipRegistration;
    }

    public Boolean getVerifyMobileNumber() {
        return verifyMobileNumber;
    }

    public boolean isPaymentRegister() {
        // Compares case-insensitively, so payment or Payment also count; a null register gives
        // false because equalsIgnoreCase returns false for null.
        return "PAYMENT".equalsIgnoreCase(register);
    }

    public boolean isShowHelp() {
        return showHelp;
    }

    public boolean isStartWithProducts() {
        // Treats an absent value as false, avoiding the NullPointerException that unboxing null
        // would throw.
        return startWithProducts != null && startWithProducts;
    }

    public boolean isTaxieuNetwork() {
        return taxieuNetwork;
    }

    /**
     * Overlays other onto this in place. Strings replace the current value only when non-empty,
     * and objects and boxed flags only when non-null, so other can set values but not clear them.
     * For example, an empty phone number in other keeps this one's number. Fields not handled
     * here, such as the register mode, the network and help flags, the schemes and the nested
     * platform objects, keep this object's values. other must not be null.
     */
    public void merge(BrandingConfig other) {
        if (!TextUtils.isEmpty(other.getDispatchCenter())) {
            this.dispatchCenter = other.getDispatchCenter();
        }

        if (!TextUtils.isEmpty(other.getBrandingImage())) {
            this.brandingImage = other.getBrandingImage();
        }

        if (other.getDefaultLocation() != null) {
            this.defaultLocation = other.getDefaultLocation();
        }

        if (other.getSkipRegistration() != null) {
            this.skipRegistration = other.getSkipRegistration();
        }

        if (other.getShowFavoriteDriver() != null) {
            this.showFavoriteDriver = other.getShowFavoriteDriver();
        }

        if (other.getVerifyMobileNumber() != null) {
            this.verifyMobileNumber = other.getVerifyMobileNumber();
        }

        if (other.getShowVoucher() != null) {
            this.showVoucher = other.getShowVoucher();
        }

        if (!TextUtils.isEmpty(other.getPhoneNumber())) {
            this.phoneNumber = other.getPhoneNumber();
        }

        if (!TextUtils.isEmpty(other.getAgbUrl())) {
            this.agbUrl = other.getAgbUrl();
        }

        if (!TextUtils.isEmpty(other.getImpressumUrl())) {
            this.impressumUrl = other.getImpressumUrl();
        }

        if (!TextUtils.isEmpty(other.getDsgvoUrl())) {
            this.dsgvoUrl = other.getDsgvoUrl();
        }

        // Unlike every other merged field, this is copied without a check, so a null minimum
        // version in other clears the one held here.
        this.minVersion = other.getMinVersion();

        // Reads the field directly rather than through isStartWithProducts, which would turn null
        // into false and let an unset value overwrite this one.
        if (other.startWithProducts != null) {
            startWithProducts = other.startWithProducts;
        }
    }
}
