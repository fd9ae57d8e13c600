/*
 * Shows a bottom action sheet for a profile, with two actions: share and sync playlists. Each
 * sends an integer code to the host's ActionDelegate and then dismisses. The cancel button and the
 * outer main_layout only dismiss. It uses the same setup as the other sheets: ActionSheetTheme in
 * onCreate, the animation style on the dialog window once the activity exists, a transparent
 * window background, and, on non-tablet configurations, a blur of the host's mainContainer.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.lang.ref.WeakReference;

import studio.zaldafen.cassette.R;

public class ProfileActionSheet extends  DialogFragment
{
    public static String tag = ProfileActionSheet.class.getSimpleName();

    /**
     * Set in onAttach; used for the blank fallback view and for the RenderScriptBlur context.
     */
    public WeakReference<Context> contextRef;

    /**
     * Codes sent: 1 share, 2 sync playlists.
     */
    public interface ActionDelegate
    {
        void onActionSelected(int action);
    }

    public ActionDelegate actionDelegate;

    @Override
    public void onActivityCreated(final Bundle arg0)
    {
        super.onActivityCreated(arg0);
        // Applied once the dialog window exists; the style resource controls the sheet's enter and
        // exit animations.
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
        // Must precede onCreateDialog for the theme to reach the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ActionSheetTheme);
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
        View v = inflater.inflate(R.layout.action_sheet_profile, container, false);

        //hiding background floating bg (which is behind this dialog)
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Blank view used when inflation yields nothing; the tag and listeners are skipped then.
        if (v == null) {
            return new View(contextRef.get());
        }
        // set this layout tag;
        v.setTag(tag);

        // The code is sent before dismiss. With no delegate set, the tap only closes the sheet.
        v.findViewById(R.id.share_layout).setOnClickListener(view -> {
            if (null != actionDelegate) actionDelegate.onActionSelected(1);
            dismiss();
        });

        v.findViewById(R.id.sync_playlists_layout).setOnClickListener(view -> {
            if (null != actionDelegate) actionDelegate.onActionSelected(2);
            dismiss();
        });

        v.findViewById(R.id.cancel_btn).setOnClickListener(view -> dismiss());

        /*
        * On clicking outside the main layout, dialog would get dismissed
        */
        v.findViewById(R.id.main_layout).setOnClickListener(view -> dismiss());

        BlurView blurView = v.findViewById(R.id.blurView);

        // Blur is configured only if the layout has a BlurView and the isTablet resource is false.
        if (blurView != null)
            if(!getResources().getBoolean(R.bool.isTablet)) {

                float radius = 10f;

                // Blurs the host activity's mainContainer, so the fragment must be attached to an
                // activity that has that view.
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
     * Read at tap time, so setting it after show still takes effect.
     */
    public void setActionDelegate(ActionDelegate actionDelegate) {
        this.actionDelegate = actionDelegate;
    }
}
