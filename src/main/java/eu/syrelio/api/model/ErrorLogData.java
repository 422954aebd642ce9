/*
 * Collects one failed-call report through four setters and carries no logic. It has no getters, so
 * the values can only be read back from the private fields directly, for example by a
 * reflection-based JSON serializer.
 */
package eu.syrelio.api.model;

/**
 * Body of a failed-call report posted to the backend log endpoint.
 */
public class ErrorLogData {
    /**
     * Stays 0 when setResponseCode is never called.
     */
    private int responseCode;
    private String message;
    private String request;
    private String messageId;

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

}
