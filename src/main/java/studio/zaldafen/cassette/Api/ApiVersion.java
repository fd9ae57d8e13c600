/*
 * Asks the server's version endpoint whether a newer Android build exists and passes the answer's
 * fields straight to a VersionDelegate. The request is assembled through BoxHelper with the
 * current version, a platform=android query and the session's bearer token. The reply's data
 * object is then unpacked field by field, with empty-string or false defaults. Failures are only
 * logged, so the delegate hears nothing when the check fails.
 */
package studio.zaldafen.cassette.Api;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiVersion {

    public VersionDelegate delegate;

    /**
     * Receives every field of the data object in one call; isForce and hasUpdate come from
     * is_force and has_update and default to false.
     */
    public interface VersionDelegate {
        void onResponse(String currentVersion, String lastVersion, String titleOne, String titleTwo, String buttonOne, String buttonTwo, String link, boolean isForce, boolean hasUpdate);
    }

    public ApiVersion(VersionDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * currentVersion is handed to BoxHelper.addIntParameter together with the key "version"; how
     * it reaches the request is decided there.
     */
    public void call(int currentVersion) {

        BoxHelper.buildRequest(ApiVersion.class,
                BoxHelper.addIntParameter(currentVersion, "", AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl() + "version"), "version")
                        .addQueryParameter("platform", "android")
                        .addHeaders("Accept", "application/json")
                        .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken()))
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        final JSONObject data = response.optJSONObject("data");

                        // A reply with no data object, or no delegate, is dropped; the success
                        // flag is not consulted at all.
                        if (delegate != null && data != null) {
                            delegate.onResponse(
                                    data.optString("current_version", ""),
                                    data.optString("last_version", ""),
                                    data.optString("title_one", ""),
                                    data.optString("title_two", ""),
                                    data.optString("button_one", ""),
                                    data.optString("button_two", ""),
                                    data.optString("link", ""),
                                    data.optBoolean("is_force", false),
                                    data.optBoolean("has_update", false)
                            );
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Request errors are written to the log under the tag "casset", and
                        // nothing else happens.
                        Log.e("casset", "error");
                    }
                });
    }
}
