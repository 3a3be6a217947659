package com.norlerel.sale.module.mycenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norlerel.sale.TestServers;
import com.norlerel.sale.config.ApiUrls;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.ApiServer;

/** Steps shared by the account tests: the SMS code the stand-in "sent", a user of one's own, clicks. */
class AccountSteps {

    /** Waits until the stand-in has sent a code to phone and returns it. */
    static String smsCode(String phone) {
        TestServers.waitFor(() -> ApiServer.lastSmsCode(phone) != null);
        return ApiServer.lastSmsCode(phone);
    }

    /**
     * Registers phone/password on the stand-in directly, so a test can change that user without touching seed users;
     * returns the new user's id.
     */
    static String registerUser(String phone, String password) throws Exception {
        post("/requestMobileCheck", "sign=_REGIST&user_mobile_phone=" + phone);
        post("/mobileRegist", "user_mobile_phone=" + phone + "&user_password=" + password
                + "&check_code=" + ApiServer.lastSmsCode(phone));
        String login = post("/userLogin", "user_mobile_phone=" + phone + "&user_password=" + password);
        return new JSONObject(login).getJSONObject("DATA").getString("user_id");
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.BASE_URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try {
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, waiting for server replies until there is one. */
    static Intent nextStarted(Activity activity) {
        TestServers.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
