/*
 * Edits the signed-in user's nickname and signature through a chain of single requests. initView
 * loads the profile for the stored userId into both fields and into nickName and signature, the
 * last saved values. Each save() call compares the fields with those values and sends at most one
 * change through update. A success records the new value, posts its event and calls save() again,
 * so changing both fields takes two rounds, and a third call finishes the screen. A code 10021
 * reply from any request calls logout.
 */
package com.altavel.dumbo.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.UserInfoFromUserIdBean;
import com.altavel.dumbo.event.UpdateSignEvent;
import com.altavel.dumbo.event.UpdateUserNameEvent;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Edits the signed-in user's nickname and signature. Both fields start from the user's profile;
 * the toolbar's save sends only what changed, the nickname first, and finishes when all is saved.
 * Each change is posted (UpdateUserNameEvent, UpdateSignEvent) so MyFragment shows it at once.
 */
public class EdittextPersonalInfoActivity extends BaseActivity {

    private EditText edit_nick_name, edit_sign;
    /**
     * The values the server holds, from the profile and then from each successful save.
     */
    private String nickName = "";
    private String signature = "";

    @Override
    public int initLayout() {
        return R.layout.activity_edittext_personal_info;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.edit_personal));
        setToolbarRightTitle(getString(R.string.save));
        edit_nick_name = findViewById(R.id.edit_nick_name);
        edit_sign = findViewById(R.id.edit_sign);
        text_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the nickname is required; the signature may be left empty.
                if (TextUtils.isEmpty(edit_nick_name.getText().toString().trim())) {
                    showToast(getString(R.string.nickname_not_empty));
                    return;
                }
                save();
            }
        });
        // If this request fails, nickName stays empty, so any non-empty nickname counts as a
        // change on save.
        getUserInfo(PreferenceUtil.getStringValue(this, "userId"));
    }

    /**
     * Sends the next changed value; with nothing left to send the screen finishes.
     */
    private void save() {
        String newNickName = edit_nick_name.getText().toString().trim();
        // The signature is not trimmed, so added spaces alone count as a change, unlike in the
        // nickname.
        String newSignature = edit_sign.getText().toString();
        // For example, an unchanged nickname with an edited signature goes straight to changeSign,
        // and when neither changed the screen finishes without a request.
        if (!newNickName.equals(nickName)) {
            changeNickName(newNickName);
        } else if (!newSignature.equals(signature)) {
            changeSign(newSignature);
        } else {
            finish();
        }
    }

    private void getUserInfo(String userId) {
        HttpNetUtil.getUserInfoFromUserId(userId)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("uservideoinfotest", s);
                    try {
                        UserInfoFromUserIdBean bean = new Gson().fromJson(s, UserInfoFromUserIdBean.class);
                        if (bean.getCode() == 0) {
                            nickName = bean.getData().getUserDTO().getNickName();
                            // A null signature keeps the empty default, so a blank field compares
                            // equal and is not sent.
                            if (bean.getData().getUserDTO().getSignature() != null) {
                                signature = bean.getData().getUserDTO().getSignature();
                            }
                            edit_nick_name.setText(nickName);
                            edit_sign.setText(signature);
                        } else if (bean.getCode() == 10021) {
                            logout();
                        } else {
                            showToast(bean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    error.printStackTrace();
                });
    }

    private void changeNickName(String newNickName) {
        // The runnable runs only on code 0, before save() runs again, so the next comparison sees
        // the new value and moves on.
        update(HttpNetUtil.changeNickName(newNickName), () -> {
            nickName = newNickName;
            EventBus.getDefault().post(new UpdateUserNameEvent(newNickName));
        });
    }

    private void changeSign(String newSignature) {
        update(HttpNetUtil.changeSign(newSignature), () -> {
            signature = newSignature;
            EventBus.getDefault().post(new UpdateSignEvent(newSignature));
        });
    }

    /** Sends one change; on success it is kept and told, and save() goes on with the next. */
    private void update(Observable<String> call, Runnable done) {
        // No progress dialog is shown. Replies are handled on the main thread because done and
        // save touch the fields and post events.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("updateInfoTest", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        // done must run before save(). Without it, save() would see the same
                        // difference and send the same change again without end.
                        if (code == 0) {
                            done.run();
                            save();
                        } else if (code == 10021) {
                            logout();
                        } else {
                            // A refusal ends the chain, so a refused nickname change keeps the
                            // signature change from being sent.
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    error.printStackTrace();
                    showToast(getString(R.string.net_exception));
                });
    }

    /**
     * Called for code 10021 from any of the three requests: clears isLogin, finishes every tracked
     * activity and opens LoginActivity.
     */
    private void logout() {
        showToast(getString(R.string.your_login_info_out));
        PreferenceUtil.setBooleanValue(EdittextPersonalInfoActivity.this, "isLogin", false);
        ActivityCollector.finishAll();
        startActivity(new Intent(EdittextPersonalInfoActivity.this, LoginActivity.class));
    }
}
