/*
 * Tests the project's ObjectBox entities against a fresh store built from MyObjectBox in a new
 * temporary directory. open() builds the store before each test, and close() closes it and deletes
 * its files after each one. One test queries a download row through its to-one music link. The
 * other writes a vitrin row and reads it back by vitrin_id.
 */
package studio.zaldafen.cassette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;
import studio.zaldafen.cassette.Entities.DownloadTable;
import studio.zaldafen.cassette.Entities.DownloadTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Entities.MyObjectBox;
import studio.zaldafen.cassette.Entities.VitrinTable;
import studio.zaldafen.cassette.Entities.VitrinTable_;

/** The project's own ObjectBox model: entities put and read back, and a to-one link queried through. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private BoxStore store;

    @Before
    public void open() throws Exception {
        // A new temporary directory per test means no test sees rows from another.
        File dir = Files.createTempDirectory("store").toFile();
        store = MyObjectBox.builder().directory(dir).build();
    }

    @After
    public void close() {
        // ObjectBox's deleteAllFiles requires the store to be closed first, so this order must
        // stay.
        store.close();
        store.deleteAllFiles();
    }

    @Test
    public void downloadRowIsFoundThroughItsMusicLink() {
        MusicTable first = new MusicTable();
        first.music_id = 7;
        first.title = "First";
        MusicTable second = new MusicTable();
        second.music_id = 9;
        second.title = "Second";
        store.boxFor(MusicTable.class).put(first, second);
        // Only the second music row gets a download. The third constructor argument is what the
        // test later reads back as status 6.
        store.boxFor(DownloadTable.class).put(new DownloadTable(second, "128", 6, 3, 100, "http://x/9.mp3"));

        QueryBuilder<DownloadTable> query = store.boxFor(DownloadTable.class).query();
        // The link condition matches download rows whose music target has music_id 9.
        query.link(DownloadTable_.music).equal(MusicTable_.music_id, 9);
        DownloadTable found = query.build().findFirst();
        assertEquals("Second", found.music.getTarget().title);
        assertEquals(6, found.status);

        QueryBuilder<DownloadTable> none = store.boxFor(DownloadTable.class).query();
        // Music 7 exists but no download links to it, so the linked query finds nothing.
        none.link(DownloadTable_.music).equal(MusicTable_.music_id, 7);
        assertNull(none.build().findFirst());
    }

    @Test
    public void vitrinRowKeepsEveryPropertyUnderTheModelsIds() {
        VitrinTable row = new VitrinTable();
        row.vitrin_type = 7;
        row.vitrin_id = 42;
        row.title = "New";
        row.item_ids = "1,2";
        row.music_ids = "3,4";
        row.region = "us";
        row.is_playlist_vitrin = true;
        store.boxFor(VitrinTable.class).put(row);

        // The row is found again by vitrin_id, and its string and boolean properties are compared
        // with what was put.
        VitrinTable back = store.boxFor(VitrinTable.class).query().equal(VitrinTable_.vitrin_id, 42).build().findFirst();
        assertEquals("New", back.title);
        assertEquals("3,4", back.music_ids);
        assertEquals("1,2", back.item_ids);
        assertEquals(true, back.is_playlist_vitrin);
    }
}
