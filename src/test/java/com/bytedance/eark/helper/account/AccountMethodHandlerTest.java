/*
 * Drives the custom account channel through the call helper from AccountPluginTest, with a fresh
 * MainActivity for each test. Codes are issued straight in the account SDK's store with code(),
 * not over the channel, and are then passed to the method being tested. Logged-in state, teacher
 * flags and QR token state are checked both through the channel and against the store.
 */
package com.bytedance.eark.helper.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bytedance.account.AccountPluginTest;
import com.bytedance.eark.helper.ui.MainActivity;
import com.bytedance.sdk.account.helper.AccountSdkHelper;
import com.bytedance.sdk.account.helper.PassportStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import io.flutter.view.FlutterView;

/** Channel plugins.bytedance.io/account_method_custom of MainActivity (AccountMethodHandler). */
@RunWith(RobolectricTestRunner.class)
public class AccountMethodHandlerTest {
    /**
     * Method channel that every call in this class targets.
     */
    private static final String CUSTOM = "plugins.bytedance.io/account_method_custom";
    private FlutterView view;
    private PassportStore store;

    @Before
    public void setUp() {
        view = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterView();
        // The store is the one the handler uses, so codes, user id, session key and QR state can
        // be set and read directly.
        store = AccountSdkHelper.getStore(RuntimeEnvironment.getApplication());
    }

    private Object call(String method, Object... keyValues) {
        // Replies come back as the success value, "error:" plus the code, or "notImplemented".
        return AccountPluginTest.call(view, CUSTOM, method, keyValues);
    }

    private String code(String phone) {
        // Each call issues a code of type 24 for the phone and returns it.
        return store.issueCode(phone, 24);
    }

    @Test
    public void smsLoginAndLoginState() {
        // A code is issued so the wrong "1" on the next line fails on the code check with 1202.
        code("13700000001");
        assertEquals("error:1202", call("quickLogin", "phone", "13700000001", "SMSCode", "1"));
        // sentCode returns the code issued above, so this login succeeds.
        assertEquals(true, ((Map<?, ?>) call("quickLogin", "phone", "13700000001", "SMSCode", store.sentCode("13700000001"))).get("success"));
        assertEquals(true, ((Map<?, ?>) call("isLogin")).get("isLogin"));
        assertEquals(store.getUserId(), ((Map<?, ?>) call("getUserId")).get("userId"));
        // setLogin answers null and changes the state that isLogin reports next.
        assertEquals(null, call("setLogin", "isLogin", false));
        assertEquals(false, ((Map<?, ?>) call("isLogin")).get("isLogin"));
        // Unknown methods give "notImplemented".
        assertEquals("notImplemented", call("noSuchMethod"));
    }

    @Test
    public void newPhoneContinuesWithSmsCodeKey() {
        // This phone has no account yet; "quickLoginOnly" answers with errorCode 1011 and a
        // smsCodeKey that lets the flow continue.
        Map<?, ?> only = (Map<?, ?>) call("quickLoginOnly", "phone", "13700000002", "SMSCode", code("13700000002"), "nwPassword", "pw");
        assertEquals(1011, only.get("errorCode"));
        // Continuing with the key gives the session key now held in the store.
        Map<?, ?> session = (Map<?, ?>) call("quickLoginContinue", "smsCodeKey", only.get("smsCodeKey"));
        assertEquals(store.getSessionKey(), session.get("sessionKey"));
        assertEquals(true, ((Map<?, ?>) call("mobileHasSetPassword", "phone", "13700000002")).get("hasSet"));
        // The key can be used only once; a second use fails with 1010.
        assertEquals("error:1010", call("quickLoginContinue", "smsCodeKey", only.get("smsCodeKey")));
    }

    @Test
    public void passwordResetChangeAndValidate() {
        call("quickLogin", "phone", "13700000003", "SMSCode", code("13700000003"));
        // A new code is issued for the reset, separate from the one used to log in.
        assertEquals(true, ((Map<?, ?>) call("resetPasswordBySmsCode", "phone", "13700000003", "SMSCode", code("13700000003"), "nwPassword", "a1")).get("success"));
        // With a wrong code the password change fails with 1202; with a fresh code it succeeds.
        assertEquals("error:1202", call("modifyPasswordWithNewPassword", "SMSCode", "1", "nwPassword", "b2"));
        assertEquals(true, ((Map<?, ?>) call("modifyPasswordWithNewPassword", "SMSCode", code("13700000003"), "nwPassword", "b2")).get("success"));
        // A freshly issued code of type 24 passes validation; "1" is refused with 1202.
        assertEquals(true, ((Map<?, ?>) call("requestValidateSMSCode", "SMSCode", code("13700000003"), "codeType", 24)).get("success"));
        assertEquals("error:1202", call("requestValidateSMSCode", "SMSCode", "1", "codeType", 24));
    }

    @Test
    public void profileAndTeacherInfoFlags() {
        // Updating the profile before any login fails with 1003.
        assertEquals("error:1003", call("updateUserInfo", "name", "Wu"));
        call("quickLogin", "phone", "13700000004", "SMSCode", code("13700000004"));
        assertEquals(true, ((Map<?, ?>) call("updateUserAndSchool", "name", "Wu", "school", "No. 1 School")).get("success"));
        // Before setTeacherInfoInit has been called, the "contain" flag is false; after the call
        // both flags read true.
        assertEquals(false, ((Map<?, ?>) call("isContainTeacherInfoInit")).get("isContainTeacherInfoInit"));
        assertEquals(null, call("setTeacherInfoInit", "isTeacherInfoInit", true));
        assertEquals(true, ((Map<?, ?>) call("isTeacherInfoInit")).get("isTeacherInfoInit"));
        assertEquals(true, ((Map<?, ?>) call("isContainTeacherInfoInit")).get("isContainTeacherInfoInit"));
    }

    @Test
    public void qrLoginScanThenConfirm() {
        // The token is issued in the store, so the scans below refer to a token the handler knows.
        String token = store.issueQrToken();
        // A scan with nobody logged in answers with an errorMessage rather than a csrfToken.
        assertNotNull(((Map<?, ?>) call("scanQrcode", "token", token)).get("errorMessage"));
        call("quickLogin", "phone", "13700000005", "SMSCode", code("13700000005"));
        // After login the scan answers with a csrfToken that the confirm step must send back.
        String csrf = (String) ((Map<?, ?>) call("scanQrcode", "token", token)).get("csrfToken");
        // A confirm with a csrfToken that does not match answers with an errorMessage.
        assertNotNull(((Map<?, ?>) call("confirmQrcode", "token", token, "decision", 1, "csrfToken", "x")).get("errorMessage"));
        // isSuccess is the string "true", not a Boolean, and the store then marks the token as
        // confirmed.
        assertEquals("true", ((Map<?, ?>) call("confirmQrcode", "token", token, "decision", 1, "csrfToken", csrf)).get("isSuccess"));
        assertEquals("confirmed", store.qrState(token));
    }
}
