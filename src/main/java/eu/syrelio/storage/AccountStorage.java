/*
 * Gets and sets a user id, account number and token; only the id and token are marked nullable.
 */
package eu.syrelio.storage;

public interface AccountStorage {

  @androidx.annotation.Nullable
  String getUserId();

  void setUserId(@androidx.annotation.Nullable String id);

  String getAccountNumber();

  void setAccountNumber(String number);

  @androidx.annotation.Nullable
  String getToken();

  void setToken(@androidx.annotation.Nullable String token);
}
