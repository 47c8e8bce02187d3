/*
 * Stand-in for the Android device that hosts the app: Robolectric builds the app from the manifest,
 * the server stand-in answers, and this class does only what the device and its user would do:
 * it grants the storage permission the app asks for, starts the launcher activity, taps
 * "Init and login", runs the main loop and prints what gp_tv_log shows once init has answered.
 */
package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.veltevio.demo.guopan.MainActivity;
import com.veltevio.demo.guopan.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private static final long WAIT_MS = 20000;

    /**
     * Starts the server stand-in and the launcher activity, with storage granted by the user.
     */
    public static MainActivity launch() throws Exception {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the main loop, letting real background threads work and the clock move as they sleep,
     * until the condition holds or the time is up; says whether it holds.
     */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return condition.getAsBoolean();
    }

    /**
     * The user's part at the channel's login dialog: types the name and signs in, or presses its
     * fail button when the name is null.
     */
    public static void signIn(String name) throws InterruptedException {
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (name != null) {
            ((EditText) dialog.findViewById(com.veltevio.sdk.dingduoduo.R.id.et_bzsdk_login_username)).setText(name);
        }
        dialog.findViewById(name == null ? com.veltevio.sdk.dingduoduo.R.id.btn_bzsdk_login_fail
                : com.veltevio.sdk.dingduoduo.R.id.btn_bzsdk_login_sucess).performClick();
    }

    public static String log(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.gp_tv_log)).getText().toString();
    }

    @Test
    public void run() throws Exception {
        final MainActivity activity = launch();
        activity.findViewById(R.id.gp_btn_invoke_init_and_login).performClick();
        runUntil(() -> log(activity).contains("onInitResult"));
        System.out.println("gp_tv_log:\n" + log(activity));
    }

    public static void main(String[] args) {
        int failures = 0;
        for (Failure failure : JUnitCore.runClasses(AppHost.class).getFailures()) {
            System.out.println(failure.getTrace());
            failures++;
        }
        StubServer.stop();
        System.exit(failures == 0 ? 0 : 1);
    }
}
