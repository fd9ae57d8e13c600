/*
 * Fetches the personalised "for you" feed and rebuilds the locally stored home sections from it.
 * One authenticated GET goes out, and the listener turns each non-empty array in the response's
 * data object into one ForYouTable section row, numbered 1 to 5 in a fixed order. The first array
 * also yields ForYouSliderTable rows. Sections keep their items as comma-joined ids, and each item
 * is converted through func. The result reaches the owner only through BaseApiDelegate callbacks,
 * after all rows have been written. Nothing is returned or cached on the instance.
 */
package studio.zaldafen.cassette.Api;

import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.ForYouSliderTable;
import studio.zaldafen.cassette.Entities.ForYouTable;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiForYou {

    /**
     * Receives the outcome of call(). It may be null: every callback below checks it before use,
     * so a request still runs and writes to storage with no listener attached.
     */
    public BaseApiDelegate baseDelegate;

    public ApiForYou(BaseApiDelegate baseDelegate) {
        this.baseDelegate = baseDelegate;
    }

    public void call() {
        // The base URL and token are read from the session manager each time call() runs. A URL
        // later stored by ApiInitial therefore applies to the next request, not to one already
        // sent.
        BoxHelper.withTag(
                ApiForYou.class,
                AndroidNetworking
                        .get(AppController.getInstance().getSessionManager().getApiUrl() + "foryou")
                        .addHeaders("Accept", "application/json")
                        .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
        )
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing "success" key counts as false, so such a response goes to
                        // onError rather than being parsed.
                        if (response.optBoolean("success", false)) {
                            // A missing or empty data object skips the block below entirely:
                            // stored sections are neither cleared nor rewritten, and the delegate
                            // still gets onSuccess.
                            if (response.optJSONObject("data") != null && response.optJSONObject("data").length() != 0) {

                                JSONObject data = response.optJSONObject("data");
                                JSONArray foryou = data.optJSONArray("foryou");
                                JSONArray playlist = data.optJSONArray("playlist");
                                JSONArray client_follow_musics = data.optJSONArray("client_follow_musics");
                                JSONArray artist_follow_musics = data.optJSONArray("artist_follow_musics");
                                JSONArray music_grid = data.optJSONArray("music_grid");

                                // Sections and slider entries live in two separate boxes and are
                                // cleared under different conditions.
                                Box<ForYouTable> forYouBox = BoxHelper.getBox(ForYouTable.class);
                                Box<ForYouSliderTable> sliderBox = BoxHelper.getBox(ForYouSliderTable.class);

                                // The stored sections are replaced by the fresh response
                                forYouBox.query().build().remove();

                                // Old slider rows are removed only when a new slider array
                                // arrives. If "foryou" is absent, the slider rows from an earlier
                                // response stay in storage while their section row is gone.
                                if (foryou != null && foryou.length() > 0) {
                                    sliderBox.query().build().remove();

                                    // This section row gets neither title nor item_ids; its
                                    // content lies only in the slider rows written in the loop.
                                    ForYouTable forYouTable = new ForYouTable();
                                    forYouTable.vitrin_id = 1;
                                    forYouTable.vitrin_type = 9;

                                    for (int i = 0; i < foryou.length(); i++) {
                                        JSONObject sliderObj = foryou.optJSONObject(i);
                                        ForYouSliderTable sliderTable = new ForYouSliderTable();
                                        // A fresh random int serves as each slider's id; it comes
                                        // from nothing in the response.
                                        sliderTable.slider_id = new Random().nextInt();
                                        sliderTable.title_one = sliderObj.optString("title_one", "");
                                        sliderTable.title_two = sliderObj.optString("title_two", "");
                                        sliderTable.image_url = sliderObj.optString("image", "");

                                        // Each music object goes through func.jsonToMusic and only
                                        // its music_id is kept, e.g. ids 12, 7 and 30 become
                                        // "12,7,30". A slider with no musics keeps music_ids
                                        // unset.
                                        JSONArray musics = sliderObj.optJSONArray("musics");
                                        if (musics != null && musics.length() > 0) {
                                            ArrayList<Integer> ids = new ArrayList<>();
                                            for (int j = 0; j < musics.length(); j++) {
                                                MusicTable music = func.jsonToMusic(musics.optJSONObject(j));
                                                ids.add(music.music_id);
                                            }
                                            sliderTable.music_ids = TextUtils.join(",", ids);
                                        }

                                        sliderBox.put(sliderTable);
                                    }

                                    // The section row is saved after all of its sliders, so it
                                    // appears only once they exist.
                                    forYouBox.put(forYouTable);
                                }

                                // Section 2 holds playlists, so its item_ids are playlist ids from
                                // func.jsonToPlaylist rather than music ids.
                                if (playlist != null && playlist.length() > 0) {
                                    ForYouTable forYouTable = new ForYouTable();
                                    forYouTable.vitrin_id = 2;
                                    forYouTable.vitrin_type = 3;
                                    forYouTable.title = "Playlists For You";

                                    ArrayList<Integer> ids = new ArrayList<>();
                                    for (int i = 0; i < playlist.length(); i++) {
                                        PlaylistTable playlistTable = func.jsonToPlaylist(playlist.optJSONObject(i));
                                        ids.add(playlistTable.playlist_id);
                                    }

                                    forYouTable.item_ids = TextUtils.join(",", ids);

                                    forYouBox.put(forYouTable);
                                }

                                // Sections 3, 4 and 5 share one pattern: convert each music, join
                                // the ids, and store one row with a fixed title.
                                if (client_follow_musics != null && client_follow_musics.length() > 0) {
                                    ForYouTable forYouTable = new ForYouTable();
                                    forYouTable.vitrin_id = 3;
                                    forYouTable.vitrin_type = 7;
                                    forYouTable.title = "Based on Followed Users";

                                    ArrayList<Integer> ids = new ArrayList<>();
                                    for (int i = 0; i < client_follow_musics.length(); i++) {
                                        MusicTable music = func.jsonToMusic(client_follow_musics.optJSONObject(i));
                                        ids.add(music.music_id);
                                    }

                                    forYouTable.item_ids = TextUtils.join(",", ids);

                                    forYouBox.put(forYouTable);
                                }

                                // Section 4 shares vitrin_type 7 with section 3 and differs only
                                // in id, title and source array.
                                if (artist_follow_musics != null && artist_follow_musics.length() > 0) {
                                    ForYouTable forYouTable = new ForYouTable();
                                    forYouTable.vitrin_id = 4;
                                    forYouTable.vitrin_type = 7;
                                    forYouTable.title = "Based on Followed Artists";

                                    ArrayList<Integer> ids = new ArrayList<>();
                                    for (int i = 0; i < artist_follow_musics.length(); i++) {
                                        MusicTable music = func.jsonToMusic(artist_follow_musics.optJSONObject(i));
                                        ids.add(music.music_id);
                                    }

                                    forYouTable.item_ids = TextUtils.join(",", ids);

                                    forYouBox.put(forYouTable);
                                }

                                if (music_grid != null && music_grid.length() > 0) {
                                    ForYouTable forYouTable = new ForYouTable();
                                    forYouTable.vitrin_id = 5;
                                    forYouTable.vitrin_type = 6;
                                    forYouTable.title = "New Releases";

                                    ArrayList<Integer> ids = new ArrayList<>();
                                    for (int i = 0; i < music_grid.length(); i++) {
                                        MusicTable music = func.jsonToMusic(music_grid.optJSONObject(i));
                                        ids.add(music.music_id);
                                    }

                                    forYouTable.item_ids = TextUtils.join(",", ids);

                                    forYouBox.put(forYouTable);
                                }

                                // The success callback fires only after every section has been
                                // put, so the owner can read the boxes at once.
                                if (baseDelegate != null) {
                                    baseDelegate.onSuccess();
                                }
                            } else {
                                if (baseDelegate != null) {
                                    baseDelegate.onSuccess();
                                }
                            }
                        } else {
                            // An empty string reaches onError when the server sends no message.
                            String message = response.optString("message", "");
                            if (baseDelegate != null) {
                                baseDelegate.onError(message);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Only HTTP 401 is treated as an expired token. Every other failure,
                        // including a null error, is reported as a connection error.
                        if (anError != null && anError.getErrorCode() == 401) {
                            if (baseDelegate != null) {
                                baseDelegate.onInvalidToken();
                            }
                        } else {
                            if (baseDelegate != null) {
                                baseDelegate.onConnectionError();
                            }
                        }
                    }
                });
    }

}
