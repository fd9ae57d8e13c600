package studio.zaldafen.cassette.ActionSheets;

import android.os.Bundle;

/**
 * The player's menu: the song items sheet for the playing track, with its codes 1 share, 2 My Music
 * and download, 3 add to playlist, 4 play next, 5 play later, 6 go to artist.
 */
public class PlayerActionSheet extends SongItemsActionSheet {

    public static PlayerActionSheet newInstance(int musicId) {
        Bundle args = new Bundle();
        args.putInt("music_id", musicId);
        PlayerActionSheet sheet = new PlayerActionSheet();
        sheet.setArguments(args);
        return sheet;
    }

    public void setActionDelegate(ActionDelegate delegate) {
        actionDelegate = delegate;
    }
}
