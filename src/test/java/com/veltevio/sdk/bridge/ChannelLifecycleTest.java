/*
 * Checks that Android lifecycle calls and activity results reach the third-party SDK, read back
 * from log lines tagged BzSDK. startBridge launches the game and inits the API, which installs the
 * bridge's listener, then clears the log so only what a test drives is compared. sendResult hands
 * a result to an activity through a ClientTransaction on the application thread, the path the
 * bridge's hook watches. The second test removes that hook and reinstalls it to show when the
 * API's own onActivityResult forwards results.
 */
package com.veltevio.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.IApplicationThread;
import android.app.ResultInfo;
import android.app.servertransaction.ActivityResultItem;
import android.app.servertransaction.ClientTransaction;
import android.content.Intent;
import android.os.Looper;

import com.veltevio.demo.guopan.MainActivity;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.dynamic.delegate.DelegateManager;
import com.veltevio.sdk.dynamic.delegate.InstrumentationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.stream.Collectors;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ChannelLifecycleTest {

    /** The game is up and has initialised the channel API, which registers the bridge's lifecycle listener. */
    private static IGPApi startBridge() throws Exception {
        MainActivity game = AppHost.launch();
        GPApiFactory.getGPApi().initSdk(game, Config.CP_APP_ID, Config.CP_APP_KEY, result -> { });
        // Clearing here drops the lines logged while the game launched and initialised.
        ShadowLog.clear();
        return GPApiFactory.getGPApi();
    }

    /** What reached the third-party SDK's lifecycle calls. */
    private static String bzSdk() {
        // Messages starting with onResult are dropped; the rest are joined with commas in log
        // order to form the compared string.
        return ShadowLog.getLogsForTag("BzSDK").stream().map(item -> item.msg)
                .filter(msg -> !msg.startsWith("onResult")).collect(Collectors.joining(","));
    }

    /** The system's way of handing an activity a result: a transaction that mH runs. */
    private static void sendResult(Activity activity, int requestCode, int resultCode) throws Exception {
        ActivityThread thread = ActivityThread.currentActivityThread();
        // The cast through Object lets the returned application thread be used as the
        // IApplicationThread that accepts the transaction.
        IApplicationThread app = (IApplicationThread) (Object) thread.getApplicationThread();
        ClientTransaction transaction = ClientTransaction.obtain(app);
        transaction.addTransactionItem(ActivityResultItem.obtain(activity.getActivityToken(),
                Collections.singletonList(new ResultInfo(null, requestCode, resultCode, new Intent()))));
        app.scheduleTransaction(transaction);
        // Idling the main looper runs the scheduled transaction before returning, so callers can
        // assert straight after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainActivityLifecycleReachesTheBridge() throws Exception {
        startBridge();
        // A second MainActivity is built; setup runs create, start and resume, giving the first
        // three expected entries.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Pause, stop, restart and resume give onPause,onStop followed by the generated onRestart
        // and then onStart,onResume.
        main.pause().stop().restart().resume();
        ActivityThread.currentActivityThread().getInstrumentation()
                .callActivityOnNewIntent(main.get(), new Intent("again"));
        // RESULT_OK is -1, which is why the expected entry reads onActivityResult 7 -1.
        sendResult(main.get(), 7, Activity.RESULT_OK);
        main.pause().stop().destroy();

        // Android has no restart callback: the bridge makes one for the start that follows a stop.
        // The hook sees the result before the platform pauses the activity to deliver it.
        assertEquals("onCreate,onStart,onResume,onPause,onStop,onRestart,onStart,onResume,onNewIntent again,"
                + "onActivityResult 7 -1,onPause,onResume,onPause,onStop,onDestroy", bzSdk());
    }

    @Test
    public void otherActivitiesPassOnlyResultsAndTheWrapperForwardsResultsOnlyWithoutTheHook() throws Exception {
        IGPApi api = startBridge();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        // A plain Activity adds no lifecycle entries; only this result, 1 2, delivered through the
        // transaction, is forwarded.
        sendResult(other.get(), 1, 2);
        other.pause().stop().destroy();
        // While the hook is in place, this direct call with 3 4 is not forwarded; the expected
        // string has no 3 4.
        api.onActivityResult(other.get(), 3, 4, null);

        // Clearing mCallback on the thread's mH object removes the hook, as isHook then reports.
        ReflectionHelpers.setField(ReflectionHelpers.getField(ActivityThread.currentActivityThread(), "mH"),
                "mCallback", null);
        assertFalse(DelegateManager.isHook());
        // Without the hook, the API's own onActivityResult forwards 5 6.
        api.onActivityResult(other.get(), 5, 6, null);

        // The repair call reinstalls the hook, as the next assertion checks.
        InstrumentationManager.checkInjectStatusAndRepair();
        assertTrue(DelegateManager.isHook());
        assertEquals("onActivityResult 1 2,onActivityResult 5 6", bzSdk());
    }
}
