/*
 * Sends one search GET request to the session's API base URL plus "search" and sorts the JSON
 * reply into five lists: music, albums, artists, playlists and clients. Each list is handed to a
 * SearchDelegate. Query parameters are added only for non-empty strings or a non-zero page, and
 * the networking library then delivers the reply to an anonymous listener. Two reply shapes are
 * accepted: a "data" object holding one array per kind, or a "data" array whose kind is taken from
 * the type argument. The delegate field is read only when the reply arrives, so changing or
 * nulling it after call changes or silences who is told.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.ClientsTable;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

public class ApiSearch {
    /**
     * Receives every outcome. Each callback checks this field for null, so with a null delegate
     * the request still runs and its results are dropped.
     */
    public SearchDelegate searchDelegate;

    public ApiSearch(SearchDelegate searchDelegate) {
        this.searchDelegate =searchDelegate;
    }
     /**
      * query, type and region must be non-null because equals is called on them, and an empty
      * string leaves that parameter out. A page of 0 leaves out both page and count, so count only
      * matters when page is set. For example, page 2 with count 20 adds page=2&count=20.
      */
     public void call(String query, int count, int page, String type, String region){
        // client_id is always sent, taken from the session manager's user id. The tag is this
        // class's name, which the library keeps with the request.
        ANRequest.GetRequestBuilder grb=AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl()+"search")
                .addQueryParameter("client_id",""+AppController.getInstance().getSessionManager().getUserId())
                .addHeaders("Accept","application/json").setTag(ApiSearch.class.getName());
        if(!query.equals("")){
            grb.addQueryParameter("name",query);
        }
        if(page != 0){
            grb.addQueryParameter("page",""+page);
            grb.addQueryParameter("count",""+count);
        }
         if(!type.equals("")){
             grb.addQueryParameter("type",type);
         }
         if(!region.equals("")){
             grb.addQueryParameter("region",region);
         }
        // The reply is handled later in this listener, and call itself returns as soon as the
        // request is handed off.
        grb.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // All five lists are created up front, so onSuccess always receives non-null
                // lists. A kind missing from the reply stays as an empty list.
                ArrayList<MusicTable> new_music = new ArrayList<>();
                ArrayList<MusicTable> new_album = new ArrayList<>();
                ArrayList<ArtistTable> new_artist = new ArrayList<>();
                ArrayList<PlaylistTable> new_playlist = new ArrayList<>();
                ArrayList<ClientsTable> new_clients = new ArrayList<>();
                // First shape: success is true and data is an object. When data is an array,
                // optJSONObject returns null, so that reply falls through to the next branch.
                if(response.optBoolean("success",false) && response.optJSONObject("data")!=null) {
                    JSONObject network_response = response.optJSONObject("data");
                    // A key missing from data yields a null array, and the matching list stays
                    // empty.
                    JSONArray mArr = network_response.optJSONArray("musics");
                    JSONArray aArr = network_response.optJSONArray("albums");
                    JSONArray rArr = network_response.optJSONArray("artists");
                    JSONArray pArr = network_response.optJSONArray("playlists");
                    JSONArray cArr = network_response.optJSONArray("clients");
                    if (mArr != null && mArr.length() > 0) {
                        for (int i = 0; i < mArr.length(); i++) {
                            MusicTable new_m = func.jsonToMusic(mArr.optJSONObject(i));
                            new_music.add(new_m);
                        }
                    }
                    // Albums are parsed with jsonToMusic just like tracks, which is why both lists
                    // hold MusicTable.
                    if (aArr != null && aArr.length() > 0) {
                        for (int i = 0; i < aArr.length(); i++) {
                            MusicTable new_a = func.jsonToMusic(aArr.optJSONObject(i));
                            new_album.add(new_a);
                        }
                    }
                    if (rArr != null && rArr.length() > 0) {
                        for (int i = 0; i < rArr.length(); i++) {
                            ArtistTable new_r = func.jsonToArtist(rArr.optJSONObject(i));
                            new_artist.add(new_r);
                        }
                    }
                    if (pArr != null && pArr.length() > 0) {
                        for (int i = 0; i < pArr.length(); i++) {
                            PlaylistTable new_p = func.jsonToPlaylist(pArr.optJSONObject(i));
                            new_playlist.add(new_p);
                        }
                    }
                    if (cArr != null && cArr.length() > 0) {
                        for (int i = 0; i < cArr.length(); i++) {
                            ClientsTable new_p = func.jsonToClient(cArr.optJSONObject(i));
                            new_clients.add(new_p);
                        }
                    }
                    if(searchDelegate != null){
                        searchDelegate.onSuccess(new_music,new_album,new_artist,new_playlist,new_clients);
                    }
                }else if(response.optBoolean("success",false) && response.optJSONArray("data")!=null) {
                    JSONArray data = response.optJSONArray("data");
                    if (data != null && data.length() > 0) {
                        // A type outside these five cases, including the empty string, matches
                        // nothing, so onSuccess receives five empty lists.
                        switch (type) {
                            case "music":
                                for (int i = 0; i < data.length(); i++) {
                                    MusicTable new_m = func.jsonToMusic(data.optJSONObject(i));
                                    new_music.add(new_m);
                                }
                                break;
                            case "album":
                                for (int i = 0; i < data.length(); i++) {
                                    MusicTable new_a = func.jsonToMusic(data.optJSONObject(i));
                                    new_album.add(new_a);
                                }
                                break;
                            case "artist":
                                for (int i = 0; i < data.length(); i++) {
                                    ArtistTable new_r = func.jsonToArtist(data.optJSONObject(i));
                                    new_artist.add(new_r);
                                }
                                break;
                            case "playlist":
                                for (int i = 0; i < data.length(); i++) {
                                    PlaylistTable new_p = func.jsonToPlaylist(data.optJSONObject(i));
                                    new_playlist.add(new_p);
                                }
                                break;
                            case "client":
                                for (int i = 0; i < data.length(); i++) {
                                    ClientsTable new_p = func.jsonToClient(data.optJSONObject(i));
                                    // Only in the array shape is the signed-in user dropped from
                                    // the client results, by comparing client_id with the session
                                    // user id. The object shape keeps that user in the list.
                                    if(new_p.client_id != AppController.getInstance().getSessionManager().getUserId()){
                                        new_clients.add(new_p);
                                    }
                                }
                                break;
                        }
                    }
                    if(searchDelegate != null){
                        searchDelegate.onSuccess(new_music,new_album,new_artist,new_playlist,new_clients);
                    }
                } else {
                    if(searchDelegate != null){
                        searchDelegate.onError(response.optString("message",""));
                    }
                }
            }

            @Override
            public void onError(ANError anError) {
                if(searchDelegate !=null){
                    searchDelegate.onConnectionError();
                }
            }
        });
    }
    /**
     * onSuccess always gets its lists in the fixed order music, album, artist, playlist, clients.
     * onError carries the server's message, and onConnectionError reports a transport failure.
     */
    public interface SearchDelegate{
       void onSuccess(List<MusicTable> music_list,List<MusicTable> album_list,List<ArtistTable> artists_list,List<PlaylistTable> playlist_list,List<ClientsTable> clients_list);
       void onError(String err);
       void onConnectionError();
    }
}
