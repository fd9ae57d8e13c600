/*
 * Runs sign-in on one screen in two steps. The phone field stays null until the login call
 * succeeds, and the single submit button sends the phone while it is null and the code afterwards.
 * Both calls report through the Delegate base class, which turns errors, token failures and
 * offline cases into a message and re-enables the button. Only a successful verify leaves the
 * screen, by opening the main screen in a fresh task.
 */
package studio.zaldafen.cassette.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import studio.zaldafen.cassette.Api.ApiLogin;
import studio.zaldafen.cassette.Api.ApiVerify;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.app.AppController;

/**
 * The launcher. A signed-in session goes straight to MainActivity; otherwise the phone number is
 * sent to the login call, then the code it was sent is checked by the verify call.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText phoneField;
    private EditText codeField;
    private TextView submitButton;
    private TextView messageText;
    /**
     * Null until the login call succeeds; the submit button branches on it.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so on this path the view fields stay null and the
        // activity only starts the main screen and finishes.
        if (AppController.getInstance().getSessionManager().isLoggedIn()) {
            openMain();
            return;
        }
        setContentView(R.layout.login_activity);
        phoneField = findViewById(R.id.phone_et);
        codeField = findViewById(R.id.code_et);
        submitButton = findViewById(R.id.submit_btn);
        messageText = findViewById(R.id.message_text);
        submitButton.setOnClickListener(v -> {
            if (phone == null) sendPhone();
            else sendCode();
        });
    }

    private void sendPhone() {
        String entered = phoneField.getText().toString().trim();
        if (entered.isEmpty()) {
            showMessage("Enter your phone number");
            return;
        }
        setBusy(true);
        // The anonymous Delegate adds only onSuccess; its failures go to the shared handlers.
        new ApiLogin(new Delegate() {
            @Override
            public void onSuccess() {
                setBusy(false);
                // Storing the phone makes the next tap call sendCode. Locking the field keeps the
                // shown number equal to the one the code was sent to.
                phone = entered;
                phoneField.setEnabled(false);
                codeField.setVisibility(View.VISIBLE);
                submitButton.setText("Verify");
                showMessage("Enter the code sent to " + entered);
            }
        }).call(entered);
    }

    private void sendCode() {
        String code = codeField.getText().toString().trim();
        if (code.isEmpty()) {
            showMessage("Enter the code you were sent");
            return;
        }
        setBusy(true);
        // Uses the stored number, not the field's current text.
        new ApiVerify(new VerifyDelegate()).call(phone, code);
    }

    /**
     * Adds the wrong-code case to the shared handlers. On success it opens the main screen without
     * clearing the busy state, since this activity finishes.
     */
    private class VerifyDelegate extends Delegate implements ApiVerify.VerifyDelegate {
        @Override
        public void onSuccess() {
            openMain();
        }

        @Override
        public void onInvalidCode() {
            setBusy(false);
            showMessage("The code is not correct");
        }
    }

    private abstract class Delegate implements BaseApiDelegate {
        @Override
        public void onError(String error) {
            setBusy(false);
            // An empty error text is replaced by a generic message.
            showMessage(error.isEmpty() ? "Something went wrong" : error);
        }

        @Override
        public void onInvalidToken() {
            // An invalid token is shown with the same offline message and re-enable as a
            // connection error.
            onConnectionError();
        }

        @Override
        public void onConnectionError() {
            setBusy(false);
            showMessage("You're offline. Check the connection and try again");
        }
    }

    private void setBusy(boolean busy) {
        submitButton.setEnabled(!busy);
        // Clearing the busy state leaves the "Please wait" text; each caller then shows its own
        // next message.
        if (busy) showMessage("Please wait…");
    }

    private void showMessage(String message) {
        messageText.setText(message);
    }

    private void openMain() {
        // These two flags start the main screen in a new task and drop this activity and anything
        // under it, so Back from the main screen does not come here.
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
