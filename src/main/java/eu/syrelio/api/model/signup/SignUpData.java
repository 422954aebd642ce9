/*
 * Gathers the device info, user data, provider and e-mail for a registration request. Only the
 * user data can be read back; the other fields can only be set.
 */
package eu.syrelio.api.model.signup;

/**
 * Registration request; with only deviceInfo it registers an anonymous account.
 */
public class SignUpData {
    /**
     * Stays null unless setDeviceInfo is called.
     */
    private DeviceInfo deviceInfo;
    private UserData userData;
    private String provider;
    private String email;

    public UserData getUserData() {
        return userData;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
