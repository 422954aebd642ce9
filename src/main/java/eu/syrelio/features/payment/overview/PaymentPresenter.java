/*
 * Actions the payment screen can ask for: loading methods and settings, and changing or deleting
 * them.
 */
package eu.syrelio.features.payment.overview;

public interface PaymentPresenter {
    void loadMethods();

    void loadSettings();

    void setTipPercent(int tipPercent);

    void setDefaultMethod(String methodName);

    void setRoundUp(boolean roundUp);

    void deleteMethod(String methodName);
}
