/*
 * Keeps the sign-up fields that are entered across several screens in one lazily created,
 * process-wide object. Callers fill it through the setters and read the values back later.
 */
package eu.syrelio.features.login.register;

public class RegisterData {
    private String phone;
    private String firstName;
    private String lastName;
    private String email;
    private String password;
    private String country;

    /**
     * Shared by all callers of getInstance. Neither getInstance nor clear synchronizes on it.
     */
    private static RegisterData instance;

    private RegisterData() {
    }

    /**
     * Creates the object on the first call, and again after clear. Otherwise it returns the same
     * object, so values set by one screen are seen by the next.
     */
    public static RegisterData getInstance() {
        if (instance == null) {
            instance = new RegisterData();
        }
        return instance;
    }

    /**
     * Only the shared reference is dropped, and this object keeps its values. A caller holding an
     * old reference still reads the old data, while the next getInstance returns a new, empty
     * object.
     */
    public void clear() {
        instance = null;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getPassword() {
        return password;
    }

    public String getCountry() {
        return country;
    }

    public String getLastName() {
        return lastName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
