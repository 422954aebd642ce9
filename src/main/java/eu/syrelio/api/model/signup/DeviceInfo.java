/*
 * Carries the device id, push token, model, OS version and app version.
 */
package eu.syrelio.api.model.signup;

/**
 * Device data sent with sign-in and sign-up.
 */
public class DeviceInfo {
    private String deviceId;
    private String pushToken;
    private String model;
    private String osVersion;
    private String appVersion;

    /**
     * Leaves all five fields null.
     */
    public DeviceInfo() {
    }

    /**
     * Sets every field in one call.
     */
    public DeviceInfo(String deviceId, String pushToken, String model, String osVersion, String appVersion) {
        this.deviceId = deviceId;
        this.pushToken = pushToken;
        this.model = model;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
    }

}
