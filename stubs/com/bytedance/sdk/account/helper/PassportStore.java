// Stand-in for the account (passport) SDK: the local store behind the sign-in service. Accounts and
// the session are kept in SharedPreferences; verification codes, tickets, smsCodeKeys, captchas and
// QR tokens it issued are kept in memory and checked against what callers send. No network, no SMS:
// sentCode(target) returns what an SMS or e-mail would have carried.
package com.bytedance.sdk.account.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.account.api.Status;
import com.bytedance.sdk.account.api.StatusListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class PassportStore {
    public static final int ERR_INVALID_ARGS = 1002;
    public static final int ERR_NOT_LOGGED_IN = 1003;
    public static final int ERR_ACCOUNT_EXISTS = 1004;
    public static final int ERR_NO_ACCOUNT = 1008;
    public static final int ERR_WRONG_PASSWORD = 1009;
    public static final int ERR_BAD_TICKET = 1010;
    /** Phone not registered: answered with an smsCodeKey to continue the sign-in with. */
    public static final int ERR_NEEDS_REGISTER = 1011;
    public static final int ERR_WRONG_CODE = 1202;
    public static final int ERR_BAD_QR_TOKEN = 1301;

    /** Status codes sent to status listeners. */
    public static final int STATUS_LOGIN = 0;
    public static final int STATUS_LOGOUT = 1;

    private static final String PREFS = "passport_stand_in";
    final Context context;
    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final Map<String, String[]> smsCodeKeys = new HashMap<>();
    private final Map<String, String[]> qrTokens = new HashMap<>();
    private final List<StatusListener> listeners = new CopyOnWriteArrayList<>();
    private String captcha;

    PassportStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String messageOf(int error) {
        switch (error) {
            case ERR_INVALID_ARGS: return "missing or invalid argument";
            case ERR_NOT_LOGGED_IN: return "not logged in";
            case ERR_ACCOUNT_EXISTS: return "account already exists";
            case ERR_NO_ACCOUNT: return "no such account";
            case ERR_WRONG_PASSWORD: return "wrong password";
            case ERR_BAD_TICKET: return "invalid ticket";
            case ERR_NEEDS_REGISTER: return "account not registered";
            case ERR_WRONG_CODE: return "wrong verification code";
            case ERR_BAD_QR_TOKEN: return "invalid QR token";
            default: return null;
        }
    }

    // ---- verification codes, tickets, keys ----

    /** Issues a 6-digit code for a phone number or e-mail address and the given code type. */
    public synchronized String issueCode(String target, int type) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(target, new String[]{code, String.valueOf(type)});
        return code;
    }

    /** The last code issued for target and not used yet (what the SMS or e-mail carried). */
    public synchronized String sentCode(String target) {
        String[] c = codes.get(target);
        return c == null ? null : c[0];
    }

    /** True and the code is used up when it is the one issued for target. */
    public synchronized boolean useCode(String target, String code) {
        String[] c = target == null ? null : codes.get(target);
        if (c == null || code == null || !c[0].equals(code)) {
            return false;
        }
        codes.remove(target);
        return true;
    }

    /** Finds the target a code of this type was issued for (type < 0: any), and uses the code up. */
    public synchronized String useCodeOfType(String code, int type) {
        for (Iterator<Map.Entry<String, String[]>> it = codes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String[]> e = it.next();
            if (e.getValue()[0].equals(code) && (type < 0 || String.valueOf(type).equals(e.getValue()[1]))) {
                it.remove();
                return e.getKey();
            }
        }
        return null;
    }

    public synchronized String issueTicket(String target) {
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, target);
        return ticket;
    }

    /** The target the ticket was issued for, or null; a ticket is used once. */
    public synchronized String useTicket(String ticket) {
        return ticket == null ? null : tickets.remove(ticket);
    }

    public synchronized String issueSmsCodeKey(String mobile, String password) {
        String key = UUID.randomUUID().toString();
        smsCodeKeys.put(key, new String[]{mobile, password});
        return key;
    }

    /** {mobile, password} of a pending sign-in, or null. */
    public synchronized String[] useSmsCodeKey(String key) {
        return key == null ? null : smsCodeKeys.remove(key);
    }

    /** A new captcha image (Base64 without padding); replaces the previous one. */
    public synchronized String newCaptcha() {
        byte[] image = new byte[24];
        random.nextBytes(image);
        captcha = android.util.Base64.encodeToString(image, android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
        return captcha;
    }

    // ---- QR login: a token is issued (by the page that shows the code), scanned, then confirmed ----

    public synchronized String issueQrToken() {
        String token = UUID.randomUUID().toString();
        qrTokens.put(token, new String[]{"new", null, null});
        return token;
    }

    /** Marks the token scanned by the current user and returns its csrf token, or null. */
    public synchronized String scanQrToken(String token) {
        String[] qr = token == null ? null : qrTokens.get(token);
        if (qr == null || !"new".equals(qr[0])) {
            return null;
        }
        qr[0] = "scanned";
        qr[1] = UUID.randomUUID().toString();
        return qr[1];
    }

    /** Confirms ("1") or refuses (anything else) a scanned token; false when token or csrf do not match. */
    public synchronized boolean confirmQrToken(String token, String decision, String csrf) {
        String[] qr = token == null ? null : qrTokens.get(token);
        if (qr == null || !"scanned".equals(qr[0]) || csrf == null || !csrf.equals(qr[1])) {
            return false;
        }
        qr[0] = "1".equals(decision) ? "confirmed" : "refused";
        qr[2] = String.valueOf(getUserId());
        return true;
    }

    /** "new", "scanned", "confirmed" or "refused", or null for an unknown token. */
    public synchronized String qrState(String token) {
        String[] qr = qrTokens.get(token);
        return qr == null ? null : qr[0];
    }

    // ---- accounts ----

    private JSONObject accounts() {
        try {
            return new JSONObject(prefs.getString("accounts", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public synchronized JSONObject findAccount(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        JSONObject all = accounts();
        for (Iterator<String> it = all.keys(); it.hasNext(); ) {
            JSONObject a = all.optJSONObject(it.next());
            if (a != null && value.equals(a.optString(field, null))) {
                return a;
            }
        }
        return null;
    }

    public synchronized JSONObject currentAccount() {
        return isLoggedIn() ? accounts().optJSONObject(String.valueOf(getUserId())) : null;
    }

    /** Creates an account with one field set (e.g. "mobile") and an optional password. */
    public synchronized JSONObject createAccount(String field, String value, String password) {
        JSONObject all = accounts();
        long userId = 100000 + all.length() + 1;
        JSONObject a = new JSONObject();
        try {
            a.put("userId", userId);
            a.put(field, value);
            if (password != null && !password.isEmpty()) {
                a.put("password", password);
            }
            a.put("newUser", true);
            all.put(String.valueOf(userId), a);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString("accounts", all.toString()).apply();
        return a;
    }

    public synchronized void saveAccount(JSONObject account) {
        JSONObject all = accounts();
        try {
            all.put(account.optString("userId"), account);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString("accounts", all.toString()).apply();
    }

    public static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- session ----

    /** Starts a session for the account: new session key, logged in, listeners told. */
    public void login(JSONObject account) {
        synchronized (this) {
            prefs.edit().putString("sessionKey", UUID.randomUUID().toString().replace("-", ""))
                    .putLong("userId", account.optLong("userId")).putBoolean("loggedIn", true).apply();
        }
        notifyStatus(STATUS_LOGIN);
        if (account.optBoolean("newUser")) {
            put(account, "newUser", false);
            saveAccount(account);
            put(account, "newUser", true);
        }
    }

    public void logout() {
        synchronized (this) {
            prefs.edit().remove("sessionKey").remove("userId").putBoolean("loggedIn", false).apply();
        }
        notifyStatus(STATUS_LOGOUT);
    }

    public synchronized boolean isLoggedIn() {
        return prefs.getBoolean("loggedIn", false);
    }

    public synchronized void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("loggedIn", loggedIn).apply();
    }

    public synchronized String getSessionKey() {
        return prefs.getString("sessionKey", null);
    }

    public synchronized void setSessionKey(String sessionKey) {
        prefs.edit().putString("sessionKey", sessionKey).apply();
    }

    public synchronized long getUserId() {
        return prefs.getLong("userId", 0L);
    }

    public void addStatusListener(StatusListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void notifyStatus(int code) {
        Status status = new Status(code);
        for (StatusListener l : listeners) {
            l.onStatus(status);
        }
    }
}
