/*
 * Adds an item to the user's synced music on the server, by posting id and type with the bearer
 * token to sync-music/add. The request runs asynchronously, and its listener turns the outcome
 * into one call on the BaseApiDelegate kept in the public field. The mapping is a 401 to
 * onInvalidToken, other failures to onConnectionError, and a success flag of true to onSuccess;
 * any other reply goes to onError with the reply's message.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiAddSync {

    public BaseApiDelegate delegate;


    public ApiAddSync(BaseApiDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Unlike the history and play-count calls, id and type are strings and are sent unchanged
     * under the names id and type.
     */
    public void call(String id, String type) {
        var builder = AndroidNetworking
                .post(AppController.getInstance().getSessionManager().getApiUrl() + "sync-music/add")
                .addBodyParameter("id", id)
                .addBodyParameter("type", type)
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", BoxHelper.newStringBuilder("Bearer ").append(AppController.getInstance().getSessionManager().getToken()).toString())
                .setTag(ApiAddSync.class.getName())
                .build();


        builder.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                // A rejected token is told apart from network trouble only by status code 401.
                if (anError != null && anError.getErrorCode() == 401) {

                    if (delegate != null)
                        delegate.onInvalidToken();

                } else {

                    if (delegate != null)
                        delegate.onConnectionError();
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                // A missing success field is read as false, so such a reply reaches onError.
                if (response.optBoolean("success", false)) {
                    if (delegate != null)
                        delegate.onSuccess();
                } else {

                    String message = response.optString("message", "");
                    if (delegate != null)
                        delegate.onError(message);
                }
            }
        });

    }


}
