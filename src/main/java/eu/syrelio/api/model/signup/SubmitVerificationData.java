package eu.syrelio.api.model.signup;

/**
 * A verification code the user entered, with what it verifies (e.g. type "TELEFONNUMMER").
 */
public class SubmitVerificationData {
    private String code;
    private String type;

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

}
