/*
 * Converts server JSON into ObjectBox entities and provides assorted display, formatting and
 * navigation helpers, all as static methods. Each jsonTo* converter looks up an existing row by
 * its server id (music also by type), creates it or overwrites its fields, puts it back into its
 * box and returns it. Nested objects go through the matching converter first, so comma-joined id
 * strings such as artist_ids or playlist_ids name rows already stored. The *IdsTo*List and
 * artist-name helpers read those id strings back through parameterised queries. The rest routes
 * notification and slider taps into MainActivity, builds four-image grids, formats numbers and
 * durations, and picks stream or download links from the session's quality setting.
 */
package studio.zaldafen.cassette.Utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.ArtistTable_;
import studio.zaldafen.cassette.Entities.ClientsTable;
import studio.zaldafen.cassette.Entities.ClientsTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Entities.NotificationTable;
import studio.zaldafen.cassette.Entities.NotificationTable_;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.Entities.QueueTable;
import studio.zaldafen.cassette.Entities.SliderTable;
import studio.zaldafen.cassette.Entities.SliderTable_;
import studio.zaldafen.cassette.Fragments.PlaylistItemsFragment;
import studio.zaldafen.cassette.Fragments.ProfileFragment;
import studio.zaldafen.cassette.Fragments.SingleAlbumFragment;
import studio.zaldafen.cassette.Fragments.SingleArtistFragment;
import studio.zaldafen.cassette.Fragments.SinglePlaylistFragment;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class func {

    /**
     * Wraps a track in a new QueueTable whose music relation targets it. The queue row is not put
     * into any box here, so persisting it is left to the caller.
     */
    public static QueueTable convertMusicToQueue(MusicTable string) {
        QueueTable q = new QueueTable();
        q.music.setTarget(string);
        return q;
    }

    /**
     * Builds the subtitle from nonzero counts only and inserts the " . " separator just when both
     * parts exist. For example, 3 playlists and 12 followers give "3 Playlists . 12 Followers", 0
     * and 12 give "12 Followers", and both zero or a null client give "".
     */
    public static String getClientsSubtitle(ClientsTable clientsTable) {
        if (clientsTable == null) return "";
        String text = "";
        if (clientsTable.playlists_count > 0) {
            text += clientsTable.playlists_count + " Playlists";
        }

        if (clientsTable.followers_count > 0) {
            if (clientsTable.playlists_count > 0)
                text += " . ";
            text += clientsTable.followers_count + " Followers";
        }
        return text;
    }

    /**
     * Upserts a playlist keyed by the JSON "id", where a missing id counts as 0. A new row also
     * gets playlist_id and client_id. An existing row keeps those two and has every other field
     * overwritten, with absent keys reset to "" or 0 rather than kept. The row is put in both
     * paths, while a null object returns an unsaved empty PlaylistTable.
     */
    public static PlaylistTable jsonToPlaylist(JSONObject playlist_object) {
        if (playlist_object == null) return new PlaylistTable();

        Box<PlaylistTable> playlistBox =
                BoxHelper.boxFor(PlaylistTable.class);
        // The lookup uses only playlist_id, so the same server id always maps back to the same
        // stored row instead of adding a duplicate.
        PlaylistTable playlistTable = BoxHelper.findFirstEqual(playlistBox.query(),
                PlaylistTable_.playlist_id,
                playlist_object.optInt("id", 0));
        if (playlistTable == null) {
            playlistTable = new PlaylistTable();

            playlistTable.playlist_id = playlist_object.optInt("id", 0);
            playlistTable.client_id = playlist_object.optInt("client_id", 0);

            playlistTable.title = playlist_object.optString("name", "");
            playlistTable.description = playlist_object.optString("description", "");
            playlistTable.image_url = playlist_object.optString("image", "");

            playlistTable.image_one = playlist_object.optString("image_one", "");
            playlistTable.image_two = playlist_object.optString("image_two", "");
            playlistTable.image_three = playlist_object.optString("image_three", "");
            playlistTable.image_four = playlist_object.optString("image_four", "");

            playlistTable.play_count = playlist_object.optInt("play_count", 0);
            playlistTable.likes = playlist_object.optInt("likes", 0);
            playlistTable.dislikes = playlist_object.optInt("dislikes", 0);
            playlistTable.music_count = playlist_object.optInt("music_count", 0);

            playlistTable.created_at = playlist_object.optString("created_at", "");
            playlistTable.region = playlist_object.optString("region", "");

            playlistTable.duration = playlist_object.optString("duration", "");
            playlistTable.type = playlist_object.optString("type", "");

            playlistTable.followers_count = playlist_object.optInt("followers_count", 0);
            playlistTable.client_name = playlist_object.optString("client_name", "");

            // is_private may arrive as a number or as text. optInt yields -1 only when the key is
            // absent, can't be read as a number, or really is -1. The optString probe with "-" as
            // its default then tells "absent", which leaves the field untouched, from text that
            // gets parsed; unparsable text such as "yes" is stored as 0.
            if (playlist_object.optInt("is_private", -1) != -1) {
                playlistTable.is_private = playlist_object.optInt("is_private", 0);
            } else if (!playlist_object.optString("is_private", "-").equals("-")) {
                int tempis = 0;
                try {
                    tempis = Integer.parseInt(playlist_object.optString("is_private", "0"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                playlistTable.is_private = tempis;
            }

            // For a new entity, put assigns the box id that later lookups and relations use.
            playlistBox.put(playlistTable);
            return playlistTable;
        }

        // Update path: playlist_id and client_id stay as stored, and everything else follows the
        // payload, even when that resets a value to its default.
        playlistTable.title = playlist_object.optString("name", "");
        playlistTable.description = playlist_object.optString("description", "");
        playlistTable.image_url = playlist_object.optString("image", "");

        playlistTable.image_one = playlist_object.optString("image_one", "");
        playlistTable.image_two = playlist_object.optString("image_two", "");
        playlistTable.image_three = playlist_object.optString("image_three", "");
        playlistTable.image_four = playlist_object.optString("image_four", "");

        playlistTable.play_count = playlist_object.optInt("play_count", 0);
        playlistTable.likes = playlist_object.optInt("likes", 0);
        playlistTable.dislikes = playlist_object.optInt("dislikes", 0);
        playlistTable.music_count = playlist_object.optInt("music_count", 0);

        playlistTable.created_at = playlist_object.optString("created_at", "");
        playlistTable.region = playlist_object.optString("region", "");

        playlistTable.duration = playlist_object.optString("duration", "");
        playlistTable.type = playlist_object.optString("type", "");

        playlistTable.followers_count = playlist_object.optInt("followers_count", 0);
        playlistTable.client_name = playlist_object.optString("client_name", "");

        // Same is_private handling as on insert, so a payload without the key keeps the stored
        // privacy flag.
        if (playlist_object.optInt("is_private", -1) != -1) {
            playlistTable.is_private = playlist_object.optInt("is_private", 0);
        } else if (!playlist_object.optString("is_private", "-").equals("-")) {
            int tempis = 0;
            try {
                tempis = Integer.parseInt(playlist_object.optString("is_private", "0"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            playlistTable.is_private = tempis;
        }

        playlistBox.put(playlistTable);
        return playlistTable;
    }

    /**
     * Accepts two shapes. When the object has a "client" key, it is a wrapper with the client
     * under "client" and its playlists under "playlists"; otherwise the object is the client
     * itself. Both shapes look the client up by id, create or overwrite it, put it and return it,
     * but only the wrapper shape writes playlist_ids.
     */
    public static ClientsTable jsonToClient(JSONObject client_object) {
        if (client_object == null) return new ClientsTable();

        ClientsTable ct;
        Box<ClientsTable> boxStore = BoxHelper.boxFor(ClientsTable.class);
        if (client_object.has("client")) {
            JSONObject client = client_object.optJSONObject("client");
            JSONArray playlists = client_object.optJSONArray("playlists");
            // The id comes from the inner "client" object, not the wrapper.
            ct = BoxHelper.findFirstEqual(boxStore.query(), ClientsTable_.client_id, client.optInt("id", 0));
            if (ct == null) {
                ct = new ClientsTable();

                ct.client_id = client.optInt("id", 0);
                ct.first_name = client.optString("first_name", "");
                ct.last_name = client.optString("last_name", "");
                ct.phone = client.optString("phone", "");
                ct.created_at = client.optString("created_at", "");
                ct.avatar_url = client.optString("avatar", "");
                ct.type = client.optString("type", "");
                ct.followers_count = client.optInt("followers_count", 0);
                ct.is_follow = client.optBoolean("is_follow", false);

                // Each playlist is stored through jsonToPlaylist before its id is collected, so a
                // result such as "4,9" only names rows already in the box. The loop has no
                // increment of its own, and the index moves only by the value addAndAdvance
                // returns.
                if (playlists != null && playlists.length() > 0) {
                    List<Integer> ids = new ArrayList<>();
                    for (int i = 0; i < playlists.length(); ) {
                        PlaylistTable p = jsonToPlaylist(playlists.optJSONObject(i));
                        i = BoxHelper.addAndAdvance(p.playlist_id, ids, i, 1);
                    }
                    ct.playlist_ids = TextUtils.join(",", ids);
                }

                boxStore.put(ct);
                return ct;
            }

            // Existing client: the profile fields are overwritten and client_id is kept.
            ct.first_name = client.optString("first_name", "");
            ct.last_name = client.optString("last_name", "");
            ct.phone = client.optString("phone", "");
            ct.created_at = client.optString("created_at", "");
            ct.avatar_url = client.optString("avatar", "");
            ct.type = client.optString("type", "");
            ct.followers_count = client.optInt("followers_count", 0);
            ct.is_follow = client.optBoolean("is_follow", false);
            // On update, playlist_ids is replaced only when the array is non-empty; an absent or
            // empty array leaves the previous list in place.
            if (playlists != null && playlists.length() > 0) {
                List<Integer> ids = new ArrayList<>();
                for (int i = 0; i < playlists.length(); ) {
                    PlaylistTable p = jsonToPlaylist(playlists.optJSONObject(i));
                    i = BoxHelper.addAndAdvance(p.playlist_id, ids, i, 1);
                }
                ct.playlist_ids = TextUtils.join(",", ids);
            }

            boxStore.put(ct);
            return ct;
        }

        // Flat shape: the payload carries no playlists, so playlist_ids keeps whatever an earlier
        // wrapper call stored.
        ct = BoxHelper.findFirstEqual(boxStore.query(), ClientsTable_.client_id, client_object.optInt("id", 0));
        if (ct == null) {
            ct = new ClientsTable();

            ct.client_id = client_object.optInt("id", 0);
            ct.first_name = client_object.optString("first_name", "");
            ct.last_name = client_object.optString("last_name", "");
            ct.phone = client_object.optString("phone", "");
            ct.created_at = client_object.optString("created_at", "");
            ct.avatar_url = client_object.optString("avatar", "");
            ct.type = client_object.optString("type", "");
            ct.is_follow = client_object.optBoolean("is_follow", false);
            ct.followers_count = client_object.optInt("followers_count", 0);

            boxStore.put(ct);
            return ct;
        }

        // Flat update overwrites the profile fields with ""/0/false defaults for any missing keys.
        ct.first_name = client_object.optString("first_name", "");
        ct.last_name = client_object.optString("last_name", "");
        ct.phone = client_object.optString("phone", "");
        ct.created_at = client_object.optString("created_at", "");
        ct.avatar_url = client_object.optString("avatar", "");
        ct.type = client_object.optString("type", "");
        ct.is_follow = client_object.optBoolean("is_follow", false);
        ct.followers_count = client_object.optInt("followers_count", 0);

        boxStore.put(ct);
        return ct;
    }

    /**
     * Upserts a home-slider entry keyed by "id". Nested "music", "album" and "playlist" objects
     * are converted and stored first, then attached as relation targets. Both "music" and "album"
     * go through jsonToMusic, so an album is held as a MusicTable row distinguished by its type.
     * On update, a missing nested key leaves that relation as it was.
     */
    public static SliderTable jsonToSlider(JSONObject slider_object) {
        if (slider_object == null) return new SliderTable();

        Box<SliderTable> boxStore = BoxHelper.boxFor(SliderTable.class);
        SliderTable st = BoxHelper.findFirstEqual(boxStore.query(),
                SliderTable_.slider_id,
                slider_object.optInt("id", 0));
        if (st == null) {
            st = new SliderTable();

            st.slider_id = slider_object.optInt("id", 0);
            st.name = slider_object.optString("name", "");
            st.type = slider_object.optString("type", "");
            st.image = slider_object.optString("image", "");
            st.value = slider_object.optString("value", "");
            // The has() check keeps an absent key from clearing the relation. If the key holds
            // something other than an object, optJSONObject gives null and the target becomes an
            // empty unsaved MusicTable.
            if (slider_object.has("music")) {
                st.music.setTarget(jsonToMusic(slider_object.optJSONObject("music")));
            }
            if (slider_object.has("album")) {
                st.album.setTarget(jsonToMusic(slider_object.optJSONObject("album")));
            }
            if (slider_object.has("playlist")) {
                st.playlist.setTarget(jsonToPlaylist(slider_object.optJSONObject("playlist")));
            }

            boxStore.put(st);
            return st;
        }

        // Update path overwrites the scalar fields with defaults for missing keys, unlike the
        // relations below.
        st.name = slider_object.optString("name", "");
        st.type = slider_object.optString("type", "");
        st.image = slider_object.optString("image", "");
        st.value = slider_object.optString("value", "");
        if (slider_object.has("music")) {
            st.music.setTarget(jsonToMusic(slider_object.optJSONObject("music")));
        }
        if (slider_object.has("album")) {
            st.album.setTarget(jsonToMusic(slider_object.optJSONObject("album")));
        }
        if (slider_object.has("playlist")) {
            st.playlist.setTarget(jsonToPlaylist(slider_object.optJSONObject("playlist")));
        }

        boxStore.put(st);
        return st;
    }

    /**
     * Upserts an artist. Unlike the other converters, the update path passes each stored value as
     * the fallback, so a partial artist object keeps the fields it omits instead of blanking them.
     * The JSON key "playlist_count" feeds playlists_count.
     */
    public static ArtistTable jsonToArtist(JSONObject artist_object) {
        if (artist_object == null) return new ArtistTable();
        // The full payload goes to the error-level log on every call.
        Log.e("casset",artist_object.toString());

        // Reaches the app's BoxStore directly rather than going through BoxHelper.
        Box<ArtistTable> artistBox = AppController.getInstance().getBoxStore().boxFor(ArtistTable.class);
        ArtistTable artistTable = BoxHelper.findFirstEqual(artistBox.query(),
                ArtistTable_.artist_id, artist_object.optInt("id", 0));
        if (artistTable == null) {
            artistTable = new ArtistTable();

            artistTable.artist_id = artist_object.optInt("id", 0);
            artistTable.title = artist_object.optString("name", "");
            artistTable.image_url = artist_object.optString("image", "");
            artistTable.header_image_url = artist_object.optString("header_image", "");

            artistTable.music_count = artist_object.optInt("music_count", 0);
            artistTable.album_count = artist_object.optInt("album_count", 0);

            artistTable.created_at = artist_object.optString("created_at", "");
            artistTable.region = artist_object.optString("region", "");
            artistTable.type = artist_object.optString("type", "");
            artistTable.followers_count = artist_object.optInt("followers_count", 0);
            artistTable.playlists_count = artist_object.optInt("playlist_count", 0);
            // is_followed is only touched when the key is present, so payloads without follow
            // state don't reset it to false.
            if (artist_object.has("is_follow")) {
                artistTable.is_followed = artist_object.optBoolean("is_follow", false);
            }

            artistBox.put(artistTable);
            return artistTable;
        }

        // Each optString or optInt falls back to the current value, so only keys present in the
        // payload change the stored artist.
        artistTable.title = artist_object.optString("name", artistTable.title);
        artistTable.image_url = artist_object.optString("image", artistTable.image_url);
        artistTable.header_image_url = artist_object.optString("header_image", artistTable.header_image_url);

        artistTable.music_count = artist_object.optInt("music_count", artistTable.music_count);
        artistTable.album_count = artist_object.optInt("album_count", artistTable.album_count);

        artistTable.created_at = artist_object.optString("created_at", artistTable.created_at);
        artistTable.region = artist_object.optString("region", artistTable.region);
        artistTable.type = artist_object.optString("type", artistTable.type);
        artistTable.followers_count = artist_object.optInt("followers_count", artistTable.followers_count);
        artistTable.playlists_count = artist_object.optInt("playlist_count", artistTable.playlists_count);
        if (artist_object.has("is_follow")) {
            artistTable.is_followed = artist_object.optBoolean("is_follow", artistTable.is_followed);
        }

        artistBox.put(artistTable);
        return artistTable;
    }

    /**
     * Upserts a track or album. The lookup matches both music_id and type, so the same numeric id
     * with type "music" and with another type are separate rows. On update every field except
     * music_id is overwritten, with ""/0 defaults for missing keys.
     */
    public static MusicTable jsonToMusic(JSONObject music_object) {
        if (music_object == null) return new MusicTable();

        Box<MusicTable> boxStore = BoxHelper.boxFor(MusicTable.class);
        // A missing "type" matches rows whose type is "", which is also what a new row gets from
        // the same default.
        MusicTable musicTable = boxStore.query().
                equal(MusicTable_.music_id, music_object.optInt("id", 0)).
                equal(MusicTable_.type, music_object.optString("type", "")).
                build().findFirst();
        if (musicTable == null) {
            musicTable = new MusicTable();
            musicTable.music_id = music_object.optInt("id", 0);
            musicTable.title = music_object.optString("name", "");
            musicTable.link64 = music_object.optString("link64", "");
            musicTable.link128 = music_object.optString("link128", "");
            musicTable.link320 = music_object.optString("link320", "");

            musicTable.lyric = music_object.optString("lyric", "");
            musicTable.likes = music_object.optInt("likes", 0);
            musicTable.dislikes = music_object.optInt("dislikes", 0);
            musicTable.play_count = music_object.optInt("play_count", 0);
            musicTable.created_at = music_object.optString("created_at", "");
            musicTable.region = music_object.optString("region", "");
            musicTable.type = music_object.optString("type", "");
            musicTable.album_description = music_object.optString("description", "");

            // Tracks carry their artwork under "cover" and every other type under "image". The
            // check runs after type has been assigned from this payload.
            if (musicTable.type.equals("music")) {
                musicTable.image_url = music_object.optString("cover", "");
            } else {
                musicTable.image_url = music_object.optString("image", "");
            }

            // Artists are stored through jsonToArtist first, so an artist_ids value such as "7,15"
            // resolves later in getArtistNamesFromMusic, artistIdsToArtistList and getFirstArtist.
            // The loop advances only by the index that addAndAdvance returns.
            JSONArray artists = music_object.optJSONArray("artists");
            if (artists != null && artists.length() > 0) {
                List<Integer> ids = new ArrayList<>();
                for (int i = 0; i < artists.length(); ) {
                    ArtistTable p = jsonToArtist(artists.optJSONObject(i));
                    i = BoxHelper.addAndAdvance(p.artist_id, ids, i, 1);
                }
                musicTable.artist_ids = TextUtils.join(",", ids);
            }

            musicTable.duration = music_object.optString("duration", "");
            musicTable.music_count = music_object.optInt("music_count", 0);

            boxStore.put(musicTable);
            return musicTable;
        }
        musicTable.title = music_object.optString("name", "");
        musicTable.link64 = music_object.optString("link64", "");
        musicTable.link128 = music_object.optString("link128", "");
        musicTable.link320 = music_object.optString("link320", "");

        musicTable.lyric = music_object.optString("lyric", "");
        musicTable.likes = music_object.optInt("likes", 0);
        musicTable.dislikes = music_object.optInt("dislikes", 0);
        musicTable.play_count = music_object.optInt("play_count", 0);
        musicTable.created_at = music_object.optString("created_at", "");
        musicTable.region = music_object.optString("region", "");
        musicTable.type = music_object.optString("type", "");
        musicTable.album_description = music_object.optString("description", "");

        if (musicTable.type.equals("music")) {
            musicTable.image_url = music_object.optString("cover", "");
        } else {
            musicTable.image_url = music_object.optString("image", "");
        }

        // On update, artist_ids is replaced only when the array is non-empty, so a payload without
        // artists keeps the stored list.
        JSONArray artists = music_object.optJSONArray("artists");
        if (artists != null && artists.length() > 0) {
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < artists.length(); ) {
                ArtistTable p = jsonToArtist(artists.optJSONObject(i));
                i = BoxHelper.addAndAdvance(p.artist_id, ids, i, 1);
            }
            musicTable.artist_ids = TextUtils.join(",", ids);
        }

        musicTable.duration = music_object.optString("duration", "");
        musicTable.music_count = music_object.optInt("music_count", 0);

        boxStore.put(musicTable);
        return musicTable;
    }

    /**
     * Upserts a notification by id. is_read_offline is set to -1 only when the row is first
     * created; the update path leaves it alone, so locally recorded read state survives a refresh
     * while is_read follows the server.
     */
    public static NotificationTable jsonToNotification(JSONObject notification_object) {
        if (notification_object == null) return new NotificationTable();

        Box<NotificationTable> boxStore = BoxHelper.boxFor(NotificationTable.class);
        NotificationTable notificationTable = BoxHelper.findFirstEqual(boxStore.query(), NotificationTable_.notification_id, notification_object.optInt("id", 0));
        if (notificationTable == null) {
            notificationTable = new NotificationTable();

            notificationTable.notification_id = notification_object.optInt("id", 0);
            notificationTable.message = notification_object.optString("message", "");
            notificationTable.title = notification_object.optString("title", "");
            notificationTable.url = notification_object.optString("url", "");
            notificationTable.image = notification_object.optString("image", "");
            notificationTable.created_at = notification_object.optString("created_at", "");
            notificationTable.type = notification_object.optString("type", "");
            notificationTable.is_read = notification_object.optInt("is_read", 0);
            notificationTable.is_read_offline = -1;

            boxStore.put(notificationTable);
            return notificationTable;
        }
        notificationTable.message = notification_object.optString("message", "");
        notificationTable.title = notification_object.optString("title", "");
        notificationTable.url = notification_object.optString("url", "");
        notificationTable.image = notification_object.optString("image", "");
        notificationTable.created_at = notification_object.optString("created_at", "");
        notificationTable.type = notification_object.optString("type", "");
        notificationTable.is_read = notification_object.optInt("is_read", 0);

        boxStore.put(notificationTable);
        return notificationTable;
    }

    /**
     * Labels the time elapsed since date using the first unit under its limit. Each unit is a
     * separate integer division of the same millisecond difference: 5,400,000 ms gives 5400 s, 90
     * m and 1 h, so the seconds and minutes tests fail and "1 h" is returned. From 7 days on, it
     * shows the date as month/day/year, with MONTH plus one because Calendar months start at 0. A
     * future date makes diff negative, which always lands in the seconds branch, giving for
     * example "-30 s".
     */
    public static String getDateDifferenceForDisplay(Date date) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        c1.setTime(new Date());
        c2.setTime(date);

        long milliseconds1 = c1.getTimeInMillis();
        long milliseconds2 = c2.getTimeInMillis();

        long diff = milliseconds1 - milliseconds2;
        long diffSeconds = diff / 1000;
        long diffMinutes = diff / (60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);
        // The divisor 86,400,000 fits in int, so the arithmetic stays exact before widening to
        // long.
        long diffDays = diff / (24 * 60 * 60 * 1000);

        if (diffSeconds < 60)
            return diffSeconds + " s";
        else if (diffMinutes < 60)
            return diffMinutes + " m";
        else if (diffHours < 24)
            return diffHours + " h";
        else if (diffDays < 7)
            return diffDays + " d";
        else
            return (c2.get(Calendar.MONTH) + 1) + "/" + c2.get(Calendar.DAY_OF_MONTH) + "/" + c2.get(Calendar.YEAR);
    }

    /**
     * Turns the comma-separated artist_ids into titles joined by ", ". One query is built with a
     * placeholder value 0 under the alias "artist_id" and run again for each id through
     * setParameter, rather than being rebuilt per artist. Ids that aren't numbers or have no
     * stored artist are skipped, so "7,x,15" with both artists stored yields two names. When no
     * artist is found the result is "". musicTable itself must not be null.
     */
    public static String getArtistNamesFromMusic(MusicTable musicTable) {
        Query<ArtistTable> artistsQuery = BoxHelper.queryFor(ArtistTable.class).
                equal(ArtistTable_.artist_id, 0).
                parameterAlias("artist_id").
                build();
        if (musicTable.artist_ids == null || musicTable.artist_ids.equals("")) {
            return "";
        }


        // split drops trailing empty tokens, but an empty token in the middle, as in "7,,15",
        // reaches parseInt, fails and is skipped by the catch.
        String[] ids = musicTable.artist_ids.split(",");
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            try {
                ArtistTable artistTable = artistsQuery.setParameter("artist_id", Integer.parseInt(id)).findFirst();
                if (artistTable != null)
                    names.add(artistTable.title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (names.size() == 1)
            return names.get(0);
        else if (names.size() > 1)
            return TextUtils.join(", ", names);
        else return "";
    }

    /**
     * Returns the "<userId>/<title>" subfolder of the app's external music directory, creating it
     * and any missing parents first. title is joined into the path as given, so a "/" inside it
     * adds another folder level.
     */
    public static File findMusicFolder(Context context, int userId, String title) {
        File songs_folder = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (!songs_folder.isDirectory())
            songs_folder.mkdirs();

        // mkdirs creates every missing level, so this works even on first use when songs_folder
        // was just made.
        final File user_folder = new File(songs_folder.getAbsolutePath() + "/" + userId + "/" + title);
        if (!user_folder.isDirectory())
            user_folder.mkdirs();

        return user_folder;
    }

    /**
     * Looks for "<userId>.tmp" inside the "<userId>" subfolder of the external music directory.
     * The folders are created as a side effect, and null is returned while the file doesn't exist
     * yet.
     */
    public static File findTempMusic(Context context, int userId, String title) {
        File songs_folder = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (!songs_folder.isDirectory())
            songs_folder.mkdirs();

        final File user_folder = new File(songs_folder.getAbsolutePath() + "/" + userId);
        if (!user_folder.isDirectory())
            user_folder.mkdirs();

        File npFile = new File(user_folder, userId + ".tmp");
        if (npFile.exists()) return npFile;
        return null;
    }

    // Draws the bitmaps into a square grid of two columns, each cell half the given size.
    public static Bitmap mergeBitmaps(List<Bitmap> bitmaps, int size) {
        // A size of 0 returns null before anything is allocated. A null or empty list also returns
        // null, because temp is never assigned, after logging the error.
        if (size != 0) {
            Bitmap temp = null;
            if (bitmaps != null && bitmaps.size() > 0) {
                // Each of the four cells is half the output size on each side.
                int width = size / 2;
                int height = size / 2;

                temp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(temp);
                Paint paint = new Paint();

                // Cell i goes to column i % 2 and row i / 2. With size 200 the cells are 100 px,
                // and indexes 0 to 3 land at (0,0), (100,0), (0,100) and (100,100). The y offset
                // uses width, which equals height because the output is square. Scaling is
                // unfiltered, since the last argument is false.
                for (int i = 0; i < bitmaps.size(); i++)
                    canvas.drawBitmap(Bitmap.createScaledBitmap(bitmaps.get(i), width, height, false),
                            (i % 2) * width, (i / 2) * width, paint);
            } else {
                Log.e("MergeError", "Couldn't merge bitmaps");
            }
            return temp;
        } else return null;
    }


    /**
     * Sends a named analytics event with an empty parameter bundle.
     */
    public static void logEvent(Context context, String name) {
        Bundle params = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent(name, params);
    }

    /**
     * Width in pixels of the default display as reported to this activity, read from a fresh
     * DisplayMetrics each call.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Same metrics source as getScreenWidth, returning the height in pixels.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Repairs text that held UTF-8 bytes but was decoded as ISO-8859-1. ISO-8859-1 maps each char
     * back to exactly one byte, and those bytes are then decoded as UTF-8. Text that was already
     * decoded correctly gets garbled if passed through. Both charsets must exist on every Java
     * platform, so the null branch is not expected to run.
     */
    public static String fixEncoding(String response) {
        try {
            byte[] u = response.toString().getBytes("ISO-8859-1");
            response = new String(u, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }

    /**
     * Swaps each Persian digit for its ASCII counterpart one digit at a time through the paired
     * arrays, so "۱۲۳" becomes "123". Null or empty input is returned unchanged.
     */
    public static String EnglishNum(String str) {
        try {
            if (str != null && !str.isEmpty()) {
                String[] num = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
                String[] persian = new String[]{"۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹", "۰"};
                for (int j = 0; j < num.length; j++) {
                    str = str.replace(persian[j], num[j]);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return str;
    }

    /**
     * Runs the same paired arrays in the opposite direction. Characters other than digits, such as
     * grouping commas, pass through unchanged, which formatPrice relies on.
     */
    public static String FarsiNum(String str) {
        try {
            if (str != null && !str.isEmpty()) {
                String[] num = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
                String[] persian = new String[]{"۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹", "۰"};
                for (int j = 0; j < num.length; j++) {
                    str = str.replace(num[j], persian[j]);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return str;
    }

    /**
     * Converts dp to pixels, rounding half up by adding 0.5 before the int cast: 3 dp at density
     * 1.5 gives 4.5 + 0.5 = 5.0, so 5. The weak reference must still hold a Context, since get()
     * is dereferenced without a check.
     */
    public static int getDp(WeakReference<Context> context, int valueInDp) {
        float scale = context.get().getResources().getDisplayMetrics().density;
        return (int) (valueInDp * scale + 0.5f);
    }

    /**
     * Groups thousands with the default locale's separator and then switches to Persian digits, so
     * 1234567 becomes "1,234,567" before its digits are replaced. If anything throws, the plain
     * decimal number is returned instead.
     */
    public static String formatPrice(int price) {
        try {
            DecimalFormat formatter = new DecimalFormat("#,###");
            String formatted = formatter.format(price);
            return FarsiNum(formatted);
        } catch (Exception e) {
            e.printStackTrace();
            return price + "";
        }
    }

    /**
     * Routes a tapped notification by its type. For the id-carrying types the url field holds a
     * numeric id. An unparsable value becomes 0 and navigation still happens with id 0. Types not
     * listed do nothing.
     */
    public static void handleNotifLink(NotificationTable notificationTable, Activity activity) {
        switch (notificationTable.type) {
            case "music": {
                int music_id = 0;
                try {
                    music_id = Integer.parseInt(notificationTable.url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Starts playback of that id only when the host is a MainActivity; other
                // activities ignore the tap.
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).play_music(music_id, true, true);
            }
            break;
            case "playlist": {
                int playlist_id = 0;
                try {
                    playlist_id = Integer.parseInt(notificationTable.url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).pushFragment(SinglePlaylistFragment.newInstance(playlist_id));
            }
            break;
            case "album": {
                int album_id = 0;
                try {
                    album_id = Integer.parseInt(notificationTable.url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).pushFragment(SingleAlbumFragment.newInstance(album_id));
            }
            break;
            case "artist": {
                int artist_id = 0;
                try {
                    artist_id = Integer.parseInt(notificationTable.url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MainActivity) activity).pushFragment(SingleArtistFragment.newInstance(artist_id));
            }
            break;
            // "genre" and "chart" share a branch and open the same list screen with the parsed id.
            case "genre":
            case "chart": {
                int chart_id = 0;
                try {
                    chart_id = Integer.parseInt(notificationTable.url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MainActivity) activity).pushFragment(PlaylistItemsFragment.newInstance(chart_id));
            }
            break;
            // The url field holds the followed client's id, shown through the profile screen with
            // false as its first argument.
            case "follow": {
                int client_id = 0;

                try {
                    client_id = Integer.parseInt(notificationTable.url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((MainActivity) activity).pushFragment(ProfileFragment.newInstance(false, client_id));
            }
            break;
            case "plans": {
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).showPremiumFragment();
            }
            break;
            case "url": {
                // Only absolute http or https links open in a browser; any other url text on a
                // "url" notification is ignored.
                if (notificationTable.url.startsWith("http://") || notificationTable.url.startsWith("https://")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(notificationTable.url.trim()));
                    activity.startActivity(browserIntent);
                    return;
                }
            }
            break;
        }
    }

    /**
     * Turns a comma list of artist ids into stored rows in list order, reusing one parameterised
     * query. Non-numeric or unknown ids are skipped, and a repeated id yields the same row twice.
     * null or "" gives an empty list.
     */
    public static List<ArtistTable> artistIdsToArtistList(String artists_ids) {
        if (artists_ids == null || artists_ids.equals("")) {
            return new ArrayList<>();
        }

        Query<ArtistTable> artistsQuery = BoxHelper.queryFor(ArtistTable.class).
                equal(ArtistTable_.artist_id, 0).
                parameterAlias("artist_id").
                build();
        List<ArtistTable> artistTables = new ArrayList<>();
        String[] ids = artists_ids.split(",");

        for (String id : ids) {
            try {
                ArtistTable art = artistsQuery.setParameter("artist_id", Integer.parseInt(id)).findFirst();
                if (art != null)
                    artistTables.add(art);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return artistTables;
    }

    /**
     * Same conversion for tracks. The query matches music_id only, not type, so when a track and
     * an album share an id, findFirst returns whichever of them it reaches first.
     */
    public static List<MusicTable> musicIdsToMusicList(String music_ids) {
        if (music_ids == null || music_ids.equals("")) {
            return new ArrayList<>();
        }

        Query<MusicTable> musicQuery = BoxHelper.queryFor(MusicTable.class).
                equal(MusicTable_.music_id, 0).
                parameterAlias("music_id").
                build();
        List<MusicTable> musicTables = new ArrayList<>();
        String[] ids = music_ids.split(",");

        for (String id : ids) {
            try {
                MusicTable music = musicQuery.setParameter("music_id", Integer.parseInt(id)).findFirst();
                if (music != null)
                    musicTables.add(music);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return musicTables;
    }

    /**
     * Has no empty-string guard: "" splits into one empty token whose parse fails and is caught,
     * giving an empty list. The argument must not be null, because split is called on it directly.
     */
    public static List<PlaylistTable> playlistIdsToPlaylistList(String playlist_ids) {
        Query<PlaylistTable> playlistsQuery = BoxHelper.queryFor(PlaylistTable.class).
                equal(PlaylistTable_.playlist_id, 0).
                parameterAlias("playlist_id").
                build();
        List<PlaylistTable> playlistTables = new ArrayList<>();
        String[] ids = playlist_ids.split(",");

        for (String id : ids) {
            try {
                PlaylistTable p = playlistsQuery.setParameter("playlist_id", Integer.parseInt(id)).findFirst();
                if (p != null)
                    playlistTables.add(p);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return playlistTables;
    }

    /**
     * Routes a home-slider tap by type. "music" uses the stored relation rather than value.
     * "playlist", "album", "genre" and "chart" read a numeric id from value, with unparsable text
     * giving 0. "ad" interprets value by prefix, and "url" opens value in a browser without
     * checking its scheme.
     */
    public static void handleSliderLink(SliderTable slider, Activity activity) {
        switch (slider.type) {
            case "music": {
                // The queue is replaced with this single track before play_music, so playback
                // starts with only that track listed; then the player is expanded.
                if (slider.music != null && slider.music.getTarget() != null) {
                    if (activity instanceof MainActivity) {
                        List<MusicTable> list = new ArrayList<>();
                        list.add(slider.music.getTarget());
                        ((MainActivity) activity).setMuiscListItems(list);
                        ((MainActivity) activity).play_music(slider.music.getTarget().music_id, true, true);
                        ((MainActivity) activity).expandPlayer();
                    }
                }
            }
            break;
            case "playlist": {
                int playlist_id = 0;
                try {
                    playlist_id = Integer.parseInt(slider.value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).pushFragment(SinglePlaylistFragment.newInstance(playlist_id));
            }
            break;
            case "album": {
                int album_id = 0;
                try {
                    album_id = Integer.parseInt(slider.value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).pushFragment(SingleAlbumFragment.newInstance(album_id));
            }
            break;
            // Prefix checks run in order and each match returns. "http" also covers "https". A
            // value such as "music:42" has its prefix removed by replace and parses to 42. A value
            // matching no prefix does nothing.
            case "ad": {
                if (slider.value.startsWith("http")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(slider.value.trim()));
                    activity.startActivity(browserIntent);
                    return;
                }
                // Any value starting with "plans" opens the premium screen, whatever follows the
                // prefix.
                if (slider.value.startsWith("plans")) {
                    ((MainActivity) activity).showPremiumFragment();
                    return;
                }

                if (slider.value.startsWith("music:")) {
                    int music_id = 0;
                    try {
                        music_id = Integer.parseInt(slider.value.replace("music:", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (activity instanceof MainActivity) {
                        // The local lookup is limited to type "music", so an album sharing the id
                        // isn't queued. If nothing is stored, the queue is left unchanged but
                        // play_music still runs with the id.
                        MusicTable music = BoxHelper.findFirstEqualText(
                                BoxHelper.queryFor(MusicTable.class).equal(MusicTable_.music_id, music_id),
                                MusicTable_.type, "music");
                        if (music != null) {
                            List<MusicTable> list = new ArrayList<>();
                            list.add(music);
                            ((MainActivity) activity).setMuiscListItems(list);
                        }
                        ((MainActivity) activity).play_music(music_id, true, true);
                        ((MainActivity) activity).expandPlayer();
                    }
                    return;
                }
                if (slider.value.startsWith("playlist:")) {
                    int playlist_id = 0;
                    try {
                        playlist_id = Integer.parseInt(slider.value.replace("playlist:", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (activity instanceof MainActivity)
                        ((MainActivity) activity).pushFragment(SinglePlaylistFragment.newInstance(playlist_id));
                    return;
                }
                if (slider.value.startsWith("album:")) {
                    int album_id = 0;
                    try {
                        album_id = Integer.parseInt(slider.value.replace("album:", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (activity instanceof MainActivity)
                        ((MainActivity) activity).pushFragment(SingleAlbumFragment.newInstance(album_id));
                    return;
                }
                if (slider.value.startsWith("artist:")) {
                    int artist_id = 0;
                    try {
                        artist_id = Integer.parseInt(slider.value.replace("artist:", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (activity instanceof MainActivity)
                        ((MainActivity) activity).pushFragment(SingleArtistFragment.newInstance(artist_id));
                    return;
                }
                if (slider.value.startsWith("genre:")) {
                    int chart_id = 0;
                    try {
                        chart_id = Integer.parseInt(slider.value.replace("genre:", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((MainActivity) activity).pushFragment(PlaylistItemsFragment.newInstance(chart_id));
                    return;
                }
                // Last prefix check, so it needs no return of its own before falling through to
                // break.
                if (slider.value.startsWith("chart:")) {
                    int chart_id = 0;
                    try {
                        chart_id = Integer.parseInt(slider.value.replace("chart:", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((MainActivity) activity).pushFragment(PlaylistItemsFragment.newInstance(chart_id));
                }
            }
            break;
            case "genre":
            case "chart": {
                int chart_id = 0;
                try {
                    chart_id = Integer.parseInt(slider.value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MainActivity) activity).pushFragment(PlaylistItemsFragment.newInstance(chart_id));
            }
            break;
            case "url": {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(slider.value.trim()));
                activity.startActivity(browserIntent);
            }
            break;
        }
    }

    /**
     * Shows playlist artwork. With only image_one set (image_two empty), Glide loads it directly.
     * Otherwise the placeholder is shown and four bitmap loads share the images list; whichever
     * callback brings the count to four merges them into a width-by-width grid. Cells fill in
     * arrival order, not in image_one to image_four order, and if any load never delivers, the
     * placeholder stays.
     */
    public static void loadFourImagesIntoImageView(WeakReference<Context> context, ImageView imageView, PlaylistTable playlistTable, int width) {
        if (playlistTable == null || imageView == null || context == null || context.get() == null)
            return;
        // The image fields must be non-null, since equals is called on them directly.
        if (!playlistTable.image_one.equals("") && playlistTable.image_two.equals("")) {
            Glide.with(context.get())
                    .setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder))
                    .load(playlistTable.image_one)
                    .into(imageView);
            return;
        }

        // The placeholder appears right away, because the merged grid only replaces it after all
        // four bitmaps have arrived.
        imageView.setImageResource(R.drawable.placeholder);

        List<Bitmap> images = new ArrayList<>();

        // The list is captured by all four callbacks, so the fourth arrival, from whichever
        // request, triggers the merge.
        Glide.with(context.get())
                .setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder))
                .asBitmap()
                .load(playlistTable.image_one)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        images.add(resource);
                        // The check is for exactly four, so the merge runs once per call, when the
                        // last bitmap is added.
                        if (images.size() == 4)
                            imageView.setImageBitmap(func.mergeBitmaps(images, width));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        Glide.with(context.get())
                .setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder))
                .asBitmap()
                .load(playlistTable.image_two)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        images.add(resource);
                        if (images.size() == 4)
                            imageView.setImageBitmap(func.mergeBitmaps(images, width));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        Glide.with(context.get())
                .setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder))
                .asBitmap()
                .load(playlistTable.image_three)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        images.add(resource);
                        if (images.size() == 4)
                            imageView.setImageBitmap(func.mergeBitmaps(images, width));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        Glide.with(context.get())
                .setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder))
                .asBitmap()
                .load(playlistTable.image_four)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        images.add(resource);
                        if (images.size() == 4)
                            imageView.setImageBitmap(func.mergeBitmaps(images, width));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Reads the framework's navigation_bar_height dimension by name. getIdentifier returns 0 when
     * no such resource exists, and then the fixed 50 is returned as a raw pixel count, not scaled
     * by density.
     */
    public static int getNavigationBarHeight(Activity context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 50;
    }

    /**
     * True only for non-empty text that matches the platform email pattern in full, not just a
     * part of it.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * appName is a package name. The app counts as installed when getPackageInfo returns instead
     * of throwing NameNotFoundException.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens this app's store listing. Activities that can handle a market: intent are resolved,
     * and if one belongs to the Play Store package it is targeted explicitly with new-task, reset
     * and clear-top flags so the store opens in its own task. Otherwise it falls back to the
     * store's web page, which any browser can show.
     */
    public static void openAppRating(Context context) {
        String packageName = context.getPackageName();
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        PackageManager pm = context.getPackageManager();
        boolean marketFound = false;
        final List<ResolveInfo> linkedList = pm.queryIntentActivities(rateIntent, 0);
        for (ResolveInfo resolveInfo : linkedList) {
            // Picks the Play Store handler out of possibly several market: handlers, so other
            // store apps that accept the scheme are passed over.
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                final ActivityInfo activity = resolveInfo.activityInfo;
                final ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                marketFound = true;
                break;
            }
        }
        // The web fallback carries no flags, so it depends on context being able to start
        // activities directly.
        if (!marketFound) {
            String link = "https://play.google.com/store/apps/details?id=" + packageName;
            Intent I = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            context.startActivity(I);
        }
    }

    /**
     * Never returns null: malformed or null text yields an empty JSONObject after the stack trace
     * is printed.
     */
    public static JSONObject stringToJsonObject(String message) {
        try {
            JSONObject m = new JSONObject(message);
            return m;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Formats a seconds count as text. "3725" gives h = 3725 / 3600 = 1, m = 125 / 60 = 2 and s =
     * 3725 % 60 = 5, so "1 Hours . 2 Minutes . 5 Seconds". Under an hour the hour part is dropped,
     * so "75" gives "1 Minutes . 15 Seconds". Non-numeric text counts as 0, and seconds must not
     * be null.
     */
    public static String getStringFromSeconds(String seconds) {
        if (seconds.equals(""))
            return "";

        int sec_in_int = 0;
        try {
            sec_in_int = Integer.parseInt(seconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int h = sec_in_int / 3600;
        int m = sec_in_int % 3600 / 60;
        int s = sec_in_int % 60;
        if (h > 0)
            return h + " Hours . " + m + " Minutes . " + s + " Seconds";
        return m + " Minutes . " + s + " Seconds";
    }

    /**
     * Builds a device id string. The high half is the hash of a fixed prefix followed by the last
     * digit of the length of each of seven Build fields; the low half is the hash of the serial.
     * Devices with the same build strings share a high half.
     */
    public static String getUniquePsuedoID() {
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10);
        String serial;
        try {
            // SERIAL is read through reflection, so any failure to get or read the field lands in
            // the catch, which returns the same high half with a constant low half.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            // Fixed low bits when the serial cannot be read
            return new UUID(m_szDevIDShort.hashCode(), -905839116).toString();
        }
    }

    /**
     * Picks the link that matches the download quality setting "64", "128" or "320". Any other
     * setting returns "", as does a track with that link empty.
     */
    public static String getMp3UrlForDownloading(MusicTable musicTable2) {
        String url = "";
        switch (AppController.getInstance().getSessionManager().getDownloadQuality()) {
            case "64":
                url = musicTable2.link64;
                break;
            case "128":
                url = musicTable2.link128;
                break;
            case "320":
                url = musicTable2.link320;
                break;
        }
        return url;
    }

    /**
     * Same selection as for downloads, but driven by the separate playback quality setting, so
     * streaming and downloads can use different bitrates.
     */
    public static String getMp3UrlForStreaming(MusicTable musicTable2) {
        String url = "";
        switch (AppController.getInstance().getSessionManager().getPlayQuality()) {
            case "64":
                url = musicTable2.link64;
                break;
            case "128":
                url = musicTable2.link128;
                break;
            case "320":
                url = musicTable2.link320;
                break;
        }
        return url;
    }

    /**
     * Looks up only the first id in artist_ids. A non-numeric first id, no stored artist, or a
     * null or empty artist_ids all give null.
     */
    public static ArtistTable getFirstArtist(MusicTable musicTable) {
        if (musicTable.artist_ids != null && !musicTable.artist_ids.equals("")) {
            String[] ids = musicTable.artist_ids.split(",");
            if (ids.length > 0) {
                try {
                    int id = Integer.parseInt(ids[0]);
                    return AppController.getInstance().getBoxStore().boxFor(ArtistTable.class).query()
                            .equal(ArtistTable_.artist_id, id).build().findFirst();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
}
