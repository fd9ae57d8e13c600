/*
 * Fetches a small JSON document from a fixed address and copies three base URLs from it into the
 * session manager. Other requests read the API URL from the session when they are built, so they
 * use these values only once this response has been handled.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiInitial {

    // Loads the remote endpoint configuration and stores it in the session
    public void call() {
        // Unlike the other requests, this one sends no Authorization header and reads no session
        // values.
        BoxHelper.withTag(
                ApiInitial.class,
                AndroidNetworking
                        .get("https://raw.githubusercontent.com/example-user/example-repo/master/link.json")
                        .addHeaders("Accept", "application/json")
        )
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Each key falls back to a built-in default when absent, so a reply
                        // missing some keys still sets all three session values.
                        AppController.getInstance().getSessionManager().setApiUrl(response.optString("api_url", "https://app.example/api/v1/"));
                        AppController.getInstance().getSessionManager().setLoginUrl(response.optString("login_url", "https://app.example/"));
                        AppController.getInstance().getSessionManager().setShareUrl(response.optString("share_url", "https://share.app.example/"));
                    }

                    // Failures are ignored: no callback exists, and the session keeps whatever
                    // URLs it already held.
                    @Override
                    public void onError(ANError anError) {}
                });
    }

}
