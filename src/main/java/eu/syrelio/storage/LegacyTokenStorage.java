/*
 * Stores an app token and a deprecated account number as plain strings.
 */
package eu.syrelio.storage;

public interface LegacyTokenStorage {
    @Deprecated
    String getAccountNumber();
    @Deprecated
    void setAccountNumber(String number);

    String getToken();
    void setToken(String token);
}
