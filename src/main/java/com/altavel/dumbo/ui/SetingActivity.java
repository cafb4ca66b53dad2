/*
 * Settings screen with a privacy switch that follows the server's value, a link to the privacy
 * policy and a logout button. On start getPrivacy reads the user's info and sets the switch. Each
 * tap on the switch sends the new state through personalSet, and its reply either sets the switch
 * to the value the server stored or turns it back. Logout blanks the session values kept in
 * preferences, closes every activity registered with ActivityCollector and opens the login screen.
 * A 10021 code from any of the three requests also leads back to login.
 */
package com.altavel.dumbo.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.altavel.dumbo.R;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.ui.fragment.PersonalZhengceActivity;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Settings: the privacy switch (setPrivacy 1 keeps the mobile hidden from the inviter's list, see
 * UnCetifactionFragment), the privacy policy and logging out.
 */
public class SetingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Checked means setPrivacy 1; it only changes from a tap or from a server reply.
     */
    private Switch switch_privacy;
    private RelativeLayout rel_privacy_policy;
    private Button bt_login_out;

    @Override
    public int initLayout() {
        return R.layout.activity_seting;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.setings));
        switch_privacy = findViewById(R.id.switch_privacy);
        rel_privacy_policy = findViewById(R.id.rel_privacy_policy);
        bt_login_out = findViewById(R.id.bt_login_out);
        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // made by the replies do not send another request.
        switch_privacy.setOnClickListener(this);
        rel_privacy_policy.setOnClickListener(this);
        bt_login_out.setOnClickListener(this);
        getPrivacy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the three views registered in initView.
        switch (v.getId()) {
            case R.id.switch_privacy:
                // The switch has already toggled; the reply sets it to the value the server kept.
                personalSet(switch_privacy.isChecked() ? 1 : 0);
                break;
            case R.id.rel_privacy_policy:
                startActivity(new Intent(this, PersonalZhengceActivity.class));
                break;
            case R.id.bt_login_out:
                loginOut();
                break;
        }
    }

    /**
     * The switch starts from userInfo.setPrivacy of the user's info.
     */
    private void getPrivacy() {
        HttpNetUtil.getUserInfos()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("userinfotest", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            // The value is read at data.userInfo.setPrivacy; a missing key throws
                            // a JSONException, which is caught below and leaves the switch
                            // unchanged.
                            int setPrivacy = jsonObject.getJSONObject("data").getJSONObject("userInfo").getInt("setPrivacy");
                            // Only 1 checks the switch; any other value leaves it unchecked.
                            switch_privacy.setChecked(setPrivacy == 1);
                        } else if (code == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(SetingActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(SetingActivity.this, LoginActivity.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    // A network failure is only printed, and the switch keeps its layout default.
                    error.printStackTrace();
                });
    }

    /**
     * Sends the value the switch already shows and then brings the switch in line with the
     * outcome.
     */
    private void personalSet(int setPrivacy) {
        HttpNetUtil.personalSet(setPrivacy)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("personalSetTest", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            // The switch is set from data.setPrivacy in the reply, so it ends at
                            // what the server stored even if that differs from what was sent.
                            switch_privacy.setChecked(jsonObject.getJSONObject("data").getInt("setPrivacy") == 1);
                        } else if (code == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(SetingActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(SetingActivity.this, LoginActivity.class));
                        } else {
                            // A rejected change turns the switch back: if 1 was asked for, it
                            // becomes unchecked; if 0, it becomes checked.
                            switch_privacy.setChecked(setPrivacy != 1);
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    error.printStackTrace();
                    // A network failure turns the switch back in the same way as a rejected
                    // change.
                    switch_privacy.setChecked(setPrivacy != 1);
                    showToast(getString(R.string.net_exception));
                });
    }

    /**
     * Ends the session on the server, then forgets it here: the session keys written at login are
     * cleared, every screen is closed and the login screen opens. A session the server no longer
     * knows (10021) is forgotten the same way.
     */
    private void loginOut() {
        // The dialog is hidden in both callbacks, so it closes whether the request succeeds or
        // fails.
        showDialog();
        HttpNetUtil.loginOut()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("loginOutTest", s);
                    // Hidden before parsing, so a malformed reply cannot leave the dialog open.
                    hideDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        // 0 and 10021 end the same way, since either way the stored session is no
                        // longer usable.
                        if (code == 0 || code == 10021) {
                            PreferenceUtil.setBooleanValue(SetingActivity.this, "isLogin", false);
                            // The keys are overwritten with empty strings, and userLevel with 0,
                            // rather than removed.
                            PreferenceUtil.setStringValue(SetingActivity.this, "token", "");
                            PreferenceUtil.setStringValue(SetingActivity.this, "userId", "");
                            PreferenceUtil.setStringValue(SetingActivity.this, "userNickName", "");
                            PreferenceUtil.setStringValue(SetingActivity.this, "faceUrl", "");
                            PreferenceUtil.setIntValue(SetingActivity.this, "userLevel", 0);
                            // Finishes every activity registered with ActivityCollector, this one
                            // included, and then opens login from this context.
                            ActivityCollector.finishAll();
                            startActivity(new Intent(SetingActivity.this, LoginActivity.class));
                        } else {
                            // Any other code keeps the session and shows the server's message.
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    hideDialog();
                    error.printStackTrace();
                    showToast(getString(R.string.net_exception));
                });
    }
}
