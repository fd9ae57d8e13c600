/*
 * Shows one track's lyrics in a dialog: newInstance stores the music id in arguments, onCreate
 * reads it back and applies the dialog style, and onCreateView looks up the matching locally
 * stored music row to fill the title, artist and lyric views.
 */
package studio.zaldafen.cassette.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;

import unnamed.BoxHelper;

public class LyricFragment extends DialogFragment {
    public static String tag = LyricFragment.class.getSimpleName();

    /**
     * Id of the track whose lyrics are shown; 0 if no arguments were given.
     */
    public int musicId;
    public static LyricFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("music_id",id);
        LyricFragment fragment = new LyricFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
        if (getArguments() != null) {
            musicId = getArguments().getInt("music_id",0);
        }
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View m = inflater.inflate(R.layout.lyric_fragment, container, false);
        m.setTag(tag);

        // The back button closes the dialog rather than navigating.
        m.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView title = m.findViewById(R.id.title);
        TextView artists = m.findViewById(R.id.artist);
        TextView body = m.findViewById(R.id.body);
        // Looks up the row whose music_id equals musicId and whose type is "music"; if none
        // matches, the views keep their layout text.
        MusicTable musicTable = BoxHelper.query(BoxHelper.queryFor(MusicTable.class).equal( MusicTable_.music_id,musicId),MusicTable_.type,"music");
        if (musicTable != null){
            title.setText(musicTable.title);
            // Artist names are filled in only when the row lists artist ids.
            if (musicTable.artist_ids != null && !musicTable.artist_ids.equals(""))
                artists.setText(func.getArtistNamesFromMusic(musicTable));
            // An empty lyric string shows a fixed message instead of an empty body.
            if (musicTable.lyric.equals("")){
                body.setText("Could not find Lyrics for this track !");
            }
            else{
                body.setText(musicTable.lyric);
            }
        }
        return m;
    }
}
