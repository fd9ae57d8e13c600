/*
 * Stored download entry that links to one MusicTable object and holds quality, status, download
 * id, a percent value and a url. DownloadTableCursor writes these fields together with the music
 * target id.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class DownloadTable {
    public transient BoxStore __boxStore;
    @Id
    public long id;
    public ToOne<MusicTable> music = new ToOne<>(this, DownloadTable_.music);
    public String quality = "";
    public int status = 0;
    public int download_id = 0;
    public double percent = 0;
    public String url = "";



    public DownloadTable(MusicTable music_ptr, String quality_ptr, int status_ptr, int download_id_ptr, double percent_ptr, String url_ptr) {
        // Only sets the target in memory. DownloadTableCursor.put stores the target first if it
        // has not been stored yet.
        music.setTarget(music_ptr);
        quality = quality_ptr;
        status = status_ptr;
        download_id = download_id_ptr;
        percent = percent_ptr;
        url = url_ptr;
    }

    public DownloadTable() {
    }
}
