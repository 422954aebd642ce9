package eu.syrelio.common;

/**
 * Reported when the branding data names something the app does not have.
 */
public class InvalidBrandingException extends RuntimeException {

    public InvalidBrandingException(String message) {
        super(message);
    }
}
