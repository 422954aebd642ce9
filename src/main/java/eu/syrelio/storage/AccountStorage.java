package eu.syrelio.storage;

/**
 * Per-account values: user id, account number and auth token.
 */
public interface AccountStorage {

  @o.a.a.a
  String getUserId();

  void setUserId(@o.a.a.a String id);

  String getAccountNumber();

  void setAccountNumber(String number);

  @o.a.a.a
  String getToken();

  void setToken(@o.a.a.a String token);
}
