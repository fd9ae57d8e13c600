/*
 * Shows a menu for one stored album row with type "album". newInstance puts the id in the
 * arguments, onCreate looks the row up, and onCreateView fills the playlist layout with the
 * album's title, artists, cover and like state. Each of the four action rows passes its code to
 * the delegate, if one is set, and then closes the sheet; the cancel button and the outer layout
 * only close it. The caller must set downloaded before the view is built, because the download
 * label and icon are read from it at that point.
 */
package studio.zaldafen.cassette.ActionSheets;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;

import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import unnamed.BoxHelper;

/**
 * An album's menu, on the playlist sheet's layout. Codes: 1 share, 2 download or remove the
 * download, 9 like, 10 dislike. Every tap dismisses the sheet.
 */
public class AlbumActionSheet extends DialogFragment {

    public interface ActionDelegate {
        void onActionSelected(int action);
    }

    /**
     * Optional; when it is null, a tap still closes the sheet but reports nothing.
     */
    public ActionDelegate actionDelegate;
    /**
     * Filled in onCreate from the database; it is null when no album row matches the id.
     */
    public MusicTable album;
    /** Set by the album page when every track is downloaded: action 2 then removes the download. */
    public boolean downloaded;

    public static AlbumActionSheet newInstance(int albumId) {
        Bundle args = new Bundle();
        args.putInt("album_id", albumId);
        AlbumActionSheet sheet = new AlbumActionSheet();
        sheet.setArguments(args);
        return sheet;
    }

    public void setActionDelegate(ActionDelegate delegate) {
        actionDelegate = delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ActionSheetTheme);
        // Missing arguments or a missing key give id 0, which goes through the same lookup as any
        // other id.
        int albumId = getArguments() == null ? 0 : getArguments().getInt("album_id", 0);
        // Looks for a row whose music_id equals the id and whose type is "album", so a row of
        // another type that shares the id is not taken.
        album = BoxHelper.findFirstEqual(BoxHelper.query(MusicTable.class).equal(MusicTable_.music_id, albumId), MusicTable_.type, "album");
        // Dismissing here does not stop the view from being built, which is why onCreateView
        // checks album for null again.
        if (album == null) dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.action_sheet_playlist, container, false);
        // Clears the dialog window's default background, so only the inflated layout draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With no album, the bare layout is returned and no click listener is set, so nothing on
        // it responds.
        if (album == null) return v;
        ((TextView) v.findViewById(R.id.title)).setText(album.title);
        ((TextView) v.findViewById(R.id.artist)).setText(func.getArtistNamesFromMusic(album));
        ((TextView) v.findViewById(R.id.download_text)).setText(downloaded ? "Remove from My Music" : "Download");
        // Only the downloaded case swaps the icon; otherwise the icon from the layout stays.
        if (downloaded) ((ImageView) v.findViewById(R.id.download_icon)).setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_close_round, null));
        Glide.with(this).setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder)).load(album.image_url).into((ImageView) v.findViewById(R.id.cover));
        // The accent colour marks a like or dislike flag that is set, and the bluish colour one
        // that is not. The two rows are coloured separately, so both show the accent if both flags
        // are true.
        int liked = ContextCompat.getColor(requireContext(), R.color.colorAccent);
        int plain = ContextCompat.getColor(requireContext(), R.color.colorBluishText);
        ((TextView) v.findViewById(R.id.like_txt)).setTextColor(album.has_like ? liked : plain);
        ((TextView) v.findViewById(R.id.dislike_txt)).setTextColor(album.has_dislike ? liked : plain);
        // Each pair is a row's view id and the code sent for it; for example, a tap on
        // download_layout sends 2.
        int[][] actions = {{R.id.share_layout, 1}, {R.id.download_layout, 2}, {R.id.like_layout, 9}, {R.id.dislike_layout, 10}};
        for (int[] action : actions) {
            v.findViewById(action[0]).setOnClickListener(view -> {
                // The delegate is called before dismiss, so it runs while the sheet is still
                // attached.
                if (actionDelegate != null) actionDelegate.onActionSelected(action[1]);
                dismiss();
            });
        }
        v.findViewById(R.id.cancel_btn).setOnClickListener(view -> dismiss());
        v.findViewById(R.id.main_layout).setOnClickListener(view -> dismiss());
        return v;
    }
}
