/*
 * Single callback through which a code-entry view hands a typed code to its presenter.
 */
package eu.syrelio.customviews.payment.codeinput;

public interface CodeInputListener {

    public void submitCode(String code);
}
