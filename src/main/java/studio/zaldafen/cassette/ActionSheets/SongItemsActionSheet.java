/*
 * Shows a bottom action sheet for one song, loaded in onCreate by music_id with type "music".
 * onCreateView first sets the download row's label from whether a status-6 download row is linked
 * to that music_id. If the song is missing, it stops there. Otherwise it fills in the cover, title
 * and artists and wires six action rows. Each row sends an integer code to the host's
 * ActionDelegate and then dismisses. The go-to-artist row can be hidden through a flag set before
 * the view is built, and on phones a blur of the host's mainContainer is placed behind the sheet.
 */
package studio.zaldafen.cassette.ActionSheets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import io.objectbox.query.QueryBuilder;

import java.lang.ref.WeakReference;

import studio.zaldafen.cassette.Entities.DownloadTable;
import studio.zaldafen.cassette.Entities.DownloadTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;

import unnamed.BoxHelper;

public class SongItemsActionSheet extends  DialogFragment
{
    public static String tag = SongItemsActionSheet.class.getSimpleName();

    public WeakReference<Context> contextRef;

    /**
     * Read from the "music_id" argument; used both by the song lookup and by the download check in
     * onCreateView.
     */
    public int musicId;
    /**
     * Null when no matching song row exists. The view then keeps only the download label and the
     * tag.
     */
    public MusicTable music;

    /**
     * Read once in onCreateView, so it has to be set before the sheet's view is created.
     */
    public boolean hideGoToArtist = false;

    public TextView titleText;
    public TextView artistText;
    public RoundedImageView coverImage;
    public TextView downloadText;
    public ImageView downloadIcon;

    /**
     * Kept as a field, unlike in the other sheets; it is looked up right after inflation.
     */
    public BlurView blurView;

    /**
     * Codes sent: 1 share, 2 download, 3 add to playlist, 4 play next, 5 play later, 6 go to
     * artist.
     */
    public interface ActionDelegate
    {
        void onActionSelected(int action);
    }

    public ActionDelegate actionDelegate;

    /**
     * The id goes into the arguments Bundle so it survives fragment recreation.
     */
    public static SongItemsActionSheet newInstance(int musicId)
    {
        Bundle args = new Bundle();
        args.putInt("music_id", musicId);

        SongItemsActionSheet fragment = new SongItemsActionSheet();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onActivityCreated(final Bundle arg0)
    {
        super.onActivityCreated(arg0);
        // The dialog window exists at this point, so its animation style can be set.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle must run before onCreateDialog for ActionSheetTheme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ActionSheetTheme);

        if (getArguments() != null) {
            musicId = getArguments().getInt("music_id", 0);
            // The lookup requires both this music_id and type "music". Without arguments it is
            // skipped, so music stays null and the sheet dismisses itself. onCreateView returns
            // early when music is absent.
            music = BoxHelper.findFirst(BoxHelper.queryFor(MusicTable.class).equal(MusicTable_.music_id, musicId), MusicTable_.type, "music");
        }

        if (null == music) dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        return super.onCreateDialog(savedInstanceState);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.action_sheet_song_items, container, false);

        blurView = v.findViewById(R.id.blurView);

        //hiding background floating bg (which is behind this dialog)
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // set this layout tag;
        v.setTag(tag);

        titleText = v.findViewById(R.id.title);
        artistText = v.findViewById(R.id.artist);
        coverImage = v.findViewById(R.id.cover);
        downloadIcon = v.findViewById(R.id.download_icon);
        downloadText = v.findViewById(R.id.download_text);

        // This check runs before the song null-check below, so the label is set even when the song
        // is missing. It uses musicId directly, not the loaded row.
        QueryBuilder<DownloadTable> downloadTableQueryBuilder = BoxHelper.queryFor(DownloadTable.class).equal(DownloadTable_.status, 6);
        // Looks for a download row with status 6 linked to a music row whose music_id equals
        // musicId. A non-null result means the song already has such a row.
        DownloadTable musicDownloaded = BoxHelper.findFirstLinked(downloadTableQueryBuilder.link(DownloadTable_.music), MusicTable_.music_id, musicId, downloadTableQueryBuilder);

        // With a row found, the action reads as removal with a close icon; otherwise it reads as
        // download.
        if(null != musicDownloaded){
            downloadText.setText("Remove from My Music");
            downloadIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_close_round, null));
        } else {
            downloadText.setText("Downlaod");
            downloadIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_download, null));
        }

        // For a missing song, the sheet returns without cover, text or any click listeners, so
        // taps inside it do nothing until it is dismissed.
        if (null == music) return v;

        RequestOptions options = BoxHelper.optionsFor(R.drawable.placeholder);

        Glide.with(contextRef.get())
                .setDefaultRequestOptions(options)
                .load(music.image_url)
                .into(coverImage);

        titleText.setText(music.title);
        // The artist line is built from the music row by a helper rather than from a single field.
        artistText.setText(func.getArtistNamesFromMusic(music));

        // Each action row forwards its code and then closes; with no delegate, a tap only closes
        // the sheet.
        v.findViewById(R.id.share_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != actionDelegate) actionDelegate.onActionSelected(1);
                dismiss();
            }
        });

        v.findViewById(R.id.download_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != actionDelegate) actionDelegate.onActionSelected(2);
                dismiss();
            }
        });

        v.findViewById(R.id.add_to_playlist_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != actionDelegate) actionDelegate.onActionSelected(3);
                dismiss();
            }
        });

        v.findViewById(R.id.play_next_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != actionDelegate) actionDelegate.onActionSelected(4);
                dismiss();
            }
        });

        v.findViewById(R.id.play_later_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (null != actionDelegate) actionDelegate.onActionSelected(5);
                dismiss();
            }
        });

        v.findViewById(R.id.go_to_artist_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != actionDelegate) actionDelegate.onActionSelected(6);
                dismiss();
            }
        });

        // Cancel and outside taps close the sheet without sending a code.
        v.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        /*
        * On clicking outside the main layout, dialog would get dismissed
        */
        v.findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });

        // Hides both the row and its divider. Its listener above stays attached but cannot be
        // reached.
        if(hideGoToArtist){
            v.findViewById(R.id.go_to_artist_layout).setVisibility(View.GONE);
            v.findViewById(R.id.go_to_artist_divider).setVisibility(View.GONE);
        }

        // Blur is set up only when the layout has a BlurView and the isTablet resource is false.
        if (blurView != null)
            if(!getResources().getBoolean(R.bool.isTablet)) {

                float radius = 10f;

                // The blur source is the host activity's mainContainer, so the sheet must be
                // attached to an activity containing that view.
                View decorView = getActivity().getWindow().getDecorView();
                //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
                ViewGroup rootView = decorView.findViewById(R.id.mainContainer);
                //Set drawable to draw in the beginning of each blurred frame (Optional).
                //Can be used in case your layout has a lot of transparent space and your content
                //gets kinda lost after after blur is applied.
                Drawable windowBackground = decorView.getBackground();

                blurView.setupWith(rootView)
                        .setFrameClearDrawable(windowBackground)
                        .setBlurAlgorithm(new RenderScriptBlur(contextRef.get()))
                        .setBlurRadius(radius)
                        .setHasFixedTransformationMatrix(true);
            }

        return v;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Read at tap time, so a delegate set after show still gets codes.
     */
    public void setActionDelegate(ActionDelegate actionDelegate) {
        this.actionDelegate = actionDelegate;
    }

    /**
     * Sets hideGoToArtist; it takes effect only when onCreateView next runs.
     */
    public void setShoud_hide_go_to_artist_btn(boolean shoud_hide_go_to_artist_btn) {
        this.hideGoToArtist = shoud_hide_go_to_artist_btn;
    }
}
