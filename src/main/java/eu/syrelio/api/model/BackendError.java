package eu.syrelio.api.model;

/**
 * The error body the backend sends with a failed call; statusCode is the HTTP status of that response.
 */
public class BackendError {
    private int code;
    private String message;
    private int statusCode;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
