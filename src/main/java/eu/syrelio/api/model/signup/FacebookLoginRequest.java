package eu.syrelio.api.model.signup;

/**
 * Login with a Facebook account: the account id and token the Facebook sign-in gave, and its e-mail.
 */
public class FacebookLoginRequest {
    private DeviceInfo deviceInfo;
    private String userId;
    private String token;
    private String email;

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
