/*
 * Contract for sending a user's answer to the dialog with a given id.
 */
package eu.syrelio.features.dialogs;

public abstract interface DialogActionHandler {
void performAction(String id, String action);
}
