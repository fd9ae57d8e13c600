/*
 * Lets the signed-in user edit their name, email and avatar, or deactivate their account. The
 * fields and avatar are filled from the session manager. Submitting sends the trimmed name, the
 * email, accountType, avatarData and the session's FCM id through ApiUpdateProfile. Tapping the
 * avatar opens the Pix picker. When onImageCropped is later invoked, the cropped file is turned
 * into avatarData and a submit starts at once. toggleLoading swaps the submit button for a
 * spinner, and toggleLoadingOf lets code holding only a fragment reference switch it back.
 */
package studio.zaldafen.cassette.Fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.fxn.pix.Options;
import com.fxn.pix.Pix;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import studio.zaldafen.cassette.ActionSheets.PromptActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Api.ApiUpdateProfile;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;
import unnamed.DeactivateAccountCallback;
import unnamed.UpdateProfileCallback;

public class EditProfileFragment extends BaseFragment {

    /**
     * Sent as a string with every update, so the default 0 goes out as "0". Nothing in this class
     * changes it.
     */
    public int accountType = 0;

    public static String TAG = EditProfileFragment.class.getSimpleName();
    public EditText emailEditText;
    public EditText fnameEditText;
    public TextView submitButton;
    public AVLoadingIndicatorView submitLoadingView;
    public CircularImageView avatarImage;

    /**
     * Stays empty until onImageCropped stores a JPEG data URI in it. It is never cleared
     * afterwards, so every later submit sends the same image again.
     */
    public String avatarData = "";


    /**
     * Static entry point to the same visibility flip as toggleLoading, for code that has only a
     * fragment reference.
     */
    public static void toggleLoadingOf(EditProfileFragment fragment) {
        fragment.toggleLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.edit_profile_fragment, container, false);

        view.setTag(TAG);

        fnameEditText = (EditText) view.findViewById(R.id.fname_et);
        emailEditText = (EditText) view.findViewById(R.id.email_et);
        avatarImage = (CircularImageView) view.findViewById(R.id.avatar);
        submitLoadingView = (AVLoadingIndicatorView) view.findViewById(R.id.submit_loading_view);
        submitButton = (TextView) view.findViewById(R.id.submit_btn);

        Glide.with(contextRef.get()).applyDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.avatar_placeholder)).load(sessionManager.getAvatar())
                .into(avatarImage);

        view.findViewById(R.id.back_btn).setOnClickListener(view1 -> ((MainActivity) contextRef.get()).onBackPressed());

        fnameEditText.setText(sessionManager.getName());
        emailEditText.setText(sessionManager.getEmail());

        submitButton.setOnClickListener(view1->{
            // The button is hidden here and stays hidden until toggleLoading runs again, so double
            // taps cannot start a second request.
            toggleLoading();
            func.hideKeyboard(((MainActivity) contextRef.get()));

            String email = emailEditText.getText().toString().trim();

            if (email.equals(sessionManager.getEmail()))
                email = "";

            new ApiUpdateProfile(new UpdateProfileCallback(this)).call(fnameEditText.getText().toString().trim(),email,
                    accountType+"", avatarData,
                    AppController.getInstance().getSessionManager().getFcmId());



        });


        view.findViewById(R.id.deactivate_btn).setOnClickListener(view1->{
            PromptActionSheet promptActionSheet = new PromptActionSheet();
            promptActionSheet.setAction_string("DEACTIVATE ACCOUNT");
            // The spinner and the deactivation request start only after the user confirms in the
            // prompt sheet.
            promptActionSheet.setActionDelegate(()->{
                toggleLoading();
                new ApiUpdateProfile(new DeactivateAccountCallback(this)).deactivateAccount();

            });
            promptActionSheet.show(((MainActivity) contextRef.get()).getSupportFragmentManager(), PromptActionSheet.class.getName());
        });


        /*
        Avatar on click listener to change avatar
         */
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Limits the picker to one still image, with the camera starting front-facing. The
                // result is routed back through the activity under request code 4235.
                Options options = Options.init()
                        .setRequestCode(4235)//Request code for activity results
                        .setCount(1)//Number of images to restrict selection count
                        .setFrontfacing(true)//Front Facing camera on start
                        .setExcludeVideos(true)//Option to exclude videos
                        .setPath("/" + getResources().getString(R.string.app_name));//Custom Path For media Storage

                Pix.start((MainActivity) contextRef.get(), options);
            }
        });

        return view;
    }

    /**
     * Reads avatar.jpg from the app's files directory, shows it, and re-encodes it as a
     * maximum-quality JPEG. It then stores it as a base64 data URI with no line breaks. If the
     * file is absent, only a toast is shown and avatarData keeps its old value.
     */
    public void onImageCropped() {


        File file = new File(contextRef.get().getFilesDir().getPath()+"/avatar.jpg");
        if (file.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            avatarImage.setImageBitmap(bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte [] b=baos.toByteArray();

            avatarData = "data:image/jpeg;base64,"+ Base64.encodeToString(b, Base64.NO_WRAP);

            // Runs the whole submit listener, including toggleLoading and the email check, so
            // picking an avatar also saves whatever name and email are currently in the fields.
            submitButton.callOnClick();

        }else
            Toast.makeText(contextRef.get(), "file not found!", Toast.LENGTH_LONG).show();

    }

    public void onPermissionGranted() {
        // Re-triggers the avatar tap so the picker opens once the permission is available.
        avatarImage.callOnClick();
    }

    /**
     * Decides from the button's current visibility, so it is a toggle and not a setter. Two calls
     * restore the original state, and an unpaired call leaves the spinner showing.
     */
    public final void toggleLoading() {
        if (submitButton.getVisibility() == View.VISIBLE) {
            submitButton.setVisibility(View.GONE);
            submitLoadingView.setVisibility(View.VISIBLE);
        }else {
            submitButton.setVisibility(View.VISIBLE);
            submitLoadingView.setVisibility(View.GONE);
        }
    }
}
