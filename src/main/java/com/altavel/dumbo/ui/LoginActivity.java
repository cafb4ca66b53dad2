/*
 * Login screen. It requires a non-empty mobile and password, posts them to HttpNetUtil.login
 * behind a progress dialog and, on code 0, stores the session values in PreferenceUtil before
 * opening MainActivity. The other two click targets open the forgot-password flow and the privacy
 * page. Both request callbacks hide the dialog first, so it closes on success, on failure and when
 * the reply fails to parse.
 */
package com.altavel.dumbo.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.altavel.dumbo.MainActivity;
import com.altavel.dumbo.R;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.ui.fragment.PersonalZhengceActivity;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

//登录界面
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_mobile, edit_pwd;
    private Button bt_login;
    private TextView text_forget_pwd, text_privacy;

    @Override
    public int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.login));
        edit_mobile = findViewById(R.id.edit_login_mobile);
        edit_pwd = findViewById(R.id.edit_login_pwd);
        bt_login = findViewById(R.id.bt_login);
        text_forget_pwd = findViewById(R.id.text_forget_pwd);
        text_privacy = findViewById(R.id.text_login_privacy);
        // All three click targets share this activity's onClick, which tells them apart by id.
        bt_login.setOnClickListener(this);
        text_forget_pwd.setOnClickListener(this);
        text_privacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                // The mobile is checked first, so with both fields empty only the phone prompt
                // appears; no format is checked on the device.
                if (TextUtils.isEmpty(edit_mobile.getText().toString())) {
                    showToast(getString(R.string.please_input_phone));
                    return;
                } else if (TextUtils.isEmpty(edit_pwd.getText().toString())) {
                    showToast(getString(R.string.please_input_pwd));
                    return;
                }
                login(edit_mobile.getText().toString(), edit_pwd.getText().toString());
                break;
            case R.id.text_forget_pwd:
                // The reset screens open on top of this one, and FinishPwdActivity's close event
                // and finish bring the user back here.
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.text_login_privacy:
                startActivity(new Intent(this, PersonalZhengceActivity.class));
                break;
        }
    }

    /**
     * On code 0 the reply's data carries the session token and the user's info. They are stored
     * under the keys the other screens read; userNickName is the mobile, which RegexUtil.HideMobile
     * masks for display. Other codes show the server's msg.
     */
    private void login(String mobile, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown before the request starts; hideDialog runs first in both callbacks so a parse
        // error cannot leave it open.
        showDialog();
        HttpNetUtil.login(jsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Log.d("logintest", result);
                    hideDialog();
                    try {
                        JSONObject jsonObject2 = new JSONObject(result);
                        int code = jsonObject2.getInt("code");
                        if (code == 0) {
                            JSONObject data = jsonObject2.getJSONObject("data");
                            // Values are written one by one, so if a later required key such as
                            // userId or level is missing, getString or getInt throws and the token
                            // and isLogin already written stay stored.
                            PreferenceUtil.setStringValue(LoginActivity.this, "token", data.getString("token"));
                            PreferenceUtil.setBooleanValue(LoginActivity.this, "isLogin", true);
                            PreferenceUtil.setStringValue(LoginActivity.this, "userId", data.getString("userId"));
                            PreferenceUtil.setStringValue(LoginActivity.this, "userNickName", data.getString("mobile"));
                            // faceUrl is left out of the reply when the user has no picture.
                            PreferenceUtil.setStringValue(LoginActivity.this, "faceUrl", data.optString("faceUrl"));
                            PreferenceUtil.setIntValue(LoginActivity.this, "userLevel", data.getInt("level"));
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // finish drops this screen from the back stack, so Back from
                            // MainActivity does not return to login.
                            finish();
                        } else {
                            // A reply without msg throws here, and the error is only printed with
                            // no toast.
                            showToast(jsonObject2.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    // The network toast appears only for request errors; a server-side rejection
                    // takes the msg branch above.
                    hideDialog();
                    error.printStackTrace();
                    showToast(getString(R.string.net_exception));
                });
    }
}
