/*
 * Loads a list of followed clients from follows with type client, and when the list belongs to the
 * signed-in user it replaces the local FollowedClientsTable rows with it. call builds an
 * authenticated GET with page, count and an optional client_id, and converts each element of the
 * reply's data array with func.jsonToClient. For a nonzero clientId that differs from the session
 * user id, the list is only returned. For clientId 0 or the user's own id, every stored row is
 * cleared first and one row is stored per returned client. A 401 goes to onInvalidToken, other
 * failures to onConnectionError, and an unsuccessful reply to onError with its message.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.ClientsTable;
import studio.zaldafen.cassette.Entities.FollowedClientsTable;
import studio.zaldafen.cassette.Interfaces.ClientsDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiFollowedClients {

    public ClientsDelegate delegate;


    public ApiFollowedClients(ClientsDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * clientId 0 stands for the signed-in user and sends no client_id; with session user id 7,
     * clientId 7 sends client_id=7 but still takes the branch that stores locally.
     */
    public void call(int count, int page, int clientId) {

        var builderInt = AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl() + "follows")
                .addQueryParameter("type", "client");

        // Each addIntParam result replaces builderInt, so later steps build on the updated
        // builder.
        builderInt = BoxHelper.addIntParam(page, "", builderInt, "page");
        builderInt = BoxHelper.addIntParam(count, "", builderInt, "count");

        var builder = builderInt.addHeaders("Accept", "application/json")
                .addHeaders("Authorization", BoxHelper.newStringBuilder("Bearer ").append(AppController.getInstance().getSessionManager().getToken()).toString())
                .setTag(ApiFollowedClients.class.getName());


        if (clientId != 0) {
            builder.addQueryParameter("client_id", "" + clientId);

        }

        // The listener captures clientId, so the branch is decided by the value passed to this
        // call.
        builder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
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
                if (response.optBoolean("success", false)) {

                    // Another user's list is only shown; the own list replaces the local copy
                    if (clientId != 0 && clientId != AppController.getInstance().getSessionManager().getUserId()) {

                        // Nothing is written to the database in this branch, so browsing another
                        // user's list leaves the local copy untouched.
                        ArrayList<ClientsTable> clients = new ArrayList<>();
                        JSONArray array = response.optJSONArray("data");
                        if (array != null && array.length() > 0)
                            for (int i = 0; i < array.length(); i++) {
                                clients.add(func.jsonToClient(array.optJSONObject(i)));
                            }

                        if (delegate != null)
                            delegate.onSuccess(clients);

                    } else {

                        ArrayList<ClientsTable> clients = new ArrayList<>();
                        JSONArray array = response.optJSONArray("data");

                        var box = BoxHelper.boxFor(FollowedClientsTable.class);

                        

                        // Every stored row is removed before the loop, so the box holds only this
                        // reply; after a call for page 2, only page 2's clients remain, and an
                        // empty data array leaves the box empty while still reporting success.
                        box.query().build().remove();
                        if (array != null && array.length() > 0)
                            for (int i = 0; i < array.length(); i++) {
                                var client = func.jsonToClient(array.optJSONObject(i));

                                FollowedClientsTable followedClient = new FollowedClientsTable();
                                followedClient.client.setTarget(client);
                                box.put(followedClient);
                                // The returned list and the stored rows follow the same reply
                                // order.
                                clients.add(client);
                            }

                        if (delegate != null)
                            delegate.onSuccess(clients);

                    }
                } else {

                    // An unsuccessful reply leaves the stored rows as they were, because the
                    // removal happens only on success.
                    String message = response.optString("message", "");
                    if (delegate != null)
                        delegate.onError(message);
                }
            }
        });

    }


}
