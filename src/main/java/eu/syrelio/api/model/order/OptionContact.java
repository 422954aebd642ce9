package eu.syrelio.api.model.order;

/** The phone numbers through which the passenger can reach the driver, the centre and support. */
public class OptionContact extends ProductOption<Object> {
    private String phoneDriver;
    private String phoneHeadquarter;
    private String phoneSupport;

    public String getPhoneDriver() {
        return phoneDriver;
    }

    public String getPhoneHeadquarter() {
        return phoneHeadquarter;
    }

    public String getPhoneSupport() {
        return phoneSupport;
    }
}
