/*
 * Runs the channel API over a bridge whose own real-name query reports nothing certified, so the
 * answers come from certificate info uploaded to the server. The test points the manifest at
 * CertlessBridge, inits and logs in, then uploads info and queries again, reading the certified
 * flag and the age. query() and uploadThenQuery() each wait for their callback before they return.
 */
package com.veltevio.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.veltevio.demo.guopan.MainActivity;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GpCertInfo;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ChannelCertQueryTest {

    /** A channel whose own real-name query fails (M7723BtApi's never does); the manifest names it here. */
    public static class CertlessBridge extends IBridgeApi {
        /**
         * One instance, returned by getInstance, so the test and every caller of getInstance share
         * it.
         */
        private static final CertlessBridge sInstance = new CertlessBridge();

        {
            // Runs for each instance, before the constructor body.
            gp_pid = 7723; // the manifest's gp_pid
        }

        public static CertlessBridge getInstance() {
            return sInstance;
        }

        @Override
        public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv observer) {
            // Reports init straight away with code 0.
            notifyGuopanInitObsv(observer, 0);
        }

        @Override
        public void login(Activity activity, IGPUserObsv observer) {
            // Logs in as a fixed third-party user without showing any dialog.
            put3rdUserInfoInMap_simulateLogin("cu1", "certless", "channel-token", observer);
        }

        @Override
        public void queryCertInfo(IGPQueryCertInfoObsv observer) {
            // The bridge's own answer: code 1, not certified, age 0.
            notifyQueryCerInfoObsv(observer, 1, false, 0);
        }

        @Override
        public void reLogin(Context context, IGPUserObsv observer) {
        }

        @Override
        public void buy(GPSDKGamePayment payment, IGPPayObsv observer) {
        }

        @Override
        public void openCertWindow(IGPOpenCertWindowObsv observer) {
        }
    }

    @Test
    public void serverAnswersWithTheAgeFromTheBirthdayWhenItsAgeIs0() throws Exception {
        MainActivity activity = AppHost.launch();
        Application app = RuntimeEnvironment.getApplication();
        // The manifest names this bridge before the API is fetched.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo
                .metaData.putString("THIRD_SDK_API_CLASS_NAME", CertlessBridge.class.getName());
        IGPApi api = GPApiFactory.getGPApi();
        // Each code stays -1 until the init or login callback writes its result.
        int[] code = {-1, -1};
        api.initSdk(activity, Config.CP_APP_ID, Config.CP_APP_KEY, r -> code[0] = r.mInitErrCode);
        assertTrue(AppHost.runUntil(() -> code[0] == 0));
        api.login(activity, r -> code[1] = r.mErrCode);
        assertTrue(AppHost.runUntil(() -> code[1] == 0));

        // Before any upload the API answers code 0, not certified, age 0.
        assertEquals("0 false 0", query(api));
        LocalDate adult = LocalDate.now().minusYears(18);
        // An age of 0 makes the server work the age out from the birthday: 18 on the day itself
        // and 17 when the birthday is one day later, while a given age of 16 is kept whatever the
        // birthday.
        assertEquals("0 true 18", uploadThenQuery(api, 0, adult));
        assertEquals("0 true 17", uploadThenQuery(api, 0, adult.plusDays(1)));
        assertEquals("0 true 16", uploadThenQuery(api, 16, adult));
    }

    private static String uploadThenQuery(IGPApi api, int age, LocalDate birthday) throws Exception {
        // Marks the upload as done once the callback gets true.
        boolean[] stored = {false};
        // The birthday is sent as yyyyMMdd, together with verify status 1.
        CertlessBridge.getInstance().uploadCertInfoInternal(new GpCertInfo().setVerify_status(1).setAge(age)
                .setBirthday(birthday.format(DateTimeFormatter.BASIC_ISO_DATE)), b -> stored[0] = b);
        assertTrue(AppHost.runUntil(() -> stored[0]));
        return query(api);
    }

    static String query(IGPApi api) throws Exception {
        String[] answer = {null};
        // Joins the code, the certified flag and the age into one string for comparison.
        api.queryCertInfo((r, info) -> answer[0] = r.mErrCode + " " + info.mHasCertified + " " + info.mAge);
        assertTrue(AppHost.runUntil(() -> answer[0] != null));
        return answer[0];
    }
}
