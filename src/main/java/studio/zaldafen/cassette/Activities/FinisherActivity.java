package studio.zaldafen.cassette.Activities;

import android.app.Activity;
import android.os.Bundle;

/** Started on Back with no tab history left: it clears the task above it and finishes itself. */
public class FinisherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
