package studio.zaldafen.cassette;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import studio.zaldafen.cassette.Activities.LoginActivity;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Services.DownloadService;
import studio.zaldafen.cassette.Services.PlayerService;
import studio.zaldafen.cassette.app.AppController;
import stubserver.Server;

/** Drives the app as a person would, against the replacement server: the host's part and no more. */
public final class AppDriver {
    private static Server server;
    private static PlayerService player;
    private static DownloadService downloads;

    private AppDriver() {
    }

    /** The one replacement server of this test JVM, started on a free loopback port. */
    public static synchronized Server server() throws Exception {
        if (server == null) server = Server.start(0);
        return server;
    }

    /**
     * The host's start of the app: the content providers its manifest declares (Robolectric installs
     * none), and the API URL setting pointed at the server.
     */
    public static void pointAtServer() throws Exception {
        if (com.google.firebase.FirebaseApp.getApps(AppController.getInstance()).isEmpty()) {
            Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "studio.zaldafen.cassette.firebaseinitprovider");
        }
        AppController.getInstance().getSessionManager().setApiUrl(server().apiUrl());
    }

    /** What the server answers a public GET, as another client would see it (path under /api/v1/). */
    public static org.json.JSONObject serverGet(String call) throws Exception {
        return get(call, null);
    }

    /** Another person, signed up on the server from elsewhere with a name; returns their token. */
    public static String otherUser(String phone, String name) throws Exception {
        post("login", "phone=" + phone, null);
        String token = post("verify", "phone=" + phone + "&verify_code=" + server().codeFor(phone), null).getJSONObject("data").getString("token");
        post("update", "first_name=" + name, token);
        return token;
    }

    /** A GET to the server as a client would send it, signed in when there is a token. */
    public static org.json.JSONObject get(String call, String token) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().apiUrl() + call).openConnection();
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        return answer(c);
    }

    /** A form POST to the server as a client would send it. */
    public static org.json.JSONObject post(String call, String form, String token) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().apiUrl() + call).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return answer(c);
    }

    private static org.json.JSONObject answer(java.net.HttpURLConnection c) throws Exception {
        try (java.io.InputStream in = c.getInputStream()) {
            return new org.json.JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** Waits as waitFor does for a condition that asks the server; a failed request fails the test. */
    public static void waitForServer(java.util.concurrent.Callable<Boolean> condition) {
        waitFor(() -> {
            try {
                return condition.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Runs the main looper until the condition holds, letting network answers arrive (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the words into the screen's search field and presses the keyboard's search key. */
    public static void search(View screen, String words) {
        EditText field = screen.findViewById(R.id.edittext);
        field.setText(words);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** A finger's tap on the middle of the view: the touch goes to its window and reaches whatever is drawn there. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher, started as the system starts it. */
    public static LoginActivity launch() throws Exception {
        pointAtServer();
        return Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** Signs in from the launcher with the phone and the code the server sent, and opens what it starts. */
    public static MainActivity signIn(String phone) throws Exception {
        LoginActivity login = launch();
        type(login, R.id.phone_et, phone);
        click(login, R.id.submit_btn);
        waitFor(() -> login.findViewById(R.id.code_et).getVisibility() == View.VISIBLE);
        type(login, R.id.code_et, server().codeFor(phone));
        click(login, R.id.submit_btn);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return startedMain(login);
    }

    /**
     * The host's part of binding: creates the player service the activity starts and binds, and
     * hands its binder to whoever binds it (Robolectric creates no service by itself).
     */
    public static PlayerService playerService() {
        AppController app = AppController.getInstance();
        if (player == null || player.getApplication() != app) {
            // the last test's service stops as the system would stop it, and its player with it
            if (player != null) player.onDestroy();
            player = Robolectric.buildService(PlayerService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), player.onBind(null));
        }
        return player;
    }

    /** Answers the home tab's security question as a person would, once it shows. */
    public static void answerSecurityQuestion(MainActivity main, String answer) {
        waitFor(() -> main.findViewById(R.id.security_layout) != null && main.findViewById(R.id.security_layout).isShown());
        type(main, R.id.security_et, answer);
        click(main, R.id.security_submit_btn);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in, answers the security question and waits for the home tab to fill: a person's usual start. */
    public static MainActivity home(String phone) throws Exception {
        MainActivity main = signIn(phone);
        answerSecurityQuestion(main, "yalda");
        RecyclerView home = main.findViewById(R.id.vitrinRecylcer);
        waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 3);
        return main;
    }

    /** The screen on top of the current tab. */
    public static Fragment screen(MainActivity main) {
        return main.mNavController.getCurrentFrag();
    }

    /** Waits until a screen of the class is on top, and returns its view. */
    public static View waitForScreen(MainActivity main, Class<? extends Fragment> type) {
        waitFor(() -> type.isInstance(screen(main)) && screen(main).getView() != null);
        return screen(main).getView();
    }

    /** Scrolls the list to the row and taps it. */
    public static View tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    /** The row of the list that shows the text, scrolled into view. */
    public static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && visibleTexts(row.itemView).contains(text)) return row.itemView;
        }
        throw new AssertionError("no row shows " + text + " in " + listTexts(list));
    }

    /**
     * The host's part of starting services: hands each intent the app started to the one instance of
     * its service, as the system would (Robolectric only records them).
     */
    public static void runStartedServices() {
        AppController app = AppController.getInstance();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!DownloadService.class.getName().equals(intent.getComponent().getClassName())) continue;
            if (downloads == null || downloads.getApplication() != app) downloads = Robolectric.buildService(DownloadService.class).create().get();
            downloads.onStartCommand(intent, 0, 1);
        }
    }

    /**
     * A person's pick in the image picker the app opened, then the crop it asks for: the device
     * holds one picture (fetched from the server), the picker's row is tapped, and each result goes
     * back to the activity as the system would hand it.
     */
    public static void pickAndCropImage(MainActivity main) throws Exception {
        java.io.File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        java.net.URL url = new java.net.URL(server().apiUrl().replace("api/v1/", "media/cover/1.png"));
        try (java.io.InputStream in = url.openStream()) {
            java.nio.file.Files.copy(in, new java.io.File(pictures, "photo.png").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(com.fxn.pix.Pix.class, pick.intent).setup().get();
        android.widget.ListView rows = (android.widget.ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop.intent).setup().get();
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown under the tag, once it is there. */
    public static View dialog(MainActivity main, String tag) {
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Pauses the player from its button and waits until it stays on one track: under Robolectric a
     * track can end as soon as it starts, and the app then goes on to the next one.
     */
    public static void pausePlayer(MainActivity main) throws InterruptedException {
        for (int settled = 0; settled < 5; ) {
            if (playerService().getPlayer().getPlayWhenReady()) {
                click(main, R.id.player_play_pause);
                settled = 0;
            } else {
                settled++;
            }
            waitFor(() -> true);
            Thread.sleep(50);
        }
    }

    /** The last MainActivity opened, to leave the app and come back as a person does. */
    public static ActivityController<MainActivity> shownMain;

    /** Opens the MainActivity the given activity started. */
    public static MainActivity startedMain(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) throw new AssertionError("started " + next);
        playerService();
        shownMain = Robolectric.buildActivity(MainActivity.class, next).setup();
        return shownMain.get();
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** Scrolls a list from its first row to its last, as a person would, and gathers the texts shown on the way. */
    public static List<String> listTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) {
                for (String text : visibleTexts(row.itemView)) if (!out.contains(text)) out.add(text);
            }
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(ContextCompat.getColor(activity, R.color.colorBackground));
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
