package eu.syrelio.api.model;

/**
 * The value entered for one input field, sent by its key.
 */
public class InputFieldValue {
    private String key;
    private String value;

    public InputFieldValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
