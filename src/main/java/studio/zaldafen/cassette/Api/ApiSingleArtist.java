/*
 * Fetches one artist by id from the "artist" endpoint and turns six lists in the reply into
 * comma-joined id strings on an ArtistTable. That row is saved to the ObjectBox store, and then
 * the BaseApiDelegate is signalled. The artist keeps only the ids of its top songs, latest songs,
 * playlists, appearances, related artists and albums. Callers read the saved row after onSuccess.
 */
package studio.zaldafen.cassette.Api;

import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import io.objectbox.Box;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiSingleArtist {
    public BaseApiDelegate artistDelegate;

    public ApiSingleArtist(BaseApiDelegate artist_delegate) {
        this.artistDelegate = artist_delegate;
    }
    public void call(String artist_id){
        // The string id is concatenated into the query unchanged.
        ANRequest.GetRequestBuilder grb = AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl()+"artist").addQueryParameter("id",""+artist_id);
        BoxHelper.buildRequest(ApiSingleArtist.class,grb.addQueryParameter("client_id",""+AppController.getInstance().getSessionManager().getUserId()).addHeaders("Accept","application/json")).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(response.optBoolean("success",false)){
                    // A successful reply must contain a data object with an artist and all six
                    // arrays. None of them is null-checked here, so a missing one stops the
                    // handler before the save or any delegate call.
                    JSONObject jo = response.optJSONObject("data");
                    // The box comes from BoxHelper.boxFor rather than from the store through
                    // AppController as in the other calls.
                    Box<ArtistTable> box = BoxHelper.boxFor(ArtistTable.class);
                    ArtistTable new_artist = func.jsonToArtist(jo.optJSONObject("artist"));
                    ArrayList<Integer> top_songs_ids = new ArrayList<>();
                    ArrayList<Integer> last_songs_ids = new ArrayList<>();
                    ArrayList<Integer> playlists_ids = new ArrayList<>();
                    ArrayList<Integer> appears_on_ids = new ArrayList<>();
                    ArrayList<Integer> related_artists_ids = new ArrayList<>();
                    ArrayList<Integer> albums_ids = new ArrayList<>();

                    JSONArray ts = jo.optJSONArray("top_songs");
                    // Each loop moves on only by the index that addIdAndAdvance returns.
                    for(int i=0;i<ts.length();){
                        MusicTable new_song = func.jsonToMusic(ts.optJSONObject(i));
                        // stores the id and returns the next index
                        i = BoxHelper.addIdAndAdvance(new_song.music_id,top_songs_ids,i,1);
                    }
                    JSONArray ls = jo.optJSONArray("last_songs");
                    for(int i=0;i<ls.length();){
                        MusicTable new_song = func.jsonToMusic(ls.optJSONObject(i));
                        i = BoxHelper.addIdAndAdvance(new_song.music_id,last_songs_ids,i,1);
                    }
                    // Playlists and appears_on are both parsed as PlaylistTable, and their ids
                    // come from playlist_id.
                    JSONArray pls = jo.optJSONArray("playlists");
                    for(int i=0;i<pls.length();){
                        PlaylistTable new_song = func.jsonToPlaylist(pls.optJSONObject(i));
                        i = BoxHelper.addIdAndAdvance(new_song.playlist_id,playlists_ids,i,1);
                    }
                    JSONArray app_on = jo.optJSONArray("appears_on");
                    for(int i=0;i<app_on.length();){
                        PlaylistTable new_song = func.jsonToPlaylist(app_on.optJSONObject(i));
                        i = BoxHelper.addIdAndAdvance(new_song.playlist_id,appears_on_ids,i,1);
                    }
                    // The reply key is the singular "related_artist", and each entry's artist_id
                    // is collected.
                    JSONArray related_arts = jo.optJSONArray("related_artist");
                    for(int i=0;i<related_arts.length();){
                        ArtistTable new_song = func.jsonToArtist(related_arts.optJSONObject(i));
                        i = BoxHelper.addIdAndAdvance(new_song.artist_id,related_artists_ids,i,1);
                    }
                    // Albums are parsed as MusicTable, so their ids come from music_id.
                    JSONArray alb = jo.optJSONArray("albums");
                    for(int i=0;i<alb.length();){
                        MusicTable new_song = func.jsonToMusic(alb.optJSONObject(i));
                        i = BoxHelper.addIdAndAdvance(new_song.music_id,albums_ids,i,1);
                    }
                    // An empty section joins to "", so a section with no entries overwrites any
                    // earlier ids with an empty string.
                    new_artist.top_songs_ids = TextUtils.join(",",top_songs_ids);
                    new_artist.last_songs_ids = TextUtils.join(",",last_songs_ids);
                    new_artist.playlists_ids = TextUtils.join(",",playlists_ids);
                    new_artist.related_artists_ids = TextUtils.join(",",related_artists_ids);
                    // The field name apears_on_ids is used as it stands.
                    new_artist.apears_on_ids = TextUtils.join(",",appears_on_ids);
                    new_artist.albums_ids=TextUtils.join(",",albums_ids);
                    // The artist is stored before onSuccess so the delegate can load it.
                    box.put(new_artist);
                    if(artistDelegate!=null){
                        artistDelegate.onSuccess();
                    }
                }else{
                    if(artistDelegate!=null){
                        artistDelegate.onError(response.optString("message",""));
                    }
                }
            }

            @Override
            public void onError(ANError anError) {
                if(artistDelegate!=null){
                    artistDelegate.onConnectionError();
                }
            }
        });
    }
}
