package eu.syrelio.api.model.dialog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Map;

/**
 * A dialog the backend wants shown: its text and image, the buttons, and an optional action with
 * a parameter that the app carries out.
 */
public class DialogData implements Parcelable {
    private String id;
    private String orderId;
    private String title;
    private String message;
    private String imageUrl;
    private String action;
    private String parameter;
    private DialogButtonData buttons;

    public DialogData() {
    }

    /** A dialog sent as push message data, with the same keys as the JSON form. */
    public DialogData(Map<String, String> data) {
        id = data.get("id");
        orderId = data.get("orderId");
        title = data.get("title");
        message = data.get("message");
        imageUrl = data.get("imageUrl");
        action = data.get("action");
        parameter = data.get("parameter");
    }

    /** A dialog action carried by an intent's extras, with the same keys. */
    public DialogData(android.os.Bundle extras) {
        id = extras.getString("id");
        orderId = extras.getString("orderId");
        title = extras.getString("title");
        message = extras.getString("message");
        imageUrl = extras.getString("imageUrl");
        action = extras.getString("action");
        parameter = extras.getString("parameter");
    }

    /** A dialog action carried by a link's query parameters, with the same keys. */
    public DialogData(android.net.Uri uri) {
        id = uri.getQueryParameter("id");
        orderId = uri.getQueryParameter("orderId");
        title = uri.getQueryParameter("title");
        message = uri.getQueryParameter("message");
        imageUrl = uri.getQueryParameter("imageUrl");
        action = uri.getQueryParameter("action");
        parameter = uri.getQueryParameter("parameter");
    }

    protected DialogData(Parcel in) {
        id = in.readString();
        orderId = in.readString();
        title = in.readString();
        message = in.readString();
        imageUrl = in.readString();
        action = in.readString();
        parameter = in.readString();
        buttons = (DialogButtonData) in.readSerializable();
    }

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAction() {
        return action;
    }

    public String getParameter() {
        return parameter;
    }

    public DialogButtonData getButtons() {
        return buttons;
    }

    /** A dialog that asks the app to do something rather than only show text. */
    public boolean isActionDialog() {
        return !TextUtils.isEmpty(action);
    }

    /** A dialog with a title or a message to show. */
    public boolean isDisplayable() {
        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(message);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(orderId);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(imageUrl);
        dest.writeString(action);
        dest.writeString(parameter);
        dest.writeSerializable(buttons);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DialogData> CREATOR = new Creator<DialogData>() {
        @Override
        public DialogData createFromParcel(Parcel in) {
            return new DialogData(in);
        }

        @Override
        public DialogData[] newArray(int size) {
            return new DialogData[size];
        }
    };
}
