/*
 * Holds the three button labels of a backend dialog, with getters only. It is Serializable because
 * DialogData writes it into its Parcel with writeSerializable.
 */
package eu.syrelio.api.model.dialog;

import java.io.Serializable;

/**
 * Button labels of a backend dialog.
 */
public class DialogButtonData implements Serializable {
    private String yesText;
    private String noText;
    private String laterText;

    public String getYesText() {
        return yesText;
    }

    public String getNoText() {
        return noText;
    }

    public String getLaterText() {
        return laterText;
    }

}
