/*
 * Carries credentials for a login: mbAccount, e-mail, password and device info. The two-argument
 * constructor sets only mbAccount and password, and setters supply the e-mail, the device info or
 * a new password. No getter reads any of them back.
 */
package eu.syrelio.api.model.signup.password;

import eu.syrelio.api.model.signup.DeviceInfo;

/**
 * Credentials for a password login or password re-check.
 */
public class AuthRequest {
    private String mbAccount;
    private String email;
    private String password;
    private DeviceInfo deviceInfo;

    public AuthRequest() {
    }

    public AuthRequest(String mbAccount, String password) {
        this.mbAccount = mbAccount;
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

}
