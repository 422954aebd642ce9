package eu.syrelio.features.login.smscode;

/**
 * subscribe() and dispose() bracket listening for received codes; destroy() drops the pending
 * requests. The request methods ask for a code, and submitCode checks one.
 */
public interface SmsCodePresenter {

    void subscribe();
    void dispose();
    void destroy();
    void requestSmsCode();
    void requestEmailCode();
    void submitCode(String code);
}
