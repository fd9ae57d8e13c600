/*
 * Loads the artists the current user follows and mirrors them into the local FollowedArtistsTable
 * box. call sends an authenticated GET to follows with type artist, page and count. On a
 * successful reply, each data element becomes an ArtistTable via func.jsonToArtist. For each
 * artist, the code looks up a stored row whose linked artist has the same artist_id, creating a
 * row if none is found or relinking the found one. The full list then goes to the ArtistsDelegate.
 * Stored rows for artists absent from the reply are never removed here.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.ArtistTable_;
import studio.zaldafen.cassette.Entities.FollowedArtistsTable;
import studio.zaldafen.cassette.Entities.FollowedArtistsTable_;
import studio.zaldafen.cassette.Interfaces.ArtistsDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiFollowedArtists {

    public ArtistsDelegate delegate;


    public ApiFollowedArtists(ArtistsDelegate delegate) {
        this.delegate = delegate;
    }

    public void call(int count, int page) {

        // The builder is reassigned after each BoxHelper.addIntParam call, so the builder it
        // returns is the one carried forward.
        var builderRes = AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl() + "follows")
                .addQueryParameter("type", "artist");

        builderRes = BoxHelper.addIntParam(page, "", builderRes, "page");
        builderRes = BoxHelper.addIntParam(count, "", builderRes, "count");

        // Headers are added before buildRequest turns the builder into the executable request, so
        // they must stay above that line.
        builderRes.addHeaders("Accept", "application/json")
                .addHeaders("Authorization", BoxHelper.newStringBuilder("Bearer ").append(AppController.getInstance().getSessionManager().getToken()).toString());

        var builder = BoxHelper.buildRequest(ApiFollowedArtists.class, builderRes);

        builder.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                // A 401 means the token was rejected; any other failure counts as a connection
                // problem.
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

                    // The box is obtained once per reply and reused for every lookup and put in
                    // the loop.
                    var box = BoxHelper.boxFor(FollowedArtistsTable.class);

                    ArrayList<ArtistTable> artist = new ArrayList<>();
                    JSONArray array = response.optJSONArray("data");

                    if (array != null && array.length() > 0)
                        for (int i = 0; i < array.length(); i++) {
                            var currentArtist = func.jsonToArtist(array.optJSONObject(i));
                            artist.add(currentArtist);

                            // A fresh query is started for each artist, so conditions from one
                            // iteration do not carry into the next.
                            var query = box.query();
                            FollowedArtistsTable exists = BoxHelper.findOne(query.link(FollowedArtistsTable_.artist),
                                    ArtistTable_.artist_id, currentArtist.artist_id, query);

                            // When no stored row links to this artist_id a new one is created;
                            // otherwise the found row is relinked to the newly parsed artist and
                            // written back, so a repeated load updates rows instead of adding a
                            // second one per artist.
                            if (exists == null) {
                                FollowedArtistsTable followedArtist = new FollowedArtistsTable();
                                followedArtist.artist.setTarget(currentArtist);

                                box.put(followedArtist);

                            } else {
                                 
                                exists.artist.setTarget(currentArtist);
                                box.put(exists);

                            }
                        }

                    // The delegate receives the artists in reply order, including those that were
                    // already stored.
                    if (delegate != null)
                        delegate.onSuccess(artist);
                } else { 

                    String message = response.optString("message", "");
                    if (delegate != null)
                        delegate.onError(message);
                }
            }
        });

    }


}
