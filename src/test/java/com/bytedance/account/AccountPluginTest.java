/*
 * Drives the account plugin's method channel and listens to its event channel as Dart would, using
 * a fresh MainActivity for each test. A static call helper turns each reply into a plain value:
 * the success result, "error:" plus the code, or "notImplemented". AccountMethodHandlerTest reuses
 * this helper. SMS and e-mail codes come from the account SDK's store and are read back with
 * sentCode, so a login flow calls sendSMSCode or emailSendCode first and then passes the stored
 * code.
 */
package com.bytedance.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.eark.helper.ui.MainActivity;
import com.bytedance.sdk.account.helper.AccountSdkHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

/** Channels plugins.bytedance.io/account_method and account_event of MainActivity (AccountPlugin). */
@RunWith(RobolectricTestRunner.class)
public class AccountPluginTest {
    /**
     * Method channel that every private call in this class targets.
     */
    static final String CHANNEL = "plugins.bytedance.io/account_method";
    private FlutterView view;
    /**
     * Decoded envelopes sent to Dart on the account event channel, in arrival order.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() runs the activity through its start-up, so the plugins are registered before any
        // call.
        view = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterView();
        // The handler records only envelopes on the account event channel and answers every
        // message with null.
        view.setDartHandler(new FlutterNativeView.DartHandler() {
            @Override
            public ByteBuffer onMessage(String channel, ByteBuffer message) {
                if (channel.equals("plugins.bytedance.io/account_event")) {
                    events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message));
                }
                return null;
            }
        });
    }

    /** success value, or "error:code", or "notImplemented". */
    public static Object call(FlutterView view, String channel, String method, Object... keyValues) {
        // Arguments are always sent as a map; with no key values it is an empty map, not null.
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        // A one-element array lets the anonymous Result write the reply that the method returns.
        final Object[] out = new Object[1];
        // The reply is read as soon as dartInvokeMethod returns, so a handler that answers later
        // leaves this method returning null.
        view.dartInvokeMethod(channel, method, args, new MethodChannel.Result() {
            public void success(Object result) {
                out[0] = result;
            }

            public void error(String code, String message, Object details) {
                // Only the error code is kept, so tests compare against strings such as
                // "error:1202".
                out[0] = "error:" + code;
            }

            public void notImplemented() {
                out[0] = "notImplemented";
            }
        });
        return out[0];
    }

    private Object call(String method, Object... keyValues) {
        return call(view, CHANNEL, method, keyValues);
    }

    /**
     * Reads the code the store last issued for a phone or e-mail address, so a login can pass the
     * code without a real message.
     */
    private String sentCode(String target) {
        return AccountSdkHelper.getStore(RuntimeEnvironment.getApplication()).sentCode(target);
    }

    @Test
    public void smsLoginAndSessionEvents() {
        // Sending "listen" opens the event stream; the handler records the first event at once.
        view.dartSend("plugins.bytedance.io/account_event",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", null)), reply -> { });
        // The first event has type 0, sent before any login.
        assertEquals(0, ((Map<?, ?>) events.get(0)).get("type"));
        // A code is sent before login so that sentCode has a value to return.
        assertEquals(true, ((Map<?, ?>) call("sendSMSCode", "phone", "13800000001", "codeType", 24, "bind", false)).get("success"));
        Map<?, ?> login = (Map<?, ?>) call("loginWithPhoneAndSMSCode", "phone", "13800000001", "SMSCode", sentCode("13800000001"));
        assertEquals(true, login.get("success"));
        // The session key reported by the login must be the same one getSessionKey returns
        // afterwards.
        assertEquals(call("getSessionKey"), login.get("sessionKey"));
        assertEquals(true, ((Map<?, ?>) login.get("userInfo")).get("isNewUser"));
        // After an SMS login the status is 1, and a type 1 event has been sent with the logged-in
        // user's id.
        assertEquals(1, call("getLoginStatus"));
        Map<?, ?> event = (Map<?, ?>) events.get(1);
        assertEquals(1, event.get("type"));
        assertEquals(login.get("userID"), event.get("userID"));
        call("sendSMSCode", "phone", "13900000001", "codeType", 8, "bind", true);
        // A code is sent for binding, but "1" is passed instead, so the bind fails with 1202.
        assertEquals("error:1202", call("bindPhoneWithPhone", "phone", "13900000001", "SMSCode", "1"));
    }

    @Test
    public void passwordLoginChecksPassword() {
        call("sendSMSCode", "phone", "13800000002", "codeType", 1, "bind", true);
        // The value passed as "profile" when binding is accepted later as the password.
        call("bindLogin", "phone", "13800000002", "SMSCode", sentCode("13800000002"), "profile", "secret1");
        call("logout");
        // A wrong password gives 1009, and the correct one then succeeds.
        assertEquals("error:1009", call("loginWithPhoneAndPassword", "phone", "13800000002", "password", "wrong"));
        assertEquals(true, ((Map<?, ?>) call("loginWithPhoneAndPassword", "phone", "13800000002", "password", "secret1")).get("success"));
        // Methods the plugin does not handle reach the caller as "notImplemented".
        assertEquals("notImplemented", call("loginByFB"));
    }

    @Test
    public void emailRegisterAndLogin() {
        assertEquals(true, ((Map<?, ?>) call("emailSendCode", "email", "a@school.example", "codeType", 1)).get("success"));
        // A wrong e-mail code also gives 1202, so the registration on the next line uses the code
        // from the store.
        assertEquals("error:1202", call("registerWithEmail", "email", "a@school.example", "password", "pw", "emailCode", "1"));
        call("registerWithEmail", "email", "a@school.example", "password", "pw", "emailCode", sentCode("a@school.example"));
        // Once the e-mail is registered, the availability check fails with 1004.
        assertEquals("error:1004", call("checkEmailAvailable", "email", "a@school.example"));
        assertEquals(true, ((Map<?, ?>) call("loginWithEmail", "email", "a@school.example", "password", "pw")).get("success"));
    }

    @Test
    public void profileAvatarAndCaptcha() throws Exception {
        // A profile request with nobody logged in fails with -2.
        assertEquals("error:-2", call("getUserProfile"));
        call("sendSMSCode", "phone", "13800000003", "codeType", 24, "bind", false);
        call("loginWithPhoneAndSMSCode", "phone", "13800000003", "SMSCode", sentCode("13800000003"));
        Map<?, ?> changed = (Map<?, ?>) call("modifyUserInfo", "userinfoName", "Lin", "userinfoDesc", "maths");
        assertEquals("Lin", ((Map<?, ?>) changed.get("currentInfo")).get("name"));
        assertEquals("Lin", ((Map<?, ?>) call("getUserProfile")).get("name"));
        File avatar = File.createTempFile("avatar", ".png");
        // The webUri returned for an existing file ends with that file's name.
        assertTrue(((String) ((Map<?, ?>) call("uploadAvatar", "userinfoAvatar", avatar.getPath())).get("webUri")).endsWith(avatar.getName()));
        // A path with no file behind it fails with 1002.
        assertEquals("error:1002", call("uploadAvatar", "userinfoAvatar", "/no/such/file.png"));
        assertNotNull(((Map<?, ?>) call("refreshCaptcha", "codeType", 1)).get("captchaImageData"));
        assertEquals(true, ((Map<?, ?>) call("logout")).get("success"));
        // The first logout succeeds; a second one, with nobody logged in, fails with 1003.
        assertEquals("error:1003", call("logout"));
    }
}
