/*
 * Loads the clients listed by the follows endpoint with type me, and when the list is the
 * signed-in user's own it mirrors the list into the FollowingClientsTable box. call adds page,
 * count and an optional client_id to an authenticated GET, and each reply element is converted
 * with func.jsonToClient. A nonzero clientId other than the session user id only yields the
 * converted list. Otherwise every stored row is removed, then one row per returned client is
 * stored before the list goes to the ClientsDelegate. Failures are split into onInvalidToken for
 * 401, onConnectionError otherwise, and onError for an unsuccessful reply.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.ClientsTable;
import studio.zaldafen.cassette.Entities.FollowingClientsTable;
import studio.zaldafen.cassette.Interfaces.ClientsDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiFollowingMeClients {

    public ClientsDelegate delegate;


    public ApiFollowingMeClients(ClientsDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The same parameter rules apply as for followed clients: clientId 0 omits client_id and is
     * treated as the signed-in user.
     */
    public void call(int count, int page, int clientId) {

        var builderInt = AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl() + "follows")
                .addQueryParameter("type", "me");

        builderInt = BoxHelper.addIntParam(page, "", builderInt, "page");
        builderInt = BoxHelper.addIntParam(count, "", builderInt, "count");

        var builder = builderInt.addHeaders("Accept", "application/json")
                .addHeaders("Authorization", BoxHelper.newStringBuilder("Bearer ").append(AppController.getInstance().getSessionManager().getToken()).toString())
                .setTag(ApiFollowingMeClients.class.getName());

        // A positive or negative nonzero clientId is sent as decimal text; only 0 is skipped.
        if (clientId != 0) {
            builder.addQueryParameter("client_id", "" + clientId);

        }


        builder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                // A status of 401 is reported as an invalid token; every other failure, a null
                // error included, as a connection error.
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

                        // For another user, the reply is converted and returned without touching
                        // the local box.
                        var array = response.optJSONArray("data");

                        ArrayList<ClientsTable> tables = new ArrayList<>();

                        if (array!=null && array.length()>0){
                            for (int i=0; i<array.length(); i++) {
                                ClientsTable table = func.jsonToClient(array.optJSONObject(i));
                                tables.add(table);
                            }
                        }

                        if (delegate != null)
                            delegate.onSuccess(tables);

                    } else {

                        var array = response.optJSONArray("data");

                        var box = BoxHelper.boxFor(FollowingClientsTable.class);

                         
                        // Clearing before inserting makes the box match the latest reply, so
                        // clients missing from it disappear locally; because only one page is
                        // requested, a paged call keeps just that page.
                        box.query().build().remove();


                        ArrayList<ClientsTable> tables = new ArrayList<>();

                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                ClientsTable table = func.jsonToClient(array.optJSONObject(i));
                                tables.add(table);

                                // Each returned client gets its own FollowingClientsTable row,
                                // linked to the converted ClientsTable.
                                FollowingClientsTable followingMeClientsTable = new FollowingClientsTable();
                                followingMeClientsTable.client.setTarget(table);
                                box.put(followingMeClientsTable);

                            }
                        }

                        // The same list that was stored is handed to the delegate, in reply order;
                        // an empty reply gives an empty list and an empty box.
                        if (delegate != null)
                            delegate.onSuccess(tables);
                    }


                } else {

                    // On an unsuccessful reply nothing is removed, so the previous local rows
                    // survive.
                    String message = response.optString("message", "");
                    if (delegate != null)
                        delegate.onError(message);
                }
            }
        });

    }


}
