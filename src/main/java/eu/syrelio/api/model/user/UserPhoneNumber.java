package eu.syrelio.api.model.user;

/**
 * A phone number split into the dialing prefix and the number.
 */
public class UserPhoneNumber {
    private String prefix;
    private String number;

    public UserPhoneNumber(String prefix, String number) {
        this.prefix = prefix;
        this.number = number;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getNumber() {
        return number;
    }

    /** The number with its dialing prefix, as the SMS screen shows it. */
    public String getFullNumber() {
        return prefix + number;
    }
}
