/*
 * Keeps the signed-in user's profile, session token, playback and download settings, notification
 * switches and server URLs as named keys in one SecurePreferences instance opened under the name
 * "cassette". Each getter reads one key with a built-in fallback, and each setter writes one key
 * and then calls commit, so callers never commit for themselves. Every int getter wraps its read
 * in a try/catch and returns a fixed value if the read throws; in all but getRepeatMode that value
 * is the same as the fallback. logOutUser is the only method that does more than read or write
 * preferences: it clears them, closes and deletes the ObjectBox store held by AppController, and
 * restarts the app at LoginActivity.
 */
package studio.zaldafen.cassette.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.objectbox.BoxStore;

import java.lang.ref.WeakReference;

import studio.zaldafen.cassette.Activities.LoginActivity;
import studio.zaldafen.cassette.app.AppController;

public class SessionManager {
    /**
     * Public, so code elsewhere can read or write keys that have no accessor here; every method of
     * this class goes through this one instance.
     */
    public SecurePreferences preferences;


    /**
     * Reads the context out of the weak reference once and keeps only the preferences it returns,
     * not the reference; if the referent has already been collected, get() hands null to
     * getInstance.
     */
    public SessionManager(WeakReference<Context> context) {
        preferences = SecurePreferences.getInstance(context.get(), "cassette");
    }

    public boolean isLoggedIn() {
        // False until setLoggedIn(true) has been called.
        return preferences.getBoolean("logged_in", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.putBoolean("logged_in", loggedIn);
        preferences.commit();
    }

    public void setPlaylists(int playlists) {
        // Stored under the key "playlsits", which getPlaylists also reads; the two keys must stay
        // identical.
        preferences.putInt("playlsits", playlists);
        preferences.commit();
    }

    public void setName(String name) {
        // The name is kept under the key "last_name", the same key getName reads.
        preferences.putString("last_name", name);
        preferences.commit();
    }

    public String getName() {
        return preferences.getString("last_name", "");
    }

    public void setAvatar(String avatar) {
        preferences.putString("avatar", avatar);
        preferences.commit();
    }

    public String getAvatar() {
        return preferences.getString("avatar", "");
    }

    public void setEmail(String email) {
        preferences.putString("email", email);
        preferences.commit();
    }

    public String getEmail() {
        return preferences.getString("email", "");
    }

    public void setPhone(String phone) {
        preferences.putString("phone", phone);
        preferences.commit();
    }

    public String getPhone() {
        return preferences.getString("phone", "");
    }

    public void setFollowing(int following) {
        preferences.putInt("following", following);
        preferences.commit();
    }

    public int getFollowing() {
        try {
            // Returns -1 rather than 0 when the count was never stored or the read throws, so an
            // unknown count can be told apart from zero.
            return preferences.getInt("following", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    public void setFollowers(int followers) {
        // Kept under "followers_count", not "followers".
        preferences.putInt("followers_count", followers);
        preferences.commit();
    }

    public int getFollowers() {
        try {
            return preferences.getInt("followers_count", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    public int getPlaylists() {
        try {
            // Unlike the follower counts, a playlist count that was never stored reads as 0.
            return preferences.getInt("playlsits", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void setToken(String token) {
        preferences.putString("token", token);
        preferences.commit();
    }

    public String getToken() {
        return preferences.getString("token", "");
    }

    public int getUserId() {
        try {
            // Returns 0 when no user id was stored or the read throws.
            return preferences.getInt("user_id", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void setUserId(int user_id) {
        preferences.putInt("user_id", user_id);
        preferences.commit();
    }

    public void logOutUser(Activity activity) {
        // Preferences are cleared first, so the session is dropped even if closing or deleting the
        // store afterwards throws.
        preferences.clear();

        BoxStore store = AppController.getInstance().getBoxStore();
        // ObjectBox deletes its files only from a closed store, so close must run before
        // deleteAllFiles.
        store.close();
        store.deleteAllFiles();

        // NEW_TASK combined with CLEAR_TASK removes every activity of the current task, so
        // pressing Back on the login screen can't return into the signed-out app.
        Intent intent = new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public int getActiveMusicId() {
        try {
            // Returns 0 when no track id was saved or the read throws.
            return preferences.getInt("active_music_id", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void setActiveMusicId(int active_music_id) {
        preferences.putInt("active_music_id", active_music_id);
        preferences.commit();
    }

    public String getDownloadQuality() {
        // Quality is stored as a string; "320" is returned until one has been set.
        return preferences.getString("download_quality", "320");
    }
    public void setDownloadQuality(String download_quality) {
        preferences.putString("download_quality", download_quality);
        preferences.commit();

    }

    public String getPlayQuality() {
        return preferences.getString("play_quality", "320");
    }

    public void setPlayQuality(String play_quality) {
        preferences.putString("play_quality", play_quality);
        preferences.commit();
    }

    public void setPendingDlId(long id) {
        // Stored as a long and read back by getPendingDlID, which returns -1 when none is stored;
        // both use the key "pending_downlod_id".
        preferences.putLong("pending_downlod_id", id);
        preferences.commit();
    }

    public long getPendingDlID() {
        return preferences.getLong("pending_downlod_id", -1);

    }

    public boolean getFirstTime() {
        // True until setFirstTime(false) stores otherwise.
        return preferences.getBoolean("first_time",true);

    }

    public void setFirstTime(boolean firstTime) {
        preferences.putBoolean("first_time",firstTime);
        preferences.commit();

    }

    public boolean hasNotif() {
        return preferences.getBoolean("HAS_NOTIF",false);

    }

    public void setHasNotif(boolean hasNotif) {
        preferences.putBoolean("HAS_NOTIF",hasNotif);
        preferences.commit();

    }

    public String getFcmId() {
        // Returns an empty string when no id has been saved.
        return preferences.getString("fcm_id","");

    }

    public void setFcmId(String fcmId) {
        preferences.putString("fcm_id",fcmId);
        preferences.commit();

    }

    public String getApiUrl() {
        // Falls back to a built-in address until setApiUrl stores another; the share and login
        // URLs below work the same way.
        return preferences.getString("API_URL", "https://app.example/api/v1/");
    }

    public void setApiUrl(String url) {
        preferences.putString("API_URL", url);
        preferences.commit();
    }

    public String getShareUrl() {
        return preferences.getString("SHARE_URL", "https://share.app.example/");
    }

    public void setShareUrl(String url) {
        preferences.putString("SHARE_URL", url);
        preferences.commit();
    }

    public String getLoginUrl() {
        return preferences.getString("LOGIN_URL", "https://app.example/");
    }

    public void setLoginUrl(String url) {
        preferences.putString("LOGIN_URL", url);
        preferences.commit();

    }

    public int getTotalDays() {
        // Day counts read as 0 when they are unset or when the read throws.
        try {
            return preferences.getInt("total_days", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;


    }

    public void setTotalDays(int total_days) {
        preferences.putInt("total_days", total_days);
        preferences.commit();

    }

    public int getPremiumDays() {
        try {
            return preferences.getInt("premium_days", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;

    }

    public void setPremiumDays(int premium_days) {
        preferences.putInt("premium_days", premium_days);
        preferences.commit();

    }

    public boolean isPremium() {
        // Premium status is its own boolean key; it is not derived from the day counts.
        return preferences.getBoolean("is_premium", false);
    }

    public void setIsPremium(boolean is_premium) {
        preferences.putBoolean("is_premium", is_premium);
        preferences.commit();

    }

    public int getNotifsGlobal() {
        try {
            // Each of the three notification settings is an int that reads as 1 when unset, here
            // and in getNotifsMusic and getNotifsAlbums.
            return preferences.getInt("NOTIFS_GLOBAL", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1;

    }

    public void setNotifsGlobal(int notifs_global) {
        preferences.putInt("NOTIFS_GLOBAL", notifs_global);
        preferences.commit();

    }

    public int getNotifsMusic() {
        try {
            return preferences.getInt("NOTIFS_MUSIC", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1;

    }

    public void setNotifsMusic(int notifs_music) {
        preferences.putInt("NOTIFS_MUSIC", notifs_music);
        preferences.commit();

    }

    /**
     * Reads "NOTIFS_ALBUM", the key that setNotifsAlbum writes; the getter's name ends in Albums
     * and the setter's in Album.
     */
    public int getNotifsAlbums() {
        try {
            return preferences.getInt("NOTIFS_ALBUM", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1;

    }

    public void setNotifsAlbum(int notifs_album) {
        preferences.putInt("NOTIFS_ALBUM", notifs_album);
        preferences.commit();

    }

    public int getRepeatMode() {
        try {
            // An unset value gives 2, but a read that throws gives 0 from the line below, so the
            // two fallbacks differ.
            return preferences.getInt("repeat_mode", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;

    }

    public void setRepeatMode(int repeat_mode) {
        preferences.putInt("repeat_mode", repeat_mode);
        preferences.commit();

    }

    public String getDefaultStorage() {
        // Returns an empty string when no storage location has been chosen.
        return preferences.getString("default_storage", "");

    }

    public void setDefaultStorage(String default_storage) {
        preferences.putString("default_storage", default_storage);
        preferences.commit();

    }

    public String getSongsSortBy() {
        // Returns "latest" until another sort key is stored.
        return preferences.getString("songs_sort_by", "latest");

    }

    public void setSongsSortBy(String songsSortBy) {
        preferences.putString("songs_sort_by", songsSortBy);
        preferences.commit();

    }

    public boolean hasAnsweredSecurityQuestion() {
        return preferences.getBoolean("HAS_ANSWERED_SECURITY_QUESTION", false);

    }

    public void setHasAnsweredSecurityQuestion(boolean hasAnsweredSecurityQuestion) {
        preferences.putBoolean("HAS_ANSWERED_SECURITY_QUESTION", hasAnsweredSecurityQuestion);
        preferences.commit();
    }

    public String getRegion() {
        // Region is a string code, "us" until one is set.
        return preferences.getString("region", "us");

    }

    public void setRegion(String region) {
        preferences.putString("region", region);
        preferences.commit();

    }
}
