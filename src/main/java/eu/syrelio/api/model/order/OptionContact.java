package eu.syrelio.api.model.order;

import java.util.Collections;
import java.util.List;

/**
 * The phone numbers through which the passenger can reach the driver, the centre and support, and
 * the texts the centre offers as messages to the driver.
 */
public class OptionContact extends ProductOption<Object> {
    private String phoneDriver;
    private String phoneHeadquarter;
    private String phoneSupport;
    private List<String> messages;

    public String getPhoneDriver() {
        return phoneDriver;
    }

    public String getPhoneHeadquarter() {
        return phoneHeadquarter;
    }

    public String getPhoneSupport() {
        return phoneSupport;
    }

    public List<String> getMessages() {
        return messages != null ? messages : Collections.<String>emptyList();
    }
}
