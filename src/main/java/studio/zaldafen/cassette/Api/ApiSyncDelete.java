/*
 * Sends delete requests for the user's synced items to the server's sync-music/delete endpoint and
 * reports each outcome through a BaseApiDelegate. Each public method builds an authenticated POST
 * from the session manager's API URL and bearer token. Each then routes the JSON reply the same
 * way: a true "success" flag goes to notifySuccess, and a false or missing flag passes the
 * server's "message" to notifyError. An HTTP 401 goes to onInvalidToken, and any other failure
 * goes to notifyConnectionError. The delegate may be null, in which case every outcome is dropped.
 */
package studio.zaldafen.cassette.Api;

import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.List;

import org.json.JSONObject;

import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

public class ApiSyncDelete {

    /**
     * Receives every outcome; the callbacks read this field when the response arrives, so
     * replacing it before then sends that response to the new delegate.
     */
    public BaseApiDelegate delegate;

    public ApiSyncDelete(BaseApiDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Deletes one item of the given type by id; the id is sent as its decimal text, so 42 becomes
     * "42", and the type string is passed through unchanged.
     */
    public void deleteSingle(int id, String type) {

        // All three requests use the class name as their tag, so AndroidNetworking can cancel any
        // still in flight together by that tag.
        AndroidNetworking.post(AppController.getInstance().getSessionManager().getApiUrl() + "sync-music/delete")
                .addBodyParameter("id", id + "")
                .addBodyParameter("type", type)
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                .setTag(ApiSyncDelete.class.getName())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // optBoolean falls back to false, so a reply that lacks the success key is
                        // handled as a failure, not a success.
                        if (response.optBoolean("success", false)) {

                            notifySuccess();
                        } else {
                            // An absent message becomes an empty string, so the delegate's onError
                            // receives "" rather than null.
                            String message = response.optString("message", "");
                            notifyError(message);
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                        // Only a 401 is split out as an invalid token; the null check guards the
                        // ANError itself, and every other status or network failure is reported as
                        // a connection error.
                        if (error != null && error.getErrorCode() == 401) {
                            if (delegate != null) {
                                delegate.onInvalidToken();
                            }
                        } else {
                            notifyConnectionError();
                        }
                    }
                });
    }

    /**
     * Deletes several music items in one request by joining the ids with commas, e.g. [3, 7, 12]
     * becomes "3,7,12"; an empty list sends an empty id string. The type is fixed to "music".
     */
    public void deleteList(List<Integer> selectedSongID) {

        AndroidNetworking.post(AppController.getInstance().getSessionManager().getApiUrl() + "sync-music/delete")
                .addBodyParameter("id", TextUtils.join(",", selectedSongID))
                .addBodyParameter("type", "music")
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                .setTag(ApiSyncDelete.class.getName())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (response.optBoolean("success", false)) {

                            notifySuccess();
                        } else {
                            String message = response.optString("message", "");
                            notifyError(message);
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                        // Same routing as deleteSingle: 401 goes to onInvalidToken, anything else
                        // to onConnectionError.
                        if (error != null && error.getErrorCode() == 401) {
                            if (delegate != null) {
                                delegate.onInvalidToken();
                            }
                        } else {
                            notifyConnectionError();
                        }
                    }
                });
    }

    /**
     * Sends all=1 with no id parameter, so the request names no particular item and the type is
     * fixed to "music".
     */
    public void deleteAllMusics() {

        AndroidNetworking.post(AppController.getInstance().getSessionManager().getApiUrl() + "sync-music/delete")
                .addBodyParameter("all", "1")
                .addBodyParameter("type", "music")
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                .setTag(ApiSyncDelete.class.getName())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (response.optBoolean("success", false)) {

                            notifySuccess();
                        } else {
                            String message = response.optString("message", "");
                            notifyError(message);
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                        // Same 401 and connection-error routing as the other two delete methods.
                        if (error != null && error.getErrorCode() == 401) {
                            if (delegate != null) {
                                delegate.onInvalidToken();
                            }
                        } else {
                            notifyConnectionError();
                        }
                    }
                });
    }

    /**
     * The notify helpers hold the delegate null check; the 401 branches check it themselves
     * because onInvalidToken has no helper.
     */
    private void notifySuccess() {

        if (delegate != null) {
            delegate.onSuccess();
        }
    }

    private void notifyError(String message) {

        if (delegate != null) {
            delegate.onError(message);
        }
    }

    private void notifyConnectionError() {

        if (delegate != null) {
            delegate.onConnectionError();
        }
    }
}
