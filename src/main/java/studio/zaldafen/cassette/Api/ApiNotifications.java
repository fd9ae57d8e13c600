/*
 * Fetches the user's notifications from the "notifications" endpoint with the session's bearer
 * token. Each non-null object in the response's data array is passed to func.jsonToNotification,
 * and its return value is not used. The delegate then gets onSuccess with no payload. A false
 * success flag gives onError with the server message, HTTP 401 gives onInvalidToken, and other
 * failures give onConnectionError.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiNotifications {
    public BaseApiDelegate delegate;

    public ApiNotifications(BaseApiDelegate delegate) {
        this.delegate = delegate;
    }

    public void call() {
        // BoxHelper.tagged takes the class and the unbuilt builder, and getAsJSONObject is called
        // on what it returns.
        BoxHelper.tagged(ApiNotifications.class, AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl() + "notifications")
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken()))
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optBoolean("success", false)) {
                            JSONArray data = response.optJSONArray("data");
                            if (data != null && data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    // Entries that are not JSON objects come back null from
                                    // optJSONObject and are skipped.
                                    if (data.optJSONObject(i) != null)
                                        func.jsonToNotification(data.optJSONObject(i));
                                }
                            }

                            // Success is reported even when data is missing or empty.
                            if (delegate != null)
                                delegate.onSuccess();
                        } else {
                            String msg = response.optString("message", "");
                            if (delegate != null)
                                delegate.onError(msg);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A null error falls into the connection-error branch, not the
                        // invalid-token one.
                        if (anError != null && anError.getErrorCode() == 401) {
                            if (delegate != null)
                                delegate.onInvalidToken();
                        } else {
                            if (delegate != null)
                                delegate.onConnectionError();
                        }
                    }
                });
    }
}
