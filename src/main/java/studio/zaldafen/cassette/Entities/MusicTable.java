/*
 * ObjectBox entity holding one music record as public fields, with id as the key. Most strings
 * start empty and numbers zero, so a new record writes them rather than leaving them out.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

@Entity
public class MusicTable implements Serializable {

    @Id
    public long id;
    public int music_id = 0;
    public String title = "";
    public String lyric = "";
    public  String link64 = "";
    public  String link128 = "";
    public  String link320 = "";
    public  String created_at = "";
    public  String image_url = "";
    public  String type = "";
    public  String region = "";
    public  String duration = "";
    public  int play_count = 0;
    public  int likes = 0;
    public  int dislikes = 0;
    public  int music_count = 0;
    public  boolean has_like = false;
    public  boolean has_dislike = false;
    public String artist_ids = "";
    public String music_ids = "";
    public String realted_ids = "";
    /**
     * Unlike the other strings, genre and album_description start null, and MusicTableCursor
     * leaves null strings out of the stored record.
     */
    public String genre;
    public String album_description;

}
