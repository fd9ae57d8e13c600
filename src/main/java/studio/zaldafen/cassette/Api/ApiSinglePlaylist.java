/*
 * Fetches one playlist from the "playlist" endpoint and saves it as a PlaylistTable in the
 * ObjectBox store, then signals a BaseApiDelegate without passing data. Before saving, it applies
 * the like, dislike and follow flags and stores comma-joined track and artist ids. It also builds
 * a genre string from the categories. Callers read the stored playlist after onSuccess.
 */
package studio.zaldafen.cassette.Api;

import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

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

public class ApiSinglePlaylist {
    public BaseApiDelegate playlistDelegate;

    public ApiSinglePlaylist(BaseApiDelegate delegate) {
        this.playlistDelegate =delegate;
    }
    public void call(int count,int playlist_id){
        // playlist_id is added first under "id", then count under "count", both through
        // BoxHelper.addIntQueryParameter.
        ANRequest.GetRequestBuilder anGet = BoxHelper.addIntQueryParameter(count,"",BoxHelper.addIntQueryParameter(playlist_id,"",AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl()+"playlist"),"id"),"count");
                BoxHelper.buildRequest(ApiSinglePlaylist.class,anGet.addQueryParameter("client_id",""+AppController.getInstance().getSessionManager().getUserId())
                .addHeaders("Accept","application/json")).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(response.optBoolean("success",false)){
                    JSONObject data =response.optJSONObject("data");
                    if(data !=null){
                        PlaylistTable playlist = func.jsonToPlaylist(data.optJSONObject("playlist"));
                        // Each flag is set only when its own key is present, unlike the album and
                        // music calls, which gate both like flags on has_like.
                        if(data.has("has_like")){
                            playlist.has_like = data.optBoolean("has_like",false);
                        }
                        if(data.has("has_dislike")){
                            playlist.has_dislike = data.optBoolean("has_dislike",false);
                        }
                        if(data.has("is_follow")){
                            playlist.is_follow = data.optBoolean("is_follow",false);
                        }
                        // When data is present, musics must be present too, because its length is
                        // read without a null check. The artists array is optional.
                        JSONArray mArr = data.optJSONArray("musics");
                        JSONArray cArr = data.optJSONArray("artists");
                        ArrayList<Integer> ids=new ArrayList<>();
                        // i is advanced only by the value addIdAndAdvance returns. Tracks with ids
                        // 3, 7 and 8 give music_ids "3,7,8".
                        for (int i = 0; i<mArr.length(); ) {
                            MusicTable new_m = func.jsonToMusic(mArr.optJSONObject(i));
                            // stores the id and returns the next index
                            i = BoxHelper.addIdAndAdvance(new_m.music_id,ids,i,1);
                        }
                        playlist.music_ids = TextUtils.join(",",ids);
                        // When artists is missing or empty, artist_ids keeps whatever
                        // jsonToPlaylist set.
                        if(cArr !=null && cArr.length()>0){
                            ArrayList<Integer> artists=new ArrayList<>();
                            for (int i = 0; i <cArr.length(); i++) {
                                ArtistTable amdl = func.jsonToArtist(cArr.optJSONObject(i));
                                if(amdl!=null){
                                    artists.add(amdl.artist_id);
                                }
                            }
                            playlist.artist_ids = TextUtils.join(",",artists);
                        }
                        JSONArray genArr =data.optJSONArray("categories");
                        // Each category entry must be an object, because guo is used without a
                        // null check. Names Rock and Pop give "Rock, Pop", and a single name is
                        // stored as is. Missing categories leave genre as parsed.
                        if(genArr !=null && genArr.length()>0){
                            ArrayList<String> genre=new ArrayList<>();
                            for (int i = 0; i<genArr.length(); i++) {
                                JSONObject guo = genArr.optJSONObject(i);
                                genre.add(guo.optString("name",""));
                            }
                            if(genre.size()>1){
                                playlist.genre = TextUtils.join(", ",genre);
                            }else if(genre.size()==1){
                                playlist.genre = genre.get(0);
                            }
                        }
                        // The playlist is written before onSuccess so the delegate can read it.
                        AppController.getInstance().getBoxStore().boxFor(PlaylistTable.class).put(playlist);
                    }
                    // Success is reported whenever success is true, even if data was absent and
                    // nothing was stored.
                    if(playlistDelegate != null) playlistDelegate.onSuccess();
                }else{
                    if(playlistDelegate != null) playlistDelegate.onError(response.optString("message",""));
                }
            }

            @Override
            public void onError(ANError anError) {
                if(playlistDelegate != null) playlistDelegate.onConnectionError();
            }
        });
    }
}
