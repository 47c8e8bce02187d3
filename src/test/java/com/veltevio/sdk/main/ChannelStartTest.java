/*
 * Robolectric tests of the demo game's start-up on the channel SDK: the Application chain and its
 * config, the storage permission flow through PermissionActivity, and how FloatViewSubject
 * delivers to observers. The permission tests share one pattern. game() builds MainActivity with
 * storage denied, and the code under test starts PermissionActivity. started() then builds that
 * activity from the intent it recorded. click() or answer() play the user's part, idling the main
 * looper so that posted callbacks run before the assertions.
 */
package com.veltevio.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.veltevio.demo.guopan.MainActivity;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.bridge.ActivityLifeCycleHelper;
import com.veltevio.sdk.bridge.GPApiWrapper;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.dynamic.delegate.DelegateManager;
import com.veltevio.sdk.permission.PermissionActivity;
import com.veltevio.sdk.permission.PermissionRequestCallback;
import com.veltevio.sdk.permission.PermissionRequestData;
import com.veltevio.sdk.permission.PermissionsUtil;
import com.veltevio.sdk.util.ApplicationUtils;
import com.veltevio.sdk.util.NativeUtil;
import com.veltevio.sdk.util.ProcessUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelStartTest {
    /**
     * The only permission these tests request; it is granted or denied on the application's
     * shadow.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Denies storage before the activity is built, so the app starts without the permission that
     * the later requests ask for; setup() takes the activity through create, start and resume.
     */
    private static MainActivity game() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The PermissionActivity the request started, as the system builds it. */
    private static PermissionActivity started() {
        // getNextStartedActivity takes the oldest started intent off the queue, so each call
        // builds the activity for the next request in order.
        return Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs whatever the click posted to the main looper, such as the permission
        // callback, before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user answers the system's prompt; a refusal is then acknowledged in the app's dialog. */
    private static void answer(PermissionActivity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            // The grant is set before the result is delivered, so any permission check the
            // activity makes while handling it already sees storage granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        } else {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        }
        // Replays the recorded request code and permissions with one result per permission, as the
        // system would deliver them.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        if (!grant) {
            click(AlertDialog.BUTTON_NEUTRAL);
        }
    }

    @Test
    public void appStartSetsUpTheChannelSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ThirdSdkApplication);
        assertTrue(ShadowLog.getLogsForTag("MultiDex").stream().anyMatch(item -> item.msg.equals("install done")));
        assertTrue(ShadowLog.getLogsForTag("Reflection").isEmpty()); // unseal did not fail
        // The SDK's application holder must return the very Application that Robolectric built for
        // the test.
        assertSame(app, ApplicationUtils.getApplication());
        NativeUtil.javaInit(app); // links: the app loaded apk-protect
        assertEquals("20001", Config.CP_APP_ID);
        assertEquals("gp-demo-key", Config.CP_APP_KEY);
        assertTrue(DelegateManager.isHook());
        MainActivity game = game();
        // Once the game is resumed, the lifecycle helper must report it as the current activity.
        assertSame(game, ActivityLifeCycleHelper.getCurrentActivity());
    }

    @Test
    public void theAppRunsInItsMainProcess() {
        assertTrue(ProcessUtils.isMainProcess());
    }

    @Test
    public void getGPApiForMarshmellowHandsTheWrapperWhetherStorageIsGrantedOrRefused() {
        // Fetched before the game exists; both permission outcomes below must hand over this same
        // instance.
        IGPApi api = GPApiFactory.getGPApi();
        assertTrue(api instanceof GPApiWrapper);
        MainActivity game = game();
        List<IGPApi> handed = new ArrayList<>();

        GPApiFactory.getGPApiForMarshmellow(game, handed::add);
        answer(started(), false);
        GPApiFactory.getGPApiForMarshmellow(game, handed::add);
        answer(started(), true);

        // Expects two entries, refusal first and grant second, each the very instance from
        // getGPApi.
        assertEquals(Collections.nCopies(2, api), handed);
    }

    @Test
    public void explainedRequestComesBackRefusedOnCancelAndGrantedAfterThePrompt() {
        MainActivity game = game();
        List<String> results = new ArrayList<>();
        PermissionRequestCallback callback = (granted, refused) -> results.add(granted.length + "/" + refused.length);
        // An explain text together with one permission mapped to its label makes the request show
        // an explanation dialog before any system prompt.
        PermissionRequestData data = new PermissionRequestData().setExplainDialogStr("for saves")
                .setRequestPermission(Collections.singletonMap(STORAGE, "storage"));

        PermissionsUtil.requestPermission(game, data, callback);
        started();
        // Negative on the explanation ends the request with no system prompt, so the callback gets
        // 0 granted and 1 refused.
        click(AlertDialog.BUTTON_NEGATIVE);
        PermissionsUtil.requestPermission(game, data, callback);
        PermissionActivity activity = started();
        assertEquals("for saves", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Positive moves on to the system prompt, which answer() grants, so the callback gets 1
        // granted and 0 refused.
        click(AlertDialog.BUTTON_POSITIVE);
        answer(activity, true);

        assertEquals(List.of("0/1", "1/0"), results);
    }

    @Test
    public void floatViewSubjectRefreshesObserversOnTheMainLooperUntilUnregistered() {
        FloatViewSubject subject = FloatViewSubject.getInstance();
        subject.init(RuntimeEnvironment.getApplication());
        List<String> seen = new ArrayList<>();
        FloatViewObserver observer = (type, objects) -> seen.add(type + ":" + objects[0]);
        subject.registerSubject(1, observer);
        // The same observer is registered twice for type 1; the single entry expected below shows
        // that it is notified only once.
        subject.registerSubject(1, observer);

        // notifyUI returns true while nothing has run yet, because delivery is posted to the main
        // looper.
        assertTrue(subject.notifyUI(1, "coins"));
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1:coins"), seen);

        subject.unRegisterSubject(1, observer);
        // With the only observer of type 1 removed, notifyUI returns false.
        assertFalse(subject.notifyUI(1, "coins"));
    }
}
