/*
 * Builds the settings screen: it shows the signed-in user's avatar, opens sub-screens for quality,
 * profile, notifications and subscription, and offers log-out and several clear-data actions. Each
 * destructive action is wrapped in a PromptActionSheet and runs only from that sheet's
 * onActionSelected callback. Clearing synced music only deletes local files. Clearing My Music
 * first asks the server through ApiSyncDelete, and only on success deletes the files and empties
 * the DownloadTable and MySongsTable boxes. Search history and recently played are emptied
 * directly in the local store. Two rows open outside links through the system, and deleteTree
 * handles the recursive file removal.
 */
package studio.zaldafen.cassette.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.tapadoo.alerter.Alerter;

import java.io.File;

import studio.zaldafen.cassette.ActionSheets.PromptActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Api.ApiSyncDelete;
import studio.zaldafen.cassette.Entities.DownloadTable;
import studio.zaldafen.cassette.Entities.MySongsTable;
import studio.zaldafen.cassette.Entities.RecentlyPlayedTable;
import studio.zaldafen.cassette.Entities.SearchHistoryTable;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class SettingsFragment extends BaseFragment {
    /**
     * Set as the tag on the root view in onCreateView.
     */
    public static String tag = SettingsFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        view.setTag(tag);

        CircularImageView avatar = view.findViewById(R.id.avatar);

        // Loads the stored avatar into the circular view, using request options built from the
        // placeholder drawable.
        Glide.with(contextRef.get())
                .setDefaultRequestOptions(BoxHelper.getOptions(R.drawable.avatar_placeholder))
                .load(AppController.getInstance().getSessionManager().getAvatar())
                .into(avatar);

        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)contextRef.get()).onBackPressed();
            }
        });

        // Quality, profile editing and notification settings each open as a new fragment pushed
        // through MainActivity.
        view.findViewById(R.id.quality_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)contextRef.get()).pushFragment(new QualityFragment());
            }
        });

        view.findViewById(R.id.edit_profile_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)contextRef.get()).pushFragment(new EditProfileFragment());
            }
        });

        view.findViewById(R.id.notifications_setting_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) contextRef.get()).pushFragment(new NotifcationSettingsFragment());
            }
        });

        view.findViewById( R.id.logout).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out waits for the user to confirm in the sheet; the session manager gets
                // the hosting activity.
                PromptActionSheet actionSheet = new PromptActionSheet();
                actionSheet.setAction_string("Log Out");
                actionSheet.setActionDelegate( new PromptActionSheet.ActionDelegate() {
                    @Override
                    public void onActionSelected() {
                        AppController.getInstance().getSessionManager().logOutUser((MainActivity) contextRef.get());
                    }
                } );
                actionSheet.show(((MainActivity)contextRef.get()).getSupportFragmentManager(), PromptActionSheet.class.getName());
            }
        } );


        TextView premium_btn = view.findViewById(R.id.premium_text_view);
        // Any positive number of premium days counts as premium. This changes only the label; the
        // tap below opens the subscription dialog either way.
        if (sessionManager.getPremiumDays()>0){
            premium_btn.setText("You are Premium");
        }
        else{
            premium_btn.setText("Upgrade to Casset Premium");
        }
        view.findViewById(R.id.premium_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown as a dialog over this screen under the tag "subscription", not pushed onto
                // the fragment stack.
                SubscriptionFragment fragment = new SubscriptionFragment();
                fragment.show(((MainActivity)contextRef.get()).getSupportFragmentManager(), "subscription");
            }
        });

        view.findViewById( R.id.clear_synced_btn).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptActionSheet actionSheet = new PromptActionSheet();
                actionSheet.setAction_string("Delete All Synced Musics");
                actionSheet.setActionDelegate( new PromptActionSheet.ActionDelegate() {
                    @Override
                    public void onActionSelected() {
                        // Everything inside the app's external music directory is deleted,
                        // track folders included. Unlike clearing My Music, the DownloadTable and
                        // MySongsTable records are left in place and no server request is made.
                        File dir = contextRef.get().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                        // Each entry in the music folder is removed with all its contents, while
                        // the folder itself stays.
                        if (dir.isDirectory())
                        {
                            String[] children = dir.list();
                            for (int i = 0; i < children.length; i++)
                            {
                                deleteTree(new File(dir, children[i]));
                            }
                        }
                        // The success banner is shown once the loop ends, whatever deleteTree
                        // managed to remove.
                        Alerter.create( getActivity() )
                                .setTitle( "All Synced Musics Deleted Successfully" )
                                .hideIcon()
                                .setBackgroundColorRes( R.color.colorSuccess )
                                .show();
                    }
                } );
                actionSheet.show(((MainActivity)contextRef.get()).getSupportFragmentManager(), PromptActionSheet.class.getName());
            }
        } );

        view.findViewById( R.id.clear_my_music_btn).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptActionSheet actionSheet = new PromptActionSheet();
                actionSheet.setAction_string("Clear My Music List");
                actionSheet.setActionDelegate( new PromptActionSheet.ActionDelegate() {
                    @Override
                    public void onActionSelected() {
                        // The server is asked first, and the local wipe lives only in onSuccess.
                        // An offline or error reply shows a banner and leaves local files and
                        // records untouched.
                        ApiSyncDelete apiSyncDelete = new ApiSyncDelete(new BaseApiDelegate() {
                            @Override
                            public void onConnectionError() {
                                Alerter.create( getActivity() )
                                        .setTitle( "You\u2019re Offline" )
                                        .setText( "Turn off Airplane Mode or connect to Wi-Fi" )
                                        .hideIcon()
                                        .setBackgroundColorRes( R.color.colorAccent )
                                        .show();
                            }

                            @Override
                            public void onError(String error_string) {
                                Alerter.create( getActivity() )
                                        .setTitle( "There was an error!" )
                                        .setText( error_string )
                                        .hideIcon()
                                        .setBackgroundColorRes( R.color.colorAccent )
                                        .show();
                            }

                            @Override
                            public void onInvalidToken() {
                                // An invalid token ends the session instead of showing an error.
                                AppController.getInstance().getSessionManager().logOutUser((MainActivity) contextRef.get());
                            }

                            @Override
                            public void onSuccess() {
                                // Same folder wipe as the synced-music action, run only after the
                                // server has accepted the delete.
                                File dir = contextRef.get().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                                if (dir.isDirectory())
                                {
                                    String[] children = dir.list();
                                    for (int i = 0; i < children.length; i++)
                                    {
                                        deleteTree(new File(dir, children[i]));
                                    }
                                }

                                // A query with no conditions matches every object, so both boxes
                                // are emptied entirely, not just the records whose files were
                                // deleted.
                                AppController.getInstance().getBoxStore().boxFor(DownloadTable.class).query().build().remove();
                                AppController.getInstance().getBoxStore().boxFor(MySongsTable.class).query().build().remove();

                                Alerter.create( getActivity() )
                                        .setTitle( "My Musics Cleared Successfully" )
                                        .hideIcon()
                                        .setBackgroundColorRes( R.color.colorSuccess )
                                        .show();
                            }
                        });
                        // This only starts the request; nothing local changes until one of the
                        // callbacks above runs.
                        apiSyncDelete.deleteAllMusics();

                    }
                } );
                actionSheet.show(((MainActivity)contextRef.get()).getSupportFragmentManager(), PromptActionSheet.class.getName());
            }
        } );

        view.findViewById( R.id.clear_history_btn).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptActionSheet actionSheet = new PromptActionSheet();
                actionSheet.setAction_string("Clear Search History");
                actionSheet.setActionDelegate( new PromptActionSheet.ActionDelegate() {
                    @Override
                    public void onActionSelected() {
                        // Removes every stored search history entry, with no server call.
                        AppController.getInstance().getBoxStore().boxFor(SearchHistoryTable.class).query().build().remove();

                        Alerter.create( getActivity() )
                                .setTitle( "Search history cleared successfully" )
                                .hideIcon()
                                .setBackgroundColorRes( R.color.colorSuccess )
                                .show();
                    }
                } );
                actionSheet.show(((MainActivity)contextRef.get()).getSupportFragmentManager(), PromptActionSheet.class.getName());
            }
        } );

        view.findViewById( R.id.clear_recently_played_btn).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptActionSheet actionSheet = new PromptActionSheet();
                actionSheet.setAction_string("Clear Recently Played List");
                actionSheet.setActionDelegate( new PromptActionSheet.ActionDelegate() {
                    @Override
                    public void onActionSelected() {
                        // Removes every recently played entry in the same way, only from the local
                        // store.
                        AppController.getInstance().getBoxStore().boxFor(RecentlyPlayedTable.class)
                                .query()
                                .build()
                                .remove();

                        Alerter.create( getActivity() )
                                .setTitle( "Recently Played Musics and Albums List cleared successfully" )
                                .hideIcon()
                                .setBackgroundColorRes( R.color.colorSuccess )
                                .show();
                    }
                } );
                actionSheet.show(((MainActivity)contextRef.get()).getSupportFragmentManager(), PromptActionSheet.class.getName());
            }
        } );



        view.findViewById( R.id.telegram).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ACTION_VIEW intent with an https Uri lets the system choose the app that
                // opens the link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://t.me/example_support"));
                startActivity(intent);
            }
        } );

        view.findViewById( R.id.instagram).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.instagram.com/example_music_app/"));
                startActivity(intent);
            }
        } );


        return view;
    }


    /** Deletes the file, or the folder with everything in it. */
    private static void deleteTree(File file) {
        // listFiles gives null for a plain file, so only directories recurse. Children are deleted
        // first, because a directory must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        // Runs after the children are gone, so for a folder it removes the now-empty directory
        // itself.
        file.delete();
    }
}
