/*
 * Shows a single-action confirmation sheet. The host sets the action label with setAction_string
 * and the callback with setActionDelegate before the view is built. Tapping the label calls the
 * delegate, which gets no argument, and then dismisses. The cancel button and the outer
 * main_layout dismiss without calling back. It shares the other sheets' setup: ActionSheetTheme,
 * the dialog animation style, a transparent window background, and a blur of the host's
 * mainContainer on non-tablet configurations.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.lang.ref.WeakReference;

import studio.zaldafen.cassette.R;

public class PromptActionSheet extends DialogFragment
{
    public static String tag = PromptActionSheet.class.getSimpleName();
    public WeakReference<Context> contextRef;

    /**
     * The label of the one action. onCreateView reads it once, so a value set after the view
     * exists is not shown.
     */
    public String action_string;

    /**
     * The callback has no argument because the sheet offers just one action.
     */
    public interface ActionDelegate
    {
        void onActionSelected();
    }

    public ActionDelegate actionDelegate;

    @Override
    public void onActivityCreated(final Bundle arg0)
    {
        super.onActivityCreated(arg0);
        // Set once the dialog's window exists; the style resource drives enter and exit
        // animations.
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
        // Called before onCreateDialog so the dialog is built with ActionSheetTheme.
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
        View v = inflater.inflate(R.layout.action_sheet_prompt, container, false);

        //hiding background floating bg (which is behind this dialog)
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Blank fallback view; in that case no label or listeners are set.
        if (v == null) {
            return new View(contextRef.get());
        }

        v.setTag(tag);

        TextView actionText = v.findViewById(R.id.action_text);

        // Shows whatever string the host set beforehand.
        actionText.setText(action_string);

        // The label itself is the action button. The delegate runs first, then the sheet closes;
        // with no delegate, the tap only closes it.
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != actionDelegate) actionDelegate.onActionSelected();

                dismiss();
            }
        });

        // Both this and the outer layout close the sheet without calling the delegate.
        v.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        v.findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });

        BlurView blurView = v.findViewById(R.id.blurView);

        // Blur applies only when a BlurView is present and the isTablet resource is false.
        if (blurView != null)
            if(!getResources().getBoolean(R.bool.isTablet)) {

                float radius = 10f;

                // The blur source is the host activity's mainContainer, so the sheet needs an
                // attached activity with that view.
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

    public void setActionDelegate(ActionDelegate actionDelegate) {
        this.actionDelegate = actionDelegate;
    }

    /**
     * Must be called before the view is created for the label to appear.
     */
    public void setAction_string(String action_string) {
        this.action_string = action_string;
    }
}
