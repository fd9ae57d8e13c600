/*
 * Shows a bottom action sheet for one playlist, loaded by id from the database in onCreate. If no
 * playlist row is found, the sheet dismisses itself. onCreateView fills in the cover, title,
 * client name and like/dislike tint. It picks the download row's label by checking every track of
 * the playlist against download rows with status 6. Each tappable row sends an integer code to the
 * host's ActionDelegate and then dismisses. On phones, a blur of the host activity's mainContainer
 * is set up behind the sheet.
 */
package studio.zaldafen.cassette.ActionSheets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Entities.DownloadTable;
import studio.zaldafen.cassette.Entities.DownloadTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;

import unnamed.BoxHelper;

public class PlaylistActionSheet extends  DialogFragment
{
    /**
     * The simple class name, set as the tag of the inflated root view so that view can be
     * identified later.
     */
    public static String tag = PlaylistActionSheet.class.getSimpleName();

    /**
     * Filled in onAttach, which runs before onCreate and onCreateView, so the Glide, color and
     * blur calls below find it set. Held weakly so the sheet does not keep the host alive.
     */
    public WeakReference<Context> contextRef;

    /**
     * Read from the "playlist_id" argument in onCreate; stays 0 when there are no arguments.
     */
    public int playlistId;
    /**
     * Set once in onCreate; every view-building step after the early return in onCreateView
     * assumes it is non-null.
     */
    public PlaylistTable playlist;

    public TextView titleText;
    public TextView artistText;
    public RoundedImageView coverImage;
    public TextView likeText;
    public TextView dislikeText;
    public ImageView likeIcon;
    public ImageView dislikeIcon;
    public TextView downloadText;
    public ImageView downloadIcon;

    /**
     * Receives one code per row tap: 1 share, 2 download, 7 like, 8 dislike. Cancel and outside
     * taps send nothing.
     */
    public interface ActionDelegate
    {
        void onActionSelected(int action);
    }

    public ActionDelegate actionDelegate;

    /**
     * The id travels in the arguments Bundle rather than a field, so it is still present when the
     * system recreates the fragment.
     */
    public static PlaylistActionSheet newInstance(int playlistId)
    {
        Bundle args = new Bundle();
        args.putInt("playlist_id", playlistId);

        PlaylistActionSheet fragment = new PlaylistActionSheet();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onActivityCreated(final Bundle arg0)
    {
        super.onActivityCreated(arg0);
        // Done here because the dialog and its window exist by this point; the style resource sets
        // the sheet's enter and exit animations.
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
        // setStyle has to run before onCreateDialog builds the dialog, or the ActionSheetTheme is
        // not applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ActionSheetTheme);

        if (getArguments() != null) {
            playlistId = getArguments().getInt("playlist_id", 0);
        }

        // The lookup runs even without arguments, using id 0. If no row matches, the sheet
        // dismisses itself, and onCreateView then returns an empty view.
        playlist = BoxHelper.findFirst(BoxHelper.queryFor(PlaylistTable.class), PlaylistTable_.playlist_id, playlistId);

        if (null == playlist) dismiss();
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
        View v = inflater.inflate(R.layout.action_sheet_playlist, container, false);

        //hiding background floating bg (which is behind this dialog)
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The transparent background above is already applied, so even this blank fallback view
        // shows no dialog frame.
        if (v == null || playlist == null) {
            return new View(contextRef.get());
        }
        // set this layout tag;
        v.setTag(tag);

        titleText = v.findViewById(R.id.title);
        artistText = v.findViewById(R.id.artist);
        coverImage = v.findViewById(R.id.cover);
        likeIcon = v.findViewById(R.id.like_icon);
        likeText = v.findViewById(R.id.like_txt);
        dislikeIcon = v.findViewById(R.id.dislike_icon);
        dislikeText = v.findViewById(R.id.dislike_txt);
        downloadIcon = v.findViewById(R.id.download_icon);
        downloadText = v.findViewById(R.id.download_text);

        // Default label and icon; they are replaced below only when the playlist has tracks and
        // every one of them is already downloaded.
        downloadText.setText("Downlaod");
        downloadIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_download, null));

        // The track list is rebuilt from the playlist's stored music_ids. An empty list skips the
        // check and keeps the download label.
        List<MusicTable> playlistMusicTables = func.musicIdsToMusicList(playlist.music_ids);

        if(playlistMusicTables.size() > 0){
            // Set to true as soon as any track lacks a matching download row. The loop does not
            // stop early, so one count query runs per track.
            boolean shouldAddToDownloadList = false;

            Box<DownloadTable> downloadBox = BoxHelper.boxFor(DownloadTable.class);
            for (MusicTable musicTable: playlistMusicTables){
                // A new query per track: download rows with status 6 that are linked to a music
                // row with this track's music_id. A count of 0 means that track has no such row.
                QueryBuilder<DownloadTable> downloadTableQueryBuilder = downloadBox.query().equal(DownloadTable_.status, 6);
                downloadTableQueryBuilder.link(DownloadTable_.music).equal(MusicTable_.music_id, musicTable.music_id);

                if(downloadTableQueryBuilder.build().count() == 0){
                    shouldAddToDownloadList = true;
                }
            }

            // Example: with 3 tracks, of which 2 have status-6 rows, the third count is 0, so the
            // flag is true and the label stays the download one. Only when all 3 have rows does it
            // switch to removal.
            if(!shouldAddToDownloadList) {
                downloadText.setText("Remove from My Music");
                downloadIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_close_round, null));
            }
        }

        RequestOptions options = BoxHelper.optionsFor(R.drawable.placeholder);

        Glide.with(contextRef.get())
                .setDefaultRequestOptions(options)
                .load(playlist.image_url)
                .into(coverImage);

        titleText.setText(playlist.title);
        artistText.setText(playlist.client_name);

        // Liked and disliked states tint both the text and the icon with the accent color, and
        // other states use the bluish text color. SRC_ATOP keeps the icon's shape and swaps in the
        // tint.
        if (playlist.has_like) {
            likeText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorAccent));
            likeIcon.setColorFilter(ContextCompat.getColor(contextRef.get(), R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        } else {
            likeText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText));
            likeIcon.setColorFilter(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText), PorterDuff.Mode.SRC_ATOP);
        }

        if (playlist.has_dislike) {
            dislikeText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorAccent));
            dislikeIcon.setColorFilter(ContextCompat.getColor(contextRef.get(), R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        } else {
            dislikeText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText));
            dislikeIcon.setColorFilter(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText), PorterDuff.Mode.SRC_ATOP);
        }

        // Each action row forwards its code first and then closes. Without a delegate, a tap just
        // closes the sheet.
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

        v.findViewById(R.id.like_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (null != actionDelegate) actionDelegate.onActionSelected(7);
                dismiss();
            }
        });

        v.findViewById(R.id.dislike_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != actionDelegate) actionDelegate.onActionSelected(8);
                dismiss();
            }
        });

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

        BlurView blurView = v.findViewById(R.id.blurView);

        // The blur is set up only when the layout contains a BlurView and the isTablet resource is
        // false; on tablets the view is left as inflated.
        if (blurView != null)
            if(!getResources().getBoolean(R.bool.isTablet)) {

                float radius = 10f;

                // The blur source is the host activity's mainContainer, so this needs the fragment
                // attached to an activity whose layout has that id.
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
     * The listeners read this field at tap time, so a delegate set after the sheet is shown still
     * receives codes.
     */
    public void setActionDelegate(ActionDelegate actionDelegate) {
        this.actionDelegate = actionDelegate;
    }
}
