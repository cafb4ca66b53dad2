/*
 * Second step of the password reset: it reads the mobile and SMS code from the starting intent,
 * takes a new password from the one input field and posts all three to HttpNetUtil.updatePwd. The
 * reply is parsed on the main thread, and only code 0 closes both reset screens. A request error
 * shows a generic network toast and keeps the screen open.
 */
package com.altavel.dumbo.ui;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altavel.dumbo.R;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.event.CloseForgetPwdEvent;
import com.altavel.dumbo.util.net.HttpNetUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

//忘记密码第二步：设置新密码
public class FinishPwdActivity extends BaseActivity {

    /**
     * ButterKnife fills these fields in initView through bind; they are null before that call.
     */
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.finish_pwd)
    Button finishPwd;

    /**
     * The mobile and the checked SMS code from ForgetPwdActivity; the server checks the code again
     * when the password is set.
     */
    private String mobile;
    private String vcode;

    @Override
    public void initView() {
        // bind must run before any field is touched, and it also attaches onViewClicked to the
        // finish button.
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.set_new_pwd));
        // Either extra is null when the intent lacks it, and JSONObject.put with a null value
        // drops that key from the request body.
        mobile = getIntent().getStringExtra("mobile");
        vcode = getIntent().getStringExtra("vcode");
    }

    @OnClick(R.id.finish_pwd)
    public void onViewClicked() {
        // Only emptiness is checked, so a single space is accepted and sent as the new password.
        if (TextUtils.isEmpty(editPwd.getText().toString())) {
            showToast(getString(R.string.please_input_new_pwd));
            return;
        }
        updatePwd(editPwd.getText().toString());
    }

    /**
     * On code 0 the forgot-password screen is closed through CloseForgetPwdEvent and this one
     * finishes, which leaves the login screen that opened them. Other codes show the server's msg.
     */
    private void updatePwd(String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("smsCode", vcode);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request body is sent even if a put failed above, with whatever keys were added
        // before the failure.
        HttpNetUtil.updatePwd(jsonObject)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Log.d("updatePwdTest", result);
                    try {
                        JSONObject jsonObject2 = new JSONObject(result);
                        // getInt and getString throw when the key is missing, so a reply without
                        // code or msg is only printed and shows no toast.
                        int code = jsonObject2.getInt("code");
                        String msg = jsonObject2.getString("msg");
                        // The server's msg is shown for every code, success included, before the
                        // code decides whether to leave.
                        showToast(msg);
                        if (code == 0) {
                            // Posted before finish so the forgot-password screen closes in the
                            // same step.
                            EventBus.getDefault().post(new CloseForgetPwdEvent(true));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    // Any failure of the request or its stream lands here, not in the result
                    // callback.
                    error.printStackTrace();
                    showToast(getString(R.string.net_exception));
                });
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_finish_pwd;
    }
}
