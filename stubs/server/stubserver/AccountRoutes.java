// Stands in for the app's backend: accounts and sessions (SMS codes, register, login, passwords,
// settings, app version and agreements, uploads, the user's own info). The SMS gateway is outside:
// the code it would send is printed to the log.
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Verification codes: smsType "0" registers a new mobile, "1" resets the password of a registered
 * one. A code request is signed: sign = lowercase hex MD5 of mobile + smsType + "com.altavel.dumbo".
 */
public class AccountRoutes extends Routes {

    private static final String SIGN_KEY = "com.altavel.dumbo";

    /** Codes sent, by mobile + "/" + smsType. */
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    @Override
    public void register(StubServer s) {
        s.route("POST", "sms/send-code", false, this::sendCode);
        s.route("POST", "sms/check-code", false, r -> codeOk(r) ? ok() : fail(1005, "Wrong verification code"));
        s.route("POST", "user/register", false, this::register);
        s.route("POST", "user/login", false, this::login);
        s.post("user/logout", r -> {
            server.logout(r.token());
            return ok();
        });
        s.route("POST", "app/version", false, this::version);
        s.post("user/feedback", this::feedback);
        s.route("POST", "user/check-phone", false, r -> state.userByMobile(r.param("mobile", "")) == null
                ? fail(1003, "This mobile number is not registered") : ok());
        s.route("PUT", "user/forget-password", false, this::forgetPassword);
        s.put("user/password", this::changePassword);
        s.put("user/privacy", r -> {
            r.user().setPrivacy = r.intParam("setPrivacy", 0) == 1 ? 1 : 0;
            return ok(map("setPrivacy", r.user().setPrivacy));
        });
        s.route("POST", "app/install", false, this::install);
        s.route("POST", "app/agreement", false, this::agreement);
        s.route("GET", "invite/check", false, this::checkInviteCode);
        s.route("POST", "file/upload", false, this::upload);
        s.route("POST", "/service-api/file/upload", false, this::upload);
        s.get("user/info", r -> ok(info(r.user())));
        s.get("user/infos", this::infos);
        s.post("user/is-device", r -> Reply.text(String.valueOf(
                r.user().deviceId != null && state.installs.contains(r.user().deviceId))));
    }

    private Reply sendCode(Req r) throws Exception {
        String mobile = r.param("mobile", "");
        String type = r.param("smsType", "");
        if (mobile.isEmpty()) {
            return fail(1001, "Please enter your mobile number");
        }
        if (!md5(mobile + type + SIGN_KEY).equals(r.param("sign"))) {
            return fail(1002, "Invalid request signature");
        }
        boolean registered = state.userByMobile(mobile) != null;
        if ("1".equals(type) && !registered) {
            return fail(1003, "This mobile number is not registered");
        }
        if ("0".equals(type) && registered) {
            return fail(1004, "This mobile number is already registered");
        }
        if (!"0".equals(type) && !"1".equals(type)) {
            return fail(1001, "Unknown verification code type");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "/" + type, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return ok(null, "The verification code has been sent");
    }

    private boolean codeOk(Req r) {
        String code = codes.get(r.param("mobile", "") + "/" + r.param("smsType", ""));
        return code != null && code.equals(r.param("smsCode"));
    }

    /** JSON {mobile, password, smsCode, inviteCode (optional)}; the code is of smsType "0". */
    private Reply register(Req r) {
        String mobile = r.param("mobile", "");
        String inviteCode = r.param("inviteCode", "");
        State.User inviter = inviteCode.isEmpty() ? null : state.userByInviteCode(inviteCode);
        if (mobile.isEmpty() || r.param("password", "").length() < 6) {
            return fail(1006, "Enter your mobile number and a password of at least 6 characters");
        }
        if (state.userByMobile(mobile) != null) {
            return fail(1004, "This mobile number is already registered");
        }
        if (!r.param("smsCode", "").equals(codes.get(mobile + "/0"))) {
            return fail(1005, "Wrong verification code");
        }
        if (!inviteCode.isEmpty() && inviter == null) {
            return fail(1007, "Invalid invite code");
        }
        codes.remove(mobile + "/0");
        State.User u = new State.User();
        u.id = state.nextId();
        u.mobile = mobile;
        u.password = r.param("password");
        u.nickName = mobile;
        u.inviterId = inviter == null ? 0 : inviter.id;
        u.level = 1;
        u.createDate = State.now();
        do {
            u.inviteCode = Long.toString(1_000_000 + random.nextInt(35_000_000), 36).toUpperCase();
        } while (state.userByInviteCode(u.inviteCode) != null);
        state.users.add(u);
        return ok(map("userId", String.valueOf(u.id)), "Registration successful");
    }

    /** JSON {mobile, password, deviceId (optional)}: opens a session, data carries its token. */
    private Reply login(Req r) {
        State.User u = state.userByMobile(r.param("mobile", ""));
        if (u == null) {
            return fail(1003, "This mobile number is not registered");
        }
        if (!u.password.equals(r.param("password"))) {
            return fail(1008, "Wrong password");
        }
        if (r.param("deviceId") != null) {
            u.deviceId = r.param("deviceId");
        }
        Map<String, Object> data = info(u);
        data.put("token", server.login(u));
        return ok(data, "Login successful");
    }

    /** JSON {versionCode}: the latest version, update = 1 when it is newer than the one sent. */
    private Reply version(Req r) {
        State.AppVersion v = state.appVersion;
        return ok(map("versionCode", v.versionCode, "versionName", v.versionName, "url", v.url,
                "content", v.content, "update", r.intParam("versionCode", 0) < v.versionCode ? 1 : 0));
    }

    /** JSON {content}. */
    private Reply feedback(Req r) {
        if (r.param("content", "").trim().isEmpty()) {
            return fail(1009, "Please enter your feedback");
        }
        State.Feedback f = new State.Feedback();
        f.userId = r.user().id;
        f.content = r.param("content");
        state.feedback.add(f);
        return ok(null, "Thank you for your feedback");
    }

    /** JSON {mobile, smsCode, password}; the code is of smsType "1". */
    private Reply forgetPassword(Req r) {
        String mobile = r.param("mobile", "");
        State.User u = state.userByMobile(mobile);
        if (u == null) {
            return fail(1003, "This mobile number is not registered");
        }
        if (!r.param("smsCode", "").equals(codes.get(mobile + "/1"))) {
            return fail(1005, "Wrong verification code");
        }
        if (r.param("password", "").length() < 6) {
            return fail(1006, "The password must have at least 6 characters");
        }
        codes.remove(mobile + "/1");
        u.password = r.param("password");
        return ok(null, "Password changed");
    }

    /** JSON password (the current one) and newPassword. */
    private Reply changePassword(Req r) {
        if (!r.user().password.equals(r.param("password"))) {
            return fail(1008, "Wrong password");
        }
        if (r.param("newPassword", "").length() < 6) {
            return fail(1006, "The password must have at least 6 characters");
        }
        r.user().password = r.param("newPassword");
        return ok(null, "Password changed");
    }

    /** JSON {deviceId}: counts the device once. */
    private Reply install(Req r) {
        String device = r.param("deviceId", "");
        if (device.isEmpty()) {
            return fail(1001, "No device id");
        }
        if (!state.installs.contains(device)) {
            state.installs.add(device);
        }
        return ok(map("installNums", state.installs.size()));
    }

    /** Query agreement: 1 user agreement, 2 privacy policy. */
    private Reply agreement(Req r) {
        State.Text t = state.agreements.get(r.param("agreement", ""));
        return t == null ? fail(1010, "No such agreement") : ok(map("title", t.title, "content", t.content));
    }

    private Reply checkInviteCode(Req r) {
        State.User u = state.userByInviteCode(r.param("inviteCode", ""));
        return u == null ? fail(1007, "Invalid invite code")
                : ok(map("userId", String.valueOf(u.id), "nickName", u.nickName));
    }

    /**
     * Multipart, part "file": stores it; src is the stored file without scheme, url with it. A
     * reused form builder resends the earlier files first, so the last part is the new one.
     */
    private Reply upload(Req r) {
        if (r.uploads().isEmpty()) {
            return fail(1011, "No file received");
        }
        String name = files.store(r.uploads().get(r.uploads().size() - 1), state.nextId());
        return ok(map("src", FileStore.hostPath(name), "url", FileStore.url(name)), "Upload successful");
    }

    /** The user's own info; login answers it too. */
    private static Map<String, Object> info(State.User u) {
        return map("userId", String.valueOf(u.id), "mobile", u.mobile, "nickName", u.nickName,
                "signature", u.signature, "faceUrl", u.faceUrl, "level", u.level, "inviteCode", u.inviteCode,
                "setPrivacy", u.setPrivacy);
    }

    private Reply infos(Req r) {
        State.User u = r.user();
        return ok(map("userInfo", map("userId", String.valueOf(u.id), "inviteCode", u.inviteCode,
                        "idAuth", u.idAuth, "livingAuth", u.livingAuth, "bankAuth", u.bankNum == null ? 0 : 1,
                        "activeLevel", (int) u.activeLevel, "level", u.level, "setPrivacy", u.setPrivacy),
                "user", map("id", String.valueOf(u.id), "mobile", u.mobile, "nickName", u.nickName,
                        "signature", u.signature, "faceUrl", u.faceUrl, "userName", u.userName,
                        "bankName", u.bankName, "bankNum", u.bankNum)));
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
