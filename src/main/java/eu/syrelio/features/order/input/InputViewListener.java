package eu.syrelio.features.order.input;

import android.view.View;

import eu.syrelio.api.model.order.InputField;

/**
 * Receives each EditText built by InputFieldViewFactory, together with the model it came from.
 */
public interface InputViewListener
{
    /**
     * Called when a field was created.
     * @param inputField The corresponding model.
     * @param inputView The view created out of the model.
     */
    void onInputViewCreated(InputField inputField, View inputView);
}
