/*
 * Fetches a user profile from the server's "me" endpoint with the session's bearer token and
 * stores it locally. When the requested id is 0 or equals the session's user id, the returned user
 * fields and the followers, following and playlists counts are written into the session manager.
 * For any other id the profile is inserted into or updated in the ClientsTable box, matched on
 * client_id. The delegate hears onSuccess after storing, onError with the server message when
 * success is false, onInvalidToken on HTTP 401, and onConnectionError for any other failure.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import io.objectbox.Box;

import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.ClientsTable;
import studio.zaldafen.cassette.Entities.ClientsTable_;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

//api/me
public class ApiMe {
    /**
     * Receives every outcome of call(). It may be null, in which case results are still stored but
     * nobody is notified.
     */
    public BaseApiDelegate delegate;

    public ApiMe(BaseApiDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * @param clientId User ID. If 0 it is not sent and the logged in user is loaded
     */
    public void call(final int clientId) {
        // POST to the base URL plus "me". The tag is the class name, so every request from this
        // class carries the same tag.
        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(AppController.getInstance().getSessionManager().getApiUrl() + "me")
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                .setTag(ApiMe.class.getName());

        // Leaving client_id out asks for the logged-in user, as the parameter doc says. Any
        // nonzero id, including the user's own, is sent.
        if (clientId != 0)
            builder.addBodyParameter("client_id", "" + clientId);

        builder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing or non-boolean success flag counts as failure, so the else branch
                // reports the server message instead.
                if (response.optBoolean("success", false)) {
                    // Id 0, or the stored session user id, means the profile belongs to the
                    // logged-in user, so it goes to the session rather than the database. Example:
                    // with session user 12, call(12) and call(0) take this branch, while call(7)
                    // takes the else branch.
                    if (clientId == AppController.getInstance().getSessionManager().getUserId() || clientId == 0) {
                        JSONObject data = response.optJSONObject("data");
                        JSONObject user = data.optJSONObject("user");

                        // The user id is overwritten from the response, which is how call(0)
                        // learns the logged-in id. A missing id stores 0.
                        AppController.getInstance().getSessionManager().setUserId(user.optInt("id", 0));
                        AppController.getInstance().getSessionManager().setName(user.optString("first_name", ""));
                        AppController.getInstance().getSessionManager().setEmail(user.optString("email", ""));
                        AppController.getInstance().getSessionManager().setPhone(user.optString("phone", ""));
                        AppController.getInstance().getSessionManager().setAvatar(user.optString("avatar", ""));
                        AppController.getInstance().getSessionManager().setIsPremium(user.optBoolean("is_premium", false));
                        AppController.getInstance().getSessionManager().setPremiumDays(user.optInt("premium_days", 0));
                        AppController.getInstance().getSessionManager().setTotalDays(user.optInt("total_days", 0));
                        AppController.getInstance().getSessionManager().setNotifsMusic(user.optInt("music_notification", 0));
                        AppController.getInstance().getSessionManager().setNotifsAlbum(user.optInt("album_notification", 0));
                        AppController.getInstance().getSessionManager().setNotifsGlobal(user.optInt("global_notification", 0));
                        AppController.getInstance().getSessionManager().setHasNotif(user.optBoolean("has_notification", false));

                        // These three counts are read from data, beside user rather than inside
                        // it.
                        AppController.getInstance().getSessionManager().setFollowers(data.optInt("followers", 0));
                        AppController.getInstance().getSessionManager().setFollowing(data.optInt("following", 0));
                        AppController.getInstance().getSessionManager().setPlaylists(data.optInt("playlists", 0));
                    } else {
                        // Looks up an existing row by the requested clientId, not by the id that
                        // comes back in the response.
                        Box<ClientsTable> box = BoxHelper.boxFor(ClientsTable.class);
                        ClientsTable clientsTable = BoxHelper.findFirst(box.query(), ClientsTable_.client_id, clientId);

                        JSONObject data = response.optJSONObject("data");
                        JSONObject user = data.optJSONObject("user");

                        // With no row yet, a new one takes client_id from the response's id field,
                        // and box.put inserts it.
                        if (clientsTable == null) {
                            ClientsTable newTable = new ClientsTable();
                            newTable.client_id = user.optInt("id", 0);
                            newTable.first_name = user.optString("first_name", "");
                            newTable.last_name = user.optString("last_name", "");
                            newTable.phone = user.optString("phone", "");
                            newTable.created_at = user.optString("created_at", "");
                            newTable.avatar_url = user.optString("avatar", "");
                            newTable.type = user.optString("type", "");
                            newTable.followers_count = data.optInt("followers", 0);
                            newTable.following_count = data.optInt("following", 0);
                            newTable.playlists_count = data.optInt("playlists", 0);

                            box.put(newTable);
                        } else {
                            // For an existing row, every field except client_id is overwritten,
                            // and box.put writes back the row that was found.
                            clientsTable.first_name = user.optString("first_name", "");
                            clientsTable.last_name = user.optString("last_name", "");
                            clientsTable.phone = user.optString("phone", "");
                            clientsTable.created_at = user.optString("created_at", "");
                            clientsTable.avatar_url = user.optString("avatar", "");
                            clientsTable.type = user.optString("type", "");
                            clientsTable.followers_count = data.optInt("followers", 0);
                            clientsTable.following_count = data.optInt("following", 0);
                            clientsTable.playlists_count = data.optInt("playlists", 0);

                            box.put(clientsTable);
                        }
                    }

                    // onSuccess fires only after the data has been stored, on either branch.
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
                // A 401 means the bearer token was rejected. Any other error code, or a null error
                // object, is reported as a connection failure.
                if (anError != null) {
                    if (anError.getErrorCode() == 401) {
                        if (delegate != null)
                            delegate.onInvalidToken();
                    } else {
                        if (delegate != null)
                            delegate.onConnectionError();
                    }
                } else {
                    if (delegate != null)
                        delegate.onConnectionError();
                }
            }
        });
    }
}
