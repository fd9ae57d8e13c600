/*
 * Fetches the user's synced library of one type (music, album or playlist) from the sync-musics
 * endpoint and mirrors it into the local ObjectBox store before reporting it. call builds an
 * authenticated GET with optional sort, page and count parameters. On success it empties the
 * matching local link box, refills it with one row per returned item and passes the parsed list to
 * the SyncDelegate. Music and album results go in the first argument of onSuccess and playlists in
 * the second, with the other left null. Every request failure, whatever its status, is reported as
 * a connection error.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MyAlbumsTable;
import studio.zaldafen.cassette.Entities.MyPlaylistsTable;
import studio.zaldafen.cassette.Entities.MySongsTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Interfaces.SyncDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiSyncList {

    /**
     * Receives the outcome; may be null, in which case results are still written locally but
     * nobody is told.
     */
    public SyncDelegate delegate;
    /**
     * Values for the sort argument; an empty sort falls back to SORT_LATEST.
     */
    public static final String SORT_LATEST = "latest";
    public static final String SORT_TITLE = "name";

    public ApiSyncList(SyncDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * A count or page of 0 leaves that parameter out, e.g. call("", 20, 2, "music") sends
     * type=music, sort=latest, page=2 and count=20. sort and type must not be null, because equals
     * is called on both.
     */
    public void call(String sort, int count, int page, String type) {

        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl() + "sync-musics")
                .addQueryParameter("type", type)
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                .setTag(ApiSyncList.class.getName());

        if (!sort.equals("")) {
            builder.addQueryParameter("sort", sort);
        } else {
            builder.addQueryParameter("sort", SORT_LATEST);
        }

        if (page != 0) {
            builder.addQueryParameter("page", page + "");
        }

        if (count != 0) {
            builder.addQueryParameter("count", count + "");
        }

        builder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                //success
                if (response.optBoolean("success", false)) {

                    // A type other than music, album or playlist matches no branch, so a
                    // successful reply produces no callback at all.
                    if (type.equals("music")) {

                        List<MusicTable> finalList = new ArrayList<>();

                        JSONArray jsonArray = response.optJSONArray("data");
                        Box<MySongsTable> songs = BoxHelper.boxFor(MySongsTable.class);
                        // The whole local box is emptied before new rows are written, so it ends
                        // up holding only this reply's items; with no data the box stays empty and
                        // an empty list is reported.
                        songs.query().build().remove();

                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each parsed MusicTable is both added to the returned list and
                                // set as the target of a new MySongsTable row, which put then
                                // stores.
                                MusicTable newMusic = func.jsonToMusic(jsonArray.optJSONObject(i));
                                finalList.add(newMusic);

                                MySongsTable mySongsTable = new MySongsTable();
                                mySongsTable.music.setTarget(newMusic);
                                songs.put(mySongsTable);
                            }
                        }

                        notifySuccess(finalList, null);
                    } else if (type.equals("album")) {

                        List<MusicTable> finalList = new ArrayList<>();

                        JSONArray jsonArray = response.optJSONArray("data");
                        Box<MyAlbumsTable> myAlbums = BoxHelper.boxFor(MyAlbumsTable.class);
                        // Albums are also parsed as MusicTable and linked through MyAlbumsTable
                        // rows, after the same full clear of the box.
                        myAlbums.query().build().remove();

                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MusicTable newMusic = func.jsonToMusic(jsonArray.optJSONObject(i));
                                finalList.add(newMusic);

                                MyAlbumsTable localAlbum = new MyAlbumsTable();
                                localAlbum.album.setTarget(newMusic);
                                myAlbums.put(localAlbum);
                            }
                        }

                        notifySuccess(finalList, null);
                    } else if (type.equals("playlist")) {

                        List<PlaylistTable> finalList = new ArrayList<>();

                        JSONArray jsonArray = response.optJSONArray("data");
                        Box<MyPlaylistsTable> myPlaylists = BoxHelper.boxFor(MyPlaylistsTable.class);
                        // Playlists are parsed with jsonToPlaylist into PlaylistTable objects and
                        // linked through MyPlaylistsTable rows, after the same full clear of the
                        // box.
                        myPlaylists.query().build().remove();

                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PlaylistTable newPlaylist = func.jsonToPlaylist(jsonArray.optJSONObject(i));
                                finalList.add(newPlaylist);

                                MyPlaylistsTable localPlaylist = new MyPlaylistsTable();
                                localPlaylist.playlist.setTarget(newPlaylist);
                                myPlaylists.put(localPlaylist);
                            }
                        }

                        // Playlist results use the second argument and leave the first null.
                        notifySuccess(null, finalList);
                    }
                } else {//other errors
                    String message = response.optString("message", "");
                    notifyError(message);
                }
            }

            @Override
            public void onError(ANError error) {
                // No status is inspected here, so a 401 is reported as a connection error, not as
                // an invalid token.
                notifyConnectionError();
            }
        });
    }

    private void notifySuccess(List<MusicTable> musicList, List<PlaylistTable> playlists) {

        if (delegate != null) {
            delegate.onSuccess(musicList, playlists);
        }
    }

    private void notifyError(String message) {

        if (delegate != null) {
            delegate.onError(message);
        }
    }

    private void notifyConnectionError() {

        if (delegate != null) {
            delegate.onConnectionError();
        }
    }
}
