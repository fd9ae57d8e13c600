/*
 * Fetches the user's liked music in one request and both stores and returns it. call() asks the
 * likes endpoint for up to 999 music entries for the session user. Each entry wraps the track
 * under "item", with like flags beside it. The listener merges the flags into each converted
 * MusicTable, saves the whole list to the MusicTable box in one put, then hands the same list to
 * the MusicsDelegate.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Interfaces.MusicsDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiLikedMusics {

    /**
     * Receives the liked list or an error; may be null, as every call is guarded.
     */
    public MusicsDelegate musicsDelegate;

    public ApiLikedMusics(MusicsDelegate musicsDelegate) {
        this.musicsDelegate = musicsDelegate;
    }

    public void call() {
        // The post type and the count of 999 are fixed, so no paging is offered; the user id and
        // token come from the session at call time.
        BoxHelper.withTag(
                ApiLikedMusics.class,
                AndroidNetworking
                        .get(AppController.getInstance().getSessionManager().getApiUrl() + "likes")
                        .addQueryParameter("post_type", "music")
                        .addQueryParameter("count", "999")
                        .addQueryParameter("client_id", "" + AppController.getInstance().getSessionManager().getUserId())
                        .addHeaders("Accept", "application/json")
                        .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                )
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optBoolean("success", false)) {
                            // The list is created before the data check, so an empty or missing
                            // data array yields onSuccess with an empty list and no storage write.
                            ArrayList<MusicTable> musics = new ArrayList<>();
                            JSONArray data = response.optJSONArray("data");
                            if (data != null && data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.optJSONObject(i);
                                    // The track's fields are nested under "item" while the like
                                    // flags sit on the outer object, so both levels must be read
                                    // for each entry.
                                    MusicTable music = func.jsonToMusic(item.optJSONObject("item"));
                                    // The flags default to false when absent, and they overwrite
                                    // whatever func.jsonToMusic set for them.
                                    music.has_like = item.optBoolean("has_like", false);
                                    music.has_dislike = item.optBoolean("has_dislike", false);
                                    musics.add(music);
                                }
                                // The list is saved in one call after the loop, and only when data
                                // had entries, before the delegate is told.
                                AppController.getInstance().getBoxStore().boxFor(MusicTable.class).put(musics);
                            }

                            if (musicsDelegate != null) {
                                musicsDelegate.onSuccess(musics);
                            }
                        } else {
                            // An empty string stands in for a missing server message.
                            String message = response.optString("message", "");
                            if (musicsDelegate != null) {
                                musicsDelegate.onError(message);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A 401 goes to onInvalidToken; everything else, including a null error,
                        // goes to onConnectionError.
                        if (anError != null && anError.getErrorCode() == 401) {
                            if (musicsDelegate != null) {
                                musicsDelegate.onInvalidToken();
                            }
                        } else {
                            if (musicsDelegate != null) {
                                musicsDelegate.onConnectionError();
                            }
                        }
                    }
                });
    }

}
