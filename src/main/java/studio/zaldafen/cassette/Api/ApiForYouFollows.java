/*
 * Loads one page of music tied to the accounts the user follows and hands it to a MusicsDelegate.
 * call(page) sends an authenticated GET with the page number and the session's user id. The
 * listener converts each element of the data array with func.jsonToMusic and reports the resulting
 * list, or routes failures to the delegate's error callbacks. Nothing is stored locally by this
 * class.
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

public class ApiForYouFollows {

    /**
     * Receives the page's list or an error. Every use is null-checked, so it may be left null.
     */
    public MusicsDelegate musicsDelegate;

    public ApiForYouFollows(MusicsDelegate musicsDelegate) {
        this.musicsDelegate = musicsDelegate;
    }

    /**
     * The page is sent as given, with no bounds check, and the user id and token are read from the
     * session at call time.
     */
    public void call(int page) {
        BoxHelper.withTag(
                ApiForYouFollows.class,
                AndroidNetworking
                        .get(AppController.getInstance().getSessionManager().getApiUrl() + "foryou/follows")
                        .addQueryParameter("page", "" + page)
                        .addQueryParameter("client_id", "" + AppController.getInstance().getSessionManager().getUserId())
                        .addHeaders("Accept", "application/json")
                        .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
        )
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optBoolean("success", false)) {
                            // The list is created before data is checked, so a successful response
                            // with a missing or empty data array yields onSuccess with an empty
                            // list, never null.
                            ArrayList<MusicTable> musics = new ArrayList<>();
                            JSONArray data = response.optJSONArray("data");
                            if (data != null && data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    MusicTable music = func.jsonToMusic(data.optJSONObject(i));
                                    musics.add(music);
                                }
                            }

                            if (musicsDelegate != null) {
                                musicsDelegate.onSuccess(musics);
                            }
                        } else {
                            // A failed response's message defaults to an empty string.
                            String message = response.optString("message", "");
                            if (musicsDelegate != null) {
                                musicsDelegate.onError(message);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A 401 maps to onInvalidToken. All other errors, or a null error object,
                        // map to onConnectionError.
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
